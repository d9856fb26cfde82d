/*
 * One shared instance fills its map lazily through isInTrackedArea. A query first checks the
 * stored portals of that world. Only on a miss does it inspect pos for a fire touching wood and
 * scan for a nearby portal block, which it then records. isEnabled is a separate gate tied to the
 * online match; isInTrackedArea never calls it.
 */
package net.nortemex.woodlightingstandards.portal;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.match.online.MatchFlag;
import com.pelbebex.client.world.WorldCreator;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2358;
import net.minecraft.class_2423;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3614;
import net.minecraft.server.MinecraftServer;

/**
 * Remembers, per world, the nether portals that were lit by wood burning. A portal becomes tracked
 * the first time a fire that burns on wood is asked about while a portal block is within RADIUS of
 * it; from then on every position within RADIUS of that portal is a tracked area, for fire and
 * lava alike.
 */
public class WoodlightTracker {

    private static final WoodlightTracker INSTANCE = new WoodlightTracker();

    /**
     * Reach of a tracked area around a portal block, per axis.
     */
    private static final int RADIUS = 4;

    /**
     * Keyed by the world object itself, so a new world never sees the portals of an earlier one and
     * unloaded worlds are dropped. Values are portal positions as BlockPos longs.
     */
    private final Map<class_1937, Set<Long>> trackedPortals = new WeakHashMap<>();

    public static WoodlightTracker getInstance() {
        return INSTANCE;
    }

    /**
     * On in the worlds of the current online match (the server the world creator made for it) while
     * the match is played with STANDARDIZED_WOODLIGHTS; off in any other world.
     */
    public boolean isEnabled(class_3218 world) {
        MinecraftServer server = world.method_8503();
        // A null from method_8503 makes the world count as off before the match is looked at. A
        // missing match also counts as off.
        return server != null && WorldCreator.getInstance().isInCreator(server) && PelbeBexClient.getOnlineMatch()
                .map(match -> match.getStatus().isPlaying() && match.getOption().getFlag().isEnableFlag(MatchFlag.Type.STANDARDIZED_WOODLIGHTS)).orElse(false);
    }

    public boolean isInTrackedArea(class_1937 world, class_2338 pos) {
        // computeIfAbsent creates the set on the first query, so even a world with no portals
        // gains an empty entry.
        Set<Long> portals = this.trackedPortals.computeIfAbsent(world, w -> new HashSet<>());
        for (long portal : portals) {
            // Every stored portal is checked with the per-axis test. For example, a portal at (0,
            // 64, 0) covers pos (4, 60, -4) but not (5, 64, 0).
            if (isWithinRadius(class_2338.method_10092(portal), pos)) return true;
        }

        // A fire lit by wood next to a portal: the portal it lit is tracked from now on
        if (isFireOnWood(world, pos)) {
            class_2338 portal = findPortal(world, pos);
            if (portal != null) {
                // The portal block, stored as a long, is what later areas are measured from, not
                // the fire that found it.
                portals.add(portal.method_10063());
                return true;
            }
        }
        return false;
    }

    private static boolean isWithinRadius(class_2338 portal, class_2338 pos) {
        // This is a cube test, not a sphere: each axis is compared on its own against 4, giving a
        // 9×9×9 block area.
        return Math.abs(portal.method_10263() - pos.method_10263()) <= RADIUS
                && Math.abs(portal.method_10264() - pos.method_10264()) <= RADIUS
                && Math.abs(portal.method_10260() - pos.method_10260()) <= RADIUS;
    }

    private static boolean isFireOnWood(class_1937 world, class_2338 pos) {
        // Only a block that is an instance of class_2358 counts as the fire here.
        if (!(world.method_8320(pos).method_26204() instanceof class_2358)) return false;
        for (int[] offset : new int[][]{{0, -1, 0}, {0, 1, 0}, {-1, 0, 0}, {1, 0, 0}, {0, 0, -1}, {0, 0, 1}}) {
            class_2680 neighbour = world.method_8320(pos.method_10069(offset[0], offset[1], offset[2]));
            // Any of the six face neighbours with material class_3614.field_15932 qualifies.
            // Diagonal neighbours are not checked.
            if (neighbour.method_26207() == class_3614.field_15932) return true;
        }
        return false;
    }

    private static class_2338 findPortal(class_1937 world, class_2338 pos) {
        // Scans the 9×9×9 cube with x outermost, then y, then z, so the first match is returned,
        // not the nearest. For example, with portal blocks at (-4, 0, 0) and (1, 0, 0) relative to
        // the fire, (-4, 0, 0) is returned.
        for (int x = -RADIUS; x <= RADIUS; x++) {
            for (int y = -RADIUS; y <= RADIUS; y++) {
                for (int z = -RADIUS; z <= RADIUS; z++) {
                    class_2338 check = pos.method_10069(x, y, z);
                    if (world.method_8320(check).method_26204() instanceof class_2423) return check;
                }
            }
        }
        // null means no portal block lies in the cube. The fire is then not recorded and is
        // examined again on the next query.
        return null;
    }
}
