/*
 * Immutable key that pairs a world kind with a float position, with value-based equals and
 * hashCode so it can be used in hash maps and sets.
 */
package com.pelbebex.client.anticheat.replay.tracking.util.identifier;

import com.pelbebex.client.anticheat.replay.tracking.util.WorldTypes;

import java.util.Objects;

import net.minecraft.class_1160;

public class WorldPosFIdentifier extends Identifier {
    private final class_1160 pos;

    private final WorldTypes world;

    public WorldPosFIdentifier(WorldTypes world, class_1160 pos) {
        this.pos = pos;
        this.world = world;
    }

    public class_1160 getPos() {
        return pos;
    }

    public WorldTypes getWorld() {
        return world;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used rather than instanceof so that equality stays symmetric: a subclass
        // instance with the same position and world never equals an instance of this class.
        if (o == null || getClass() != o.getClass()) return false;
        var that = (WorldPosFIdentifier) o;
        return Objects.equals(this.pos, that.pos) && Objects.equals(this.world, that.world);
    }

    @Override
    public int hashCode() {
        return Objects.hash(pos, world);
    }
}
