// Stand-in for discord-game-sdk4j's LogLevel (plain library, not served): only the members this mod uses.
package de.jcm.discordgamesdk;

public enum LogLevel {
    WARN
}
