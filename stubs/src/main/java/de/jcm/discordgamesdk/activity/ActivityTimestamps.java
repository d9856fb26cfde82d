// Stand-in for discord-game-sdk4j's ActivityTimestamps (plain library, not served): only the members this mod uses.
package de.jcm.discordgamesdk.activity;

import java.time.Instant;

public class ActivityTimestamps {
    private Instant start;

    ActivityTimestamps() {
    }

    public void setStart(Instant start) {
        this.start = start;
    }

    public Instant getStart() {
        return this.start;
    }
}
