/*
 * Replays an area effect cloud as a position-based timeline entry carrying the cloud's entity id,
 * radius, duration and radius growth. onInit stores the tick the entry belongs to, and runTimeLine
 * later builds a class_1295 at that position, spawns it through the tracker's entity manager and
 * hands the size and timing values to the returned entity tracker. Entries are keyed by world and
 * a UUID derived from the entity id, and the factory's defaultExecute hides the tracker found
 * under that UUID. Serialization appends 14 bytes after the position data the superclass writes.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.world;

import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.identifier.WorldUUIDIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.PositionFTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityTimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplayEntityTracker;

import java.nio.ByteBuffer;
import java.util.UUID;

import net.minecraft.class_1160;
import net.minecraft.class_1295;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

public class AreaEffectCloudTimeLine extends PositionFTimeLine<WorldUUIDIdentifier> {

    private final int entityId;
    private final float radius;
    private final short duration;
    private final float radiusGrowth;
    /**
     * Stays -1 until onInit runs, and runTimeLine treats a negative value as not initialized.
     */
    private int spawnTick = -1;

    protected AreaEffectCloudTimeLine(WorldTypes world, class_1160 position, int entityId, float radius, short duration, float radiusGrowth) {
        super(TimeLineType.AREA_EFFECT_CLOUD, world, position);
        this.entityId = entityId;
        this.radius = radius;
        this.duration = duration;
        this.radiusGrowth = radiusGrowth;
    }

    /**
     * The same entity id always goes through EntityTimeLine.getEntityUUIDById, so the spawned
     * entity, the identifier and defaultExecute all refer to one UUID.
     */
    public UUID getEntityUUID() {
        return EntityTimeLine.getEntityUUIDById(this.entityId);
    }

    @Override
    public void onInit(OpponentPlayerTracker tracker, int tick) {
        this.spawnTick = tick;
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence) {
        // Without a spawn tick there is nothing to pass to enableAreaEffectCloud, so no cloud is
        // spawned.
        if (this.spawnTick < 0) return;
        class_3218 world = getWorld().toWorld(server);
        class_1295 cloud = new class_1295(world, getX(), getY(), getZ());
        // The derived UUID is set before spawning so the entity manager can later find this cloud
        // by it, as defaultExecute does.
        cloud.method_5826(getEntityUUID());
        cloud.method_5608(class_2398.field_11216);
        cloud.method_5603(this.radius);
        // The two trailing zero arguments are passed unchanged for every cloud.
        ReplayEntityTracker<?> entityTracker = tracker.getEntityManager().spawnEntity(world, cloud, getPosition(), 0, 0);
        // The tick recorded in onInit goes along with radius, duration and growth; the radius was
        // also set directly on the entity above.
        entityTracker.enableAreaEffectCloud(this.spawnTick, this.radius, this.duration, this.radiusGrowth);
    }

    @Override
    public WorldUUIDIdentifier getIdentifier() {
        return new WorldUUIDIdentifier(getWorld(), getEntityUUID());
    }

    @Override
    public ByteBuffer toBytes() {
        // Rewinding sets the position to 0 so the following put copies the superclass bytes from
        // their start.
        ByteBuffer superBuffer = (ByteBuffer) super.toBytes().rewind();
        // The extra 14 bytes are int 4 + float 4 + short 2 + float 4, written in the same order
        // getFromBytes reads them.
        return ByteBuffer.allocate(superBuffer.remaining() + 14)
                .put(superBuffer)
                .putInt(this.entityId)
                .putFloat(this.radius)
                .putShort(this.duration)
                .putFloat(this.radiusGrowth);
    }

    public static class AreaEffectCloudTimeLineFactory implements TimeLineFactorySingleton<WorldUUIDIdentifier> {

        public static final AreaEffectCloudTimeLineFactory INSTANCE = new AreaEffectCloudTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            return new TimeLineType[] {TimeLineType.AREA_EFFECT_CLOUD, TimeLineType.ENTITY_REMOVE};
        }

        @Override
        public AreaEffectCloudTimeLineBuilder getBuilder() {
            return new AreaEffectCloudTimeLineBuilder();
        }

        @Override
        public AreaEffectCloudTimeLine getFromBytes(ByteBuffer buffer) {
            // Java evaluates arguments left to right, so reads go world ordinal byte, x, y and z
            // floats, then entity id, radius, duration and growth. This order must match the
            // superclass layout followed by the fields appended in toBytes, and an ordinal outside
            // WorldTypes throws ArrayIndexOutOfBoundsException.
            return new AreaEffectCloudTimeLine(
                    WorldTypes.values()[buffer.get()],
                    new class_1160(buffer.getFloat(), buffer.getFloat(), buffer.getFloat()),
                    buffer.getInt(),
                    buffer.getFloat(),
                    buffer.getShort(),
                    buffer.getFloat()
            );
        }

        @Override
        public void defaultExecute(OpponentPlayerTracker tracker, MinecraftServer server, WorldUUIDIdentifier param) {
            // The tracker is looked up by the identifier's UUID; when no tracker exists for that
            // cloud, nothing happens.
            ReplayEntityTracker<?> entityTracker = tracker.getEntityManager().getEntityTracker(param.getUUID());
            if (entityTracker != null) {
                entityTracker.setVisible(false);
            }
        }

    }

    public static class AreaEffectCloudTimeLineBuilder implements TimeLineBuilder {

        /**
         * These defaults apply when a setter is not called: overworld at the origin, with every
         * numeric field zero.
         */
        private WorldTypes world = WorldTypes.OVERWORLD;
        private class_1160 position = new class_1160(0, 0, 0);
        private int entityId;
        private float radius;
        private short duration;
        private float radiusGrowth;

        public AreaEffectCloudTimeLineBuilder setWorld(WorldTypes world) {
            this.world = world;
            return this;
        }

        public AreaEffectCloudTimeLineBuilder setPosition(class_1160 position) {
            this.position = position;
            return this;
        }

        public AreaEffectCloudTimeLineBuilder setEntityId(int entityId) {
            this.entityId = entityId;
            return this;
        }

        public AreaEffectCloudTimeLineBuilder setRadius(float radius) {
            this.radius = radius;
            return this;
        }

        public AreaEffectCloudTimeLineBuilder setDuration(int duration) {
            // The narrowing cast keeps the low 16 bits, so 40000 becomes -25536 and only durations
            // up to 32767 survive unchanged.
            this.duration = (short) duration;
            return this;
        }

        public AreaEffectCloudTimeLineBuilder setRadiusGrowth(float radiusGrowth) {
            this.radiusGrowth = radiusGrowth;
            return this;
        }

        @Override
        public AreaEffectCloudTimeLine build() {
            return new AreaEffectCloudTimeLine(this.world, this.position, this.entityId, this.radius, this.duration, this.radiusGrowth);
        }

    }

}
