// Stand-in for the DiscordIPC library's PartyPrivacy (plain library, not served): only the members this mod uses.
package com.jagrosh.discordipc.entities;

public enum PartyPrivacy {
    Private
}
