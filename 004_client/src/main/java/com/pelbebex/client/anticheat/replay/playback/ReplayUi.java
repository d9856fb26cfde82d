/*
 * Holds one HUD mode for the whole process; it is set directly, cycled in enum order or reset to
 * the default from ReplaySettings.
 */
package com.pelbebex.client.anticheat.replay.playback;

import net.minecraft.class_2561;
import net.minecraft.class_2588;

/**
 * Cycles between full, minimal, and hidden HUD modes.
 */
public final class ReplayUi {
    public enum Mode {
        FULL("projectelo.ui.full"),
        MINIMAL("projectelo.ui.minimal"),
        HIDDEN("projectelo.ui.hidden");

        /**
         * Translation key, made into a new text component on each getText call.
         */
        private final String key;

        Mode(String key) {
            this.key = key;
        }

        public class_2561 getText() {
            return new class_2588(this.key);
        }
    }

    private static Mode mode = Mode.FULL;

    private ReplayUi() {
    }

    public static Mode getMode() {
        return mode;
    }

    public static void setMode(Mode value) {
        mode = value;
    }

    public static void cycle(boolean forwards) {
        Mode[] modes = Mode.values();
        // Adding length minus one steps backwards without going negative: backwards from FULL
        // gives (0 + 2) % 3, HIDDEN, and forwards from HIDDEN wraps to FULL.
        mode = modes[(mode.ordinal() + (forwards ? 1 : modes.length - 1)) % modes.length];
    }

    public static void reset() {
        mode = ReplaySettings.getDefaultUiMode();
    }
}
