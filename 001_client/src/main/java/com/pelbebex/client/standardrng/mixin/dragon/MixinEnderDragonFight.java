/*
 * Right after the spawn routine places the new entity with method_5808, this places it again at x
 * 0, y 128, z 0 when STANDARDIZED_DRAGON_PATH is on. The pitch is 0, and the yaw comes from the
 * server's DRAGON_ANGLE stream, so the starting direction follows that shared sequence.
 */
package com.pelbebex.client.standardrng.mixin.dragon;

import com.llamalad7.mixinextras.sugar.Local;
import com.pelbebex.client.config.RankedGameRules;
import com.pelbebex.client.standardrng.WorldRNGState;

import java.util.Objects;

import net.minecraft.class_1510;
import net.minecraft.class_2881;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_2881.class)
public class MixinEnderDragonFight {
  @Shadow @Final private class_3218 field_13108;

  @Inject(method = "method_12523()Lnet/minecraft/class_1510;", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1510;method_5808(DDDFF)V", shift = At.Shift.AFTER))
  public void onSpawnDragon(CallbackInfoReturnable<class_1510> cir, @Local class_1510 enderDragonEntity) {
    if (this.field_13108.method_8450().method_8355(RankedGameRules.STANDARDIZED_DRAGON_PATH)) {
      // nextFloat lies in [0, 1), so the yaw lies in [0, 360); a draw of 0.25 gives 90.
      enderDragonEntity.method_5808(0, 128, 0, WorldRNGState.fromServer(Objects.requireNonNull(this.field_13108.method_8503())).getRandom(WorldRNGState.Type.DRAGON_ANGLE).nextFloat() * 360, 0);
    }
  }
}
