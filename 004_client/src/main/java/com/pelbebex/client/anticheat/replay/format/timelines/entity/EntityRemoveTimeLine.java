/*
 * Records that an entity left the recording and replays it either as a death or as simply hiding
 * the entity. The entry holds the replay id and a death flag; toBytes appends five bytes after the
 * world prefix, and the factory reads them back in the same order. Identity comes from
 * EntityTimeLine's UUID mapping, so removal matches the entity created by earlier entries with the
 * same id. The factory groups removals with additions and delegates its default reset to
 * EntityAddTimeLine's factory.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.entity;

import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.identifier.WorldUUIDIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.WorldTimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplayEntityTracker;

import java.nio.ByteBuffer;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/**
 * An entity left the recording: it died (death) or went out of range or was discarded.
 * Layout: world byte, entity id int, death byte.
 */
public class EntityRemoveTimeLine extends WorldTimeLine<WorldUUIDIdentifier> {
    private final int entityId;
    /**
     * When true, playback calls death on the tracker; when false, it only hides the entity.
     */
    private final boolean death;

    protected EntityRemoveTimeLine(WorldTypes world, int entityId, boolean death) {
        super(TimeLineType.ENTITY_REMOVE, world);
        this.entityId = entityId;
        this.death = death;
    }

    public UUID getEntityUUID() {
        return EntityTimeLine.getEntityUUIDById(entityId);
    }

    public boolean isDeath() {
        return death;
    }

    @Override
    public WorldUUIDIdentifier getIdentifier() {
        return new WorldUUIDIdentifier(getWorld(), getEntityUUID());
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence) {
        // A removal for an entity that was never tracked does nothing.
        ReplayEntityTracker<?> entityTracker = tracker.getEntityManager().getEntityTracker(getEntityUUID());
        if (entityTracker == null) return;
        // A non-death removal keeps the tracker and only sets it invisible.
        if (death) entityTracker.death();
        else entityTracker.setVisible(false);
    }

    @Override
    public ByteBuffer toBytes() {
        ByteBuffer superBuffer = (ByteBuffer) super.toBytes().rewind();
        // The 5 extra bytes are the int id plus one death byte.
        return ByteBuffer.allocate(superBuffer.remaining() + 5)
                .put(superBuffer)
                .putInt(entityId)
                .put((byte) (death ? 1 : 0));
    }

    public static class EntityRemoveTimeLineFactory implements TimeLineFactorySingleton<WorldUUIDIdentifier> {
        public static final EntityRemoveTimeLineFactory INSTANCE = new EntityRemoveTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            // Adds and removes share a group, so both kinds of entry are handled together for one
            // entity.
            return new TimeLineType[]{TimeLineType.ENTITY_ADD, TimeLineType.ENTITY_REMOVE};
        }

        @Override
        public EntityRemoveTimeLineBuilder getBuilder() {
            return new EntityRemoveTimeLineBuilder();
        }

        @Override
        public EntityRemoveTimeLine getFromBytes(ByteBuffer buffer) {
            // Any nonzero death byte reads as true; toBytes writes only 0 or 1.
            return new EntityRemoveTimeLine(WorldTypes.values()[buffer.get()], buffer.getInt(), buffer.get() != 0);
        }

        @Override
        public void defaultExecute(OpponentPlayerTracker tracker, MinecraftServer server, WorldUUIDIdentifier param) {
            // Removals use the same default reset as additions.
            EntityAddTimeLine.EntityAddTimeLineFactory.INSTANCE.defaultExecute(tracker, server, param);
        }
    }

    public static class EntityRemoveTimeLineBuilder implements TimeLineBuilder {
        private WorldTypes world;
        private int entityId;
        /**
         * If setDeath is never called, the entry is a plain hide.
         */
        private boolean death;

        public EntityRemoveTimeLineBuilder setWorld(WorldTypes world) {
            this.world = world;
            return this;
        }

        public EntityRemoveTimeLineBuilder setEntityId(int entityId) {
            this.entityId = entityId;
            return this;
        }

        public EntityRemoveTimeLineBuilder setDeath(boolean death) {
            this.death = death;
            return this;
        }

        @Override
        public EntityRemoveTimeLine build() {
            return new EntityRemoveTimeLine(world, entityId, death);
        }
    }
}
