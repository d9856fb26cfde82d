/*
 * Holds a seed's ID and its raw overworld and nether type strings. The nether string is used
 * twice: getNether returns it raw, while getBastionType parses it anew on every call, as
 * getOverworld does with the overworld string.
 */
package com.pelbebex.client.info.match.server;

import com.pelbebex.client.info.match.BastionSeedType;
import com.pelbebex.client.info.match.OverworldSeedType;

public class MatchSeed {
    private final String id;
    private final String overworld;
    private final String nether;

    public MatchSeed(String id, String overworld, String nether) {
        this.id = id;
        this.overworld = overworld;
        this.nether = nether;
    }

    public String getId() {
        return id;
    }

    public String getNether() {
        return nether;
    }

    public OverworldSeedType getOverworld() {
        return OverworldSeedType.fromString(this.overworld);
    }

    public BastionSeedType getBastionType() {
        return BastionSeedType.fromString(this.nether);
    }
}
