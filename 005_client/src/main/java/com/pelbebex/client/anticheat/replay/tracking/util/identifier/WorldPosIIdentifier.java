/*
 * Same key as the float-position variant but holding an integer position; equality and hashing use
 * the position and the world kind.
 */
package com.pelbebex.client.anticheat.replay.tracking.util.identifier;

import com.pelbebex.client.anticheat.replay.tracking.util.WorldTypes;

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
        if (o == null || getClass() != o.getClass()) return false;
        var that = (WorldPosIIdentifier) o;
        // Comparing the enum with == is enough because each world kind is a single constant;
        // Objects.equals treats a null position on both sides as equal.
        return Objects.equals(this.pos, that.pos) && world == that.world;
    }

    @Override
    public int hashCode() {
        return Objects.hash(pos, world);
    }
}
