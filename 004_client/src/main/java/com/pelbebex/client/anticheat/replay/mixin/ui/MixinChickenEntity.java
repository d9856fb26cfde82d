/*
 * Snapshots three wing fields at the start of method_6007. At its end, it scales how far each
 * field moved during the call by the entity's replay rate. The head and tail injections therefore
 * work as a pair within one call.
 */
package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.pelbebex.client.anticheat.replay.playback.ReplayTimeScale;

import net.minecraft.class_1428;
import net.minecraft.class_3532;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Rescales the per-tick change of the chicken's wing animation by the replay rate.
@Mixin(class_1428.class)
public abstract class MixinChickenEntity {
    @Shadow
    public float field_6741;

    @Shadow
    public float field_6743;

    @Shadow
    public float field_6737;

    /**
     * These values are captured at entry and read only by the tail injection of the same call.
     */
    @Unique
    private float startFlapProgress;

    @Unique
    private float startWingDeviation;

    @Unique
    private float startFlapSpeed;

    @Inject(method = "method_6007", at = @At("HEAD"))
    private void captureWings(CallbackInfo ci) {
        this.startFlapProgress = this.field_6741;
        this.startWingDeviation = this.field_6743;
        this.startFlapSpeed = this.field_6737;
    }

    @Inject(method = "method_6007", at = @At("TAIL"))
    private void flapOnReplayTime(CallbackInfo ci) {
        float rate = ReplayTimeScale.of((class_1428) (Object) this);
        // A negative rate from ReplayTimeScale.of leaves the vanilla result untouched.
        if (rate < 0F) {
            return;
        }
        // Each field becomes start plus change times rate. For example, start 2, vanilla result 3
        // and rate 0.5 give 2.5. field_6743 is then clamped to 0..1, and field_6737 is kept at 0
        // or above.
        this.field_6741 = this.startFlapProgress + (this.field_6741 - this.startFlapProgress) * rate;
        this.field_6743 = class_3532.method_15363(this.startWingDeviation + (this.field_6743 - this.startWingDeviation) * rate, 0F, 1F);
        this.field_6737 = Math.max(0F, this.startFlapSpeed + (this.field_6737 - this.startFlapSpeed) * rate);
    }
}
