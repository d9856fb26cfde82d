// Stand-in for discord-game-sdk4j's ActivityAssets (plain library, not served): only the members this mod uses.
package de.jcm.discordgamesdk.activity;

public class ActivityAssets {
    ActivityAssets() {
    }

    /**
     * These setters drop their values here; the library keeps them.
     */
    public void setLargeImage(String largeImage) {
    }

    public void setLargeText(String largeText) {
    }

    public void setSmallImage(String smallImage) {
    }

    public void setSmallText(String smallText) {
    }
}
