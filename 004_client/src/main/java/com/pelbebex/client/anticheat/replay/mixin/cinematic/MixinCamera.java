/*
 * Takes over the camera update method_19321. When the cinematic view is active, it orbits a target
 * entity at a stored yaw, pitch and distance. Otherwise PlayerCamera may pin the view to a held
 * pose, and failing that the original update runs unchanged. The cinematic state lives in the
 * unique fields and is driven through the CinematicCamera methods, which MixinMouse feeds from
 * mouse motion. Each finished view is handed to PlayerCamera.
 */
package com.pelbebex.client.anticheat.replay.mixin.cinematic;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.camera.CameraMode;
import com.pelbebex.client.anticheat.replay.camera.PlayerCamera;
import com.pelbebex.client.anticheat.replay.extension.CinematicCamera;
import com.pelbebex.client.anticheat.replay.playback.ReplayEntityTracker;

import java.util.Optional;

import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_3610;
import net.minecraft.class_3612;
import net.minecraft.class_4184;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_4184.class)
public abstract class MixinCamera implements CinematicCamera {

    @Shadow private class_1297 field_18711;
    @Shadow private boolean field_18719;
    @Shadow private float field_18717;
    @Shadow private float field_18718;
    @Shadow private float field_18721;
    @Shadow private float field_18722;

    @Shadow protected abstract void method_19324(double distance, double heightOffset, double horizontalOffset);
    @Shadow protected abstract void method_19327(double x, double y, double z);
    @Shadow protected abstract void method_19325(float yaw, float pitch);
    @Shadow public abstract class_243 method_19326();

    /**
     * Previous and current orbit distance, which the render blends by tickDelta.
     */
    @Unique private float prevCinematicDistance = 5f;
    @Unique private float cinematicDistance = 5f;
    @Unique private float cinematicPitch = 30f;
    @Unique private float cinematicYaw = 30f;
    @Unique private boolean cinematicActivate = false;

    @Override
    public void ranked$setCinematicDistance(float distance) {
        this.prevCinematicDistance = cinematicDistance;
        this.cinematicDistance = distance;
    }

    @Override
    public float ranked$getCinematicDistance() {
        return cinematicDistance;
    }

    @Override
    public void ranked$setCinematicPitchRotation(float pitch) {
        this.cinematicPitch = pitch;
    }

    @Override
    public float ranked$getCinematicPitchRotation() {
        return cinematicPitch;
    }

    @Override
    public void ranked$setCinematicYawRotation(float yaw) {
        this.cinematicYaw = yaw;
    }

    @Override
    public float ranked$getCinematicYawRotation() {
        return cinematicYaw;
    }

    @Override
    public void ranked$setCinematicActive(boolean active) {
        this.cinematicActivate = active;
    }

    @Override
    public boolean ranked$isCinematicActivated() {
        // The flag alone is not enough: outside a replay this returns false, which also turns off
        // the MixinMouse and MixinPlayerEntity behaviour.
        return cinematicActivate && ReplayProcessor.isReplaying();
    }

    @Inject(method = "method_19321", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_4184;method_19325(FF)V", ordinal = 0), cancellable = true)
    public void onRenderCamera(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta, CallbackInfo ci) {
        class_746 player = class_310.method_1551().field_1724;
        if (this.ranked$isCinematicActivated() && player != null) {
            this.field_18719 = true;
            if (PelbeBexClient.getReplayProcessor().isPresent()) {
                ReplayProcessor processor = PelbeBexClient.getReplayProcessor().get();
                Optional<ReplayEntityTracker<?>> replayEntity = processor.getFocusedTracker().map(tracker -> tracker.getReplayPlayerTracker().getEntityTracker());
                // An absent tracker maps to false, so having no tracker and having an invisible
                // one both restore the caller's values and leave the original update uncancelled.
                if (!replayEntity.map(ReplayEntityTracker::isVisible).orElse(false)) {
                    this.field_18719 = thirdPerson;
                    this.field_18711 = focusedEntity;
                    return;
                }
                // replayEntity.get() cannot fail here, because the check above passes only for a
                // present value.
                if (area instanceof class_638) {
                    this.field_18711 = replayEntity.get().getTarget();
                }
            }
            // Also reached with no replay processor, where field_18711 still holds what the
            // previous update left.
            if (this.field_18711 == null) {
                this.field_18719 = thirdPerson;
                this.field_18711 = focusedEntity;
                return;
            }
            // Returns without cancelling, so the original update continues with field_18719 true
            // and the target set above.
            if (this.field_18711.field_6002 == null || !this.field_18711.field_6002.method_27983().equals(player.field_6002.method_27983())) return;
            this.method_19325(this.ranked$getCinematicYawRotation(), this.ranked$getCinematicPitchRotation());
            // Centres on the target, blended by tickDelta between its previous and current
            // coordinates, with Y raised by the blend from field_18722 to field_18721.
            this.method_19327(
                    class_3532.method_16436(tickDelta, this.field_18711.field_6014, this.field_18711.method_23317()),
                    class_3532.method_16436(tickDelta, this.field_18711.field_6036, this.field_18711.method_23318()) + (double) class_3532.method_16439(tickDelta, this.field_18722, this.field_18721),
                    class_3532.method_16436(tickDelta, this.field_18711.field_5969, this.field_18711.method_23321())
            );
            // The negated blend goes to method_19324; for example, prev 5 and current 8 at
            // tickDelta 0.5 give -6.5.
            this.method_19324(class_3532.method_16439(tickDelta, -prevCinematicDistance, -ranked$getCinematicDistance()), 0, 0);
            // Moves the local player to the camera point, lowered by the target's method_18381
            // value for its method_18376 result.
            player.method_5641(this.method_19326().field_1352, this.method_19326().field_1351 - this.field_18711.method_18381(this.field_18711.method_18376()), this.method_19326().field_1350, this.field_18718, this.field_18717);
            ci.cancel();
        } else if (PlayerCamera.updateHeldView(focusedEntity)) {
            this.field_18719 = false;
            this.field_18711 = focusedEntity;
            this.method_19325(PlayerCamera.getViewYaw(), PlayerCamera.getViewPitch());
            this.method_19327(PlayerCamera.getViewPos().field_1352, PlayerCamera.getViewPos().field_1351, PlayerCamera.getViewPos().field_1350);
            ci.cancel();
        } else {
            this.field_18719 = thirdPerson;
            this.field_18711 = focusedEntity;
        }
    }

    @Inject(method = "method_19321", at = @At("RETURN"))
    public void rememberPlayerView(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta, CallbackInfo info) {
        PlayerCamera.rememberView((class_4184) (Object) this);
    }

    @Inject(method = "method_19334", at = @At("HEAD"), cancellable = true)
    public void updateFluidState(CallbackInfoReturnable<class_3610> ci) {
        // In a replay with any mode other than PLAYER_CAM, this skips the lookup and returns the
        // default state of class_3612.field_15906.
        if (ReplayProcessor.isReplaying() && PlayerCamera.getMode() != CameraMode.PLAYER_CAM) {
            ci.setReturnValue(class_3612.field_15906.method_15785());
        }
    }
}
