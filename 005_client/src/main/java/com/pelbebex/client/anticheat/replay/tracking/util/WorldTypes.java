/*
 * Maps a dimension to one of three world kinds, each holding a packed int color, and maps a kind
 * back to a server world. fromDimension and current work from the client side. toWorld picks a
 * registry key by ordinal, so it depends on the order in which the constants are declared.
 */
package com.pelbebex.client.anticheat.replay.tracking.util;

import net.minecraft.class_1937;
import net.minecraft.class_2874;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

public enum WorldTypes {
    OVERWORLD(0x99C0D8FF),
    NETHER(0x99330808),
    END(0x99230D57);

    private final int color;

    WorldTypes(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public static WorldTypes fromDimension(class_2874 dimension) {
        // A null dimension, or one that matches none of the three checks, falls back to OVERWORLD.
        // The checks run in order, so the first one that is true decides.
        if (dimension == null) return OVERWORLD;
        if (dimension.method_29956()) {
            return OVERWORLD;
        }
        if (dimension.method_29957()) {
            return NETHER;
        }
        if (dimension.method_28540()) {
            return END;
        }
        return OVERWORLD;
    }

    public static WorldTypes current() {
        if (class_310.method_1551().field_1687 == null) return OVERWORLD;
        return fromDimension(class_310.method_1551().field_1687.method_8597());
    }

    public class_3218 toWorld(MinecraftServer server) {
        // Ordinal 0 picks the first key, ordinal 1 the second, and any other ordinal the third.
        // Reordering the constants changes which world is returned.
        class_5321<class_1937> key = ordinal() == 0 ? class_1937.field_25179 : ordinal() == 1 ? class_1937.field_25180 : class_1937.field_25181;
        return server.method_3847(key);
    }
}
