/*
 * Records an entity entering the recording and makes it appear on playback. The builder takes the
 * world, position, id, float angles and the entity's type. The entry writes the type raw id and
 * the rotation shorts after the fields EntityTimeLine writes. On playback, an entity already
 * tracked under the entry's UUID is shown and moved; otherwise a new entity of the recorded type
 * is created with that UUID and spawned through the entity manager.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.entity;

import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.identifier.WorldUUIDIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.RotationTimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplayEntityTracker;

import java.nio.ByteBuffer;

import net.minecraft.class_1160;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2378;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

/**
 * An entity came into the recording. Layout: the entity fields, then the entity type raw id (int),
 * yaw and pitch as rotation shorts.
 */
public class EntityAddTimeLine extends EntityTimeLine {
    /**
     * Raw id in the class_2378.field_11145 registry, looked up again on playback to create the
     * entity.
     */
    private final int entityTypeId;
    private final short yaw;
    private final short pitch;

    protected EntityAddTimeLine(WorldTypes world, class_1160 position, int entityId, int entityTypeId, short yaw, short pitch) {
        super(TimeLineType.ENTITY_ADD, world, position, entityId);
        this.entityTypeId = entityTypeId;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public int getEntityTypeId() {
        return entityTypeId;
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence) {
        // Reuses the tracked entity when one exists, so a repeated add only shows and moves it
        // instead of spawning a duplicate.
        ReplayEntityTracker<?> entityTracker = tracker.getEntityManager().getEntityTracker(getEntityUUID());
        if (entityTracker != null) {
            entityTracker.setVisible(true);
            entityTracker.setPos(getX(), getY(), getZ(), RotationTimeLine.convertValue(yaw), RotationTimeLine.convertValue(pitch));
            // Returning here keeps the spawning path below from running for an entity that is
            // already tracked.
            return;
        }
        class_3218 world = getWorld().toWorld(server);
        // Looks up the type by its raw id and creates a new entity of that type in the recorded
        // world with method_5883.
        class_1297 entity = ((class_1299<?>) class_2378.field_11145.method_10200(entityTypeId)).method_5883(world);
        // Creation can give null, and then the entry does nothing at all.
        if (entity == null) return;
        // Gives the new entity the recorded UUID before spawning, because the tracker lookups
        // above and in defaultExecute are keyed by that UUID.
        entity.method_5826(getEntityUUID());
        tracker.getEntityManager().spawnEntity(world, entity, getPosition(), RotationTimeLine.convertValue(yaw), RotationTimeLine.convertValue(pitch));
    }

    @Override
    public ByteBuffer toBytes() {
        ByteBuffer superBuffer = (ByteBuffer) super.toBytes().rewind();
        // 8 extra bytes: 4 for the type id and 2 each for yaw and pitch.
        return ByteBuffer.allocate(superBuffer.remaining() + 8)
                .put(superBuffer)
                .putInt(entityTypeId)
                .putShort(yaw)
                .putShort(pitch);
    }

    public static class EntityAddTimeLineFactory implements TimeLineFactorySingleton<WorldUUIDIdentifier> {
        public static final EntityAddTimeLineFactory INSTANCE = new EntityAddTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            // Lists both ENTITY_ADD and ENTITY_REMOVE, so the two entry types are handled together
            // by whatever uses these types.
            return new TimeLineType[]{TimeLineType.ENTITY_ADD, TimeLineType.ENTITY_REMOVE};
        }

        @Override
        public EntityAddTimeLineBuilder getBuilder() {
            return new EntityAddTimeLineBuilder();
        }

        @Override
        public EntityAddTimeLine getFromBytes(ByteBuffer buffer) {
            // Reads the EntityTimeLine part first (the world byte, x, y and z floats, and the
            // entity id int), then this entry's fields: 1 + 12 + 4 + 8 = 25 bytes.
            WorldTypes world = WorldTypes.values()[buffer.get()];
            class_1160 position = new class_1160(buffer.getFloat(), buffer.getFloat(), buffer.getFloat());
            int entityId = buffer.getInt();
            int entityTypeId = buffer.getInt();
            short yaw = buffer.getShort();
            short pitch = buffer.getShort();
            return new EntityAddTimeLine(world, position, entityId, entityTypeId, yaw, pitch);
        }

        /**
         * Before it was added (or after it was removed) the entity is hidden.
         */
        @Override
        public void defaultExecute(OpponentPlayerTracker tracker, MinecraftServer server, WorldUUIDIdentifier param) {
            // Only an entity the manager already tracks is hidden; if there is none, nothing
            // happens.
            ReplayEntityTracker<?> entityTracker = tracker.getEntityManager().getEntityTracker(param.getUUID());
            if (entityTracker != null) {
                entityTracker.setVisible(false);
            }
        }
    }

    public static class EntityAddTimeLineBuilder implements TimeLineBuilder {
        private WorldTypes world;
        private class_1160 position;
        private float yaw;
        private float pitch;
        private int entityId;
        /**
         * Stays 0 unless setData is called.
         */
        private int entityTypeId;

        public EntityAddTimeLineBuilder setWorld(WorldTypes world) {
            this.world = world;
            return this;
        }

        public EntityAddTimeLineBuilder setPosition(class_1160 position) {
            this.position = position;
            return this;
        }

        public EntityAddTimeLineBuilder setYaw(float yaw) {
            this.yaw = yaw;
            return this;
        }

        public EntityAddTimeLineBuilder setPitch(float pitch) {
            this.pitch = pitch;
            return this;
        }

        public EntityAddTimeLineBuilder setEntityId(int entityId) {
            this.entityId = entityId;
            return this;
        }

        /**
         * Takes the entity type from the entity, stored as its registry raw id.
         */
        public EntityAddTimeLineBuilder setData(class_1297 entity) {
            this.entityTypeId = class_2378.field_11145.method_10249(entity.method_5864());
            return this;
        }

        @Override
        public EntityAddTimeLine build() {
            // Angles are converted to rotation shorts here, with the same conversion
            // DragonPositionTimeLine's builder uses.
            return new EntityAddTimeLine(world, position, entityId, entityTypeId,
                    RotationTimeLine.convertRotation(yaw), RotationTimeLine.convertRotation(pitch));
        }
    }
}
