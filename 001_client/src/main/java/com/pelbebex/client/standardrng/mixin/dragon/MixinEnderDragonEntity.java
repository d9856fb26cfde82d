/*
 * Decides when this entity perches or strafes by multiplying per-tick "no" chances into running
 * products and comparing each product with a luck threshold drawn from a per-server random stream.
 * ranked$resetPerch and ranked$resetStrafe draw new thresholds and restart the products at 1;
 * callers feed chances through the update methods and poll the should methods. perchAge counts
 * ticks while the phase's method_6871 value is below 2, and is cleared whenever the phase becomes
 * field_7071. When the perch rule is on and method_8608 is false, construction reseeds the
 * entity's own random from the seed and draws both thresholds.
 */
package com.pelbebex.client.standardrng.mixin.dragon;

import com.pelbebex.client.config.RankedGameRules;
import com.pelbebex.client.standardrng.WorldRNGState;
import com.pelbebex.client.standardrng.interfaces.EnderDragonPerchTick;

import java.util.Objects;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1510;
import net.minecraft.class_1526;
import net.minecraft.class_1527;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1510.class)
public class MixinEnderDragonEntity extends class_1308 implements EnderDragonPerchTick {
  @Shadow @Final private class_1526 field_7028;

  /**
   * Only stored and returned here; callers set it through ranked$setZeroNodeArrived.
   */
  @Unique
  private boolean zeroNodeArrived = false;

  protected MixinEnderDragonEntity(class_1299<? extends class_1308> entityType, class_1937 world) {super(entityType, world);}

  @Unique
  private int perchAge = 0;
  @Unique
  private float cumulativeNoPerchProbability = 1.0f;

  @Unique
  private float cumulativeNoStrafeProbability = 1.0f;

  /**
   * Threshold for ranked$shouldPerch, compared against cumulativeNoPerchProbability.
   */
  @Unique
  private float perchLuck = 0.0f;
  @Unique
  private float strafeLuck = 0.0f;

  @Inject(method = "<init>(Lnet/minecraft/class_1299;Lnet/minecraft/class_1937;)V", at = @At("TAIL"))
  public void onInit(class_1299<class_1510> entityType, class_1937 world, CallbackInfo ci) {
    if (!world.method_8608() && world.method_8450().method_8355(RankedGameRules.STANDARDIZED_DRAGON_PERCH)) {
      // XOR with a fixed constant keeps the reseed tied to the seed, so the same seed gives the
      // same starting random state. requireNonNull throws if method_8503 returns null.
      this.field_5974.setSeed(Objects.requireNonNull(world.method_8503()).method_30002().method_8412() ^ 0xff5236aa1f106f11L);
      // Each reset advances the shared WorldRNGState streams, so the order of these two calls
      // decides which values each threshold receives.
      this.ranked$resetPerch();
      this.ranked$resetStrafe();
    }
  }

  @Inject(method = "method_6007()V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1521;method_6855()V", ordinal = 0, shift = At.Shift.AFTER))
  public void onTickMoveBefore(CallbackInfo ci) {
    if (this.field_7028.method_6864().method_6849().method_6871() < 2) {
      this.perchAge++;
    }
  }

  @Inject(method = "method_6007()V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1521;method_6855()V", ordinal = 1))
  public void onTickMove(CallbackInfo ci) {
    // Leaving the perch phase this way clears perchAge and draws a fresh threshold for the next
    // attempt.
    if (this.field_7028.method_6864().method_6849() == class_1527.field_7071) {
      this.ranked$resetPerch();
    }
  }

  @Override
  public int ranked$getPerchTick() {
    return this.perchAge;
  }

  @Override
  public int ranked$getMaxPerchTick() {
    return 2900;
  }

  @Override
  public void ranked$resetPerch() {
    this.perchAge = 0;
    this.cumulativeNoPerchProbability = 1.0f;
    // The 0.1 floor turns a draw of 0.03 into 0.1, so perching happens once the product reaches
    // 0.1. Since nextFloat stays below 1, ranked$shouldPerch is false right after a reset until an
    // update lowers the product.
    this.perchLuck = Math.max(0.1f, WorldRNGState.fromServer(Objects.requireNonNull(this.method_5682())).getRandom(WorldRNGState.Type.DRAGON_PERCH).nextFloat());
  }

  @Override
  public void ranked$resetStrafe() {
    this.cumulativeNoStrafeProbability = 1.0f;
    // No floor here, so a draw of 0 needs the product to reach exactly 0 before
    // ranked$shouldStrafe returns true.
    this.strafeLuck = WorldRNGState.fromServer(Objects.requireNonNull(this.method_5682())).getRandom(WorldRNGState.Type.DRAGON_STRAFE).nextFloat();
  }

  @Override
  public boolean ranked$shouldPerch() {
    return this.cumulativeNoPerchProbability <= this.perchLuck;
  }

  @Override
  public boolean ranked$shouldStrafe() {
    return this.cumulativeNoStrafeProbability <= this.strafeLuck;
  }

  @Override
  public void ranked$updatePerchProbability(float noPerchChance) {
    this.cumulativeNoPerchProbability *= noPerchChance;
  }

  @Override
  public void ranked$updateStrafeProbability(float noStrafeChance) {
    this.cumulativeNoStrafeProbability *= noStrafeChance;
  }

  @Override
  public void ranked$setZeroNodeArrived(boolean enter) {
    this.zeroNodeArrived = enter;
  }

  @Override
  public boolean ranked$isZeroNodeArrived() {
    return this.zeroNodeArrived;
  }
}
