/*
 * Maps each one-byte wire id of the replay format to a timeline type and, through it, to the
 * factory that parses that entry's payload. Readers call fromId on the type byte, ask the result
 * for its factory, and use getStoredAs to learn which full type a decoded delta entry counts as.
 * The static block fills a 128-slot lookup table from values() and stops class initialisation on a
 * repeated id, so two constants can never share a wire number. Each constant keeps only a
 * supplier, so no factory class is touched until getTimeLineFactory is first called for that type.
 */
package com.pelbebex.client.anticheat.replay.format;

import com.pelbebex.client.anticheat.replay.format.timelines.EmptyTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.block.BlockBreakTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.block.BlockDeltaTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.block.BlockProgressTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.block.BlockRemoveTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.block.BlockUpdateTimeLineV2;
import com.pelbebex.client.anticheat.replay.format.timelines.block.ChestAnimationTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.CrystalDestroyTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonDamageTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonDeathProgressTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonDeathTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonHealthTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonMoveDeltaTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonNodesTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonPathTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonPhaseTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonPositionTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonTargetTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonZeroTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityAddTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityDamageTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityMoveDeltaTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityMoveLookTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityMovePosDeltaTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityMovePosSmallDeltaTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityMovePosTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityMoveSmallDeltaTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityMoveTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityRemoveTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.MobStateTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.PiglinStateTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.item.InventorySlotTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.item.ItemEntityTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.item.ItemPickupTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.item.ProjectileEntityTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerAttackResetTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerContainerTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerEffectTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerHeldSlotTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerPauseTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerPerspectiveTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerPieChartTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerPoseTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerPortalTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerPositionDeltaTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerPositionLookTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerPositionPosDeltaTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerPositionPosTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerPositionTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerRemoveTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerRenderDistanceTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerRideTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerSpawnTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerStatsTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerSwingTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerUseTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.world.AreaEffectCloudTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.world.ExplosionEffectTimeline;
import com.pelbebex.client.anticheat.replay.format.timelines.world.PiglinBarterTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.world.WorldTimeTimeLine;

import java.util.function.Supplier;

/**
 * Every timeline type of the current format with its wire id (one byte, 0..127) and the factory that
 * reads it. Ids 0..31 keep the legacy numbers of the same types (see {@link LegacyTimeLineType}).
 * Delta types are stored as the full type they decode into ({@link #getStoredAs()}).
 * <p>
 * Factories are looked up lazily: several factories read TimeLineType constants while they are built,
 * so resolving them while this enum initialises would see those constants still null.
 */
public enum TimeLineType {
    /**
     * The id, not the declaration order, is the wire value, since fromId goes through BY_ID; a
     * number that has been written to files must keep meaning the same type, or those entries are
     * parsed by another factory.
     */
    EMPTY(0, () -> EmptyTimeLine.EmptyTimeLineFactory.INSTANCE),
    /**
     * Ids 1 to 3 are the full player position forms; PLAYER_POSITION_DELTA and
     * PLAYER_POSITION_POS_DELTA further down decode into the first and third of them.
     */
    PLAYER_POSITION(1, () -> PlayerPositionTimeLine.PlayerPositionTimeLineFactory.INSTANCE),
    PLAYER_POSITION_LOOK(2, () -> PlayerPositionLookTimeLine.PlayerPositionLookTimeLineFactory.INSTANCE),
    PLAYER_POSITION_POS(3, () -> PlayerPositionPosTimeLine.PlayerPositionPosTimeLineFactory.INSTANCE),
    PLAYER_SPAWN(4, () -> PlayerSpawnTimeLine.PlayerSpawnTimeLineFactory.INSTANCE),
    /**
     * The id stays 5 whichever class parses it; here the factory comes from BlockUpdateTimeLineV2.
     */
    BLOCK_UPDATE(5, () -> BlockUpdateTimeLineV2.BlockUpdateTimeLineFactory.INSTANCE),
    BLOCK_BREAK(6, () -> BlockBreakTimeLine.BlockBreakTimeLineFactory.INSTANCE),
    BLOCK_REMOVE(7, () -> BlockRemoveTimeLine.BlockRemoveTimeLineFactory.INSTANCE),
    ENTITY_ADD(8, () -> EntityAddTimeLine.EntityAddTimeLineFactory.INSTANCE),
    ENTITY_REMOVE(9, () -> EntityRemoveTimeLine.EntityRemoveTimeLineFactory.INSTANCE),
    ENTITY_MOVE(10, () -> EntityMoveTimeLine.EntityMoveTimeLineFactory.INSTANCE),
    ENTITY_MOVE_LOOK(11, () -> EntityMoveLookTimeLine.EntityMoveLookTimeLineFactory.INSTANCE),
    ENTITY_MOVE_POS(12, () -> EntityMovePosTimeLine.EntityMovePosTimeLineFactory.INSTANCE),
    ENTITY_DAMAGE(13, () -> EntityDamageTimeLine.EntityDamageTimeLineFactory.INSTANCE),
    PROJECTILE_ENTITY(14, () -> ProjectileEntityTimeLine.ProjectileEntityTimeLineFactory.INSTANCE),
    INVENTORY_SLOT(15, () -> InventorySlotTimeLine.InventorySlotTimeLineFactory.INSTANCE),
    PLAYER_POSE(16, () -> PlayerPoseTimeLine.PlayerPoseTimeLineFactory.INSTANCE),
    PLAYER_REMOVE(17, () -> PlayerRemoveTimeLine.PlayerRemoveTimeLineFactory.INSTANCE),
    BLOCK_PROGRESS(18, () -> BlockProgressTimeLine.BlockProgressTimeLineFactory.INSTANCE),
    PLAYER_RIDE(19, () -> PlayerRideTimeLine.PlayerRideTimeLineFactory.INSTANCE),
    ITEM_ENTITY(20, () -> ItemEntityTimeLine.ItemEntityTimeLineFactory.INSTANCE),
    DRAGON_HEALTH_UPDATE(21, () -> DragonHealthTimeLine.DragonHealthTimeLineFactory.INSTANCE),
    DRAGON_CRYSTAL_UPDATE(22, () -> CrystalDestroyTimeLine.CrystalDestroyTimeLineFactory.INSTANCE),
    DRAGON_MOVE(23, () -> DragonPositionTimeLine.DragonPositionTimeLineFactory.INSTANCE),
    DRAGON_DEATH(24, () -> DragonDeathTimeLine.DragonDeathTimeLineFactory.INSTANCE),
    /**
     * Ids 25 to 28 belong to no constant, so their BY_ID slots stay null and fromId rejects them.
     */
    EXPLOSION_EFFECT(29, () -> ExplosionEffectTimeline.ExplosionEffectTimelineFactory.INSTANCE),
    PLAYER_PAUSE(30, () -> PlayerPauseTimeLine.PlayerPauseTimeLineFactory.INSTANCE),
    CHEST_ANIMATION(31, () -> ChestAnimationTimeLine.ChestAnimationTimeLineFactory.INSTANCE),
    /**
     * Delta constants name their full type as a constructor argument, and Java rejects a
     * simple-name reference to a constant declared later, so each delta must stay below the type
     * it is stored as; a decoded BLOCK_UPDATE_DELTA entry counts as BLOCK_UPDATE.
     */
    BLOCK_UPDATE_DELTA(32, BLOCK_UPDATE, () -> BlockDeltaTimeLine.UpdateFactory.INSTANCE),
    BLOCK_BREAK_DELTA(33, BLOCK_BREAK, () -> BlockDeltaTimeLine.BreakFactory.INSTANCE),
    BLOCK_REMOVE_DELTA(34, BLOCK_REMOVE, () -> BlockDeltaTimeLine.RemoveFactory.INSTANCE),
    BLOCK_PROGRESS_DELTA(35, BLOCK_PROGRESS, () -> BlockDeltaTimeLine.ProgressFactory.INSTANCE),
    /**
     * Two wire forms can share one stored type: both ENTITY_MOVE_DELTA and ENTITY_MOVE_SMALL_DELTA
     * decode into ENTITY_MOVE entries, and the two position deltas below both decode into
     * ENTITY_MOVE_POS.
     */
    ENTITY_MOVE_DELTA(36, ENTITY_MOVE, () -> EntityMoveDeltaTimeLine.EntityMoveDeltaTimeLineFactory.INSTANCE),
    ENTITY_MOVE_SMALL_DELTA(37, ENTITY_MOVE, () -> EntityMoveSmallDeltaTimeLine.EntityMoveSmallDeltaTimeLineFactory.INSTANCE),
    ENTITY_MOVE_POS_DELTA(38, ENTITY_MOVE_POS, () -> EntityMovePosDeltaTimeLine.EntityMovePosDeltaTimeLineFactory.INSTANCE),
    ENTITY_MOVE_POS_SMALL_DELTA(39, ENTITY_MOVE_POS, () -> EntityMovePosSmallDeltaTimeLine.EntityMovePosSmallDeltaTimeLineFactory.INSTANCE),
    PLAYER_POSITION_DELTA(40, PLAYER_POSITION, () -> PlayerPositionDeltaTimeLine.PlayerPositionDeltaTimeLineFactory.INSTANCE),
    PLAYER_POSITION_POS_DELTA(41, PLAYER_POSITION_POS, () -> PlayerPositionPosDeltaTimeLine.PlayerPositionPosDeltaTimeLineFactory.INSTANCE),
    /**
     * DRAGON_MOVE_DELTA decodes into DRAGON_MOVE, whose full form is read by
     * DragonPositionTimeLine's factory rather than a class named after the constant.
     */
    DRAGON_MOVE_DELTA(42, DRAGON_MOVE, () -> DragonMoveDeltaTimeLine.DragonMoveDeltaTimeLineFactory.INSTANCE),
    /**
     * From here on each type is its own stored type again, with ids running without gaps from 43
     * to 66.
     */
    DRAGON_DAMAGE(43, () -> DragonDamageTimeLine.DragonDamageTimeLineFactory.INSTANCE),
    DRAGON_DEATH_PROGRESS(44, () -> DragonDeathProgressTimeLine.DragonDeathProgressTimeLineFactory.INSTANCE),
    DRAGON_NODES(45, () -> DragonNodesTimeLine.DragonNodesTimeLineFactory.INSTANCE),
    DRAGON_PATH(46, () -> DragonPathTimeLine.DragonPathTimeLineFactory.INSTANCE),
    DRAGON_PHASE(47, () -> DragonPhaseTimeLine.DragonPhaseTimeLineFactory.INSTANCE),
    DRAGON_TARGET(48, () -> DragonTargetTimeLine.DragonTargetTimeLineFactory.INSTANCE),
    DRAGON_ZERO(49, () -> DragonZeroTimeLine.DragonZeroTimeLineFactory.INSTANCE),
    MOB_STATE(50, () -> MobStateTimeLine.MobStateTimeLineFactory.INSTANCE),
    PIGLIN_STATE(51, () -> PiglinStateTimeLine.PiglinStateTimeLineFactory.INSTANCE),
    PIGLIN_BARTER(52, () -> PiglinBarterTimeLine.PiglinBarterTimeLineFactory.INSTANCE),
    AREA_EFFECT_CLOUD(53, () -> AreaEffectCloudTimeLine.AreaEffectCloudTimeLineFactory.INSTANCE),
    ITEM_PICKUP(54, () -> ItemPickupTimeLine.ItemPickupTimeLineFactory.INSTANCE),
    WORLD_TIME(55, () -> WorldTimeTimeLine.WorldTimeTimeLineFactory.INSTANCE),
    PLAYER_ATTACK_RESET(56, () -> PlayerAttackResetTimeLine.PlayerAttackResetTimeLineFactory.INSTANCE),
    PLAYER_CONTAINER(57, () -> PlayerContainerTimeLine.PlayerContainerTimeLineFactory.INSTANCE),
    PLAYER_EFFECT(58, () -> PlayerEffectTimeLine.PlayerEffectTimeLineFactory.INSTANCE),
    PLAYER_HELD_SLOT(59, () -> PlayerHeldSlotTimeLine.PlayerHeldSlotTimeLineFactory.INSTANCE),
    PLAYER_PERSPECTIVE(60, () -> PlayerPerspectiveTimeLine.PlayerPerspectiveTimeLineFactory.INSTANCE),
    PLAYER_PIE_CHART(61, () -> PlayerPieChartTimeLine.PlayerPieChartTimeLineFactory.INSTANCE),
    PLAYER_PORTAL(62, () -> PlayerPortalTimeLine.PlayerPortalTimeLineFactory.INSTANCE),
    PLAYER_RENDER_DISTANCE(63, () -> PlayerRenderDistanceTimeLine.PlayerRenderDistanceTimeLineFactory.INSTANCE),
    PLAYER_STATS(64, () -> PlayerStatsTimeLine.PlayerStatsTimeLineFactory.INSTANCE),
    PLAYER_SWING(65, () -> PlayerSwingTimeLine.PlayerSwingTimeLineFactory.INSTANCE),
    PLAYER_USE(66, () -> PlayerUseTimeLine.PlayerUseTimeLineFactory.INSTANCE);

    /**
     * Indexed directly by wire id; the 128 slots cover every non-negative value of a signed byte,
     * and an unused slot holds null.
     */
    private static final TimeLineType[] BY_ID;

    static {
        // values() is ready here because enum constants are created before the static block runs.
        // A constant with an id of 128 or more would throw ArrayIndexOutOfBoundsException on the
        // next lines, and a repeated id throws below; either failure aborts class initialisation,
        // so the enum cannot be used at all.
        BY_ID = new TimeLineType[128];
        for (TimeLineType type : values()) {
            // The message names both constants so the clashing pair can be found directly.
            if (BY_ID[type.id] != null)
                throw new IllegalStateException("Duplicate replay timeline id " + type.id + " on " + type + " and " + BY_ID[type.id]);
            BY_ID[type.id] = type;
        }
    }

    /**
     * Unique among constants and within 0..127 once the static block has passed.
     */
    private final int id;
    /**
     * Null for a type that is stored as itself; getStoredAs never lets this null reach callers.
     */
    private final TimeLineType storedAs;
    /**
     * Each supplier reads a static INSTANCE field, so the first call for a type is what
     * initialises that factory class.
     */
    private final Supplier<TimeLineFactorySingleton<?>> timeLineFactory;

    TimeLineType(int id, Supplier<TimeLineFactorySingleton<?>> timeLineFactory) {
        // Delegates with a null storedAs, meaning the type is stored as itself.
        this(id, null, timeLineFactory);
    }

    TimeLineType(int id, TimeLineType storedAs, Supplier<TimeLineFactorySingleton<?>> timeLineFactory) {
        this.id = id;
        // Kept possibly null because a constant cannot pass this as an argument of its own
        // constructor call; getStoredAs substitutes this instead.
        this.storedAs = storedAs;
        this.timeLineFactory = timeLineFactory;
    }

    /**
     * fromId((byte) getId()) returns this same constant for every type.
     */
    public int getId() {
        return this.id;
    }

    /**
     * The type a decoded entry of this type is kept as: a delta type decodes into its full type.
     */
    public TimeLineType getStoredAs() {
        // Never returns null.
        return this.storedAs == null ? this : this.storedAs;
    }

    /**
     * Each call runs the supplier again; nothing is cached in this enum.
     */
    public TimeLineFactorySingleton getTimeLineFactory() {
        return this.timeLineFactory.get();
    }

    public static TimeLineType fromId(byte id) {
        // Values 0..127 index BY_ID directly, while a byte of 0x80 or above arrives negative and
        // is refused without touching the array; for example 36 gives ENTITY_MOVE_DELTA, and 25 or
        // -1 throws IllegalArgumentException.
        TimeLineType type = id >= 0 ? BY_ID[id] : null;
        if (type == null) throw new IllegalArgumentException("Unknown replay timeline id " + id);
        return type;
    }
}
