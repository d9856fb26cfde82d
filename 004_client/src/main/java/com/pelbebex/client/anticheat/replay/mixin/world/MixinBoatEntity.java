/*
 * Adjusts boat entities during a replay. After the interpolation setup method runs, it keeps the
 * caller's interpolation step count. The paddle rotation step is multiplied by the replay time
 * scale whenever one applies. Neither hook keeps state of its own: both read replay-wide state
 * through ReplayProcessor and ReplayTimeScale.
 */
package com.pelbebex.client.anticheat.replay.mixin.world;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.playback.ReplayTimeScale;

import net.minecraft.class_1690;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1690.class)
public abstract class MixinBoatEntity {
    @Shadow
    private int field_7708;

    @Inject(method = "method_5759", at = @At("TAIL"))
    private void keepReplayInterpolation(double x, double y, double z, float yaw, float pitch, int interpolationSteps, boolean interpolate, CallbackInfo ci) {
        if (ReplayProcessor.isReplaying()) {
            // The hook runs at TAIL, so this overwrites whatever step count the original method
            // stored. Outside a replay the vanilla value stands.
            this.field_7708 = interpolationSteps;
        }
    }

    // Boats advance paddle rotation by a fixed step. Scale the step by the replay time scale so
    // the paddles follow the replay's speed.
    @ModifyConstant(method = {"method_5773", "method_7551"}, constant = @Constant(doubleValue = 0.39269909262657166))
    private double paddleAtReplaySpeed(double step) {
        float scale = ReplayTimeScale.of((class_1690) (Object) this);
        // A negative scale means no replay scale applies, so the vanilla step is returned
        // unchanged. For example, a scale of 0.5 halves the step to about 0.196, and a scale of 0
        // stops the paddles.
        return scale < 0 ? step : step * scale;
    }
}
