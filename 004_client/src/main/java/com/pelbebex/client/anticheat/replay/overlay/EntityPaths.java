/*
 * rebuilds the positional paths the replay overlay draws, keeping one set per spectated opponent
 * uuid. player and pearl paths are pushed in during playback through recordPlayerSample and
 * recordPearlSample, and each kind keeps its own last-tick marker so that earlier ticks are
 * dropped. mob and dragon paths are pulled instead: scanOf rereads ticks 0 to the tracker's last
 * tick into a Scan and caches it until that tick changes. both routes store positions through
 * append, which skips steps under half a block and accumulates travelled distance, and clear
 * resets both routes.
 */
package com.pelbebex.client.anticheat.replay.overlay;

import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.PositionFTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonPositionTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityAddTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityMovePosTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityMoveTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityRemoveTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.item.ProjectileEntityTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerPositionPosTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerPositionTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerSpawnTimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1160;
import net.minecraft.class_1299;
import net.minecraft.class_2378;
import net.minecraft.class_243;

/**
 * the path an entity took through the replay, rebuilt from timelines, persistent mobs from entity add/move, while pearl flights come from
 * projectile spawns and movement, with each end marked when the pearl is removed.
 *
 * mob and dragon paths are computed lazily per opponent view and cached against that view's last tick, so each spectated opponent keeps its own,
 * and they are recomputed when the cached tick no longer matches.
 */
public final class EntityPaths {
    /** a recorded position, distance is the travelled path length up to this sample */
    public static final class Sample {
        private final int tick;
        private final WorldTypes world;
        /**
         * coordinates are narrowed to float, so the step check in append and squaredDistance both
         * work on the rounded values, not on the incoming doubles
         */
        private final float x, y, z;
        /**
         * cumulative and never decreasing along one list, because append only ever adds square
         * roots to the previous value, the first sample of any list holds 0
         */
        private final double distance;

        private Sample(int tick, WorldTypes world, class_243 position, double distance) {
            this.tick = tick;
            this.world = world;
            this.x = (float) position.method_10216();
            this.y = (float) position.method_10214();
            this.z = (float) position.method_10215();
            this.distance = distance;
        }

        public int getTick() {
            return tick;
        }

        public WorldTypes getWorld() {
            return world;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getZ() {
            return z;
        }

        public double getDistance() {
            return distance;
        }
    }

    /** one pearl flight, from throw to landing */
    public static final class PearlFlight {
        /**
         * the move branch of recordPearlSample appends while holding this list's lock, while the
         * spawn branch appends before the flight is published anywhere
         */
        private final List<Sample> samples = Collections.synchronizedList(new ArrayList<>());
        /**
         * starts at the spawn tick, is advanced by every accepted move and is set to the remove
         * tick on landing
         */
        private volatile int endTick;
        /**
         * only set by a remove for the flight's entity, flights that never see one stay false
         */
        private volatile boolean landed;

        private PearlFlight(int tick) {
            this.endTick = tick;
        }

        public List<Sample> getSamples() {
            return samples;
        }

        public int getEndTick() {
            return endTick;
        }

        public boolean isLanded() {
            return landed;
        }
    }

    /** everything read out of the timelines of one tick range, one read per opponent */
    private static final class Scan {
        /**
         * scanOf compares this for equality with the tracker's last tick, so any change, forward
         * or backward, throws the whole scan away
         */
        private final int scannedUpTo;
        private final Map<UUID, List<Sample>> mobPaths = new HashMap<>();
        /**
         * a second add for the same entity uuid overwrites the earlier type
         */
        private final Map<UUID, Integer> typeByEntity = new HashMap<>();
        /**
         * filled lazily by entitiesOfType and never invalidated within a scan, which works because
         * a scan is immutable once built
         */
        private final Map<Integer, List<UUID>> entitiesByType = new HashMap<>();
        private final List<Sample> dragonPath = new ArrayList<>();

        private Scan(int scannedUpTo) {
            this.scannedUpTo = scannedUpTo;
        }
    }

    /**
     * half a block squared, for example a step of (0.3, 0, 0.3) gives 0.18 and is dropped
     */
    private static final double MINIMUM_STEP_SQUARED = 0.25;
    /**
     * spawns whose entity type id differs from this value start no flight
     */
    private static final int PEARL_TYPE = class_2378.field_11145.method_10249(class_1299.field_6082);

    /**
     * one Scan per opponent uuid, replaced whenever scanOf sees a different last tick
     */
    private static final Map<UUID, Scan> scans = new HashMap<>();

    private static final Map<UUID, List<Sample>> playerPaths = new ConcurrentHashMap<>();
    /**
     * last accepted tick per opponent for player samples, kept apart from pearlTicks so the two
     * streams filter independently
     */
    private static final Map<UUID, Integer> playerPathTicks = new ConcurrentHashMap<>();
    private static final Map<UUID, List<PearlFlight>> pearlFlights = new ConcurrentHashMap<>();
    /**
     * flights still in the air per opponent, keyed by the pearl's entity uuid, an entry leaves
     * this map only on a remove
     */
    private static final Map<UUID, Map<UUID, PearlFlight>> activePearls = new ConcurrentHashMap<>();
    private static final Map<UUID, Integer> pearlTicks = new ConcurrentHashMap<>();

    private EntityPaths() {

    }

    /** drops all cached and recorded paths */
    public static void clear() {
        // resets both the scan caches and the pushed recordings, so the tick markers start over
        // and any tick is accepted again
        scans.clear();

        playerPaths.clear();
        playerPathTicks.clear();
        pearlFlights.clear();
        activePearls.clear();
        pearlTicks.clear();
    }

    // only samples that arrive in forward tick order are recorded, anything older than the last recorded tick is ignored

    /** records a player position sample */
    public static void recordPlayerSample(UUID player, int tick, TimeLine<?> timeLine) {
        // unrelated timelines return before the tick marker is touched
        if (!(timeLine instanceof PlayerSpawnTimeLine) && !(timeLine instanceof PlayerPositionTimeLine) && !(timeLine instanceof PlayerPositionPosTimeLine)) {
            return;
        }
        Integer built = playerPathTicks.get(player);
        // equal ticks pass, so several samples within one tick are kept, after seeking from tick
        // 100 back to 40 nothing is recorded until playback reaches 100 again
        if (built != null && tick < built) {
            return;
        }
        playerPathTicks.put(player, tick);
        List<Sample> path = playerPaths.computeIfAbsent(player, key -> Collections.synchronizedList(new ArrayList<>()));
        // append reads the last sample and then adds, so the lock keeps that pair together against
        // readers of the same list
        synchronized (path) {
            append(path, tick, (PositionFTimeLine<?>) timeLine);
        }
    }

    /** records one pearl sample: a spawn starts a flight, moves extend it and a remove marks it as landed */
    public static void recordPearlSample(UUID player, int tick, TimeLine<?> timeLine) {
        if (!(timeLine instanceof ProjectileEntityTimeLine) && !(timeLine instanceof EntityMoveTimeLine) && !(timeLine instanceof EntityMovePosTimeLine) && !(timeLine instanceof EntityRemoveTimeLine)) {
            return;
        }
        Integer built = pearlTicks.get(player);
        if (built != null && tick < built) {
            return;
        }
        // the marker advances before the pearl type check, so a non-pearl spawn still moves it
        // forward
        pearlTicks.put(player, tick);
        Map<UUID, PearlFlight> active = activePearls.computeIfAbsent(player, key -> new HashMap<>());
        if (timeLine instanceof ProjectileEntityTimeLine spawn) {
            if (spawn.getEntityTypeId() != PEARL_TYPE) {
                return;
            }
            // the first sample is always stored because the new list is empty
            PearlFlight flight = new PearlFlight(tick);
            append(flight.samples, tick, spawn);
            // later moves and removes find the flight by this uuid, a second spawn with the same
            // uuid replaces the active entry while the earlier flight stays in the list
            active.put(spawn.getEntityUUID(), flight);
            pearlFlights.computeIfAbsent(player, key -> Collections.synchronizedList(new ArrayList<>())).add(flight);
        } else if (timeLine instanceof EntityRemoveTimeLine remove) {
            PearlFlight flight = active.remove(remove.getEntityUUID());
            // removals of entities that never started a flight, such as other mobs, are ignored
            if (flight == null) {
                return;
            }
            // landing adds no sample, the remove tick only becomes the end tick
            flight.endTick = tick;
            flight.landed = true;
        } else {
            UUID entity = timeLine instanceof EntityMoveTimeLine move ? move.getEntityUUID() : ((EntityMovePosTimeLine) timeLine).getEntityUUID();
            PearlFlight flight = active.get(entity);
            // moves of entities without an active flight are ignored
            if (flight == null) {
                return;
            }
            synchronized (flight.samples) {
                append(flight.samples, tick, (PositionFTimeLine<?>) timeLine);
            }
            // the end tick advances even when append dropped the sample as too short
            flight.endTick = tick;
        }
    }

    /** the recorded flights of one opponent view, live ones carry the tick of their last received position as end tick */
    public static List<PearlFlight> pearlFlights(OpponentPlayerTracker tracker) {
        List<PearlFlight> flights = pearlFlights.get(tracker.getUuid());
        // the live list is returned, so flights recorded later show up in it
        return flights == null ? Collections.emptyList() : flights;
    }

    /** recorded samples of one persistent mob */
    public static List<Sample> mobPath(OpponentPlayerTracker tracker, UUID entity) {
        List<Sample> path = scanOf(tracker).mobPaths.get(entity);
        return path == null ? Collections.emptyList() : path;
    }

    /** ids of all tracked entities of one vanilla entity type, sorted by their least significant bits */
    public static List<UUID> entitiesOfType(OpponentPlayerTracker tracker, int entityTypeId) {
        Scan scan = scanOf(tracker);
        // the cache belongs to the current scan, so a rescan also recomputes these lists
        List<UUID> cached = scan.entitiesByType.get(entityTypeId);
        if (cached != null) {
            return cached;
        }
        List<UUID> entities = new ArrayList<>();
        for (Map.Entry<UUID, Integer> entry : scan.typeByEntity.entrySet()) {
            if (entry.getValue() == entityTypeId) {
                entities.add(entry.getKey());
            }
        }
        // ordering by the low uuid bits gives callers the same order on every rebuild instead of
        // hash map iteration order
        entities.sort(Comparator.comparingLong(UUID::getLeastSignificantBits));
        scan.entitiesByType.put(entityTypeId, entities);
        return entities;
    }

    /** recorded samples of the opponents player */
    public static List<Sample> playerPath(OpponentPlayerTracker tracker) {
        List<Sample> path = playerPaths.get(tracker.getUuid());
        return path == null ? Collections.emptyList() : path;
    }

    /** recorded samples of the ender dragon */
    public static List<Sample> dragonPath(OpponentPlayerTracker tracker) {
        return scanOf(tracker).dragonPath;
    }

    private static Scan scanOf(OpponentPlayerTracker tracker) {
        // for example with a cached scan at 200, a tracker at 200 reuses it while 201 rescans
        // ticks 0 through 201
        int lastTick = tracker.getLastTicks();
        Scan cached = scans.get(tracker.getUuid());
        if (cached != null && cached.scannedUpTo == lastTick) {
            return cached;
        }
        Scan scan = scan(tracker, lastTick);
        scans.put(tracker.getUuid(), scan);
        return scan;
    }

    private static Scan scan(OpponentPlayerTracker tracker, int lastTick) {
        Scan scan = new Scan(lastTick);
        // every rebuild starts from tick 0, so its cost grows with the tracker's last tick
        for (int tick = 0; tick <= lastTick; ++tick) {
            List<TimeLine<?>> timeLines = tracker.getTimeLines(tick).orElse(null);
            if (timeLines != null) {
                for (TimeLine<?> timeLine : timeLines) {
                    collect(scan, tick, timeLine);
                }
            }
        }
        return scan;
    }

    private static void collect(Scan scan, int tick, TimeLine<?> timeLine) {
        // a move for an entity never added still gets a path but no type entry, so entitiesOfType
        // never lists it
        if (timeLine instanceof EntityAddTimeLine add) {
            scan.typeByEntity.put(add.getEntityUUID(), add.getEntityTypeId());
            addMobSample(scan, tick, add.getEntityUUID(), (PositionFTimeLine<?>) timeLine);
        } else if (timeLine instanceof EntityMoveTimeLine move) {
            addMobSample(scan, tick, move.getEntityUUID(), (PositionFTimeLine<?>) timeLine);
        } else if (timeLine instanceof EntityMovePosTimeLine movePos) {
            addMobSample(scan, tick, movePos.getEntityUUID(), (PositionFTimeLine<?>) timeLine);
        } else if (timeLine instanceof DragonPositionTimeLine dragon) {
            class_1160 position = dragon.getPosition();
            // every dragon sample is stamped with the END world, so the world-change branch of
            // append never runs for this path
            append(scan.dragonPath, tick, WorldTypes.END, new class_243(position.method_4943(), position.method_4945(), position.method_4947()));
        }
    }

    private static void addMobSample(Scan scan, int tick, UUID entity, PositionFTimeLine<?> timeLine) {
        append(scan.mobPaths.computeIfAbsent(entity, key -> new ArrayList<>()), tick, timeLine);
    }

    /** appends a position sample, moves shorter than half a block within the same world are skipped */
    private static void append(List<Sample> samples, int tick, PositionFTimeLine<?> timeLine) {
        append(samples, tick, timeLine.getWorld(), timeLine.getPosition());
    }

    /**
     * a sample within half a block of the last stored one in the same world is dropped without any
     * change to the list
     */
    private static void append(List<Sample> samples, int tick, WorldTypes world, class_243 position) {
        // the first sample of a list starts at distance 0
        double distance = 0D;
        if (!samples.isEmpty()) {
            Sample last = samples.get(samples.size() - 1);
            distance = last.getDistance();
            // on a world change the distance carries over without adding a step
            if (last.getWorld() == world) {
                double dx = position.method_10216() - last.getX();
                double dy = position.method_10214() - last.getY();
                double dz = position.method_10215() - last.getZ();
                double squared = dx * dx + dy * dy + dz * dz;
                if (squared < MINIMUM_STEP_SQUARED) {
                    return;
                }
                // for example from (0, 64, 0) to (3, 64, 4) the squared step is 25, so the
                // distance grows by 5
                distance += Math.sqrt(squared);
            }
        }
        // the stored position is the raw new one, so small skipped steps add up until the offset
        // from the last stored sample reaches half a block
        samples.add(new Sample(tick, world, position, distance));
    }

    /**
     * same formula as the step in append but without a threshold, the result is squared, so
     * callers compare it against squared lengths
     */
    static double squaredDistance(Sample a, Sample b) {
        double dx = b.getX() - a.getX();
        double dy = b.getY() - a.getY();
        double dz = b.getZ() - a.getZ();
        return dx * dx + dy * dy + dz * dz;
    }
}
