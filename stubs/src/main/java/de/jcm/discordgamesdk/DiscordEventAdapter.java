// Stand-in for discord-game-sdk4j's DiscordEventAdapter (plain library, not served): only the members this mod uses.
package de.jcm.discordgamesdk;

public abstract class DiscordEventAdapter {
    public void onActivityJoin(String secret) {
    }

    public void onCurrentUserUpdate() {
    }

    public void onRelationshipRefresh() {
    }
}
