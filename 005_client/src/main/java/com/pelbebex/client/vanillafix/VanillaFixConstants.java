/*
 * Static helpers over a server world: a threshold test on a vector, a clamp of velocity against
 * boxes around the players, and a short sleep tied to a server time.
 */
package com.pelbebex.client.vanillafix;

import java.util.Optional;

import net.minecraft.class_156;
import net.minecraft.class_1923;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public class VanillaFixConstants {
	public static boolean NEED_REFRESH_PLAYER = false;

	/**
	 * Passes only when method_29198() is non-null and vec3d, rebuilt with its middle component
	 * zeroed, measures more than 2 << 3, that is 16, by method_1033.
	 */
	public static boolean shouldCheckVelocityInUnloadedChunk(class_3218 world, class_243 vec3d) {
		return world.method_29198() != null
				&& new class_243(vec3d.method_10216(), 0, vec3d.method_10215()).method_1033() > 2 << 3;
	}

	public static class_243 maximumLoadedPosVelocity(class_3218 world, class_243 pos, class_243 velocity) {
		// One below method_14568(); a value of 11 gives a radius of 10 chunks, so each box spans a
		// 21 by 21 square around the player.
		final int viewDistance = world.method_8503().method_3760().method_14568() - 1;

		for (class_3222 player : world.method_18456()) {
			final class_1923 centerPos = new class_1923(player.method_24515());
			final class_1923 minPos = new class_1923(centerPos.field_9181 - viewDistance, centerPos.field_9180 - viewDistance);
			final class_1923 maxPos = new class_1923(centerPos.field_9181 + viewDistance, centerPos.field_9180 + viewDistance);

			//noinspection ConstantConditions
			final class_238 chunkBox = new class_238(minPos.method_8326() + 0.5, 0, minPos.method_8328() + 0.5,
					maxPos.method_8327() + 0.5, 256, maxPos.method_8329() + 0.5);
			// The segment runs from pos combined with velocity by method_1019 back to pos. The
			// first player whose box it hits decides the result, turned into a vector relative to
			// pos; with no players or no hit, velocity returns unchanged.
			final Optional<class_243> rayTrace = chunkBox.method_992(pos.method_1019(velocity), pos);

			if (rayTrace.isPresent()) {
				return rayTrace.get().method_1020(pos);
			}
		}

		return velocity;
	}

	public static void delayToMaximumTick(class_3218 world) {
		// Thread.sleep reads the difference as milliseconds: a difference of 30 sleeps 20 ms,
		// while 10 or less, or over 50, skips sleeping.
		final long time = world.method_8503().method_3826() - class_156.method_658();

		if (time > 10 && time <= 50) {
			try {
				Thread.sleep(time - 10);
			} catch (InterruptedException ignore) {
			}
		}
	}
}
