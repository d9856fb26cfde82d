// Stand-in for the Atum mod's main class (other mod, not served): only the members this mod uses.
package me.voidxwalker.autoreset;

/** Auto-reset state: whether Atum is running; a scheduled reset starts it. */
public final class Atum {
    public static boolean isRunning = false;

    private Atum() {
    }

    public static void stopRunning() {
        isRunning = false;
    }

    public static void scheduleReset() {
        isRunning = true;
    }
}
