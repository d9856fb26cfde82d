/*
 * Identifies a timeline target by a WorldTypes value plus a class_2382. Value equality lets
 * identifiers built separately for the same world and position match as map keys.
 */
package com.pelbebex.client.anticheat.replay.format.identifier;

import com.pelbebex.client.anticheat.replay.format.WorldTypes;

import java.util.Objects;

import net.minecraft.class_2382;

public class WorldPosIIdentifier extends Identifier {
    private final class_2382 pos;
    private final WorldTypes world;

    public WorldPosIIdentifier(WorldTypes world, class_2382 pos) {
        this.pos = pos;
        this.world = world;
    }

    public class_2382 getPos() {
        return pos;
    }

    public WorldTypes getWorld() {
        return world;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means a subclass instance is never equal to this class.
        if (o == null || getClass() != o.getClass()) return false;
        WorldPosIIdentifier worldPosIIdentifier = (WorldPosIIdentifier) o;
        return Objects.equals(pos, worldPosIIdentifier.pos) && world == worldPosIIdentifier.world;
    }

    @Override
    public int hashCode() {
        // The hash covers the same two fields that equals compares.
        return Objects.hash(pos, world);
    }
}
