/*
 * Freezes the dragon fight at one recording tick into a display snapshot, built only through at().
 * The constructor reads the zero, its fly-away tick and the hits so far from the tracker's
 * ReplayDragonFight. When there is a zero, it composes a translated label from the zero's node,
 * spawn yaw and direction. It also names the End pillar nearest the zero's target, using the local
 * server's End world.
 */
package com.pelbebex.client.anticheat.replay.playback;

import java.util.Collections;
import java.util.List;

import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3310;
import net.minecraft.class_5250;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * How a dragon fight looks at a given tick, for displaying.
 */
public final class ReplayDragonStats {

    @Nullable
    private final ReplayDragonFight.Zero zero;
    @Nullable
    private final class_2561 type;
    @Nullable
    private final String tower;
    private final int flyAwayTick;
    private final List<ReplayDragonFight.Hit> hits;

    private ReplayDragonStats(OpponentPlayerTracker tracker, int tick) {
        ReplayDragonFight fight = tracker.getDragonFight();
        // A null zero here makes both the type and the tower null below.
        this.zero = fight.getZeroAt(tick);
        this.flyAwayTick = fight.getZeroFlewAwayTick(tick);
        // Integer.MIN_VALUE as the lower bound takes every hit from the start of the fight up to
        // the tick.
        this.hits = fight.getHitsBetween(Integer.MIN_VALUE, tick);

        if (this.zero == null) {
            this.type = null;
            this.tower = null;
        } else {
            this.type = zeroType(this.zero);
            List<class_3310.class_3181> spikes = pillars();
            int center = nearestPillar(spikes, this.zero);
            // An empty pillar list, as when no local server is running, gives -1 and so no tower
            // name.
            this.tower = center < 0 ? null : towerName(spikes.get(center));
        }
    }

    /**
     * @param tracker A tracker
     * @param tick A recording tick
     * @return How the dragon stats look at that tick.
     */
    public static ReplayDragonStats at(OpponentPlayerTracker tracker, int tick) {
        return new ReplayDragonStats(tracker, tick);
    }

    private static class_2561 zeroType(ReplayDragonFight.Zero zero) {
        // Node 19 counts as both front and diagonal, 20 as front straight, 15 as back diagonal,
        // and any other node as back straight.
        boolean front = zero.getNode() == 19 || zero.getNode() == 20;
        boolean diagonal = zero.getNode() == 19 || zero.getNode() == 15;

        class_5250 text = new class_2588(front ? "projectelo.dragon.front" : "projectelo.dragon.back")
                .method_27693(" ")
                .method_10852(new class_2588(diagonal ? "projectelo.dragon.diagonal" : "projectelo.dragon.straight"))
                .method_27693(" ");
        // The fast or slow word is added only for diagonal zeros, so straight labels have three
        // words.
        if (diagonal) {
            text.method_10852(new class_2588(isFast(front, zero.getSpawnYaw()) ? "projectelo.dragon.fast" : "projectelo.dragon.slow"))
                .method_27693(" ");
        }
        return text.method_10852(new class_2588(zero.isClockwise() ? "projectelo.dragon.cw" : "projectelo.dragon.ccw"));
    }

    private static boolean isFast(boolean front, float spawnYaw) {
        // The yaw is rounded to tenths of a degree and wrapped into 0..3599; for example, a yaw of
        // -10.0 gives -100 and then 3500, which is fast for a front zero because it is at least
        // 3387.
        int tenths = Math.floorMod(Math.round(spawnYaw * 10), 3600);
        return front
                ? tenths >= 3387 || tenths <= 1094
                : tenths >= 1606 && tenths <= 2913;
    }

    private static List<class_3310.class_3181> pillars() {
        MinecraftServer server = class_310.method_1551().method_1576();
        // Without an integrated server or a loaded End world, this returns an empty list instead
        // of failing.
        class_3218 end = server == null ? null : server.method_3847(class_1937.field_25181);
        return end == null ? Collections.emptyList() : class_3310.method_14506(end);
    }

    private static int nearestPillar(List<class_3310.class_3181> spikes, ReplayDragonFight.Zero zero) {
        int nearest = -1;
        double best = Double.MAX_VALUE;
        // Compares squared horizontal distance on x and z only; on a tie the earlier pillar wins
        // because the test is strict.
        for (int i = 0; i < spikes.size(); i++) {
            double dx = spikes.get(i).method_13966() - zero.getTarget().field_1352;
            double dz = spikes.get(i).method_13967() - zero.getTarget().field_1350;
            if (dx * dx + dz * dz < best) {
                best = dx * dx + dz * dz;
                nearest = i;
            }
        }
        return nearest;
    }

    private static final String[] TOWER_NAMES = {
            "Small Boy", "Small Cage", "Tall Cage", "M-85", "M-88",
            "M-91", "T-94", "T-97", "T-100", "Tall Boy"};

    private static String towerName(class_3310.class_3181 spike) {
        // For example, a method_13964 value of 79 gives (79 - 76) / 3 = 1, or "Small Cage"; values
        // outside the table fall back to the number itself.
        int index = (spike.method_13964() - 76) / 3;
        return index >= 0 && index < TOWER_NAMES.length ? TOWER_NAMES[index] : String.valueOf(spike.method_13964());
    }

    /**
     * The fight's zero, or null if there is none at the tick.
     */
    @Nullable
    public ReplayDragonFight.Zero getZero() {
        return this.zero;
    }

    /**
     * What kind of zero it was, or null without a zero.
     */
    @Nullable
    public class_2561 getType() {
        return this.type;
    }

    /**
     * The name of the pillar nearest to the zero's target, or null without one.
     */
    @Nullable
    public String getTower() {
        return this.tower;
    }

    public int getFlyAwayTick() {
        return this.flyAwayTick;
    }

    /**
     * The dragon hits that have landed by the observed tick.
     */
    public java.util.List<ReplayDragonFight.Hit> getHits() {
        return this.hits;
    }
}
