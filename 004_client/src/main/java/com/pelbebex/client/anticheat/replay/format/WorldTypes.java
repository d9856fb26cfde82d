/*
 * Maps a dimension onto one of three constants that each carry a colour int, and maps each
 * constant back to a server world by its ordinal.
 */
package com.pelbebex.client.anticheat.replay.format;

import net.minecraft.class_1937;
import net.minecraft.class_2874;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

public enum WorldTypes {
    OVERWORLD(0x99C0D8FF),
    NETHER(0x99B0292A),
    END(0x997C4AC9);

    private final int color;

    WorldTypes(int color) {
        this.color = color;
    }

    public int getColor() {
        return this.color;
    }

    /**
     * Checks the three flags in order, so the first true one wins; null or no match yields
     * OVERWORLD.
     */
    public static WorldTypes fromDimension(class_2874 dimension) {
        if (dimension == null) return OVERWORLD;

        if (dimension.method_29956())
            return OVERWORLD;
        if (dimension.method_29957())
            return NETHER;
        if (dimension.method_28540())
            return END;

        return OVERWORLD;
    }

    public static WorldTypes current() {
        // With no field_1687 set there is no dimension to read, so OVERWORLD is the default.
        if (class_310.method_1551().field_1687 == null) return OVERWORLD;
        return WorldTypes.fromDimension(class_310.method_1551().field_1687.method_8597());
    }

    public class_3218 toWorld(MinecraftServer server) {
        // Chooses by ordinal, so reordering the constants changes which world each one returns.
        final class_5321<class_1937> world =
                this.ordinal() == 0 ? class_1937.field_25179 : this.ordinal() == 1 ? class_1937.field_25180 : class_1937.field_25181;

        return server.method_3847(world);
    }

}
