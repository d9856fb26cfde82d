// Stand-in for discord-game-sdk4j's ActivityTimestamps (plain library, not served): only the members this mod uses.
package de.jcm.discordgamesdk.activity;

import java.time.Instant;

public class ActivityTimestamps {
    ActivityTimestamps() {
    }

    /**
     * Ignored in this stub; the library stores the start time.
     */
    public void setStart(Instant start) {
    }
}
