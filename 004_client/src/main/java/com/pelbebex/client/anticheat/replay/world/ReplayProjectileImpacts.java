/*
 * Plays a projectile's impact effects at its current coordinates in the given server world. An
 * instanceof chain picks one branch: two branches send a world event carrying a potion color, and
 * the others spawn particles. A projectile of any other type plays nothing.
 */
package com.pelbebex.client.anticheat.replay.world;

import net.minecraft.class_1297;
import net.minecraft.class_1680;
import net.minecraft.class_1681;
import net.minecraft.class_1683;
import net.minecraft.class_1684;
import net.minecraft.class_1686;
import net.minecraft.class_1799;
import net.minecraft.class_1844;
import net.minecraft.class_1847;
import net.minecraft.class_2338;
import net.minecraft.class_2392;
import net.minecraft.class_2398;
import net.minecraft.class_3218;

/**
 * Plays the impact particles and world events of a projectile at its current
 * position in the given world.
 */
public final class ReplayProjectileImpacts {
	private static final int SPLASH_EVENT = 2002;
	private static final int INSTANT_SPLASH_EVENT = 2007;

	private ReplayProjectileImpacts() {}

	public static void play(class_3218 world, class_1297 projectile) {
		double x = projectile.method_23317();
		double y = projectile.method_23318();
		double z = projectile.method_23321();
		class_2338 pos = new class_2338(x, y, z);

		if (projectile instanceof class_1686) {
			class_1799 stack = ((class_1686) projectile).method_7495();
			// Event 2007 is used when method_8050 is true for the stack's potion, otherwise 2002,
			// and the color comes from the stack.
			int eventId = class_1844.method_8063(stack).method_8050() ? INSTANT_SPLASH_EVENT : SPLASH_EVENT;
			world.method_20290(eventId, pos, class_1844.method_8064(stack));
		} else if (projectile instanceof class_1683) {
			// This type has no stack here, so the color comes from the fixed potion
			// class_1847.field_8991.
			world.method_20290(SPLASH_EVENT, pos, class_1844.method_8062(class_1847.field_8991));
		} else if (projectile instanceof class_1681) {
			class_1799 stack = ((class_1681) projectile).method_7495();
			// Eight item particles built from the projectile's own stack, with no spread and speed
			// 0.04.
			world.method_14199(new class_2392(class_2398.field_11218, stack), x, y, z, 8, 0.0, 0.0, 0.0, 0.04);
		} else if (projectile instanceof class_1680) {
			world.method_14199(class_2398.field_11230, x, y, z, 8, 0.0, 0.0, 0.0, 0.0);
		} else if (projectile instanceof class_1684) {
			// Raised one block: 32 particles with a vertical spread of 0.6 and speed 1.0.
			world.method_14199(class_2398.field_11214, x, y + 1, z, 32, 0.0, 0.6, 0.0, 1.0);
		}
	}
}
