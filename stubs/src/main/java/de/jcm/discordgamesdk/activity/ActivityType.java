// Stand-in for discord-game-sdk4j's ActivityType (plain library, not served): only the members this mod uses.
package de.jcm.discordgamesdk.activity;

public enum ActivityType {
    PLAYING
}
