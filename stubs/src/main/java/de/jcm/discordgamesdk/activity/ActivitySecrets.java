// Stand-in for discord-game-sdk4j's ActivitySecrets (plain library, not served): only the members this mod uses.
package de.jcm.discordgamesdk.activity;

public class ActivitySecrets {
    ActivitySecrets() {
    }

    /**
     * Ignored in this stub; the library stores the join secret.
     */
    public void setJoinSecret(String joinSecret) {
    }
}
