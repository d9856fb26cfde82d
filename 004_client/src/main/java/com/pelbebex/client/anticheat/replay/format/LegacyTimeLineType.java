/*
 * Maps timeline ids read from older replays to current TimeLineType values, together with the
 * factory that parses each payload. The static block builds a dense array indexed by id and
 * rejects, at class load, ids outside 0 to 127 and duplicate ids, so fromId is a bounds check plus
 * an array read. Most entries take the factory of their canonical type, while BLOCK_UPDATE_V1,
 * ITEM_EQUIP, PLAYER_RIDE and ITEM_ENTITY supply their own.
 */
package com.pelbebex.client.anticheat.replay.format;

import com.pelbebex.client.anticheat.replay.format.timelines.block.BlockUpdateTimeLineV1;
import com.pelbebex.client.anticheat.replay.format.timelines.item.InventorySlotTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.item.ItemEntityTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerRideTimeLine;

/**
 * Legacy timeline wire ids, each mapped to its canonical {@link TimeLineType} and the factory that reads it.
 */
public enum LegacyTimeLineType {
    EMPTY(0, TimeLineType.EMPTY),
    PLAYER_POSITION(1, TimeLineType.PLAYER_POSITION),
    PLAYER_POSITION_LOOK(2, TimeLineType.PLAYER_POSITION_LOOK),
    PLAYER_POSITION_POS(3, TimeLineType.PLAYER_POSITION_POS),
    PLAYER_SPAWN(4, TimeLineType.PLAYER_SPAWN),
    BLOCK_UPDATE_V1(5, TimeLineType.BLOCK_UPDATE, BlockUpdateTimeLineV1.BlockUpdateTimeLineFactory.INSTANCE),
    BLOCK_BREAK(6, TimeLineType.BLOCK_BREAK),
    BLOCK_REMOVE(7, TimeLineType.BLOCK_REMOVE),
    ENTITY_ADD(8, TimeLineType.ENTITY_ADD),
    ENTITY_REMOVE(9, TimeLineType.ENTITY_REMOVE),
    ENTITY_MOVE(10, TimeLineType.ENTITY_MOVE),
    ENTITY_MOVE_LOOK(11, TimeLineType.ENTITY_MOVE_LOOK),
    ENTITY_MOVE_POS(12, TimeLineType.ENTITY_MOVE_POS),
    ENTITY_DAMAGE(13, TimeLineType.ENTITY_DAMAGE),
    PROJECTILE_ENTITY(14, TimeLineType.PROJECTILE_ENTITY),
    ITEM_EQUIP(15, TimeLineType.INVENTORY_SLOT, InventorySlotTimeLine.LegacyItemEquipTimeLineFactory.INSTANCE),
    PLAYER_POSE(16, TimeLineType.PLAYER_POSE),
    PLAYER_REMOVE(17, TimeLineType.PLAYER_REMOVE),
    BLOCK_PROGRESS(18, TimeLineType.BLOCK_PROGRESS),
    PLAYER_RIDE(19, TimeLineType.PLAYER_RIDE, PlayerRideTimeLine.LegacyPlayerRideTimeLineFactory.INSTANCE),
    ITEM_ENTITY(20, TimeLineType.ITEM_ENTITY, ItemEntityTimeLine.LegacyItemEntityTimeLineFactory.INSTANCE),
    DRAGON_HEALTH_UPDATE(21, TimeLineType.DRAGON_HEALTH_UPDATE),
    DRAGON_CRYSTAL_UPDATE(22, TimeLineType.DRAGON_CRYSTAL_UPDATE),
    DRAGON_MOVE(23, TimeLineType.DRAGON_MOVE),
    DRAGON_DEATH(24, TimeLineType.DRAGON_DEATH),
    // debug ids, read as empty timelines
    DEBUG_DRAGON_REFRESH(25, TimeLineType.EMPTY),
    DEBUG_PLAYER_FOLLOW(26, TimeLineType.EMPTY),
    DEBUG_ENTITIES_REFRESH(27, TimeLineType.EMPTY),
    /**
     * This shares BLOCK_UPDATE with id 5 but uses the canonical factory, while id 5 uses
     * BlockUpdateTimeLineV1's factory.
     */
    BLOCK_UPDATE_V2(28, TimeLineType.BLOCK_UPDATE),
    EXPLOSION_EFFECT(29, TimeLineType.EXPLOSION_EFFECT),
    PLAYER_PAUSE(30, TimeLineType.PLAYER_PAUSE),
    CHEST_ANIMATION(31, TimeLineType.CHEST_ANIMATION);

    private static final LegacyTimeLineType[] BY_ID;

    static {
        // The array is sized by the highest id, so 31 gives 32 slots, and any unused id stays
        // null.
        int maxId = 0;
        for (LegacyTimeLineType type : values()) maxId = Math.max(maxId, type.id);
        BY_ID = new LegacyTimeLineType[maxId + 1];
        for (LegacyTimeLineType type : values()) {
            // Any thrown exception here fails class initialization, so a bad table stops every use
            // of the enum rather than misreading replays.
            if (type.id < 0 || type.id > 127)
                throw new IllegalStateException(
                        "Legacy replay timeline id out of byte range on " + type + ": " + type.id);
            if (BY_ID[type.id] != null)
                throw new IllegalStateException(
                        "Duplicate legacy replay timeline id " + type.id + " on " + type + " and " + BY_ID[type.id]);
            BY_ID[type.id] = type;
        }
    }

    private final int id;
    private final TimeLineType canonical;
    private final TimeLineFactorySingleton timeLineFactory;

    public int getId() {
        return this.id;
    }

    public TimeLineType getCanonical() {
        return this.canonical;
    }

    public TimeLineFactorySingleton getTimeLineFactory() {
        return this.timeLineFactory;
    }

    public static LegacyTimeLineType fromId(int id) {
        // Ids past the array and gaps in it are both rejected with the same exception.
        LegacyTimeLineType type = id >= 0 && id < BY_ID.length ? BY_ID[id] : null;
        if (type == null) throw new IllegalArgumentException("Unknown legacy replay timeline id " + id);
        return type;
    }

    LegacyTimeLineType(int id, TimeLineType canonical) {
        // The two-argument form borrows the factory from the canonical type.
        this(id, canonical, canonical.getTimeLineFactory());
    }

    LegacyTimeLineType(int id, TimeLineType canonical, TimeLineFactorySingleton timeLineFactory) {
        this.id = id;
        this.canonical = canonical;
        this.timeLineFactory = timeLineFactory;
    }
}
