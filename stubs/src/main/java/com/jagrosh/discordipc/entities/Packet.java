// Stand-in for the DiscordIPC library's Packet (plain library, not served): a type in the listener's signatures.
package com.jagrosh.discordipc.entities;

import com.google.gson.JsonObject;

public class Packet {
    private final JsonObject data;

    public Packet(JsonObject data) {
        this.data = data;
    }

    public JsonObject getJson() {
        return this.data;
    }
}
