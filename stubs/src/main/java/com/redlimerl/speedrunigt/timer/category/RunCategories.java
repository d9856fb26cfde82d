// Stand-in for the SpeedRunIGT mod's RunCategories (other mod, not served): only the members this mod uses.
package com.redlimerl.speedrunigt.timer.category;

public final class RunCategories {
    public static final RunCategory ANY = new RunCategory("ANY", false, null);
    public static final RunCategory CUSTOM = new RunCategory("CUSTOM", false, null);
    public static final RunCategory ERROR_CATEGORY = new RunCategory("ERROR_CATEGORY", true, null);

    private RunCategories() {
    }
}
