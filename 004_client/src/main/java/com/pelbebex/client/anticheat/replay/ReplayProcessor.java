/*
 * Plays back recorded players in a server world. Trackers are fed recorded bytes, and the server
 * takes takeTickCount steps per tick through tickTracker. Each step either carries out a pending
 * seek or moves every active tracker one tick forward. World changes asked for by the trackers go
 * through updateBlockState into a queue that is written a bounded number of blocks per step. The
 * states they replaced are kept, so ghost mode and resets can restore them. Static helpers let
 * other code ask whether the current replay owns the world.
 */
package com.pelbebex.client.anticheat.replay;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.file.ReplayRecordFile;
import com.pelbebex.client.anticheat.replay.format.identifier.WorldPosIIdentifier;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplayAlignment;
import com.pelbebex.client.info.match.MatchTimeline;
import com.pelbebex.client.info.player.BasePlayer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1132;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * The playback state of one replay: the shared timeline tick, speed, pause and seek, the
 * players' trackers and the world changes still to be written.
 * <p>
 * The timeline tick is the tick of the reference player; every other tracker runs at the
 * timeline tick plus its alignment offset (0 without an alignment). Ticks are stepped on the
 * server thread by {@link #tickTracker}; seeks requested by {@link #moveToTick} are carried out
 * there too, on the next step.
 */
public class ReplayProcessor {

	/**
	 * Block changes written to the world per step; the rest stay queued for later steps, so a long
	 * seek doesn't stall the server.
	 */
	public static final int BLOCK_UPDATES_PER_TICK = 4096;

	/**
	 * Static and volatile so any thread reads the latest value; it is set only around the time
	 * write in syncTimeOfDay.
	 */
	private static volatile boolean syncingTimeOfDay = false;

	/**
	 * The state a position had before the replay first changed it, so seeking back (or ghost
	 * mode) can put it back.
	 */
	public final Map<WorldPosIIdentifier, class_2680> originalBlockStateMap = new ConcurrentHashMap<>();

	/**
	 * Holds pending writes and is guarded by synchronising on the map itself. A second change to
	 * the same position replaces the value but keeps the first one's place in the write order.
	 */
	private final Map<WorldPosIIdentifier, class_2680> queuedBlocks = new LinkedHashMap<>();
	/**
	 * Insertion order decides which player is focused when none was chosen.
	 */
	private final Map<UUID, OpponentPlayerTracker> trackerMap = new LinkedHashMap<>();
	private final List<BasePlayer> players = new ArrayList<>();
	private final List<MatchTimeline> timelines = new ArrayList<>();
	private final boolean fromReplayFile;

	private boolean active = false;
	private boolean loading = false;
	private boolean paused = false;
	private boolean gamePaused = false;
	private boolean scrubbing = false;
	private boolean moving = false;
	/**
	 * Matters only once the end is reached: a live replay waits there instead of pausing, unless
	 * this flag is cleared.
	 */
	private boolean live = true;
	private boolean ghostMode = false;
	private boolean ghostModeOnly = false;
	private boolean followDimension = true;
	private boolean displayNameTag = true;

	private int currentTicks = 0;
	private float playbackSpeed = 1.0f;
	private int tickSpeed = 1;
	/**
	 * The fraction of a step carried between server ticks by takeTickCount.
	 */
	private double tickProgress = 0;

	@Nullable private UUID focusedUuid = null;
	@Nullable private ReplayAlignment alignment = null;

	/**
	 * Set by moveToTick and consumed by the next tickTracker, so the last request before a step
	 * wins.
	 */
	@Nullable private Integer seekTarget = null;
	@Nullable private Runnable afterSeek = null;

	public ReplayProcessor(Collection<? extends BasePlayer> players, Collection<MatchTimeline> timelines, boolean fromReplayFile) {
		this.players.addAll(players);
		this.timelines.addAll(timelines);
		this.fromReplayFile = fromReplayFile;
		for (BasePlayer player : players) {
			this.trackerMap.put(player.getUUID(), new OpponentPlayerTracker(this, player.getUUID(), player.getNickname()));
		}
	}

	/**
	 * A replay file holds one recording: the player it names and that player's timelines.
	 */
	public ReplayProcessor(ReplayRecordFile file) {
		this(Collections.singletonList(file.getPlayer()), Collections.emptyList(), true);
		// The delegated constructor made exactly one tracker, for the file's player.
		OpponentPlayerTracker tracker = this.trackerMap.values().iterator().next();
		// Loading keeps isAdvancing false while the bytes are read, and the finally clears it even
		// if reading throws.
		this.loading = true;
		try {
			tracker.readTimeLines(ByteBuffer.wrap(file.getTimeLines()));
		} finally {
			this.loading = false;
		}
	}

	// ── static state of the current replay ─────────────────────────────

	/**
	 * Whether a replay drives the current world: an active processor that is not only showing a
	 * ghost next to a live run.
	 */
	public static boolean isReplaying() {
		// With no current replay the result is empty, which counts as not replaying.
		return PelbeBexClient.getReplayProcessor().map(ReplayProcessor::shouldStopTick).orElse(false);
	}

	/**
	 * Replaying a match that is still being recorded (no replay file behind it).
	 */
	public static boolean isLiveSpectating() {
		return PelbeBexClient.getReplayProcessor().map(processor -> processor.shouldStopTick() && !processor.isFromReplayFile()).orElse(false);
	}

	/**
	 * True while the processor itself writes the recorded time of day into the world.
	 */
	public static boolean isSyncingTimeOfDay() {
		return syncingTimeOfDay;
	}

	// ── loading ────────────────────────────────────────────────────────

	/**
	 * Adds recorded bytes of one player, creating the tracker if the player is new. Live replays
	 * call this for every chunk as it arrives.
	 */
	public synchronized OpponentPlayerTracker addPlayerData(BasePlayer player, ByteBuffer bytes) {
		// Synchronised so concurrent calls can't make two trackers for one player.
		OpponentPlayerTracker tracker = this.trackerMap.get(player.getUUID());
		if (tracker == null) {
			tracker = new OpponentPlayerTracker(this, player.getUUID(), player.getNickname());
			this.trackerMap.put(player.getUUID(), tracker);
			this.players.add(player);
		}
		tracker.readTimeLines(bytes);
		return tracker;
	}

	public void addTimeline(MatchTimeline timeline) {
		this.timelines.add(timeline);
		// A timeline for a player without a tracker is kept but goes to no tracker.
		this.getTracker(timeline.getUUID()).ifPresent(tracker -> tracker.onMatchTimeline(timeline));
	}

	public boolean isLoading() {
		return this.loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	// ── flags ──────────────────────────────────────────────────────────

	public boolean isActive() {
		return this.active;
	}

	/**
	 * Switching off hides every replay player; the world itself is left to whoever closes it.
	 */
	public void setActive(boolean active) {
		// Only a switch from on to off hides the entities; setting the same value again does
		// nothing more.
		if (this.active && !active) {
			for (OpponentPlayerTracker tracker : this.trackerMap.values()) {
				tracker.getReplayPlayerTracker().getEntityTracker().setVisible(false);
			}
		}
		this.active = active;
	}

	/**
	 * The processor owns the world's ticking: world and entity hooks stop their own behaviour.
	 * A ghost next to a live run never does.
	 */
	public boolean shouldStopTick() {
		return this.active && !this.ghostModeOnly;
	}

	public boolean isFromReplayFile() {
		return this.fromReplayFile;
	}

	public void setLive(boolean live) {
		this.live = live;
	}

	public boolean isPaused() {
		return this.paused;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
		// Pausing drops any partial step, so resuming starts from a whole tick.
		if (paused) this.tickProgress = 0;
	}

	public void syncGamePause(boolean gamePaused) {
		this.gamePaused = gamePaused;
	}

	public boolean isScrubbing() {
		return this.scrubbing;
	}

	public void setScrubbing(boolean scrubbing) {
		this.scrubbing = scrubbing;
	}

	/**
	 * True while a seek is being carried out.
	 */
	public boolean isMoving() {
		return this.moving;
	}

	public boolean isSeekPending() {
		return this.seekTarget != null;
	}

	/**
	 * True while a seek waits or block changes are still being written.
	 */
	public boolean isUpdating() {
		synchronized (this.queuedBlocks) {
			return this.isSeekPending() || !this.queuedBlocks.isEmpty();
		}
	}

	/**
	 * Time moves forward: active, not paused (by the player or the game menu), loaded and not at
	 * the end.
	 */
	public boolean isAdvancing() {
		return this.active && !this.paused && !this.gamePaused && !this.loading && !this.isAtEnd();
	}

	public boolean isAtEnd() {
		return this.currentTicks >= this.getEndTick();
	}

	public boolean isGhostMode() {
		return this.ghostMode;
	}

	public boolean isGhostModeOnly() {
		return this.ghostModeOnly;
	}

	/**
	 * Only the players are shown, the world is never changed (a ghost next to a live run).
	 */
	public void enableGhostOnly() {
		this.ghostModeOnly = true;
		this.ghostMode = true;
		for (OpponentPlayerTracker tracker : this.trackerMap.values()) {
			tracker.getReplayPlayerTracker().getEntityTracker().getTarget().setGhostMode(true);
		}
	}

	/**
	 * Ghost mode shows the players only: the recorded world changes are undone, and leaving it
	 * plays them again up to the current tick.
	 */
	public void setGhostMode(boolean ghostMode, @Nullable MinecraftServer server) {
		// A ghost-only processor never leaves ghost mode, and asking for the current mode changes
		// nothing.
		if (this.ghostModeOnly || this.ghostMode == ghostMode) return;
		this.ghostMode = ghostMode;

		for (OpponentPlayerTracker tracker : this.trackerMap.values()) {
			tracker.getReplayPlayerTracker().getEntityTracker().getTarget().setGhostMode(ghostMode);
		}

		// Without a server, only the entities' ghost flag changes and the world is left as it is.
		if (server == null) return;
		this.resetWorld(server);
		// Leaving ghost mode first queues every original block. It then seeks to the current tick,
		// so the trackers write the recorded changes again on top.
		if (!ghostMode) this.moveToTick(server, this.currentTicks, null);
	}

	public boolean isFollowDimension() {
		return this.followDimension;
	}

	public void setFollowDimension(boolean followDimension) {
		this.followDimension = followDimension;
	}

	public boolean shouldDisplayNameTag() {
		return this.displayNameTag;
	}

	public void setDisplayNameTag(boolean displayNameTag) {
		this.displayNameTag = displayNameTag;
	}

	// ── time ───────────────────────────────────────────────────────────

	public int getCurrentTicks() {
		return this.currentTicks;
	}

	/**
	 * Sets the tick without touching the world.
	 */
	public void setCurrentTicks(int currentTicks) {
		this.currentTicks = currentTicks;
	}

	public float getPlaybackSpeed() {
		return this.playbackSpeed;
	}

	public void setPlaybackSpeed(float playbackSpeed) {
		this.playbackSpeed = Math.max(0, playbackSpeed);
	}

	/**
	 * Whole replay ticks per server tick (live spectating keys).
	 */
	public int getTickSpeed() {
		return this.tickSpeed;
	}

	public void setTickSpeed(int tickSpeed) {
		this.tickSpeed = Math.max(0, tickSpeed);
	}

	/**
	 * Number of {@link #tickTracker} calls for this server tick. Speed 0.5 gives one step every
	 * second server tick, speed 3 three steps each. A pending seek is always given one step.
	 */
	public int takeTickCount() {
		// A seek gets its step even while paused, so seeking works on a stopped replay.
		if (this.isSeekPending()) return 1;
		if (!this.isAdvancing() || this.moving || this.scrubbing) {
			// A partial step never carries over a pause.
			this.tickProgress = 0;
			return 0;
		}
		// Example: speed 0.5 with tick speed 1 gives 0.5, so no step; the next tick gives 1.0, so
		// one step with 0 left. Speed 1.5 gives 1 step and keeps 0.5, then 2 steps on the next
		// tick.
		this.tickProgress += this.playbackSpeed * this.tickSpeed;
		int steps = (int) Math.floor(this.tickProgress);
		this.tickProgress -= steps;
		return steps;
	}

	/**
	 * The last tick any tracker recorded.
	 */
	public int getMaxTrackerTick() {
		int max = 0;
		for (OpponentPlayerTracker tracker : this.trackerMap.values()) {
			// Subtracting the offset turns each tracker's own last tick into a timeline tick, and
			// the result is never below 0.
			max = Math.max(max, tracker.getLastTicks() - this.getAlignOffset(tracker.getUuid()));
		}
		return max;
	}

	/**
	 * The timeline tick playback stops at: the alignment's end, else the focused player's last
	 * tick, else the last tick of any player.
	 */
	private int getEndTick() {
		if (this.alignment != null) return this.alignment.getEnd();
		// Without an alignment, the focused tracker's own tick equals the timeline tick. With no
		// tracker at all the maximum is 0, so the replay is at its end at once.
		return this.getFocusedTracker().map(OpponentPlayerTracker::getLastTicks).orElseGet(this::getMaxTrackerTick);
	}

	/**
	 * One step on the server thread: a pending seek if there is one, else the next tick of every
	 * active tracker. Queued block changes are written afterwards.
	 */
	public void tickTracker(MinecraftServer server) {
		if (this.seekTarget != null) {
			// The seek is taken out of the fields before it runs, so an afterMove that calls
			// moveToTick queues a fresh seek for the next step.
			int target = this.seekTarget;
			Runnable after = this.afterSeek;
			this.seekTarget = null;
			this.afterSeek = null;
			this.performSeek(server, target);
			if (after != null) after.run();
		} else if (this.active && !this.isAtEnd()) {
			// The timeline moves one tick forward, and each tracker moves to its own aligned tick.
			this.currentTicks++;
			for (OpponentPlayerTracker tracker : this.getActiveTrackers()) {
				tracker.tickTo(server, this.currentTicks + this.getAlignOffset(tracker.getUuid()), false);
			}
			// A replay file stops at its end; a live one at its front waits for more data instead.
			if (this.isAtEnd() && (this.fromReplayFile || !this.live)) this.paused = true;
		}
		// Runs after every step, whether it sought or advanced, so at most BLOCK_UPDATES_PER_TICK
		// writes happen per step.
		this.applyQueuedBlocks(server, BLOCK_UPDATES_PER_TICK);
	}

	/**
	 * Asks for a seek to a timeline tick; it runs on the next step of the server, and
	 * {@code afterMove} after it.
	 */
	public void moveToTick(MinecraftServer server, int tick, @Nullable Runnable afterMove) {
		// Negative ticks are clamped to 0; the end is not clamped here.
		this.seekTarget = Math.max(0, tick);
		this.afterSeek = afterMove;
	}

	private void performSeek(MinecraftServer server, int target) {
		this.moving = true;
		try {
			for (OpponentPlayerTracker tracker : this.trackerMap.values()) {
				// Each tracker seeks to its own tick, which is the target plus its offset.
				int own = target + this.getAlignOffset(tracker.getUuid());
				if (this.getActiveTrackers().contains(tracker)) {
					tracker.seekTo(server, own);
				} else {
					// Trackers outside the active set are hidden rather than moved.
					tracker.getReplayPlayerTracker().getEntityTracker().setVisible(false);
				}
			}
			// The timeline tick is set only after all trackers have sought, and moving is cleared
			// even if a seek throws.
			this.currentTicks = target;
		} finally {
			this.moving = false;
		}
	}

	// ── players ────────────────────────────────────────────────────────

	public List<BasePlayer> getPlayers() {
		return this.players;
	}

	public List<MatchTimeline> getTimelines() {
		return this.timelines;
	}

	public Map<UUID, OpponentPlayerTracker> getTrackerMap() {
		return this.trackerMap;
	}

	public Optional<OpponentPlayerTracker> getTracker(@Nullable UUID uuid) {
		return Optional.ofNullable(uuid == null ? null : this.trackerMap.get(uuid));
	}

	/**
	 * Trackers that play right now: all of them, or only the aligned players while an alignment
	 * is set.
	 */
	public List<OpponentPlayerTracker> getActiveTrackers() {
		// An inactive processor plays nobody, so steps and seeks move no tracker.
		if (!this.active) return Collections.emptyList();
		List<OpponentPlayerTracker> trackers = new ArrayList<>();
		for (OpponentPlayerTracker tracker : this.trackerMap.values()) {
			if (tracker.isActive()) trackers.add(tracker);
		}
		return trackers;
	}

	/**
	 * The focused player, or the first one when nobody was chosen.
	 */
	public Optional<OpponentPlayerTracker> getFocusedTracker() {
		// A focused UUID that has no tracker falls back to the first tracker, as if none was
		// chosen.
		if (this.focusedUuid != null && this.trackerMap.containsKey(this.focusedUuid)) {
			return Optional.of(this.trackerMap.get(this.focusedUuid));
		}
		return this.trackerMap.values().stream().findFirst();
	}

	public void setFocusedTracker(UUID uuid, @Nullable MinecraftServer server) {
		this.focusedUuid = uuid;
	}

	// ── alignment ──────────────────────────────────────────────────────

	@Nullable
	public ReplayAlignment getAlignment() {
		return this.alignment;
	}

	/**
	 * Sets or clears the alignment and moves to {@code tick} on the new timeline. Clearing keeps
	 * the focused player's own moment.
	 */
	public void setAlignment(@Nullable ReplayAlignment alignment, int tick, MinecraftServer server) {
		int target = tick;
		if (alignment == null && target < 0) {
			// With no new alignment and a negative tick, the target is the focused player's own
			// tick under the alignment being cleared, so the offset is read before the field
			// changes. Example: timeline tick 100 with offset 40 gives 140, which is that player's
			// tick once offsets are 0.
			target = this.currentTicks + this.getAlignOffset(this.getFocusedTracker().map(OpponentPlayerTracker::getUuid).orElse(null));
		}
		this.alignment = alignment;
		// Setting an alignment also focuses its reference player.
		if (alignment != null) this.focusedUuid = alignment.getReference();
		this.moveToTick(server, target, null);
	}

	/**
	 * A player's own tick minus the timeline tick.
	 */
	public int getAlignOffset(@Nullable UUID uuid) {
		return this.alignment == null ? 0 : this.alignment.getOffset(uuid);
	}

	// ── world ──────────────────────────────────────────────────────────

	/**
	 * Queues a block change; the state the position had before the replay touched it is kept
	 * first. Ghost mode leaves the world alone.
	 */
	public void updateBlockState(MinecraftServer server, WorldPosIIdentifier identifier, class_2680 state) {
		// In ghost mode the change is neither queued nor remembered.
		if (this.ghostMode) return;
		if (!this.originalBlockStateMap.containsKey(identifier)) {
			class_3218 world = identifier.getWorld().toWorld(server);
			// For a world the server doesn't have, no original is kept, but the change is still
			// queued.
			if (world != null) {
				class_2680 current;
				synchronized (this.queuedBlocks) {
					current = this.queuedBlocks.get(identifier);
				}
				// A change still queued is taken as the current state, since the world doesn't
				// show it yet. putIfAbsent keeps the first original ever stored.
				this.originalBlockStateMap.putIfAbsent(identifier, current != null ? current : world.method_8320(new class_2338(identifier.getPos())));
			}
		}
		synchronized (this.queuedBlocks) {
			this.queuedBlocks.put(identifier, state);
		}
	}

	/**
	 * Puts a position back to its state from before the replay, if the replay ever changed it.
	 */
	public void resetBlockState(MinecraftServer server, WorldPosIIdentifier identifier) {
		class_2680 original = this.originalBlockStateMap.get(identifier);
		// Positions the replay never changed are left alone.
		if (original == null) return;
		synchronized (this.queuedBlocks) {
			this.queuedBlocks.put(identifier, original);
		}
	}

	/**
	 * The block change still waiting to be written at a position, if any.
	 */
	@Nullable
	public class_2680 getQueuedBlock(WorldPosIIdentifier identifier) {
		synchronized (this.queuedBlocks) {
			return this.queuedBlocks.get(identifier);
		}
	}

	public void flushQueuedBlocks(class_1132 server) {
		// Writes the whole queue at once, with no per-step limit.
		this.applyQueuedBlocks(server, Integer.MAX_VALUE);
	}

	private void applyQueuedBlocks(MinecraftServer server, int limit) {
		synchronized (this.queuedBlocks) {
			Iterator<Map.Entry<WorldPosIIdentifier, class_2680>> iterator = this.queuedBlocks.entrySet().iterator();
			int applied = 0;
			while (iterator.hasNext() && applied < limit) {
				Map.Entry<WorldPosIIdentifier, class_2680> entry = iterator.next();
				class_3218 world = entry.getKey().getWorld().toWorld(server);
				// An entry for a world the server lacks is dropped without being written and still
				// counts toward the limit.
				if (world != null) {
					// 2 = notify listeners only: no neighbour updates, no drops.
					world.method_8652(new class_2338(entry.getKey().getPos()), entry.getValue(), 2);
				}
				iterator.remove();
				applied++;
			}
		}
	}

	/**
	 * Undoes every recorded world change: blocks go back to their original states and replay
	 * entities are hidden; trackers start again from tick 0.
	 */
	private void resetWorld(MinecraftServer server) {
		synchronized (this.queuedBlocks) {
			// Clearing first throws away changes not yet written. The originals are then queued,
			// so they are restored over the following steps, and the original map is kept for
			// later changes.
			this.queuedBlocks.clear();
			this.queuedBlocks.putAll(this.originalBlockStateMap);
		}
		for (OpponentPlayerTracker tracker : this.trackerMap.values()) {
			tracker.resetPlayback();
		}
	}

	/**
	 * Writes a recorded time of day into the overworld; the recorder ignores changes made here.
	 */
	public void syncTimeOfDay(MinecraftServer server, long timeOfDay) {
		class_3218 overworld = server.method_30002();
		if (overworld == null) return;
		// The flag is raised only for this write and lowered in finally, so a throwing write can't
		// leave it set.
		syncingTimeOfDay = true;
		try {
			overworld.method_29199(timeOfDay);
		} finally {
			syncingTimeOfDay = false;
		}
	}

	/**
	 * Back to the first tick with nothing applied, for a world that was created again (a race
	 * reset).
	 */
	public void reset() {
		this.currentTicks = 0;
		this.tickProgress = 0;
		this.seekTarget = null;
		this.afterSeek = null;
		this.paused = false;
		// The originals belong to the old world, so they are forgotten rather than queued back as
		// in resetWorld.
		this.originalBlockStateMap.clear();
		synchronized (this.queuedBlocks) {
			this.queuedBlocks.clear();
		}
		for (OpponentPlayerTracker tracker : this.trackerMap.values()) {
			tracker.resetPlayback();
		}
	}
}
