package com.pelbebex.client.anticheat.replay.playback;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;

import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_3532;

/**
 * Tracks the per-tick interpolation progress and a continuous motion clock for
 * replay playback. While scrubbing, the clock advances by the number of world
 * ticks jumped per client tick, capped at 5.
 */
public final class ReplayTimeScale {
	private static int lastTick = -1;

	private static float scrubScale;

	private static float stepProgress = 1f;

	private static float frameStep;

	private static double animationTime;

	private static double lastAnimationTime;

	private ReplayTimeScale() {}

	/** Advances the interpolation state by one client tick. */
	public static void tick() {
		ReplayProcessor processor = PelbeBexClient.getReplayProcessor().orElse(null);

		int tick = processor == null ? -1 : processor.getCurrentTicks();
		// This is 0 on the first call or with no replay, and negative when the world tick moved
		// backwards.
		int advanced = lastTick < 0 || tick < 0 ? 0 : tick - lastTick;
		float previousProgress = stepProgress;
		float rate = processor == null ? 1f : interpolationSpeed(processor);

		// Progress restarts at 0 whenever the world tick changed and is capped at 1. At rate 0.5
		// it goes 0.5, then 1.0.
		stepProgress = Math.min(1f, (advanced == 0 ? stepProgress : 0f) + rate);
		// Clamped to [0, 1], so a jump of several ticks still counts as one full step.
		frameStep = class_3532.method_15363(advanced + stepProgress - previousProgress, 0f, 1f);
		// abs lets backward scrubbing advance the clock too. A jump of 12 ticks is capped to 5.
		scrubScale = Math.min(Math.abs(advanced), 5f);
		lastTick = tick;
		// The old clock value is saved before advancing, so getAnimationTime can interpolate
		// between the two.
		lastAnimationTime = animationTime;

		if (processor != null) {
			animationTime += rateOf(processor);
		}
	}

	/** The motion clock, interpolated by the given tick delta. */
	public static double getAnimationTime(float tickDelta) {
		return class_3532.method_16436(tickDelta, lastAnimationTime, animationTime);
	}

	/** Fraction through the current world step. */
	public static float getStepProgress() {
		return stepProgress;
	}

	public static float getFrameStep() {
		return frameStep;
	}

	/** Per-client-tick progress rate when interpolating one world step. */
	public static float interpolationSpeed(ReplayProcessor processor) {
		return processor.isScrubbing() ? 1f : processor.getPlaybackSpeed();
	}

	/**
	 * The motion-clock rate for a client-side entity while replaying, or -1 for the
	 * local player, entities outside a client world, or when no replay is running.
	 */
	public static float of(class_1297 entity) {
		if (entity.field_6002 == null || !entity.field_6002.field_9236 || !ReplayProcessor.isReplaying()
				|| entity == class_310.method_1551().field_1724) {
			return -1f;
		}

		ReplayProcessor processor = PelbeBexClient.getReplayProcessor().orElse(null);
		return processor == null ? -1f : rateOf(processor);
	}

	/** The replay's current motion-clock rate. */
	public static float getRate() {
		ReplayProcessor processor = PelbeBexClient.getReplayProcessor().orElse(null);
		return processor == null ? 1f : rateOf(processor);
	}

	private static float rateOf(ReplayProcessor processor) {
		if (processor.isScrubbing()) {
			return scrubScale;
		}

		// The clock stands still unless the replay is advancing and not moving.
		return processor.isAdvancing() && !processor.isMoving() ? processor.getPlaybackSpeed() : 0f;
	}
}
