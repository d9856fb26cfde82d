package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.pelbebex.client.anticheat.replay.playback.ReplayTimeScale;

import net.minecraft.class_1299;
import net.minecraft.class_1480;
import net.minecraft.class_1937;
import net.minecraft.class_243;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(net.minecraft.class_1477.class)
public abstract class MixinSquidEntity extends class_1480 {

    @Shadow
    private float field_6912;

    /**
     * Starts at field_1353 and only changes when a recorded move is large enough, so it persists
     * across ticks.
     */
    @Unique
    private class_243 replayMotion = class_243.field_1353;

    @Unique
    private float recordedYaw;

    // Swim animation values captured during the tick, so their change can be scaled by the
    // current replay time rate.
    @Unique
    private float startPulse;
    @Unique
    private float startSpin;
    @Unique
    private float startTilt;
    @Unique
    private float startTentacles;

    protected MixinSquidEntity(class_1299<? extends class_1480> type, class_1937 world) {
        super(type, world);
    }

    // While a replay time rate is defined, skip the squid's own movement and follow the recorded path.
    @Inject(method = "method_6091", at = @At("HEAD"), cancellable = true)
    private void followRecordedPath(class_243 movementInput, CallbackInfo ci) {
        // A negative rate means no replay scale applies, and vanilla movement runs.
        if (ReplayTimeScale.of((net.minecraft.class_1477) (Object) this) >= 0.0f) {
            ci.cancel();
        }
    }

    // Set the velocity from the recorded position change, falling back to the last observed
    // motion while the position does not change, and remember the recorded yaw.
    @Inject(method = "method_6007", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1480;method_6007()V", shift = At.Shift.AFTER))
    private void velocityFromReplay(CallbackInfo ci) {
        if (ReplayTimeScale.of((net.minecraft.class_1477) (Object) this) < 0.0f) {
            return;
        }

        // Read right after the super call, before the rest of method_6007 can rotate the squid.
        this.recordedYaw = this.field_6031;

        class_243 recorded = new class_243(this.method_23317() - this.field_6014,
                                           this.method_23318() - this.field_6036,
                                           this.method_23321() - this.field_5969);
        // Deltas whose method_1027 is at or below 1.0E-6 count as no movement, so the previous
        // motion is reused.
        if (recorded.method_1027() > 1.0E-6) {
            this.replayMotion = recorded;
        }

        this.method_18799(this.replayMotion);
    }

    @Inject(method = "method_6007", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1480;method_6007()V", shift = At.Shift.AFTER))
    private void captureSwim(CallbackInfo ci) {
        if (ReplayTimeScale.of((net.minecraft.class_1477) (Object) this) < 0.0f) {
            return;
        }

        net.minecraft.class_1477 self = (net.minecraft.class_1477) (Object) this;
        // Reset the pulse once it reaches 2pi before capturing it.
        if (self.field_6908 >= 6.2831855f) {
            self.field_6908 = 0.0f;
        }
        // Captured at the same point as velocityFromReplay, so only changes made later in
        // method_6007 are what swimOnReplayTime rescales.
        this.startPulse = self.field_6908;
        this.startSpin = self.field_6903;
        this.startTilt = self.field_6907;
        this.startTentacles = self.field_6904;
    }

    @Inject(method = "method_6007", at = @At("TAIL"))
    private void swimOnReplayTime(CallbackInfo ci) {
        float rate = ReplayTimeScale.of((net.minecraft.class_1477) (Object) this);
        if (rate < 0.0f) {
            return;
        }

        net.minecraft.class_1477 self = (net.minecraft.class_1477) (Object) this;
        // Advance the pulse by this tick's step scaled by the rate, wrapping at 2pi.
        self.field_6908 = this.startPulse + this.field_6912 * rate;
        if (self.field_6908 >= 6.2831855f) {
            self.field_6908 -= 6.2831855f;
        }
        // Scale this tick's change in spin, tilt and tentacle angle by the rate.
        self.field_6903 = this.startSpin + (self.field_6903 - this.startSpin) * rate;
        self.field_6907 = this.startTilt + (self.field_6907 - this.startTilt) * rate;
        self.field_6904 = this.startTentacles + (self.field_6904 - this.startTentacles) * rate;
    }

    // Face the recorded yaw, undoing any rotation applied during the tick.
    @Inject(method = "method_6007", at = @At("TAIL"))
    private void faceRecordedYaw(CallbackInfo ci) {
        if (ReplayTimeScale.of((net.minecraft.class_1477) (Object) this) < 0.0f) {
            return;
        }
        // field_6283 is set as well as field_6031, both to the recorded value.
        this.field_6283 = this.recordedYaw;
        this.field_6031 = this.recordedYaw;
    }

}
