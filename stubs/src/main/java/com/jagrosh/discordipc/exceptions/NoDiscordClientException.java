// Stand-in for the DiscordIPC library's NoDiscordClientException (plain library, not served): thrown when no Discord client can be reached.
package com.jagrosh.discordipc.exceptions;

public class NoDiscordClientException extends Exception {
    public NoDiscordClientException() {
        super("No Discord client is running");
    }
}
