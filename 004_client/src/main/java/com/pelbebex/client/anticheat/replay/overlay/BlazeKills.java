/*
 * Counts the focused opponent's recorded blaze deaths credited to a player for the replay HUD. The
 * count covers kills after the tracker's last reset up to the current replay tick, and it is shown
 * only while the focused player stands in a fortress. update checks the processor, the focused
 * tracker, ghost mode and the client world, then queues a fortress lookup on the integrated server
 * whose flag later calls read. killTicks caches a sorted array of kill ticks per player UUID,
 * built by scan, and rescans the whole recording only when the tracker's last tick changes. The
 * shown number is the difference of two binary-search counts into that array.
 */
package com.pelbebex.client.anticheat.replay.overlay;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityAddTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityDamageTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityRemoveTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityTimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.render.ReplayPlayerEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1299;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_310;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3449;
import net.minecraft.server.MinecraftServer;

/**
 * Counts the focused player's blaze kills since the last reset for the replay HUD, shown
 * only while the player stands inside a nether fortress (checked on the server thread).
 *
 * Kills are blaze deaths from {@link EntityRemoveTimeLine} whose last recorded attacker was
 * a player; they are scanned once per tracker and cached until the recording grows.
 */
public final class BlazeKills {

    /**
     * Kill ticks per player in ascending order, because scan walks ticks upward; countUpTo's
     * binary search relies on that order.
     */
    private static final Map<UUID, int[]> killTicksByPlayer = new HashMap<>();
    /**
     * The tracker's last tick at the time of the cached scan; any other value forces a full
     * rescan.
     */
    private static final Map<UUID, Integer> scannedUpTo = new HashMap<>();

    private static int kills;
    /**
     * Set by the task queued in refreshFortressState, so it reflects an earlier lookup rather than
     * one for the current position.
     */
    private static boolean insideFortress;

    private BlazeKills() {
    }

    public static int getKills() {
        return kills;
    }

    public static void clear() {
        kills = 0;
        insideFortress = false;
        killTicksByPlayer.clear();
        scannedUpTo.clear();
    }

    public static void update(class_310 client, ReplayPlayerEntity focused) {
        ReplayProcessor processor = PelbeBexClient.getReplayProcessor().orElse(null);
        OpponentPlayerTracker tracker = processor == null ? null : processor.getFocusedTracker().orElse(null);
        // Unlike clear, this path keeps both caches, so a later valid state reuses the scanned
        // ticks.
        if (tracker == null || processor.isGhostMode() || client.field_1687 == null) {
            kills = 0;
            insideFortress = false;
            return;
        }

        refreshFortressState(client.method_1576(), focused, focused.method_24515());
        if (!insideFortress) {
            kills = 0;
            return;
        }

        int tick = processor.getCurrentTicks();
        int[] ticks = killTicks(tracker);
        // Counts kills in the window from the reset tick to the current tick, both inclusive. For
        // ticks [100, 250, 250, 400], current tick 300 and last reset 200, this gives
        // countUpTo(300) = 3 minus countUpTo(199) = 1, which is 2.
        kills = countUpTo(ticks, tick) - countUpTo(ticks, tracker.getLastResetTickFrom(tick) - 1);
    }

    /** Number of kills at or before the given tick. */
    private static int countUpTo(int[] ticks, int currentTick) {
        // With duplicate ticks binarySearch may land on any match, not the last, which is why the
        // forward walk follows.
        int index = Arrays.binarySearch(ticks, currentTick);
        if (index >= 0) {
            // Skip past any further kills on the same tick.
            for (; index < ticks.length && ticks[index] <= currentTick; index++) {
            }
            return index;
        }
        // When the tick is absent, -index - 1 is the insertion point, which equals the number of
        // kills before it; for tick 199 in [100, 250] that is 1.
        return -index - 1;
    }

    private static int[] killTicks(OpponentPlayerTracker tracker) {
        UUID uuid = tracker.getUuid();
        int lastTick = tracker.getLastTicks();
        // Comparing through Integer.equals avoids unboxing null for a player who has never been
        // scanned.
        if (Integer.valueOf(lastTick).equals(scannedUpTo.get(uuid))) {
            return killTicksByPlayer.getOrDefault(uuid, new int[0]);
        }

        int[] ticks = scan(tracker, lastTick);
        killTicksByPlayer.put(uuid, ticks);
        scannedUpTo.put(uuid, lastTick);
        return ticks;
    }

    private static int[] scan(OpponentPlayerTracker tracker, int lastTick) {
        // Registry id of the entity type held in blazeId, compared with the type ids recorded by
        // add timelines.
        int blazeId = class_2378.field_11145.method_10249(class_1299.field_6099);
        Map<UUID, Integer> typeByEntity = new HashMap<>();
        Map<UUID, Integer> lastAttackerByEntity = new HashMap<>();
        Set<UUID> counted = new HashSet<>();
        List<Integer> ticks = new ArrayList<>();

        // Every tick from 0 to lastTick inclusive is read, and the caching in killTicks limits
        // this to once per new lastTick.
        for (int tick = 0; tick <= lastTick; tick++) {
            List<TimeLine<?>> timeLines = tracker.getTimeLines(tick).orElse(null);
            if (timeLines == null) {
                continue;
            }
            for (TimeLine<?> timeLine : timeLines) {
                if (timeLine instanceof EntityAddTimeLine) {
                    EntityAddTimeLine add = (EntityAddTimeLine) timeLine;
                    typeByEntity.put(add.getEntityUUID(), add.getEntityTypeId());
                } else if (timeLine instanceof EntityDamageTimeLine) {
                    EntityDamageTimeLine damage = (EntityDamageTimeLine) timeLine;
                    // Only the latest attacker per entity is kept, so a death is credited to
                    // whoever dealt the last recorded hit before it.
                    lastAttackerByEntity.put(EntityTimeLine.getEntityUUIDById(damage.getEntityId()), damage.getAttackerId());
                } else if (timeLine instanceof EntityRemoveTimeLine) {
                    EntityRemoveTimeLine remove = (EntityRemoveTimeLine) timeLine;
                    // Removals that are not deaths are skipped and leave the stored type and
                    // attacker as they were.
                    if (!remove.isDeath()) {
                        continue;
                    }
                    UUID uuid = remove.getEntityUUID();
                    Integer type = typeByEntity.get(uuid);
                    Integer attacker = lastAttackerByEntity.get(uuid);
                    // type is null-checked before the unboxing comparison. counted.add is
                    // evaluated last, so only a qualifying death marks the UUID, and each UUID
                    // adds at most one tick.
                    if (type != null && type == blazeId && attacker != null
                            && EntityDamageTimeLine.isPlayerAttacker(attacker) && counted.add(uuid)) {
                        ticks.add(tick);
                    }
                }
            }
        }

        // Copied into a primitive array for Arrays.binarySearch in countUpTo.
        int[] result = new int[ticks.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ticks.get(i);
        }
        return result;
    }

    private static void refreshFortressState(MinecraftServer server, ReplayPlayerEntity focused, class_2338 pos) {
        if (server == null || focused.field_6002 == null) {
            insideFortress = false;
            return;
        }
        class_3218 world = server.method_3847(focused.field_6002.method_27983());
        if (world == null) {
            insideFortress = false;
            return;
        }
        server.execute(() -> {
            // The same queued structure lookup as in the bastion check, but for the structure
            // given here; it completes after update has returned.
            class_3449<?> start = world.method_27056().method_28388(pos, true, class_3195.field_24855);
            insideFortress = start != class_3449.field_16713 && start.method_16657();
        });
    }
}
