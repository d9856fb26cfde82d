// Stand-in for the Atum mod's main class (other mod, not served): only the members this mod uses.
package me.voidxwalker.autoreset;

/** Auto-reset state: while running, a scheduled reset makes a fresh world. */
public final class Atum {
    public static boolean isRunning = false;
    public static boolean shouldReset = false;

    private Atum() {
    }

    public static void stopRunning() {
        isRunning = false;
        shouldReset = false;
    }

    public static void scheduleReset() {
        shouldReset = true;
        isRunning = true;
    }
}
