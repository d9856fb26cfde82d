// Stand-in for discord-game-sdk4j's ActivityParty (plain library, not served): only the members this mod uses.
package de.jcm.discordgamesdk.activity;

public class ActivityParty {
    private final ActivityPartySize size = new ActivityPartySize();

    ActivityParty() {
    }

    /**
     * Ignored in this stub; the library stores the party ID.
     */
    public void setID(String id) {
    }

    public ActivityPartySize size() {
        return this.size;
    }
}
