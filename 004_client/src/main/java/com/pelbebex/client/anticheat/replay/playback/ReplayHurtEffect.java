/*
 * Rotates the render matrix stack about class_1160.field_20707 for the focused replay player: a
 * growing turn while recorded states show death, and a brief swing after the last hurt tick. The
 * part of a tick between frames comes from smoothTime, which keeps wall-clock state in static
 * fields, so each call measures the time since the previous call.
 */
package com.pelbebex.client.anticheat.replay.playback;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayPlayerState;

import net.minecraft.class_1160;
import net.minecraft.class_3532;
import net.minecraft.class_4587;

public final class ReplayHurtEffect {

	private static final float MAX_HURT_TIME = 10.0F;
	private static final int MAX_DEATH_TIME = 20;

	private static double smoothTime;
	private static long lastFrameNanos;

	private ReplayHurtEffect() {
	}

	public static void apply(class_4587 matrices) {
		ReplayProcessor processor = PelbeBexClient.getReplayProcessor().orElse(null);
		OpponentPlayerTracker tracker = processor == null ? null
				: processor.getFocusedTracker().orElse(null);
		if (tracker == null) return;

		int tick = processor.getCurrentTicks();
		float partial = (float) (smoothTime(processor, tick) - tick);

		int deathTime = deathTime(tracker.getReplayPlayerTracker(), tick);
		if (deathTime > 0) {
			// The angle is 40 - 8000/(progress + 200). The formula gives 0 at progress 0 and about
			// 3.6 at the cap of 20.
			float progress = Math.min(deathTime + partial, MAX_DEATH_TIME);
			matrices.method_22907(class_1160.field_20707.method_23214(40.0F - 8000.0F / (progress + 200.0F)));
		}

		Integer hurtTick = tracker.getLastPlayerHurt(tick);
		if (hurtTick == null) return;

		// Counts down from 9 on the hurt tick. Example: hurt on this tick with partial 0 gives 9,
		// progress 0.9 and an argument of 0.6561·π. Ten ticks later the value is below 0 and
		// nothing is applied.
		float hurtTime = MAX_HURT_TIME - 1.0F - (tick - hurtTick) - partial;
		if (hurtTime < 0.0F) return;

		float progress = hurtTime / MAX_HURT_TIME;
		float strength = class_3532.method_15374(progress * progress * progress * progress * 3.1415927F);
		matrices.method_22907(class_1160.field_20707.method_23214(-strength * 14.0F));
	}

	private static double smoothTime(ReplayProcessor processor, int tick) {
		long now = System.nanoTime();
		// One tick is 50 ms of wall time, and the first call measures 0.
		double elapsedTicks = lastFrameNanos == 0L ? 0.0 : (now - lastFrameNanos) / 50_000_000.0;
		lastFrameNanos = now;

		if (!processor.isAdvancing() || processor.isMoving()) {
			smoothTime = tick;
			return smoothTime;
		}

		double speed = processor.getPlaybackSpeed();
		// The step per call is capped at lead and the result is clamped to [tick, tick + lead]. So
		// partial can reach 2 at speed 2 but never drops below 0.
		double lead = Math.max(1.0, speed);
		smoothTime = class_3532.method_15350(smoothTime + Math.min(elapsedTicks * speed, lead),
				tick, tick + lead);
		return smoothTime;
	}

	private static int deathTime(ReplayPlayerTracker tracker, int tick) {
		int deathTime = 0;
		// Counts consecutive death states going back from tick and stops after 21.
		while (deathTime <= MAX_DEATH_TIME) {
			ReplayPlayerState state = tracker.getStateAt(tick - deathTime);
			if (state == null || !state.isDeath()) break;
			deathTime++;
		}
		return deathTime;
	}

}
