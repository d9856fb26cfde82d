/*
 * Replays a tick range of recorded data into a fresh ReplayStatistics and reads totals from its
 * counter map and its ReplayGeneral. scan builds the object and counts time and deaths first. It
 * then feeds each record of every tick in the range to accept, which dispatches by record type and
 * fills per-entity and per-block maps. Splits, travel and screen time are then derived from the
 * tracker's separate histories, and travel needs pearlLandings already filled by the record loop.
 * Each public call builds new state, so nothing carries over between calls.
 */
package com.pelbebex.client.anticheat.replay.playback;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.identifier.WorldPosIIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.block.BlockBreakTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.block.BlockRemoveTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.block.BlockUpdateTimeLineV1;
import com.pelbebex.client.anticheat.replay.format.timelines.block.BlockUpdateTimeLineV2;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityAddTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityDamageTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityRemoveTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.item.ItemEntityTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.item.ItemPickupTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.item.ProjectileEntityTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerContainerTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerUseTimeLine;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayPlayerState;
import com.pelbebex.client.info.match.MatchSplit;
import com.pelbebex.client.info.match.MatchSplitTime;

import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1812;
import net.minecraft.class_2246;
import net.minecraft.class_2378;
import net.minecraft.class_2680;
import net.minecraft.class_3445;
import net.minecraft.class_3468;

/**
 * Counts time, deaths, splits, travel, block placements/breaks, item pickups and uses,
 * pearl throws/landings, and kills over a tick range. Ranges ending at a given tick
 * start at the last reset before it; the all-time range starts at tick 0.
 */
public final class ReplayStatistics {
    /**
     * A movement step longer than this is dropped, not added to dimension distance, unless it
     * falls near a pearl landing.
     */
    private static final double TELEPORT_DISTANCE = 8.0;

    /**
     * A step must be longer than this to count as pearl travel; shorter steps near a landing still
     * count as normal travel.
     */
    private static final double PEARL_MIN_JUMP = 1.0;

    /**
     * Half-width in ticks of the window around a pearl removal: 3 gives seven ticks, from three
     * before to three after.
     */
    private static final int PEARL_LANDING_TICKS = 3;

    /**
     * Registry ids resolved once when the class loads and compared against the type ids carried by
     * add and projectile records.
     */
    private static final int PEARL_TYPE =
            class_2378.field_11145.method_10249(class_1299.field_6082);

    private static final int EYE_TYPE =
            class_2378.field_11145.method_10249(class_1299.field_6061);

    private static final int POTION_TYPE =
            class_2378.field_11145.method_10249(class_1299.field_6045);

    /**
     * Gives the block states from before any record, used by countMined for positions not changed
     * within the scanned range.
     */
    private final ReplayProcessor processor;

    private final OpponentPlayerTracker tracker;

    /**
     * Counters keyed by statistic; addTo starts a missing key from the map's default return value,
     * zero unless changed.
     */
    private final Object2IntOpenHashMap<class_3445<?>> stats = new Object2IntOpenHashMap<>();

    /**
     * Type id per entity from add records, needed by countKill to key the per-type counter.
     */
    private final Map<UUID, Integer> typeByEntity = new HashMap<>();

    /**
     * Holds only the latest damage per entity, so a later hit replaces an earlier attacker.
     */
    private final Map<UUID, Integer> lastAttacker = new HashMap<>();

    /**
     * Entities already counted, so a second death removal for the same entity adds nothing.
     */
    private final Set<UUID> killed = new HashSet<>();

    /**
     * Lets a pickup record, which carries only the item entity's numeric id, be resolved to an
     * item.
     */
    private final Map<UUID, class_1792> itemByEntity = new HashMap<>();

    /**
     * Block state per position as changed by records in this range; countMined falls back to the
     * processor's original map for positions not in it.
     */
    private final Map<WorldPosIIdentifier, class_2680> blocks = new HashMap<>();

    /**
     * Last non-zero hand from a use record, reused when a finishing use reports 0.
     */
    private int useHand = 0;

    /**
     * Entity ids of projectiles of PEARL_TYPE; their removal tick marks a landing.
     */
    private final Set<UUID> pearls = new HashSet<>();

    /**
     * Filled during the record loop and read by isPearlLanding during countTravel.
     */
    private final Set<Integer> pearlLandings = new HashSet<>();

    private final ReplayGeneral general = new ReplayGeneral();

    private ReplayStatistics(ReplayProcessor processor, OpponentPlayerTracker tracker) {
        this.processor = processor;
        this.tracker = tracker;
    }

    /**
     * The map returned is the scan's own counter map.
     */
    public static Map<class_3445<?>, Integer> at(ReplayProcessor processor, OpponentPlayerTracker tracker, int tick) {
        return scan(processor, tracker, tracker.getLastResetTickFrom(tick), tick).stats;
    }

    public static ReplayGeneral general(ReplayProcessor processor, OpponentPlayerTracker tracker, int tick) {
        return scan(processor, tracker, tracker.getLastResetTickFrom(tick), tick).general;
    }

    /**
     * Starts at tick 0 and ignores resets, so it covers every recorded tick up to the tracker's
     * last one.
     */
    public static ReplayGeneral generalAllTime(ReplayProcessor processor, OpponentPlayerTracker tracker) {
        return scan(processor, tracker, 0, tracker.getLastTicks()).general;
    }

    private static ReplayStatistics scan(ReplayProcessor processor, OpponentPlayerTracker tracker, int from, int tick) {
        ReplayStatistics scan = new ReplayStatistics(processor, tracker);
        // Deaths come from the tracker's death map, not from records, so they can be counted
        // before the loop.
        scan.countTime(from, tick);

        // Both ends are inclusive: a range from 10 to 12 visits three ticks.
        for (int current = from; current <= tick; current++) {
            List<TimeLine<?>> records = tracker.getTimeLines(current).orElse(null);

            if (records == null) {
                continue;
            }

            for (TimeLine<?> record : records) {
                scan.accept(current, record);
            }
        }

        // countTravel must follow the loop because isPearlLanding reads pearlLandings filled by
        // remove records.
        scan.countSplits(from, tick);
        scan.countTravel(from, tick);
        scan.countScreens(from, tick);
        // Copies the counter that countKill increments, so mobKills equals the kills counted in
        // this range.
        scan.general.mobKills = scan.stats.getInt(class_3468.field_15419.method_14956(class_3468.field_15414));
        return scan;
    }

    /**
     * RESET_WORLD is mapped to STARTED before this check, and the three finishing splits are
     * handled apart from this set.
     */
    private static final Set<MatchSplit> TIMED_SPLITS = EnumSet.of(
            MatchSplit.STARTED,
            MatchSplit.ENTER_NETHER,
            MatchSplit.ENTER_BASTION,
            MatchSplit.ENTER_FORTRESS,
            MatchSplit.BLINDED,
            MatchSplit.EYE_SPY,
            MatchSplit.ENTER_END
    );

    /**
     * Turns the splits in the range into segments, each with its length in ticks. With from 0 and
     * end 500, ENTER_NETHER at 200 and ENTER_END at 450 give STARTED to ENTER_NETHER 200,
     * ENTER_NETHER to ENTER_END 250 and an open ENTER_END segment of 50. A finishing split at 480
     * instead would close at 30 with no open segment.
     */
    private void countSplits(int from, int end) {
        MatchSplit current = MatchSplit.STARTED;
        int start = from;

        // subMap includes both from and end.
        for (Map.Entry<Integer, MatchSplitTime> entry : tracker.splitTimeTreeMap.subMap(from, true, end, true).entrySet()) {
            MatchSplit split = entry.getValue().getSplit();

            boolean finished = split == MatchSplit.COMPLETE_MATCH
                    || split == MatchSplit.FORFEIT_MATCH
                    || split == MatchSplit.LEAVE_MATCH;

            // A world reset starts the run over from STARTED.
            if (split == MatchSplit.RESET_WORLD) {
                split = MatchSplit.STARTED;
            }

            if (!finished && !TIMED_SPLITS.contains(split)) {
                continue;
            }

            // A split at the segment's own start tick adds no zero-length segment, but it still
            // becomes the current split below.
            if (entry.getKey() > start) {
                general.splits.add(new ReplayGeneral.Split(current, split, entry.getKey() - start));
            }

            // A finishing split ends the method here, so no open segment is added.
            if (finished) {
                return;
            }

            current = split;
            start = entry.getKey();
        }

        // The segment still open at end is recorded with a null target.
        general.splits.add(new ReplayGeneral.Split(current, null, end - start));
    }

    /**
     * Walks the player's states in order, charging the ticks between consecutive states to the
     * earlier state's world type. With a state at 100 in world A and the next at 130, A gets 30
     * ticks.
     */
    private void countTravel(int from, int end) {
        ReplayPlayerTracker player = tracker.getReplayPlayerTracker();
        // If no state exists at from, the ticks before the first state in range are not charged.
        ReplayPlayerState previous = player.getStateAt(from);
        int previousTick = from;

        // Starts at from + 1 because the state at from is already held in previous.
        for (Map.Entry<Integer, ReplayPlayerState> entry : player.getStates(from + 1, end).entrySet()) {
            ReplayPlayerState state = entry.getValue();

            if (previous != null) {
                general.dimensionTime.merge(previous.getWorldType(), entry.getKey() - previousTick, Integer::sum);

                // A world change or a hidden state gives no distance, so a dimension switch never
                // counts as movement.
                if (previous.isVisible() && state.isVisible() && previous.getWorldType() == state.getWorldType()) {
                    countMovement(entry.getKey(), state.getWorldType(), previous.getPos().method_1022(state.getPos()));
                }
            }

            previous = state;
            previousTick = entry.getKey();
        }

        // Charges the ticks after the last state, so with a state at from the charged times add up
        // to end minus from.
        if (previous != null) {
            general.dimensionTime.merge(previous.getWorldType(), end - previousTick, Integer::sum);
        }
    }

    /**
     * Each tick from from up to end with a screen open, the player's own inventory included, adds
     * one to that screen type.
     */
    private void countScreens(int from, int end) {
        ReplayContainerHistory history = tracker.getContainerHistory();

        // Here end is exclusive, unlike the record loop, so a range of n ticks adds at most n
        // screen ticks.
        for (int current = from; current < end; current++) {
            PlayerContainerTimeLine container = history.getContainerAt(current);

            if (container != null && container.isOpen()) {
                general.screenTime.merge(container.getContainerType(), 1, Integer::sum);
            }
        }
    }

    private void countMovement(int tick, WorldTypes world, double distance) {
        // A step over PEARL_MIN_JUMP near a landing goes to pearlDistance at any length. A 30-unit
        // step two ticks after a landing counts there, while the same step with no landing nearby
        // is dropped as a teleport.
        if (distance > PEARL_MIN_JUMP && isPearlLanding(tick)) {
            general.pearlDistance += distance;
            return;
        }

        // Longer jumps are treated as teleports and not counted as travel.
        if (distance <= TELEPORT_DISTANCE) {
            general.dimensionDistance.merge(world, distance, Double::sum);
        }
    }

    private boolean isPearlLanding(int tick) {
        // Checks tick - 3 through tick + 3, so a landing up to three ticks on either side matches.
        for (int offset = -PEARL_LANDING_TICKS; offset <= PEARL_LANDING_TICKS; offset++) {
            if (pearlLandings.contains(tick + offset)) {
                return true;
            }
        }

        return false;
    }

    private void countTime(int from, int end) {
        // Counts deaths in the range and the time since the latest one.
        int lastDeath = from;

        for (Map.Entry<Integer, Boolean> death : tracker.deathTickMap.entrySet()) {
            int tick = death.getKey();

            // Only true entries with a tick after from and up to end count; a death exactly at
            // from adds nothing.
            if (death.getValue() && tick > from && tick <= end) {
                stats.addTo(class_3468.field_15419.method_14956(class_3468.field_15421), 1);
                general.deaths++;
                // max keeps the latest death whatever order the map iterates in.
                lastDeath = Math.max(lastDeath, tick);
            }
        }

        // Both counters are set, not added. From 100 to 400 with a death at 250, they get 300 and
        // 150.
        stats.put(class_3468.field_15419.method_14956(class_3468.field_15417), end - from);
        stats.put(class_3468.field_15419.method_14956(class_3468.field_15400), end - lastDeath);
        general.playTime = end - from;
        general.timeSinceDeath = end - lastDeath;
    }

    /**
     * Branches are tried in a fixed order, so a record matching an earlier branch never reaches a
     * later one. Records matching none are ignored.
     */
    private void accept(int tick, TimeLine<?> record) {
        // Entity types and dropped items are remembered so later kills and
        // pickups can be attributed.
        if (record instanceof EntityAddTimeLine) {
            EntityAddTimeLine add = (EntityAddTimeLine) record;
            typeByEntity.put(add.getEntityUUID(), add.getEntityTypeId());

            // Adds to the same statistic family that countPlaced and countUse use, keyed by a
            // fixed item.
            if (add.getEntityTypeId() == EYE_TYPE) {
                stats.addTo(class_3468.field_15372.method_14956(class_1802.field_8449), 1);
            }
        } else if (record instanceof ProjectileEntityTimeLine) {
            ProjectileEntityTimeLine projectile = (ProjectileEntityTimeLine) record;

            // Counts the throw both in stats and in general, and keeps the id so its removal can
            // mark a landing.
            if (projectile.getEntityTypeId() == PEARL_TYPE) {
                stats.addTo(class_3468.field_15372.method_14956(class_1802.field_8634), 1);
                general.pearlsThrown++;
                pearls.add(projectile.getEntityUUID());
            } else if (projectile.getEntityTypeId() == POTION_TYPE) {
                general.addPotion(projectile.createPotionStack());
            }
        } else if (record instanceof EntityDamageTimeLine) {
            EntityDamageTimeLine damage = (EntityDamageTimeLine) record;
            // Damage records carry a numeric entity id, converted to the UUID the other maps use.
            lastAttacker.put(EntityTimeLine.getEntityUUIDById(damage.getEntityId()), damage.getAttackerId());
        } else if (record instanceof EntityRemoveTimeLine) {
            EntityRemoveTimeLine remove = (EntityRemoveTimeLine) record;

            // The removal of a tracked pearl marks a landing whether or not it is a death.
            if (pearls.contains(remove.getEntityUUID())) {
                pearlLandings.add(tick);
            }

            countKill(remove);
        } else if (record instanceof ItemEntityTimeLine) {
            ItemEntityTimeLine item = (ItemEntityTimeLine) record;
            itemByEntity.put(item.getEntityUUID(), item.getItem());
        } else if (record instanceof ItemPickupTimeLine) {
            countPickup((ItemPickupTimeLine) record);
        } else if (record instanceof BlockUpdateTimeLineV2) {
            // Both update versions store the new state and count only PLACE events as placements.
            BlockUpdateTimeLineV2 update = (BlockUpdateTimeLineV2) record;
            blocks.put(update.getIdentifier(), update.getBlock());

            if (update.getEventType() == BlockUpdateTimeLineV2.EventType.PLACE) {
                countPlaced(update.getBlock());
            }
        } else if (record instanceof BlockUpdateTimeLineV1) {
            BlockUpdateTimeLineV1 update = (BlockUpdateTimeLineV1) record;
            blocks.put(update.getIdentifier(), update.getBlock());

            if (update.getEventType() == BlockUpdateTimeLineV1.EventType.PLACE) {
                countPlaced(update.getBlock());
            }
        } else if (record instanceof BlockRemoveTimeLine) {
            // A removal clears the position to a fixed block's default state without counting it
            // as mined.
            blocks.put(((BlockRemoveTimeLine) record).getIdentifier(), class_2246.field_10124.method_9564());
        } else if (record instanceof BlockBreakTimeLine) {
            countMined(((BlockBreakTimeLine) record).getIdentifier());
        } else if (record instanceof PlayerUseTimeLine) {
            countUse(tick, (PlayerUseTimeLine) record);
        }
    }

    private void countKill(EntityRemoveTimeLine remove) {
        if (!remove.isDeath()) {
            return;
        }

        UUID uuid = remove.getEntityUUID();
        Integer type = typeByEntity.get(uuid);
        Integer attacker = lastAttacker.get(uuid);

        // Needs a known type, a recorded attacker accepted by isPlayerAttacker, and a first death;
        // killed.add returns false for a repeat.
        if (type == null || attacker == null
                || !EntityDamageTimeLine.isPlayerAttacker(attacker) || !killed.add(uuid)) {
            return;
        }

        stats.addTo(class_3468.field_15419.method_14956(class_3468.field_15414), 1);
        // The second counter is keyed by the entity type looked up from the registry by the stored
        // id.
        stats.addTo(class_3468.field_15403.method_14956((class_1299) class_2378.field_11145.method_10200(type)), 1);
    }

    /**
     * Items of entities not seen in this range's records are unknown, so their pickups add
     * nothing.
     */
    private void countPickup(ItemPickupTimeLine pickup) {
        if (!pickup.isCollectedByPlayer()) {
            return;
        }

        class_1792 item = itemByEntity.get(EntityTimeLine.getEntityUUIDById(pickup.getItemId()));

        if (item != null) {
            // Adds the picked-up count, so picking up 16 adds 16, not 1.
            stats.addTo(class_3468.field_15392.method_14956(item), pickup.getCount());
        }
    }

    private void countPlaced(class_2680 state) {
        // States whose block maps to the fixed item constant compared below are not counted.
        class_1792 item = state.method_26204().method_8389();

        if (item != class_1802.field_8162) {
            stats.addTo(class_3468.field_15372.method_14956(item), 1);
        }
    }

    /**
     * A position changed before from is not in blocks, so its original state is used.
     */
    private void countMined(WorldPosIIdentifier position) {
        class_2680 before = blocks.containsKey(position)
                ? blocks.get(position)
                : processor.originalBlockStateMap.get(position);
        // Records the break so a later break at the same position reads this state instead of the
        // original.
        blocks.put(position, class_2246.field_10124.method_9564());

        // A null state or one for which method_26215 is true adds nothing.
        if (before != null && !before.method_26215()) {
            stats.addTo(class_3468.field_15427.method_14956(before.method_26204()), 1);
        }
    }

    private void countUse(int tick, PlayerUseTimeLine use) {
        int hand = use.getUsingHand();

        // 0 carries no hand, so the last reported one is reused.
        if (hand != 0) {
            useHand = hand;
        }

        // Unfinished uses only update useHand above.
        if (!use.isFinished()) {
            return;
        }

        // Reads the stack one tick before the record; hand 2 selects one equipment slot and any
        // other value the other.
        class_1799 stack = heldStack(tick - 1, hand != 0 ? hand : useHand);

        if (stack.method_7960()) {
            return;
        }

        // Each finished use adds one; items passing method_19263 also go to addFood, and
        // class_1812 items to addPotion.
        stats.addTo(class_3468.field_15372.method_14956(stack.method_7909()), 1);

        if (stack.method_7909().method_19263()) {
            general.addFood(stack);
        }

        if (stack.method_7909() instanceof class_1812) {
            general.addPotion(stack);
        }
    }

    private class_1799 heldStack(int tick, int hand) {
        ReplayPlayerState state = tracker.getReplayPlayerTracker().getStateAt(tick);
        // No state at that tick yields a fixed stack constant for the caller's method_7960 check.
        return state == null
                ? class_1799.field_8037
                : state.getEquippedStack(hand == 2 ? class_1304.field_6171 : class_1304.field_6173);
    }
}
