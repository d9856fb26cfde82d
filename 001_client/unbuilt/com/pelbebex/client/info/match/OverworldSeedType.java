/*
 * Lists the overworld structure types a match seed can have, and draws each type three ways: an
 * icon cut from a shared sheet at the constant's (u, v) offset, a full-screen background chosen by
 * the lowercase constant name, and a translatable label built from the same name. fromString
 * matches names without regard to case and returns UNKNOWN on null or when nothing matches.
 */
package com.pelbebex.client.info.match;

import com.pelbebex.client.gui.LiveMatchHud;
import com.pelbebex.client.utils.ClientUtils;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Locale;

import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;

public enum OverworldSeedType {
    /**
     * UNKNOWN has the same sheet offset as VILLAGE, but renderIcon returns before drawing for
     * UNKNOWN.
     */
    UNKNOWN(0, 0),
    VILLAGE(0, 0),
    SHIPWRECK(32, 0),
    RUINED_PORTAL(0, 16),
    BURIED_TREASURE(16, 0),
    DESERT_TEMPLE(48, 0);

    private final int u;
    private final int v;

    OverworldSeedType(int u, int v) {
        this.u = u;
        this.v = v;
    }

    public static OverworldSeedType fromString(@Nullable String name) {
        if (name == null) return UNKNOWN;
        for (OverworldSeedType value : values()) {
            if (value.name().equalsIgnoreCase(name)) {
                return value;
            }
        }
        return UNKNOWN;
    }

    public void renderIcon(class_4587 matrixStack, int x, int y, int width, int height) {
        if (this == UNKNOWN) return;

        class_310.method_1551().method_1531().method_22813(LiveMatchHud.STRUCTURE_ICONS);
        // The offsets in the constants are read against a 16 by 16 cell on a 64 by 80 sheet, and
        // the cell is scaled to the given width and height.
        class_332.method_25293(matrixStack, x, y, width, height, this.u, this.v, 16, 16, 64, 80);
    }

    public void renderBackground(class_4587 matrixStack, int width, int height) {
        // One PNG must exist per constant, UNKNOWN included; for example, DESERT_TEMPLE loads
        // seed_background/desert_temple.png.
        class_310.method_1551().method_1531().method_22813(new class_2960("pelbebex", "textures/gui/seed_background/" + this.name().toLowerCase(Locale.ROOT) + ".png"));
        // Blending is switched on for this one draw and switched off again right after it.
        RenderSystem.enableBlend();
        // On April 1st the texture height is negated, which draws the background upside down
        class_332.method_25293(matrixStack, 0, 0, width, height, 0, 0, 1920, 1080, 1920, 1080 * (ClientUtils.isAprilFirst() ? -1 : 1));
        RenderSystem.disableBlend();
    }

    public class_2588 getText() {
        // Uses the same lowercase naming, so RUINED_PORTAL becomes
        // projectelo.seed_structure_type.ruined_portal.
        return new class_2588("projectelo.seed_structure_type." + this.name().toLowerCase(Locale.ROOT));
    }
}
