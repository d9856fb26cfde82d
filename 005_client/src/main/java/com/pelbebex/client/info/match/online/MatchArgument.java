/*
 * Immutable holder of three integers named amount, hours and rank, built directly or parsed by of.
 */
package com.pelbebex.client.info.match.online;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

public class MatchArgument {

    private final int decayAmount;
    private final int decayHours;

    private final int decayRank;

    public MatchArgument(int decayAmount, int decayHours, int decayRank) {
        this.decayAmount = decayAmount;
        this.decayHours = decayHours;
        this.decayRank = decayRank;
    }

    // Parses a JSON array of the form [amount, hours, rank]
    public static MatchArgument of(String arg) {
        // Elements past the third are ignored; a non-array, a shorter array or non-numeric entries
        // make the call throw.
        JsonArray array = new JsonParser().parse(arg).getAsJsonArray();
        return new MatchArgument(array.get(0).getAsInt(), array.get(1).getAsInt(), array.get(2).getAsInt());
    }

    public int getDecayAmount() {
        return decayAmount;
    }

    public int getDecayHours() {
        return decayHours;
    }

    public int getDecayRank() {
        return decayRank;
    }
}
