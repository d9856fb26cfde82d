// Stand-in for the SpeedRunIGT mod's main class (other mod, not served): only the members this mod and the stand-in use, and
// the hooks the game's stand-in calls where that mod hooks the game.
package com.redlimerl.speedrunigt;

import com.redlimerl.speedrunigt.timer.InGameTimer;
import com.redlimerl.speedrunigt.timer.category.RunCategories;
import com.redlimerl.speedrunigt.timer.running.RunType;

import net.minecraft.class_310;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SpeedRunIGT {
    public static final Logger LOGGER = LogManager.getLogger("SpeedRunIGT");

    public static void error(Object message) {
        LOGGER.error("[SpeedRunIGT] {}", message);
    }

    /** A new world is created: a run starts for it, which waits for the player's first input (the stand-in tells no random seed from a set one). */
    public static void onWorldCreated(String worldName) {
        InGameTimer.start(worldName, RunType.SET_SEED);
    }

    /** The player's input (a key or a button with no screen open): once the world has loaded (the client has its world and player), it unpauses the run, whose clock starts at the first. */
    public static void onPlayerInput() {
        class_310 client = class_310.method_1551();
        if (client.field_1687 != null && client.field_1724 != null) InGameTimer.getInstance().setPause(false, "input");
    }

    /** The end credits open: an ANY% run is complete. */
    public static void onEndCredits() {
        if (InGameTimer.getInstance().getCategory() == RunCategories.ANY) InGameTimer.complete();
    }
}
