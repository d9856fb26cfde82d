/*
 * Records one item pickup in a replay and plays it back by sending a pickup animation packet to
 * every player in the replayed world. The builder turns the item and collector entities into
 * integer ids, using negative sentinels for "no entity" and "the player". During playback,
 * runTimeLine resolves both ids to trackers through the opponent tracker, and does nothing unless
 * both resolve. toBytes appends item id, collector id and count after the superclass bytes. The
 * factory reads a world ordinal byte and then those three fields in the same order.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.item;

import com.pelbebex.client.anticheat.replay.extension.ReplayEntityIdentity;
import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.identifier.WorldUUIDIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.WorldTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityTimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplayEntityTracker;

import java.nio.ByteBuffer;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2775;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class ItemPickupTimeLine extends WorldTimeLine<WorldUUIDIdentifier> {

    /**
     * These sentinels share the int space with replay entity ids. Id 0 is not a sentinel, so an
     * unset builder field resolves as a real entity.
     */
    private static final int NO_ENTITY = -1;
    private static final int PLAYER = -2;

    private final int itemId;
    private final int collectorId;
    private final byte count;

    protected ItemPickupTimeLine(WorldTypes world, int itemId, int collectorId, byte count) {
        super(TimeLineType.ITEM_PICKUP, world);
        this.itemId = itemId;
        this.collectorId = collectorId;
        this.count = count;
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence) {
        // Silenced playback skips the whole event, including the pickup grace.
        if (silence) return;
        ReplayEntityTracker<?> item = getEntityTracker(tracker, this.getItemId());
        ReplayEntityTracker<?> collector = getEntityTracker(tracker, this.getCollectorId());
        // If either end is missing, or the replay player is hidden, neither the grace nor any
        // packet is issued.
        if (item == null || collector == null) return;

        item.grantPickupGrace();

        // Play the pickup animation for every player in the replayed world
        class_3218 world = this.getWorld().toWorld(server);
        for (class_3222 serverPlayerEntity : world.method_18456()) {
            // The packet uses the trackers' own ids, not the recorded ones, so it points at the
            // entities that exist in the playback world.
            serverPlayerEntity.field_13987.method_14364(new class_2775(item.getId(), collector.getId(), this.getCount()));
        }
    }

    private ReplayEntityTracker<?> getEntityTracker(OpponentPlayerTracker tracker, int id) {
        if (id == NO_ENTITY) {
            return null;
        }

        if (id == PLAYER) {
            ReplayEntityTracker<?> replayPlayer = tracker.getReplayPlayerTracker().getEntityTracker();
            // A hidden replay player counts as absent, so its pickups are not animated.
            return replayPlayer.isVisible() ? replayPlayer : null;
        }

        // Any other id is mapped to a UUID through EntityTimeLine, then looked up in the entity
        // manager.
        return tracker.getEntityManager().getEntityTracker(EntityTimeLine.getEntityUUIDById(id));
    }

    @Override
    public WorldUUIDIdentifier getIdentifier() {
        // Keyed by world and the picked-up item's UUID; the collector plays no part in the
        // identifier.
        return new WorldUUIDIdentifier(this.getWorld(), EntityTimeLine.getEntityUUIDById(this.getItemId()));
    }

    public int getItemId() {
        return this.itemId;
    }

    public int getCollectorId() {
        return this.collectorId;
    }

    public int getCount() {
        // Widens the stored byte; a count set through the builder is at most 127.
        return this.count;
    }

    public boolean isCollectedByPlayer() {
        return this.collectorId == PLAYER;
    }

    @Override
    public ByteBuffer toBytes() {
        ByteBuffer superBuffer = (ByteBuffer) super.toBytes().rewind();

        // The 9 extra bytes are two 4-byte ints plus one count byte. For example, a 5-byte
        // superclass buffer gives 14 bytes. The rewind makes remaining() cover the whole
        // superclass buffer.
        return ByteBuffer.allocate(superBuffer.remaining() + 9)
            .put(superBuffer)
            .putInt(this.getItemId())
            .putInt(this.getCollectorId())
            .put(this.count);
    }

    public static class ItemPickupTimeLineFactory implements TimeLineFactorySingleton<WorldUUIDIdentifier> {
        public static final ItemPickupTimeLineFactory INSTANCE = new ItemPickupTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            return new TimeLineType[0];
        }

        @Override
        public ItemPickupTimeLineBuilder getBuilder() {
            return new ItemPickupTimeLineBuilder();
        }

        @Override
        public ItemPickupTimeLine getFromBytes(ByteBuffer buffer) {
            // Java evaluates arguments left to right, so the fields are read in the order toBytes
            // writes them: world ordinal, item id, collector id, count.
            return new ItemPickupTimeLine(WorldTypes.values()[buffer.get()], buffer.getInt(), buffer.getInt(), buffer.get());
        }
    }

    public static class ItemPickupTimeLineBuilder implements TimeLineBuilder {

        private WorldTypes world;
        private int itemId;
        private int collectorId;
        private byte count;

        public ItemPickupTimeLineBuilder setWorld(WorldTypes world) {
            this.world = world;
            return this;
        }

        private int getIdFromEntity(class_1297 entity) {
            if (entity == null) {
                return NO_ENTITY;
            }

            // Every player entity maps to PLAYER, so on playback the collector is always the
            // replay player tracker.
            if (entity instanceof class_1657) {
                return PLAYER;
            }

            // Any other entity must implement ReplayEntityIdentity, otherwise the cast throws
            // ClassCastException.
            return ((ReplayEntityIdentity) entity).ranked$getReplayEntityId();
        }

        public ItemPickupTimeLineBuilder setItem(class_1297 entity) {
            this.itemId = getIdFromEntity(entity);
            return this;
        }

        public ItemPickupTimeLineBuilder setCollector(class_1297 entity) {
            this.collectorId = getIdFromEntity(entity);
            return this;
        }

        public ItemPickupTimeLineBuilder setCount(int count) {
            // Caps at 127, the largest positive byte, so 200 becomes 127; negative counts pass
            // through the cast unchanged.
            this.count = (byte) Math.min(count, 0x7F);
            return this;
        }

        @Override
        public ItemPickupTimeLine build() {
            // Fields never set keep their defaults: a null world, ids of 0 and a count of 0.
            return new ItemPickupTimeLine(this.world, this.itemId, this.collectorId, this.count);
        }
    }
}
