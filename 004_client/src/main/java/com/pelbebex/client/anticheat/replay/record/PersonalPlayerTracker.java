/*
 * Collects timelines from any thread into a pending list, each stamped with the recording tick. On
 * the client thread, flush turns each entry into its delta form against the running positions in
 * DeltaPositions and appends it as a TimeLinePackage to an in-memory body, with a tick delta where
 * one fits. Spectators get only the new part of the body through takeLiveBytes, while stopTracking
 * writes the whole body to the temporary replay file along with the player and the run's seeds. A
 * tracker that leaves a match parks itself in RESUME_STATES, and the next tracker built with the
 * same signed key takes over its body, positions, ids and tick.
 */
package com.pelbebex.client.anticheat.replay.record;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.file.ReplayCodec;
import com.pelbebex.client.anticheat.replay.file.ReplayRecordFile;
import com.pelbebex.client.anticheat.replay.format.DeltaPositions;
import com.pelbebex.client.anticheat.replay.format.TimeLinePackage;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.block.BlockBreakTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.block.BlockDeltaTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.block.BlockProgressTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.block.BlockRemoveTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.block.BlockUpdateTimeLineV2;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonMoveDeltaTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonPositionTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityMoveDeltaTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityMovePosDeltaTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityMovePosSmallDeltaTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityMovePosTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityMoveSmallDeltaTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityMoveTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerAttackResetTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerPortalTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerPositionDeltaTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerPositionPosDeltaTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerPositionPosTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerPositionTimeLine;
import com.pelbebex.client.world.WorldCreator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_320;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.jetbrains.annotations.Nullable;

/**
 * Records the local player's match or race into the replay body: a format marker, then one
 * TimeLinePackage per recorded timeline, in the order they are written.
 * <p>
 * Timelines are added from the client and the server thread; each is stamped with its tick when it
 * is added and written on the client thread by tickTracker. While writing, moves and block entries
 * are turned into their delta types whenever the previous position of the same thing is known, with
 * the same DeltaPositions rules the reader uses, so both sides keep the same running positions.
 */
public class PersonalPlayerTracker {

    public enum ActiveType {
        NONE, RACE, MATCH
    }

    /**
     * State of trackers whose match was left, by the match's signed key, so a tracker made again for
     * the same match continues the same recording.
     */
    private static final Map<String, PersonalPlayerTracker> RESUME_STATES = new ConcurrentHashMap<>();

    /**
     * Tick of the recording when the current server tick started; entries added on the server thread
     * use it so a client tick that passes during the server tick does not split one server tick.
     */
    private static volatile Thread serverThread = null;
    private static volatile int serverTick = 0;

    private final String signedKey;

    /**
     * Not final, so the constructor can take these over from a parked tracker.
     */
    private ClientEntityRecorder clientEntities = new ClientEntityRecorder();
    private Map<UUID, Integer> replayEntityIds = new HashMap<>();
    private DeltaPositions deltaPositions = new DeltaPositions();
    private ByteArrayOutputStream body = new ByteArrayOutputStream();
    /**
     * Guarded by its own lock, apart from the body, so adders never wait while packages are being
     * encoded.
     */
    private final List<Pending> pending = new ArrayList<>();

    private ActiveType activeType = ActiveType.NONE;
    private boolean tracking = false;
    /**
     * Compared squared against the squared distance in isInRange.
     */
    private int range = 24;
    /**
     * Volatile because the server thread reads it in snapshotServerTick and addTimeLine.
     */
    private volatile int tick = 0;
    /**
     * -1 means nothing has been written yet, which forces the first package to carry its full
     * tick.
     */
    private int lastWrittenTick = -1;
    private boolean inPortal = false;
    /**
     * Offset into the body up to which bytes have already been handed out.
     */
    private int liveSent = 0;
    /**
     * The creator of the world the run was last recorded in, whose seeds the file names.
     */
    @Nullable private WorldCreator creator = null;

    public PersonalPlayerTracker(String signedKey) {
        this.signedKey = signedKey;
        // A null key never resumes anything.
        PersonalPlayerTracker previous = signedKey == null ? null : RESUME_STATES.remove(signedKey);
        if (previous != null) {
            this.clientEntities = previous.clientEntities;
            this.replayEntityIds = previous.replayEntityIds;
            this.deltaPositions = previous.deltaPositions;
            this.body = previous.body;
            // The parked tracker's pending entries are copied into this tracker's own list.
            this.pending.addAll(previous.pending);
            this.range = previous.range;
            this.tick = previous.tick;
            this.lastWrittenTick = previous.lastWrittenTick;
            this.inPortal = previous.inPortal;
            this.liveSent = previous.liveSent;
            this.creator = previous.creator;
        }
    }

    /**
     * The tracker that records right now, or null.
     */
    public static PersonalPlayerTracker recording() {
        // A current tracker that has stopped or is of type NONE counts as not recording.
        return PelbeBexClient.getCurrentReplayTracker().filter(PersonalPlayerTracker::isActive).orElse(null);
    }

    public static boolean isRecording() {
        return recording() != null;
    }

    public static void record(TimeLine<?> timeLine) {
        PersonalPlayerTracker tracker = recording();
        if (tracker != null) tracker.addTimeLine(timeLine);
    }

    /**
     * Called by the integrated server the client plays on at the start of each of its ticks.
     */
    public static void snapshotServerTick() {
        serverThread = Thread.currentThread();
        PersonalPlayerTracker tracker = recording();
        // serverTick moves only while something is recording; serverThread is updated every time.
        if (tracker != null) serverTick = tracker.tick;
    }

    public void addTimeLine(TimeLine<?> timeLine) {
        if (!this.isActive() || timeLine == null) return;
        // Example: the server tick starts at recording tick 41 and the client ticks to 42 during
        // it; entries from that server tick are still stamped 41. Entries from other threads take
        // the current tick.
        int at = Thread.currentThread() == serverThread ? Math.min(serverTick, this.tick) : this.tick;
        synchronized (this.pending) {
            this.pending.add(new Pending(at, timeLine));
        }
    }

    public boolean isActive() {
        // Both flags are needed: stopTracking clears only tracking, and resumeTracking restores it
        // from activeType.
        return this.activeType != ActiveType.NONE && this.tracking;
    }

    /**
     * Any type but NONE starts recording and makes this the current tracker.
     */
    public void setActiveType(ActiveType activeType) {
        this.activeType = activeType;
        // NONE stops the recording but leaves this as the current tracker.
        this.tracking = activeType != ActiveType.NONE;
        if (this.tracking) PelbeBexClient.setCurrentReplayTracker(this);
    }

    public int getRange() {
        return this.range;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public boolean isInRange(class_746 player, class_1297 entity) {
        // Example: a range of 24 gives 576, and an entity at a squared distance of exactly 576
        // still counts.
        return player.method_5649(entity.method_23317(), entity.method_23318(), entity.method_23321()) <= (double) this.range * this.range;
    }

    public ClientEntityRecorder getClientEntities() {
        return this.clientEntities;
    }

    public Integer getReplayEntityId(UUID uuid) {
        return this.replayEntityIds.get(uuid);
    }

    public void rememberReplayEntityId(UUID uuid, int replayEntityId) {
        this.replayEntityIds.put(uuid, replayEntityId);
    }

    public void recordAttackReset() {
        this.addTimeLine(PlayerAttackResetTimeLine.PlayerAttackResetTimeLineFactory.INSTANCE.getBuilder().build());
    }

    /**
     * Only changes of the portal contact are recorded.
     */
    public void recordPortalContact(boolean inPortal) {
        if (inPortal == this.inPortal) return;
        this.inPortal = inPortal;
        this.addTimeLine(PlayerPortalTimeLine.PlayerPortalTimeLineFactory.INSTANCE.getBuilder().setInPortal(inPortal).build());
    }

    /**
     * Notes the creator of the world the run is in, samples the tracked entities, then writes every
     * pending timeline into the body.
     */
    public void tickTracker() {
        WorldCreator creator = WorldCreator.getInstance();
        // Only a running creator is taken, so after the run ends the last run's seeds stay for the
        // file.
        if (creator.isRunning()) this.creator = creator;
        class_638 world = class_310.method_1551().field_1687;
        // Sampling adds its timelines at this tick before the flush, so they are written in the
        // same call.
        if (world != null) this.clientEntities.sample(this, world, this.tick);
        this.flush();
    }

    public void increaseTick() {
        this.tick++;
    }

    public int getTick() {
        return this.tick;
    }

    /**
     * Writes the recording so far to the local file, naming the signed-in player and the run's
     * world, and stops recording; resumeTracking continues it.
     */
    public void stopTracking() {
        // Everything added so far goes into the body before tracking stops; later adds are dropped
        // by isActive.
        this.flush();
        this.tracking = false;
        class_320 session = class_310.method_1551().method_1548();
        // Without a remembered creator, no seeds go into the file.
        long[] seeds = this.creator == null ? null
                : new long[]{this.creator.getOverworldSeed(), this.creator.getNetherSeed(), this.creator.getTheEndSeed(), this.creator.getRNGSeed()};
        try {
            // The file is built from the whole body, not just the part spectators have not
            // received.
            new ReplayRecordFile(this.signedKey, session.method_1673(), session.method_1676(), seeds, this.getTimeLineBytes()).write(this.getLocalFile(), ReplayCodec.ZSTD);
        } catch (IOException e) {
            PelbeBexClient.LOGGER.error("Failed to write replay file", e);
        }
    }

    /**
     * Continues after a world reset: the new world's entities get new network ids, so the tracked
     * ones are dropped.
     */
    public void resumeTracking() {
        // The body, running positions, replay ids and tick stay, so the recording carries on in
        // the same body.
        this.clientEntities.reset();
        this.tracking = this.activeType != ActiveType.NONE;
    }

    /**
     * Starts the recording over (a new attempt of a race).
     */
    public void reset() {
        // activeType, tracking and creator are kept; only the recorded content and counters start
        // over.
        synchronized (this.pending) {
            this.pending.clear();
        }
        this.clientEntities.reset();
        this.replayEntityIds.clear();
        this.deltaPositions.reset();
        this.body.reset();
        this.tick = 0;
        this.lastWrittenTick = -1;
        this.inPortal = false;
        // Matches the emptied body, so spectators next receive the new body from its format
        // marker.
        this.liveSent = 0;
    }

    /**
     * Keeps this recording for a later tracker of the same match, made when the match is joined again.
     */
    public void rememberResumeState(String signedKey) {
        if (signedKey == null) return;
        // This very object is parked; a later constructor with the same key copies its fields.
        this.flush();
        RESUME_STATES.put(signedKey, this);
    }

    public File getLocalFile() {
        return PelbeBexClient.TEMP_REPLAY_FILE;
    }

    public String getSignedKey() {
        return this.signedKey;
    }

    /**
     * The body written since the last call, in whole packages: what the match's spectators have not
     * been sent yet.
     */
    public byte[] takeLiveBytes() {
        // Example: a body of 1200 bytes with liveSent 1000 returns the last 200 bytes and sets
        // liveSent to 1200. flush writes whole packages under the same lock, so a cut never falls
        // inside one.
        synchronized (this.body) {
            byte[] all = this.body.toByteArray();
            byte[] bytes = Arrays.copyOfRange(all, this.liveSent, all.length);
            this.liveSent = all.length;
            return bytes;
        }
    }

    /**
     * The body written so far: the format marker and the packages.
     */
    public byte[] getTimeLineBytes() {
        synchronized (this.body) {
            return this.body.toByteArray();
        }
    }

    private void flush() {
        List<Pending> toWrite;
        synchronized (this.pending) {
            // With nothing pending nothing is written, not even the marker, so a body with no
            // entries stays empty.
            if (this.pending.isEmpty()) return;
            // Taken and cleared under the pending lock, then encoded under the body lock, so new
            // entries go into a fresh batch.
            toWrite = new ArrayList<>(this.pending);
            this.pending.clear();
        }
        synchronized (this.body) {
            // The marker is written once, at the start of a body, and again after reset empties
            // it.
            if (this.body.size() == 0) this.body.write(TimeLinePackage.formatMarker());
            for (Pending entry : toWrite) {
                // Entries go through compact in the order they are written, because it advances
                // the running positions the reader replays in that same order.
                TimeLine<?> timeLine = this.compact(entry.timeLine);
                int delta = entry.tick - this.lastWrittenTick;
                // A full tick for the first package, for an entry stamped earlier than the last
                // one, or for a gap of TICK_ESCAPE or more. Example: last 40, entry 41 gives delta
                // 1; an entry stamped 39 gives -1 and so gets the full tick.
                TimeLinePackage timeLinePackage = this.lastWrittenTick < 0 || delta < 0 || delta >= TimeLinePackage.TICK_ESCAPE
                        ? new TimeLinePackage((byte) timeLine.getType().getId(), timeLine, entry.tick)
                        : new TimeLinePackage((byte) timeLine.getType().getId(), timeLine, entry.tick, delta);
                ByteBuffer bytes = timeLinePackage.toBytes();
                // The buffer's backing array is written up to its capacity.
                this.body.write(bytes.array(), 0, bytes.capacity());
                this.lastWrittenTick = entry.tick;
            }
        }
    }

    /**
     * The smallest form of the timeline the reader can resolve: a delta type when the previous
     * position of the same entity, player, dragon or block is known, else the full entry, whose
     * position then becomes the running one.
     */
    private TimeLine<?> compact(TimeLine<?> timeLine) {
        DeltaPositions deltas = this.deltaPositions;
        if (timeLine instanceof EntityMoveTimeLine) {
            EntityMoveTimeLine move = (EntityMoveTimeLine) timeLine;
            // The small delta is tried only when both angles have a byte form; otherwise, or when
            // the positions do not fit, the short delta is tried next.
            Byte yaw = DeltaPositions.angleToByte(move.getRawYaw());
            Byte pitch = DeltaPositions.angleToByte(move.getRawPitch());
            if (yaw != null && pitch != null) {
                byte[] small = deltas.encodeSmall(move.getEntityId(), move.getWorld(), move.getX(), move.getY(), move.getZ());
                if (small != null) return new EntityMoveSmallDeltaTimeLine(move.getWorld(), small, yaw, pitch, move.getEntityId());
            }
            short[] delta = deltas.encode(move.getEntityId(), move.getWorld(), move.getX(), move.getY(), move.getZ());
            if (delta != null) return new EntityMoveDeltaTimeLine(move.getWorld(), delta, move.getRawYaw(), move.getRawPitch(), move.getEntityId());
            deltas.store(move.getEntityId(), move.getWorld(), move.getX(), move.getY(), move.getZ());
        } else if (timeLine instanceof EntityMovePosTimeLine) {
            EntityMovePosTimeLine move = (EntityMovePosTimeLine) timeLine;
            byte[] small = deltas.encodeSmall(move.getEntityId(), move.getWorld(), move.getX(), move.getY(), move.getZ());
            if (small != null) return new EntityMovePosSmallDeltaTimeLine(move.getWorld(), small, move.getEntityId());
            short[] delta = deltas.encode(move.getEntityId(), move.getWorld(), move.getX(), move.getY(), move.getZ());
            if (delta != null) return new EntityMovePosDeltaTimeLine(move.getWorld(), delta, move.getEntityId());
            deltas.store(move.getEntityId(), move.getWorld(), move.getX(), move.getY(), move.getZ());
        } else if (timeLine instanceof PlayerPositionTimeLine) {
            PlayerPositionTimeLine move = (PlayerPositionTimeLine) timeLine;
            // The local player uses the fixed PLAYER_KEY, and the dragon uses DRAGON_KEY, always
            // in the End.
            short[] delta = deltas.encode(DeltaPositions.PLAYER_KEY, move.getWorld(), move.getX(), move.getY(), move.getZ());
            if (delta != null) return new PlayerPositionDeltaTimeLine(move.getWorld(), delta, move.getRawYaw(), move.getRawPitch());
            deltas.store(DeltaPositions.PLAYER_KEY, move.getWorld(), move.getX(), move.getY(), move.getZ());
        } else if (timeLine instanceof PlayerPositionPosTimeLine) {
            PlayerPositionPosTimeLine move = (PlayerPositionPosTimeLine) timeLine;
            short[] delta = deltas.encode(DeltaPositions.PLAYER_KEY, move.getWorld(), move.getX(), move.getY(), move.getZ());
            if (delta != null) return new PlayerPositionPosDeltaTimeLine(move.getWorld(), delta);
            deltas.store(DeltaPositions.PLAYER_KEY, move.getWorld(), move.getX(), move.getY(), move.getZ());
        } else if (timeLine instanceof DragonPositionTimeLine) {
            DragonPositionTimeLine move = (DragonPositionTimeLine) timeLine;
            float x = move.getPosition().method_4943(), y = move.getPosition().method_4945(), z = move.getPosition().method_4947();
            short[] delta = deltas.encode(DeltaPositions.DRAGON_KEY, WorldTypes.END, x, y, z);
            if (delta != null) return new DragonMoveDeltaTimeLine(delta, move.getRawYaw(), move.getRawPitch());
            deltas.store(DeltaPositions.DRAGON_KEY, WorldTypes.END, x, y, z);
        } else if (timeLine instanceof BlockUpdateTimeLineV2) {
            BlockUpdateTimeLineV2 update = (BlockUpdateTimeLineV2) timeLine;
            // Three extra bytes: the state id as a short, then the event type's ordinal as a byte.
            byte[] extra = ByteBuffer.allocate(3).putShort((short) update.getStateId()).put((byte) update.getEventType().ordinal()).array();
            return this.compactBlock(TimeLineType.BLOCK_UPDATE_DELTA, update.getWorld(), update.getBlockPos(), extra, timeLine);
        } else if (timeLine instanceof BlockBreakTimeLine) {
            BlockBreakTimeLine breaking = (BlockBreakTimeLine) timeLine;
            return this.compactBlock(TimeLineType.BLOCK_BREAK_DELTA, breaking.getWorld(), breaking.getBlockPos(), new byte[0], timeLine);
        } else if (timeLine instanceof BlockRemoveTimeLine) {
            BlockRemoveTimeLine remove = (BlockRemoveTimeLine) timeLine;
            return this.compactBlock(TimeLineType.BLOCK_REMOVE_DELTA, remove.getWorld(), remove.getBlockPos(), new byte[0], timeLine);
        } else if (timeLine instanceof BlockProgressTimeLine) {
            BlockProgressTimeLine progress = (BlockProgressTimeLine) timeLine;
            // The progress is written as a single byte.
            return this.compactBlock(TimeLineType.BLOCK_PROGRESS_DELTA, progress.getWorld(), progress.getBlockPos(), new byte[]{(byte) progress.getProgress()}, timeLine);
        }
        return timeLine;
    }

    private TimeLine<?> compactBlock(TimeLineType deltaType, WorldTypes world, net.minecraft.class_2338 pos, byte[] extra, TimeLine<?> full) {
        // Block positions are keyed by world only, so any two block entries in the same world
        // delta against each other.
        byte[] delta = this.deltaPositions.encodeBlock(world, pos);
        if (delta != null) return new BlockDeltaTimeLine(deltaType, world, pos, delta, extra);
        this.deltaPositions.storeBlock(world, pos);
        return full;
    }

    private static final class Pending {
        /**
         * The stamp taken when the entry was added, not when it is written.
         */
        private final int tick;
        private final TimeLine<?> timeLine;

        private Pending(int tick, TimeLine<?> timeLine) {
            this.tick = tick;
            this.timeLine = timeLine;
        }
    }
}
