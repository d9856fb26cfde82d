/*
 * Adds an orbiting cinematic view to class_4184 for replays. Unique fields hold distance, yaw,
 * pitch and a flag, and the mode counts as active only while the flag is set and the replay
 * processor reports shouldStopTick. When active, the camera update is taken over just before its
 * first method_19325 call. The camera is placed from the replay's focused entity and tickDelta,
 * turned to the cinematic yaw and pitch, and pushed back by the cinematic distance, and the local
 * player is moved to match. The fluid lookup is overridden as well.
 */
package com.pelbebex.client.anticheat.mixin.replay.cinematic;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayEntityTracker;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.tracking.cinematic.CinematicCamera;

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

	/**
	 * Value before the latest ranked$setCinematicDistance call; it is passed with
	 * cinematicDistance and tickDelta to method_16439 when the camera is pushed back.
	 */
	@Unique
	private float prevCinematicDistance = 5;

	@Unique
	private float cinematicDistance = 5;

	@Unique
	private float cinematicPitch = 30;

	@Unique
	private float cinematicYaw = 30;

	@Unique
	private boolean cinematicActivate = false;

	@Shadow
	private class_1297 field_18711;
	@Shadow
	private boolean field_18719;

	@Shadow
	private float field_18722;
	@Shadow
	private float field_18721;
	@Shadow
	private float field_18718;
	@Shadow
	private float field_18717;

	@Shadow protected abstract void method_19324(double x, double y, double z);

	@Shadow protected abstract void method_19325(float yaw, float pitch);

	@Shadow protected abstract void method_19327(double x, double y, double z);

	@Shadow public abstract float method_19329();

	@Shadow public abstract class_243 method_19326();

	/**
	 * Each call shifts the pair: from 5, setting 5.4 leaves prev 5 and current 5.4, and a second
	 * call in the same tick makes prev 5.4.
	 */
	@Override
	public void ranked$setCinematicDistance(float distance) {
		prevCinematicDistance = cinematicDistance;
		cinematicDistance = distance;
	}

	@Override
	public float ranked$getCinematicDistance() {
		return cinematicDistance;
	}

	@Override
	public void ranked$setCinematicPitchRotation(float pitch) {
		cinematicPitch = pitch;
	}

	@Override
	public float ranked$getCinematicPitchRotation() {
		return cinematicPitch;
	}

	@Override
	public void ranked$setCinematicYawRotation(float yaw) {
		cinematicYaw = yaw;
	}

	@Override
	public float ranked$getCinematicYawRotation() {
		return cinematicYaw;
	}

	@Override
	public void ranked$setCinematicActive(boolean active) {
		cinematicActivate = active;
	}

	/**
	 * Callers see the mode as off whenever no processor exists or it does not report
	 * shouldStopTick, even with the flag set.
	 */
	@Override
	public boolean ranked$isCinematicActivated() {
		return cinematicActivate && PelbeBexClient.getReplayProcessor()
				.map(ReplayProcessor::shouldStopTick).orElse(false);
	}

	@Inject(method = "method_19321(Lnet/minecraft/class_1922;Lnet/minecraft/class_1297;ZZF)V",
			at = @At(
					value = "INVOKE",
					target = "Lnet/minecraft/class_4184;method_19325(FF)V",
					ordinal = 0
			),
			cancellable = true
	)
	public void onRenderCamera(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView,
							   float tickDelta, CallbackInfo ci) {
		class_746 player = class_310.method_1551().field_1724;
		if (ranked$isCinematicActivated() && player != null) {
			field_18719 = true;
			if (PelbeBexClient.getReplayProcessor().isPresent()) {
				ReplayProcessor processor = PelbeBexClient.getReplayProcessor().get();
				Optional<ReplayEntityTracker<?>> replayEntity = processor.getFocusedTracker()
						.map(tracker -> tracker.getReplayPlayerTracker().getEntityTracker());
				// With no focused tracker, or an entity tracker that is not visible, the normal
				// update runs with the given focused entity.
				if (!replayEntity.map(ReplayEntityTracker::isVisible).orElse(false)) {
					field_18719 = thirdPerson;
					field_18711 = focusedEntity;
					return;
				}
				// The tracker's target replaces field_18711 only when area is a class_638;
				// otherwise field_18711 keeps its earlier value.
				if (area instanceof class_638) {
					field_18711 = replayEntity.get().getTarget();
				}
			}
			if (field_18711 == null) {
				field_18719 = thirdPerson;
				field_18711 = focusedEntity;
				return;
			}
			// A target with no world, or one whose method_27983 key differs from the player's,
			// ends the handler without cancelling and without resetting field_18719.
			if (field_18711.field_6002 == null
					|| !field_18711.field_6002.method_27983().equals(player.field_6002.method_27983())) {
				return;
			}
			// Orbit the focused entity at the cinematic distance and keep the player at the camera position
			this.method_19325(ranked$getCinematicYawRotation(), ranked$getCinematicPitchRotation());
			this.method_19327(
					class_3532.method_16436(tickDelta, field_18711.field_6014, field_18711.method_23317()),
					class_3532.method_16436(tickDelta, field_18711.field_6036, field_18711.method_23318())
							+ (double) class_3532.method_16439(tickDelta, field_18722, field_18721),
					class_3532.method_16436(tickDelta, field_18711.field_5969, field_18711.method_23321())
			);
			// Both distances are negated, so with prev and current both 5 the first argument of
			// method_19324 is -5.
			this.method_19324(
					class_3532.method_16439(tickDelta, -prevCinematicDistance, -ranked$getCinematicDistance()),
					0.0, 0.0
			);
			player.method_5641(method_19326().field_1352, method_19326().field_1351 - field_18711.method_18381(field_18711.method_18376()),
					method_19326().field_1350, field_18718, field_18717);
			// Cancelling skips the rest of method_19321, including its own method_19325 call, so
			// the values set here are kept.
			ci.cancel();
		} else {
			field_18719 = thirdPerson;
			field_18711 = focusedEntity;
		}
	}

	@Inject(method = "method_19334()Lnet/minecraft/class_3610;", at = @At("HEAD"), cancellable = true)
	public void updateFluidState(CallbackInfoReturnable<class_3610> cir) {
		if (ranked$isCinematicActivated()) {
			cir.setReturnValue(class_3612.field_15906.method_15785());
		}
	}
}
