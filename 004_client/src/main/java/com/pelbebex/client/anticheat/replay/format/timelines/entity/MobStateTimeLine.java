/*
 * Records a single mob's visible state as one packed int, keyed by world and entity id, and plays
 * it back. of() reads an entity into that int, with one layout each for class_3851, class_1472 and
 * class_1560 entities and NONE for any other. apply() unpacks such an int back onto an entity.
 * During playback runTimeLine passes the stored int to the entity's ReplayEntityTracker, and the
 * factory's defaultExecute resets it to NONE. toBytes and the factory's getFromBytes must write
 * and read the same nine bytes in the same order.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.entity;

import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.identifier.WorldUUIDIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.mixin.accessor.EndermanEntityAccessor;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplayEntityTracker;

import java.nio.ByteBuffer;

import net.minecraft.class_1297;
import net.minecraft.class_1472;
import net.minecraft.class_1560;
import net.minecraft.class_1641;
import net.minecraft.class_1646;
import net.minecraft.class_1767;
import net.minecraft.class_2378;
import net.minecraft.class_3850;
import net.minecraft.class_3851;
import net.minecraft.class_3852;
import net.minecraft.class_3854;
import net.minecraft.server.MinecraftServer;

public class MobStateTimeLine extends TimeLine<WorldUUIDIdentifier> {
    
    /**
     * Integer.MIN_VALUE has bit 0 clear, so even a masked NONE never reads as ANGRY; apply still
     * tests for it before unpacking.
     */
    public static final int NONE = Integer.MIN_VALUE;
    public static final int GHOSTED = 1;
    
    /**
     * SHEARED sits just above the low byte that holds the class_1472 id, so both fit one int;
     * ANGRY can use bit 0 because the class_1560 layout stores nothing else.
     */
    private static final int SHEARED = 1 << 8;
    private static final int ANGRY = 1;
    
    private final WorldTypes world;
    private final int entityId;
    private final int state;
    
    protected MobStateTimeLine(WorldTypes world, int entityId, int state) {
        super(TimeLineType.MOB_STATE);
        this.world = world;
        this.entityId = entityId;
        this.state = state;
    }
    
    public static int of(class_1297 entity) {
        if (entity instanceof class_3851) {
            class_3850 data = ((class_3851)entity).method_7231();
            // villager data packed as type | profession << 8 | level << 16
            return class_2378.field_17166.method_10249(data.method_16919())
                 | class_2378.field_17167.method_10249(data.method_16924()) << 8
                 | data.method_16925() << 16;
        }
        if ((Object)entity instanceof class_1472) {
            class_1472 sheep = (class_1472)(Object)entity;
            // Example: an id of 14 on a sheared entity packs to 14 | 256 = 270, and apply reads
            // 270 & 0xF = 14 and (270 & SHEARED) != 0 back out.
            return sheep.method_6633().method_7789()
                 | (sheep.method_6629() ? SHEARED : 0);
        }
        if ((Object)entity instanceof class_1560) {
            return ((class_1560)(Object)entity).method_7028() ? ANGRY : 0;
        }
        return NONE;
    }
    
    /**
     * class_1560 is handled before the NONE check so that a NONE state clears the angry flag
     * instead of leaving the old value; every other type returns on NONE and keeps its current
     * state.
     */
    public static void apply(class_1297 entity, int state) {
        if ((Object)entity instanceof class_1560) {
            entity.method_5841().method_12778(EndermanEntityAccessor.getAngryKey(),
                                              state != NONE && (state & ANGRY) != 0);
            return;
        }
        if (state == NONE) {
            return;
        }
        if (entity instanceof class_3851) {
            // Unpacks the bytes that of() packed; Math.max keeps the level at least 1, so a zero
            // level byte becomes 1.
            class_3850 data = new class_3850(
                (class_3854)class_2378.field_17166.method_10200(state & 0xFF),
                (class_3852)class_2378.field_17167.method_10200(state >> 8 & 0xFF),
                Math.max(1, state >> 16 & 0xFF));
            // The same data goes to whichever of class_1646 or class_1641 the entity is; if it is
            // neither, the built data is dropped.
            if ((Object)entity instanceof class_1646) {
                ((class_1646)(Object)entity).method_7221(data);
            }
            if ((Object)entity instanceof class_1641) {
                ((class_1641)(Object)entity).method_7195(data);
            }
        } else if ((Object)entity instanceof class_1472) {
            class_1472 sheep = (class_1472)(Object)entity;
            // Only the low 4 bits are read here, although of() stores the id in the low bits
            // without a mask.
            sheep.method_6631(class_1767.method_7791(state & 0xF));
            sheep.method_6635((state & SHEARED) != 0);
        }
    }
    
    @Override
    public WorldUUIDIdentifier getIdentifier() {
        // The entity id is turned into a UUID each time this is called, through
        // EntityTimeLine.getEntityUUIDById.
        return new WorldUUIDIdentifier(world, EntityTimeLine.getEntityUUIDById(entityId));
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence) {
        // If no tracker exists for the entity at this point in playback, the event is skipped.
        ReplayEntityTracker<?> entityTracker = tracker.getEntityManager().getEntityTracker(EntityTimeLine.getEntityUUIDById(entityId));
        if (entityTracker != null) {
            entityTracker.setMobState(state);
        }
    }

    @Override
    public ByteBuffer toBytes() {
        // Layout is 1 byte world ordinal, 4 bytes entity id, 4 bytes state: 9 bytes in all.
        return ByteBuffer.allocate(Byte.BYTES + 2 * Integer.BYTES)
            .put((byte)world.ordinal())
            .putInt(entityId)
            .putInt(state);
    }
    
    public static class MobStateTimeLineFactory implements TimeLineFactorySingleton<WorldUUIDIdentifier> {

        public static final MobStateTimeLineFactory INSTANCE = new MobStateTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            return new TimeLineType[] { TimeLineType.MOB_STATE };
        }

        @Override
        public MobStateTimeLineBuilder getBuilder() {
            return new MobStateTimeLineBuilder();
        }

        @Override
        public MobStateTimeLine getFromBytes(ByteBuffer buffer) {
            // Java evaluates arguments left to right, so the reads follow the write order of
            // toBytes.
            return new MobStateTimeLine(WorldTypes.values()[buffer.get()], buffer.getInt(), buffer.getInt());
        }

        @Override
        public void defaultExecute(OpponentPlayerTracker tracker, MinecraftServer server, WorldUUIDIdentifier param) {
            ReplayEntityTracker<?> entityTracker = tracker.getEntityManager().getEntityTracker(param.getUUID());
            if (entityTracker != null) {
                entityTracker.setMobState(MobStateTimeLine.NONE);
            }
        }
    }
    
    public static class MobStateTimeLineBuilder implements TimeLineBuilder {
        
        private WorldTypes world;
        private int entityId;
        private int state;

        public MobStateTimeLineBuilder() {
            // An unset state stays NONE, so a timeline built without setState carries no state;
            // entityId defaults to 0 and world to null.
            this.state = MobStateTimeLine.NONE;
        }
        
        public MobStateTimeLineBuilder setWorld(WorldTypes world) {
            this.world = world;
            return this;
        }

        public MobStateTimeLineBuilder setEntityId(int entityId) {
            this.entityId = entityId;
            return this;
        }

        public MobStateTimeLineBuilder setState(int state) {
            this.state = state;
            return this;
        }
        
        @Override
        public MobStateTimeLine build() {
            return new MobStateTimeLine(world, entityId, state);
        }
    }
}
