// Stand-in for the DiscordIPC library's ActivityType (plain library, not served): only the members this mod uses.
package com.jagrosh.discordipc.entities;

public enum ActivityType {
    Competing
}
