/*
 * Lists the bastion kinds a match seed can have, each with its icon cell offset in
 * LiveMatchHud.STRUCTURE_ICONS, and turns one into an icon or a label text.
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
    HOUSING(48, 64)
    ;

    private final int u, v;

    BastionSeedType(int u, int v) {
        this.u = u;
        this.v = v;
    }

    /**
     * Matches constant names ignoring case, so "bridge" gives BRIDGE; null or an unknown name such
     * as "castle" gives UNKNOWN.
     */
    public static BastionSeedType fromString(@Nullable String name) {
        if (name == null) return UNKNOWN;
        for (BastionSeedType value : values()) {
            if (value.name().equalsIgnoreCase(name)) return value;
        }
        return UNKNOWN;
    }

    public void renderIcon(class_4587 matrixStack, int x, int y, int width, int height) {
        // UNKNOWN has no icon, so nothing is drawn.
        if (this == UNKNOWN) return;
        class_310.method_1551().method_1531().method_22813(LiveMatchHud.STRUCTURE_ICONS);
        class_332.method_25293(matrixStack, x, y, width, height, this.u, this.v, 16, 16, 64, 80);
    }

    public class_2588 getText() {
        return new class_2588("projectelo.seed_bastion_type."+this.name().toLowerCase(Locale.ROOT));
    }
}
