// Stand-in for discord-game-sdk4j's ActivityPartySize (plain library, not served): only the members this mod uses.
package de.jcm.discordgamesdk.activity;

public class ActivityPartySize {
    ActivityPartySize() {
    }

    /**
     * Both sizes are ignored in this stub; the library stores them.
     */
    public void setCurrentSize(int currentSize) {
    }

    public void setMaxSize(int maxSize) {
    }
}
