/*
 * Paces particle and display updates by ReplayTimeScale's rate. Each has its own fraction
 * accumulator, so a call returns whole steps and carries the remainder to the next call.
 */
package com.pelbebex.client.anticheat.replay.playback;

import java.util.Random;

public final class ReplayParticles {

	private static float particleProgress;
	private static float displayProgress;
	private static boolean entityTicking;
	private static boolean replayTimed;

	private ReplayParticles() {
	}

	public static int advanceParticles() {
		particleProgress += ReplayTimeScale.getRate();
		// Example: at rate 0.25 successive calls return 0, 0, 0, 1; at 2.5 they return 2, 3, 2, 3.
		int steps = (int) particleProgress;
		particleProgress -= steps;
		return steps;
	}

	public static int advanceDisplay() {
		displayProgress += ReplayTimeScale.getRate();
		int steps = (int) displayProgress;
		displayProgress -= steps;
		return steps;
	}

	public static float getTickDelta(float tickDelta) {
		return Math.min(1.0F, particleProgress + tickDelta * ReplayTimeScale.getRate());
	}

	public static void setEntityTicking(boolean ticking) {
		ReplayParticles.entityTicking = ticking;
	}

	public static void setReplayTimed(boolean timed) {
		ReplayParticles.replayTimed = timed;
	}

	public static boolean shouldSkipSpawn(Random random) {
		// While entities tick outside replay timing, a spawn is skipped with chance 1 - rate. At
		// rate 1 or more it is never skipped.
		return entityTicking && !replayTimed && random.nextFloat() >= ReplayTimeScale.getRate();
	}

}
