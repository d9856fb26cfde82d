/*
 * Records a piglin-like entity's behaviour state, two flag bits and the item ids in its off hand
 * and main hand, keyed by world and entity id. A builder fills these from live values, toBytes
 * writes them as 11 bytes, and the factory's getFromBytes reads them back in the same order. On
 * playback runTimeLine passes them to the entity's ReplayEntityTracker. The factory's
 * defaultExecute resets the entity to ROAMING with no flags, off hand 0 and main hand KEEP_ITEM.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.entity;

import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.identifier.WorldUUIDIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplayEntityTracker;

import java.nio.ByteBuffer;

import net.minecraft.class_1792;
import net.minecraft.server.MinecraftServer;

public class PiglinStateTimeLine extends TimeLine<WorldUUIDIdentifier> {
    
    /**
     * Flag bits are combined with | into the flags field, for example ATTACKING | CHARGING = 3;
     * only the low byte is kept when serialized.
     */
    public static final int ATTACKING = 1;
    public static final int CHARGING = 1 << 1;
    
    /**
     * Passed as the main hand by defaultExecute; written as short -1, it reads back as -1 because
     * getShort sign-extends.
     */
    public static final int KEEP_ITEM = -1;
    
    private final WorldTypes world;
    private final int entityId;
    private final State state;
    private final int flags;
    private final int offHand;
    private final int mainHand;
    
    protected PiglinStateTimeLine(WorldTypes world, int entityId, State state, int flags, int offHand, int mainHand) {
        super(TimeLineType.PIGLIN_STATE);
        this.world = world;
        this.entityId = entityId;
        this.state = state;
        this.flags = flags;
        this.offHand = offHand;
        this.mainHand = mainHand;
    }

    @Override
    public WorldUUIDIdentifier getIdentifier() {
        return new WorldUUIDIdentifier(world, EntityTimeLine.getEntityUUIDById(entityId));
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence) {
        ReplayEntityTracker<?> entityTracker = tracker.getEntityManager().getEntityTracker(EntityTimeLine.getEntityUUIDById(entityId));
        if (entityTracker != null) {
            // The tracker is looked up by the UUID resolved from the entity id; without a tracker
            // nothing happens.
            entityTracker.setPiglinState(state, flags, offHand, mainHand);
        }
    }

    @Override
    public ByteBuffer toBytes() {
        // Size counts state and flags as one short: 1 + 4 + 1 + 1 + 2 + 2 = 11 bytes. Flags and
        // the hand ids are cut to byte and short here.
        return ByteBuffer.allocate(Byte.BYTES + Integer.BYTES + 3 * Short.BYTES)
            .put((byte)world.ordinal())
            .putInt(entityId)
            .put((byte)state.ordinal())
            .put((byte)flags)
            .putShort((short)offHand)
            .putShort((short)mainHand);
    }

    /**
     * Stored by ordinal in one byte, so reordering or inserting constants changes how existing
     * recordings decode.
     */
    public enum State {
        ROAMING,
        SEEKING,
        ADMIRING,
        ANGRY,
        BARTERING,
        AGGRO_LIGHT,
        AGGRO_HEAVY;
    }

    public static class PiglinStateTimeLineFactory implements TimeLineFactorySingleton<WorldUUIDIdentifier> {

        public static final PiglinStateTimeLineFactory INSTANCE = new PiglinStateTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            return new TimeLineType[] { TimeLineType.PIGLIN_STATE };
        }

        @Override
        public PiglinStateTimeLineBuilder getBuilder() {
            return new PiglinStateTimeLineBuilder();
        }

        @Override
        public PiglinStateTimeLine getFromBytes(ByteBuffer buffer) {
            // The state byte indexes State.values() directly, and the hand ids come back as signed
            // shorts.
            return new PiglinStateTimeLine(WorldTypes.values()[buffer.get()], buffer.getInt(), State.values()[buffer.get()],
                buffer.get(), buffer.getShort(), buffer.getShort());
        }

        @Override
        public void defaultExecute(OpponentPlayerTracker tracker, MinecraftServer server, WorldUUIDIdentifier param) {
            ReplayEntityTracker<?> entityTracker = tracker.getEntityManager().getEntityTracker(param.getUUID());
            if (entityTracker != null) {
                // ROAMING, no flags, off hand 0 and main hand KEEP_ITEM is the state applied when
                // no recorded value is in effect.
                entityTracker.setPiglinState(State.ROAMING, 0, 0, PiglinStateTimeLine.KEEP_ITEM);
            }
        }
    }
    
    public static class PiglinStateTimeLineBuilder implements TimeLineBuilder {
        
        private WorldTypes world;
        private int entityId;
        private State state;
        private int flags;
        private int offHand;
        private int mainHand;

        public PiglinStateTimeLineBuilder() {
            // ROAMING is the default state; flags and both hands stay 0 until set, and world stays
            // null.
            this.state = State.ROAMING;
        }
        
        public PiglinStateTimeLineBuilder setWorld(WorldTypes world) {
            this.world = world;
            return this;
        }

        public PiglinStateTimeLineBuilder setEntityId(int entityId) {
            this.entityId = entityId;
            return this;
        }

        public PiglinStateTimeLineBuilder setState(State state) {
            this.state = state;
            return this;
        }

        public PiglinStateTimeLineBuilder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public PiglinStateTimeLineBuilder setOffHand(class_1792 item) {
            // The item is stored as the int id from class_1792.method_7880; it is cut to a short
            // only when written.
            offHand = class_1792.method_7880(item);
            return this;
        }

        public PiglinStateTimeLineBuilder setMainHand(class_1792 item) {
            mainHand = class_1792.method_7880(item);
            return this;
        }
        
        @Override
        public PiglinStateTimeLine build() {
            return new PiglinStateTimeLine(world, entityId, state, flags, offHand, mainHand);
        }
    }
}
