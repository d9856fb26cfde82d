/*
 * Redirects the random calls in two methods of this phase when the STANDARDIZED_DRAGON_PERCH rule
 * is on. Each call then draws from its own server stream, one for height and one for path. When
 * the rule is off, each call goes to the original Random unchanged.
 */
package com.pelbebex.client.standardrng.mixin.dragon;

import com.pelbebex.client.config.RankedGameRules;
import com.pelbebex.client.standardrng.WorldRNGState;

import java.util.Objects;
import java.util.Random;

import net.minecraft.class_1510;
import net.minecraft.class_1512;
import net.minecraft.class_1525;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_1525.class)
public abstract class MixinStrafePlayerPhase extends class_1512 {

  public MixinStrafePlayerPhase(class_1510 dragon) {
    super(dragon);
  }

  /**
   * With no ordinal, every nextFloat call in method_6861 is replaced, and each one consumes one
   * DRAGON_STRAFE_HEIGHT value.
   */
  @Redirect(method = "method_6861()V", at = @At(value = "INVOKE", target = "Ljava/util/Random;nextFloat()F"))
  public float modifyTargetHeight(Random random) {
    if (!this.field_7036.field_6002.method_8450().method_8355(RankedGameRules.STANDARDIZED_DRAGON_PERCH)) return random.nextFloat();
    return WorldRNGState.fromServer(Objects.requireNonNull(this.field_7036.method_5682())).getRandom(WorldRNGState.Type.DRAGON_STRAFE_HEIGHT).nextFloat();
  }

  /**
   * Every nextInt(bound) call in method_6860 is replaced. The bound is passed through, so results
   * keep the range [0, bound); a bound of 12 gives 0 to 11.
   */
  @Redirect(method = "method_6860()V", at = @At(value = "INVOKE", target = "Ljava/util/Random;nextInt(I)I"))
  public int modifyDragonPath(Random random, int bound) {
    if (!this.field_7036.field_6002.method_8450().method_8355(RankedGameRules.STANDARDIZED_DRAGON_PERCH)) return random.nextInt(bound);
    return WorldRNGState.fromServer(Objects.requireNonNull(this.field_7036.method_5682())).getRandom(WorldRNGState.Type.DRAGON_STRAFE_PATH).nextInt(bound);
  }
}
