// Stand-in for discord-game-sdk4j's ActivityPartySize (plain library, not served): only the members this mod uses.
package de.jcm.discordgamesdk.activity;

public class ActivityPartySize {
    private int currentSize;
    private int maxSize;

    ActivityPartySize() {
    }

    public void setCurrentSize(int currentSize) {
        this.currentSize = currentSize;
    }

    public int getCurrentSize() {
        return this.currentSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public int getMaxSize() {
        return this.maxSize;
    }
}
