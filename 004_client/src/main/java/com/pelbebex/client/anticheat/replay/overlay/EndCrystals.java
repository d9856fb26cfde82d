package com.pelbebex.client.anticheat.replay.overlay;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;

import net.minecraft.class_1511;
import net.minecraft.class_238;
import net.minecraft.class_310;

/**
 * Counts the end crystals still present around the main End island for the replay HUD,
 * read from the entities loaded in the client world.
 */
public final class EndCrystals {

    /** The area around the main island in which crystals are counted. */
    private static final class_238 MAIN_ISLAND = new class_238(-100.0, 0.0, -100.0, 100.0, 180.0, 100.0);

    private static int remainingCrystals;

    private EndCrystals() {
    }

    public static int getRemainingCrystals() {
        return remainingCrystals;
    }

    public static void clear() {
        remainingCrystals = 0;
    }

    public static void update(class_310 client) {
        ReplayProcessor processor = PelbeBexClient.getReplayProcessor().orElse(null);
        // Without a replay or a client world, in ghost mode, or when the dimension check fails,
        // the count is 0.
        if (processor == null || processor.isGhostMode() || client.field_1687 == null
                || !client.field_1687.method_8597().method_28540()) {
            remainingCrystals = 0;
            return;
        }
        // Counts only crystals the client world has loaded inside MAIN_ISLAND, which spans X and Z
        // from -100 to 100 and Y from 0 to 180. The predicate accepts every one of them.
        remainingCrystals = client.field_1687.method_8390(class_1511.class, MAIN_ISLAND, crystal -> true).size();
    }
}
