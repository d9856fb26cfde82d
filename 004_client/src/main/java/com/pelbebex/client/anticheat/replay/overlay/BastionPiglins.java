/*
 * Keeps two static values for the replay HUD: whether the focused player stands in a bastion, and
 * the height of the tallest column of walled-in piglin heads. update fetches the replay processor
 * and clears both values when it is absent, in ghost mode, or the client world is null. Otherwise
 * refreshBastionState queues a structure lookup on the integrated server, and the flag it sets is
 * read on this and later calls. Piglins are gathered from the visible targets of every active
 * opponent's entity trackers that share the focused player's world. largestStack then groups the
 * encased heads by x/z column and keeps the largest count.
 */
package com.pelbebex.client.anticheat.replay.overlay;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplayEntityTracker;
import com.pelbebex.client.anticheat.replay.render.ReplayPlayerEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_310;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3449;
import net.minecraft.class_4836;
import net.minecraft.server.MinecraftServer;

/**
 * Detects stacked piglins (two or more heads in the same block column) for the replay HUD.
 * Piglins come from the visible entity trackers of the active opponents; the bastion check
 * asks the server whether the focused player stands inside a bastion.
 */
public final class BastionPiglins {

    /**
     * A lone piglin is not a stack, so a largest count of 1 is reported as 0.
     */
    private static final int MINIMUM_STACK = 2;

    /**
     * Last result returned by getStackedPiglins; it is 0 whenever the player is outside a bastion
     * or no column reaches MINIMUM_STACK.
     */
    private static int stackedPiglins;
    /**
     * Written by the task queued in refreshBastionState and read on the client thread, so it holds
     * the outcome of an earlier lookup rather than one for the current position.
     */
    private static boolean insideBastion;

    private BastionPiglins() {
    }

    public static int getStackedPiglins() {
        return stackedPiglins;
    }

    public static void clear() {
        stackedPiglins = 0;
        insideBastion = false;
    }

    public static void update(class_310 client, ReplayPlayerEntity focused) {
        ReplayProcessor processor = PelbeBexClient.getReplayProcessor().orElse(null);
        if (processor == null || processor.isGhostMode() || client.field_1687 == null) {
            clear();
            return;
        }

        // The lookup is queued, not awaited, so the check below may still see the flag from a
        // previous call; right after clear it can read false.
        refreshBastionState(client.method_1576(), focused, focused.method_24515());
        if (!insideBastion) {
            stackedPiglins = 0;
            return;
        }

        // Example: heads in columns (10, 20), (10, 20) and (11, 20) give 2, which is kept; a
        // single piglin gives 1, which becomes 0.
        int largest = largestStack(trackedPiglins(processor, focused));
        stackedPiglins = largest >= MINIMUM_STACK ? largest : 0;
    }

    private static List<class_4836> trackedPiglins(ReplayProcessor processor, ReplayPlayerEntity focused) {
        List<class_4836> piglins = new ArrayList<>();
        for (OpponentPlayerTracker tracker : processor.getActiveTrackers()) {
            for (ReplayEntityTracker<?> entityTracker : tracker.getEntityManager().getAllTrackers()) {
                if (!entityTracker.isVisible()) {
                    continue;
                }
                class_1297 target = entityTracker.getTarget();
                // Worlds are compared by reference, so only targets held in the very same world
                // object as the focused player are kept.
                if (target instanceof class_4836 && target.field_6002 == focused.field_6002) {
                    piglins.add((class_4836) target);
                }
            }
        }
        return piglins;
    }

    private static int largestStack(List<class_4836> piglins) {
        Map<class_2338, Integer> byColumn = new HashMap<>();
        int largest = 0;
        for (class_4836 piglin : piglins) {
            if (piglin.method_6109() || piglin.method_29504()) {
                continue;
            }
            // Built from the exact entity coordinates, then shifted by method_10084 to the block
            // treated as the head.
            class_2338 head = new class_2338(piglin.method_23317(), piglin.method_23318(), piglin.method_23321()).method_10084();
            // Only heads walled in on all four horizontal sides count.
            if (!isEncased(piglin.field_6002, head)) {
                continue;
            }
            // Y is zeroed so heads at any height in one x/z column share a key; for example (4,
            // 60, 7) and (4, 61, 7) both map to (4, 0, 7).
            class_2338 column = new class_2338(head.method_10263(), 0, head.method_10260());
            // merge returns the column's new count, so the running maximum needs no second pass
            // over byColumn.
            largest = Math.max(largest, byColumn.merge(column, 1, Integer::sum));
        }
        return largest;
    }

    private static boolean isEncased(class_1937 world, class_2338 head) {
        for (class_2350 direction : class_2350.class_2353.field_11062) {
            class_2338 side = head.method_10093(direction);
            // An empty collision shape on any of the four sides means the head is open there, and
            // one open side rejects it.
            if (world.method_8320(side).method_26220(world, side).method_1110()) {
                return false;
            }
        }
        return true;
    }

    private static void refreshBastionState(MinecraftServer server, ReplayPlayerEntity focused, class_2338 pos) {
        if (server == null || focused.field_6002 == null) {
            insideBastion = false;
            return;
        }
        class_3218 world = server.method_3847(focused.field_6002.method_27983());
        if (world == null) {
            insideBastion = false;
            return;
        }
        server.execute(() -> {
            // Runs later on the server thread; its result reaches insideBastion only after update
            // has returned.
            class_3449<?> start = world.method_27056().method_28388(pos, true, class_3195.field_24860);
            // The sentinel start stands for "no structure" and is compared by identity; any other
            // start must also pass method_16657.
            insideBastion = start != class_3449.field_16713 && start.method_16657();
        });
    }
}
