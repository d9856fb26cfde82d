/*
 * Exercises WoodlightTracker and the game's fire and lava ticks around a portal block. The first
 * two tests put the FIRE block on wood, or on a block that is not wood, beside PORTAL and ask the
 * shared tracker whether positions are tracked. The third starts a world, sets a running online
 * match with STANDARDIZED_WOODLIGHTS on, and then runs the ticks. Its finally block clears the
 * match and stops the world.
 */
package net.nortemex.woodlightingstandards.portal;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchFlag;
import com.pelbebex.client.info.match.online.MatchOption;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.world.WorldCreator;
import com.pelbebex.client.world.WorldCreatorBuilder;

import java.util.Random;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3616;

import org.junit.jupiter.api.Test;

class WoodlightTrackerTest {

    private static final class_2338 FIRE = new class_2338(0, 64, 0);
    private static final class_2338 PORTAL = new class_2338(2, 64, 0);

    @Test
    void fireLitByWoodNextToAPortalIsTracked() {
        class_3218 world = new class_3218();
        world.method_8501(FIRE, class_2246.field_10036.method_9564());
        world.method_8501(FIRE.method_10069(0, -1, 0), class_2246.field_10161.method_9564());
        world.method_8501(PORTAL, class_2246.field_10316.method_9564());

        WoodlightTracker tracker = WoodlightTracker.getInstance();
        assertTrue(tracker.isInTrackedArea(world, FIRE));
        // From then on the portal's surroundings are tracked for lava as well
        assertTrue(tracker.isInTrackedArea(world, PORTAL.method_10069(1, -1, 1)));
        // (1, -1, 1) from the portal is inside the tracked area and 8 along x is outside; where
        // the border lies between them is not checked.
        assertFalse(tracker.isInTrackedArea(world, PORTAL.method_10069(8, 0, 0)));
    }

    @Test
    void fireNotOnWoodLeavesThePortalUntracked() {
        class_3218 world = new class_3218();
        world.method_8501(FIRE, class_2246.field_10036.method_9564());
        world.method_8501(FIRE.method_10069(0, -1, 0), class_2246.field_10540.method_9564());
        world.method_8501(PORTAL, class_2246.field_10316.method_9564());

        // Same layout in a new world, answered by the same shared instance; fire on a block that
        // is not wood must not make the spot tracked.
        assertFalse(WoodlightTracker.getInstance().isInTrackedArea(world, FIRE));
    }

    /**
     * True when a FIRE-type block appears anywhere in the 3×3 layer one above lava, which is the
     * layer between the lava and the wood placed two above it.
     */
    private static boolean fireAbove(class_3218 world, class_2338 lava) {
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                if (world.method_8320(lava.method_10069(x, 1, z)).method_26204() == class_2246.field_10036) return true;
            }
        }
        return false;
    }

    @Test
    void fireAndLavaByWoodAreHeldByAPortalInAStandardizedMatchWorld() {
        MatchOption option = new MatchOption();
        option.getFlag().setFlag(MatchFlag.Type.STANDARDIZED_WOODLIGHTS, true);
        OnlineMatch match = new OnlineMatch(MatchType.PRIVATE, null, Lists.newArrayList(), null, Sets.newCopyOnWriteArraySet(), "ABCD", 2, null, option);
        match.setStatus(MatchStatus.RUNNING);
        new WorldCreatorBuilder(11L, 22L).build().start();
        PelbeBexClient.setOnlineMatch(match);
        try {
            class_3218 world = class_310.method_1551().method_1576().method_30002();
            world.method_8501(FIRE, class_2246.field_10036.method_9564());
            world.method_8501(FIRE.method_10069(0, -1, 0), class_2246.field_10161.method_9564());
            world.method_8501(PORTAL, class_2246.field_10316.method_9564());

            // The fire's scheduled tick: instead of spreading, it comes back later.
            class_2246.field_10036.method_9588(class_2246.field_10036.method_9564(), world, FIRE, new Random());
            assertTrue(world.method_14196().method_8674(FIRE, class_2246.field_10036));

            // Lava under wood lights it away from the portal, and not by it.
            class_2338 near = PORTAL.method_10069(0, -4, 0);
            // near is four below the portal, at (2, 60, 0), and far is 20 along x, at (22, 60, 0);
            // each gets a 3×3 wood layer at y 62.
            class_2338 far = near.method_10069(20, 0, 0);
            for (class_2338 lava : new class_2338[]{near, far}) {
                for (int x = -1; x <= 1; x++) {
                    for (int z = -1; z <= 1; z++) world.method_8501(lava.method_10069(x, 2, z), class_2246.field_10161.method_9564());
                }
            }
            // One seeded Random serves both positions in turn, so the outcome is fixed for seed 1
            // and shifts if the calls or their order change; the far check needs fire to appear
            // within these 20 ticks.
            Random random = new Random(1);
            for (int i = 0; i < 20; i++) {
                new class_3616().method_15792(world, near, null, random);
                new class_3616().method_15792(world, far, null, random);
            }
            assertFalse(fireAbove(world, near));
            assertTrue(fireAbove(world, far));
        } finally {
            PelbeBexClient.setOnlineMatch(null);
            WorldCreator.getInstance().stopWorld();
        }
    }
}
