// Stand-in for the StandardSettings mod's main class (other mod, not served): only the members this mod uses.
package me.contaria.standardsettings;

/**
 * Keeps the standard-settings state the mod drives: a cache made before a reset, the world the
 * standard settings were last saved for, and the join flags.
 */
public final class StandardSettings {
    public static final Config config = new Config();
    public static boolean onWorldJoinPending = false;
    public static boolean autoF3EscPending = false;

    private static boolean cacheCreated = false;
    private static boolean resetPending = false;
    private static String lastWorld = null;

    private StandardSettings() {
    }

    public static boolean isEnabled() {
        return true;
    }

    public static void createCache() {
        cacheCreated = true;
    }

    /** Standard settings are applied from the cache made before; without one there is nothing to apply. */
    public static void reset() {
        resetPending = cacheCreated;
        cacheCreated = false;
    }

    public static void saveToWorldFile(String worldName) {
        lastWorld = worldName;
    }

    public static void onWorldJoin() {
        onWorldJoinPending = false;
        autoF3EscPending = config.autoF3Esc;
        resetPending = false;
    }

    public static String getLastWorld() {
        return lastWorld;
    }

    public static boolean isResetPending() {
        return resetPending;
    }

    public static final class Config {
        public boolean autoF3Esc = false;
    }
}
