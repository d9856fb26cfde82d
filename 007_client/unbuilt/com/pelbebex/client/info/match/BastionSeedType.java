/*
 * Lists the bastion variants a seed can have, each tied to a 16x16 tile in a 64x80 icon sheet and
 * to a translation key.
 */
package com.pelbebex.client.info.match;

import com.pelbebex.client.gui.LiveMatchHud;

import java.util.Locale;

import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;

public enum BastionSeedType {

	UNKNOWN(0, 0),
	TREASURE(0, 64),
	BRIDGE(16, 64),
	STABLES(32, 64),
	HOUSING(48, 64);

	private final int u;
	private final int v;

	BastionSeedType(int u, int v) {
		this.u = u;
		this.v = v;
	}

	/**
	 * Matching ignores case, so "bridge" gives BRIDGE; null or unmatched names give UNKNOWN.
	 */
	public static BastionSeedType fromString(@Nullable String name) {
		if (name == null) {
			return UNKNOWN;
		}

		for (BastionSeedType value : values()) {
			if (value.name().equalsIgnoreCase(name))
				return value;
		}
		return UNKNOWN;
	}

	public void renderIcon(class_4587 matrixStack, int x, int y, int width, int height) {
		// UNKNOWN draws nothing even though it carries coordinates.
		if (this == UNKNOWN) return;
		class_310 client = class_310.method_1551();
		client.method_1531().method_22813(LiveMatchHud.STRUCTURE_ICONS);
		// Scales the tile at (u, v) to the requested width and height.
		class_332.method_25293(matrixStack, x, y, width, height, u, v, 16, 16, 64, 80);
	}

	public class_2588 getText() {
		// Locale.ROOT keeps the key independent of the default locale, so STABLES gives
		// projectelo.seed_structure_type.stables.
		return new class_2588("projectelo.seed_structure_type." + this.name().toLowerCase(Locale.ROOT));
	}

}
