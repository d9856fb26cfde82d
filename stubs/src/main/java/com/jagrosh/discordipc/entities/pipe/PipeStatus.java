// Stand-in for the DiscordIPC library's PipeStatus (plain library, not served): only the members this mod and the stand-in client use.
package com.jagrosh.discordipc.entities.pipe;

public enum PipeStatus {
    UNINITIALIZED,
    CONNECTED,
    CLOSED,
    DISCONNECTED
}
