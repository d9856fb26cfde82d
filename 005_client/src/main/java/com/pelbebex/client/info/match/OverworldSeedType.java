/*
 * Lists the overworld structure kinds a match seed can have, each with an icon cell offset in
 * LiveMatchHud.STRUCTURE_ICONS, and draws the icon, a full-screen background or a label for one.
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
    UNKNOWN(0, 0),
    VILLAGE(0, 0),
    SHIPWRECK(32, 0),
    RUINED_PORTAL(0, 16),
    BURIED_TREASURE(16, 0),
    DESERT_TEMPLE(48, 0),
    JUNGLE_TEMPLE(16, 16);

    private final int u, v;

    OverworldSeedType(int u, int v) {
        this.u = u;
        this.v = v;
    }

    /**
     * Case-insensitive name match; null or unrecognised names give UNKNOWN.
     */
    public static OverworldSeedType fromString(@Nullable String name) {
        if (name == null) return UNKNOWN;
        for (OverworldSeedType value : values()) {
            if (value.name().equalsIgnoreCase(name)) return value;
        }
        return UNKNOWN;
    }

    public void renderIcon(class_4587 matrixStack, int x, int y, int width, int height) {
        // Needed because UNKNOWN shares the 0, 0 cell with VILLAGE and would otherwise show the
        // village icon.
        if (this == UNKNOWN) return;
        class_310.method_1551().method_1531().method_22813(LiveMatchHud.STRUCTURE_ICONS);
        class_332.method_25293(matrixStack, x, y, width, height, this.u, this.v, 16, 16, 64, 80);
    }

    public void renderBackground(class_4587 matrixStack, int width, int height) {
        // The texture path comes from the lowercased name, e.g. RUINED_PORTAL loads
        // pelbebex:textures/gui/seed_background/ruined_portal.png; UNKNOWN has no early return
        // here and loads unknown.png.
        class_310.method_1551().method_1531().method_22813(new class_2960("pelbebex", "textures/gui/seed_background/"+this.name().toLowerCase(Locale.ROOT)+".png"));
        // Blending is enabled only around this draw and turned off again afterward.
        RenderSystem.enableBlend();
        // the texture is drawn upside down on April 1st
        class_332.method_25293(matrixStack, 0, 0, width, height, 0.0F, 0.0F, 1920, 1080, 1920, 1080 * (ClientUtils.isAprilFirst() ? -1 : 1));
        RenderSystem.disableBlend();
    }

    public class_2588 getText() {
        return new class_2588("projectelo.seed_structure_type."+this.name().toLowerCase(Locale.ROOT));
    }
}
