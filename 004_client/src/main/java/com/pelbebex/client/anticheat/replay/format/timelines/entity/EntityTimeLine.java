/*
 * Serves as the shared base for entries about one recorded entity at a float position. It adds the
 * replay id after the position that PositionFTimeLine writes. getEntityUUIDById maps that id to a
 * UUID deterministically, and every entity entry and the playback trackers use it as the lookup
 * key. Subclasses append their own fields by rewinding and copying this class's buffer.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.entity;

import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.identifier.WorldUUIDIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.PositionFTimeLine;

import java.nio.ByteBuffer;
import java.util.UUID;

import net.minecraft.class_1160;

/**
 * An entry about one recorded entity at a position. The recorded entity id is the replay id (the
 * network id of the entity in the recorded world, or the id an item adopted); on playback it is
 * turned into a stable UUID with {@link #getEntityUUIDById(int)}.
 * Layout: world byte, x, y, z floats, entity id int, then the subclass fields.
 */
public abstract class EntityTimeLine extends PositionFTimeLine<WorldUUIDIdentifier> {

    /**
     * High half of every replay entity UUID; the low half is the replay id, so the same id always
     * gives the same UUID.
     */
    private static final long REPLAY_ENTITY_UUID_MOST = 0x5265706C6179L;

    /**
     * This is the replay id, serialized after the position.
     */
    private final int entityId;

    protected EntityTimeLine(TimeLineType type, WorldTypes world, class_1160 position, int entityId) {
        super(type, world, position);
        this.entityId = entityId;
    }

    public static UUID getEntityUUIDById(int entityId) {
        // The int id is widened to long with sign extension and becomes the low half. For example,
        // id 5 gives a low half of 5, while id -1 gives a low half with all 64 bits set.
        return new UUID(REPLAY_ENTITY_UUID_MOST, entityId);
    }

    public int getEntityId() {
        return this.entityId;
    }

    public UUID getEntityUUID() {
        return getEntityUUIDById(this.entityId);
    }

    @Override
    public WorldUUIDIdentifier getIdentifier() {
        return new WorldUUIDIdentifier(getWorld(), getEntityUUID());
    }

    @Override
    public ByteBuffer toBytes() {
        // The rewind lets the parent's bytes be measured and copied from the start.
        ByteBuffer superBuffer = (ByteBuffer) super.toBytes().rewind();
        // The 4 extra bytes are the entity id.
        return ByteBuffer.allocate(superBuffer.remaining() + 4)
                .put(superBuffer)
                .putInt(this.entityId);
    }
}
