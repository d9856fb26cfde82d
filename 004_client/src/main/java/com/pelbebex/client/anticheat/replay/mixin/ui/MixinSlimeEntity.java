package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.pelbebex.client.anticheat.replay.playback.ReplayTimeScale;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(net.minecraft.class_1621.class)
public abstract class MixinSlimeEntity {

    @Shadow
    public float field_7389;

    @Shadow
    public float field_7388;

    @Shadow
    public float field_7387;

    // Stretch values captured at the start of the tick, so the squish can be advanced at the
    // current replay time scale.
    @Unique
    private float startStretch;

    @Unique
    private float startTargetStretch;

    @Inject(method = "method_5773", at = @At("HEAD"))
    private void captureStretch(CallbackInfo ci) {
        // Read at HEAD, before the vanilla tick changes them.
        this.startStretch = this.field_7388;
        this.startTargetStretch = this.field_7389;
    }

    @Inject(method = "method_5773", at = @At("TAIL"))
    private void squishOnReplayTime(CallbackInfo ci) {
        float rate = ReplayTimeScale.of((net.minecraft.class_1621) (Object) this);
        // A negative rate means no replay scale applies, so the vanilla result stays.
        if (rate < 0.0f) {
            return;
        }
        // Decay the stretch toward the target, halving the gap per tick of replay time.
        this.field_7388 = this.startTargetStretch + (this.startStretch - this.startTargetStretch) * (float) Math.pow(0.5, rate);
        // Both fields end the tick with the same value.
        this.field_7387 = this.field_7388;
        // Unless the target stretch grew or changed sign this tick, scale its decay by the rate.
        boolean pullingBack = Math.abs(this.field_7389) > Math.abs(this.startTargetStretch)
                || Math.signum(this.field_7389) * Math.signum(this.startTargetStretch) < 0.0f;
        // The nonzero check avoids dividing by zero. E.g. a target of 0.8 decaying to 0.48 (ratio
        // 0.6) at rate 2 becomes 0.8 × 0.36 = 0.288.
        if (!pullingBack && this.startTargetStretch != 0.0f) {
            this.field_7389 = this.startTargetStretch * (float) Math.pow(this.field_7389 / this.startTargetStretch, rate);
        }
    }

}
