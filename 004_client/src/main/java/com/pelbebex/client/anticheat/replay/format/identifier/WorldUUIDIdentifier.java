/*
 * Key for one entity in one world: the same UUID in two worlds gives two distinct keys.
 */
package com.pelbebex.client.anticheat.replay.format.identifier;

import com.pelbebex.client.anticheat.replay.format.WorldTypes;

import java.util.Objects;
import java.util.UUID;

/**
 * Value key for an entity in one world.
 */
public class WorldUUIDIdentifier extends Identifier {
    private final WorldTypes world;
    private final UUID uuid;

    public WorldUUIDIdentifier(WorldTypes world, UUID uuid) {
        this.world = world;
        this.uuid = uuid;
    }

    public WorldTypes getWorld() {
        return world;
    }

    public UUID getUUID() {
        return uuid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        WorldUUIDIdentifier that = (WorldUUIDIdentifier) o;
        // world is compared with ==, uuid with Objects.equals, so two keys with null UUIDs in the
        // same world are equal.
        return world == that.world && Objects.equals(uuid, that.uuid);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, keeping equal keys in the same hash
        // bucket.
        return Objects.hash(world, uuid);
    }
}
