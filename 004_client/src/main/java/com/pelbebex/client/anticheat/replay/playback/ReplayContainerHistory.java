package com.pelbebex.client.anticheat.replay.playback;

import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerContainerTimeLine;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayItemSlot;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.jetbrains.annotations.Nullable;

/**
 * Tracks opened containers as they are recorded, snapshotting their slot contents
 * any time a slot changes.
 */
public class ReplayContainerHistory {

    /**
     * Keyed by tick, so a second container event on the same tick replaces the first.
     */
    private final TreeMap<Integer, PlayerContainerTimeLine> containers = new TreeMap<>();
    private final TreeMap<Integer, Map<Integer, ReplayItemSlot>> slots = new TreeMap<>();

    /**
     * Cached contents per world, position and tick; rebuilt lazily after any change.
     */
    private Map<WorldTypes, Map<Long, TreeMap<Integer, ReplayItemSlot[]>>> snapshots;

    /**
     * Every write drops the cache, so the next read rebuilds it from scratch.
     */
    public synchronized void putContainer(int tick, PlayerContainerTimeLine container) {
        this.containers.put(tick, container);
        this.snapshots = null;
    }

    @Nullable
    public synchronized PlayerContainerTimeLine getContainerAt(int tick) {
        // Gives the latest container event at or before the tick, or null before the first one.
        Map.Entry<Integer, PlayerContainerTimeLine> entry = this.containers.floorEntry(tick);
        return entry == null ? null : entry.getValue();
    }

    public synchronized void putSlot(int tick, int index, @Nullable ReplayItemSlot slot) {
        // A null slot is stored too and empties that slot when replayed. A later write to the same
        // tick and index wins.
        this.slots.computeIfAbsent(tick, t -> new HashMap<>()).put(index, slot);
        this.snapshots = null;
    }

    /**
     * Clears all recorded data.
     */
    public synchronized void clear() {
        this.containers.clear();
        this.slots.clear();
        this.snapshots = null;
    }

    /**
     * Returns the contents a container at a position had.
     *
     * @param position A block position
     * @param fromTick Contents from before this tick are ignored
     * @param tick The tick the contents should be fit to
     * @param looted Whether to use the latest contents up to the tick instead of the earliest ones
     * @return The contents, or null when no container was seen open at the position
     */
    @Nullable
    public synchronized ReplayItemSlot[] getContents(WorldTypes world, long position, int fromTick, int tick, boolean looted) {
        if (this.snapshots == null) {
            this.snapshots = this.buildSnapshots();
        }

        TreeMap<Integer, ReplayItemSlot[]> history = this.snapshots
            .getOrDefault(world, Collections.emptyMap())
            .get(position);
        if (history == null) {
            return null;
        }

        // fromTick is inclusive, and snapshots taken before it are ignored.
        NavigableMap<Integer, ReplayItemSlot[]> sinceReset = history.tailMap(fromTick, true);
        if (sinceReset.isEmpty()) {
            return null;
        }

        // With snapshots at 10, 20 and 30, fromTick 15 and tick 25, looted gives 20 and not looted
        // gives 20. With tick 12, looted finds nothing at or before it and falls back to the
        // earliest, which is 20.
        Map.Entry<Integer, ReplayItemSlot[]> entry = looted
            ? sinceReset.floorEntry(tick)
            : null;
        if (entry == null) {
            entry = sinceReset.firstEntry();
        }
        // Returns the cached array itself, so changes by the caller stay in the cache until the
        // next rebuild.
        return entry.getValue();
    }

    /**
     * @return Positions per world where a container has been seen open
     */
    public synchronized Map<WorldTypes, Set<Long>> getPositions() {
        if (this.snapshots == null) {
            this.snapshots = this.buildSnapshots();
        }

        Map<WorldTypes, Set<Long>> positions = new EnumMap<>(WorldTypes.class);
        this.snapshots.forEach((world, byPosition) -> {
            // The key sets are copied so callers cannot alter the cache.
            positions.put(world, new HashSet<>(byPosition.keySet()));
        });
        return positions;
    }

    private Map<WorldTypes, Map<Long, TreeMap<Integer, ReplayItemSlot[]>>> buildSnapshots() {
        Map<WorldTypes, Map<Long, TreeMap<Integer, ReplayItemSlot[]>>> built = new EnumMap<>(WorldTypes.class);

        // Both tick sets are merged in ascending order so slot changes without a container event
        // are still applied in sequence.
        TreeSet<Integer> ticks = new TreeSet<>(this.containers.keySet());
        ticks.addAll(this.slots.keySet());

        // Slot contents carried onwards, since changes are only recorded when they happen
        ReplayItemSlot[] current = new ReplayItemSlot[54];
        PlayerContainerTimeLine open = null;

        for (int tick : ticks) {
            PlayerContainerTimeLine container = this.containers.get(tick);
            if (container != null) {
                // A close event also clears the contents, while an open event keeps whatever was
                // carried over.
                open = container.isOpen() ? container : null;
                // Closing a container forgets its contents
                if (open == null) {
                    Arrays.fill(current, null);
                }
            }

            for (Map.Entry<Integer, ReplayItemSlot> change : this.slots.getOrDefault(tick, Collections.emptyMap()).entrySet()) {
                // Slot indices of 54 or more are dropped.
                if (change.getKey() < current.length) {
                    current[change.getKey()] = change.getValue();
                }
            }

            // Slot changes made while nothing is open still update the carried contents and show
            // up in the next opened container.
            if (open != null) {
                snapshot(built, open, current, tick);
            }
        }

        return built;
    }

    private static void snapshot(
            Map<WorldTypes, Map<Long, TreeMap<Integer, ReplayItemSlot[]>>> built,
            PlayerContainerTimeLine open,
            ReplayItemSlot[] current,
            int tick
    ) {
        long[] positions = open.getPositions();
        // A container without positions records nothing.
        if (positions.length == 0) {
            return;
        }

        // A container spread over multiple blocks gets its slots split evenly between them
        int perPosition = Math.min(open.getSlotCount(), current.length) / positions.length;
        Map<Long, TreeMap<Integer, ReplayItemSlot[]>> byPosition = built.computeIfAbsent(open.getWorld(), w -> new HashMap<>());
        for (int i = 0; i < positions.length; i++) {
            byPosition
                .computeIfAbsent(positions[i], p -> new TreeMap<>())
                .put(tick, Arrays.copyOfRange(current, i * perPosition, (i + 1) * perPosition));
        }
    }
}
