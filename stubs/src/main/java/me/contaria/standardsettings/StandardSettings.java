// Stand-in for the StandardSettings mod's main class (other mod, not served): only the members this mod uses.
package me.contaria.standardsettings;

/**
 * Keeps the standard-settings state the mod reads: the join flags.
 */
public final class StandardSettings {
    public static final Config config = new Config();
    public static boolean onWorldJoinPending = false;
    public static boolean autoF3EscPending = false;

    private StandardSettings() {
    }

    /**
     * Fixed true here, and the empty methods below do nothing; StandardSettings itself changes and
     * saves game options.
     */
    public static boolean isEnabled() {
        return true;
    }

    public static void createCache() {
    }

    public static void reset() {
    }

    public static void saveToWorldFile(String worldName) {
    }

    public static void onWorldJoin() {
        onWorldJoinPending = false;
        autoF3EscPending = config.autoF3Esc;
    }

    public static final class Config {
        public boolean autoF3Esc = false;
    }
}
