/*
 * Keeps the world an entry belongs to and starts the entry's byte form with that world's ordinal,
 * ahead of the fields each subclass adds.
 */
package com.pelbebex.client.anticheat.replay.format.timelines;

import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.identifier.Identifier;

import java.nio.ByteBuffer;

/**
 * An entry that happens in one world. toBytes writes the world as one ordinal byte, which subclasses
 * extend with their own fields.
 */
public abstract class WorldTimeLine<T extends Identifier> extends TimeLine<T> {

    private final WorldTypes world;

    protected WorldTimeLine(TimeLineType type, WorldTypes world) {
        super(type);
        this.world = world;
    }

    public WorldTypes getWorld() {
        return this.world;
    }

    @Override
    public ByteBuffer toBytes() {
        // The buffer is returned with its position after the byte, not flipped, so subclasses
        // rewind it before they copy it, as the block entries do.
        return ByteBuffer.allocate(1).put((byte) this.world.ordinal());
    }
}
