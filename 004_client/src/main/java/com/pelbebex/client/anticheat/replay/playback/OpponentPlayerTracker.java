/*
 * Holds one recorded player's replay: the decoded entries filed by tick, indexes derived from
 * them, and the playback cursor that applies them to a server. readTimeLines decodes chunks
 * through TimeLinePackage, and addTimeLine files each entry and calls its onInit.
 * rebuildPlayerData feeds movement entries into the ReplayPlayerTracker's state tree while logging
 * dimension, death and hurt ticks. Playback either moves forward through tickTo, one tick at a
 * time with effects, or jumps through seekTo, which runs skipped entries silently or, going back,
 * restores the latest state entry for each thing changed. Decoding, adding and playback are
 * synchronized on this tracker, so a live chunk and a playback step never interleave.
 */
package com.pelbebex.client.anticheat.replay.playback;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.format.DeltaPositions;
import com.pelbebex.client.anticheat.replay.format.TimeLinePackage;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.identifier.Identifier;
import com.pelbebex.client.anticheat.replay.format.identifier.WorldPosIIdentifier;
import com.pelbebex.client.anticheat.replay.format.identifier.WorldUUIDIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.RotationTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityMoveTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerSwingTimeLine;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayPlayerState;
import com.pelbebex.client.info.match.MatchSplit;
import com.pelbebex.client.info.match.MatchSplitTime;
import com.pelbebex.client.info.match.MatchTimeline;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3532;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * One recorded player of a replay: the decoded timelines by tick, the replay player built from
 * them, the entities and dragon fight they drive, and the player's splits from the match
 * timelines. Ticks here are the player's own ticks.
 */
public class OpponentPlayerTracker {

	/**
	 * Replay players get ids far below the game's own, so the two never collide.
	 */
	private static final AtomicInteger NEXT_PLAYER_ENTITY_ID = new AtomicInteger(-1_000_000);

	private final ReplayProcessor processor;
	private final UUID uuid;
	private final String nickname;

	/**
	 * Every decoded entry by tick, in arrival order within a tick; playback, seeks and sampling
	 * all read from it.
	 */
	private final TreeMap<Integer, ArrayList<TimeLine<?>>> timeLineMap = new TreeMap<>();
	/**
	 * Holds only the swing entries, which are also in timeLineMap, so getLatestSwing is a single
	 * floor lookup.
	 */
	private final TreeMap<Integer, ArrayList<TimeLine<?>>> swingMap = new TreeMap<>();
	/**
	 * Recorded time of day keyed by the tick it was set; syncTimeOfDay counts forward from the
	 * floor entry.
	 */
	private final TreeMap<Integer, Long> timeOfDayMap = new TreeMap<>();
	/**
	 * Mining progress per tick, read back by restoreMiningCrack after a seek.
	 */
	private final TreeMap<Integer, MiningProgress> miningProgressMap = new TreeMap<>();
	/**
	 * Ticks where health dropped compared with the previous tick; key and value are the same tick,
	 * so floorEntry yields it directly.
	 */
	private final TreeMap<Integer, Integer> hurtTickMap = new TreeMap<>();
	/**
	 * Reset ticks from the match timelines, stored the same way as hurtTickMap.
	 */
	private final TreeMap<Integer, Integer> resetTickMap = new TreeMap<>();

	public final TreeMap<Integer, MatchSplitTime> splitTimeTreeMap = new TreeMap<>();
	/**
	 * Holds only ticks where the death flag changes, plus the first state if it starts dead.
	 */
	public final Map<Integer, Boolean> deathTickMap = new TreeMap<>();
	/**
	 * Ticks where the player's world differs from the previous tick's, kept in the order the
	 * rebuild found them.
	 */
	public final Map<Integer, WorldTypes> playerDimensionCache = new LinkedHashMap<>();
	public final List<MatchTimeline> advancementTimelines = new ArrayList<>();

	private final ReplayPlayerTracker replayPlayerTracker;
	private final ReplayEntityManager entityManager;
	private final ReplayDragonFight dragonFight = new ReplayDragonFight();
	private final ReplayContainerHistory containerHistory = new ReplayContainerHistory();
	private final DeltaPositions deltaPositions = new DeltaPositions();

	// Decoding state, kept between chunks of a live recording.
	@Nullable private Integer streamFormat = null;
	private int decodedTick = 0;
	private boolean legacyFormat = false;

	/**
	 * Ticks already played: the next tick to run. -1 before anything ran.
	 */
	private int currentTicks = 0;
	/**
	 * Highest tick ever added, or 0 while nothing was added.
	 */
	private int lastTicks = 0;
	/**
	 * Last tick whose movement entries went into the state tree; it starts at -1 so the first
	 * rebuild includes tick 0.
	 */
	private int playedStatesUntil = -1;

	public OpponentPlayerTracker(ReplayProcessor processor, UUID uuid, String nickname) {
		this.processor = processor;
		this.uuid = uuid;
		this.nickname = nickname;
		// getAndDecrement hands out -1_000_000, then -1_000_001 and so on, one per tracker.
		this.replayPlayerTracker = new ReplayPlayerTracker(this, NEXT_PLAYER_ENTITY_ID.getAndDecrement(), uuid, nickname);
		this.entityManager = new ReplayEntityManager(this);
		// Match timelines the processor already holds are replayed here, but only those carrying
		// this player's uuid.
		for (MatchTimeline timeline : processor.getTimelines()) {
			if (uuid.equals(timeline.getUUID())) this.onMatchTimeline(timeline);
		}
	}

	public ReplayProcessor getProcessor() {
		return this.processor;
	}

	public UUID getUuid() {
		return this.uuid;
	}

	public String getNickname() {
		return this.nickname;
	}

	/**
	 * Plays while the processor runs, and while an alignment is set only if it covers this player.
	 */
	public boolean isActive() {
		ReplayAlignment alignment = this.processor.getAlignment();
		return this.processor.isActive() && (alignment == null || alignment.includes(this.uuid));
	}

	public boolean isGhostMode() {
		return this.processor.isGhostMode();
	}

	public boolean shouldDisplayNameTag() {
		return this.processor.shouldDisplayNameTag();
	}

	public void setDisplayNameTag(boolean displayNameTag) {
		this.processor.setDisplayNameTag(displayNameTag);
	}

	public ReplayPlayerTracker getReplayPlayerTracker() {
		return this.replayPlayerTracker;
	}

	public ReplayEntityManager getEntityManager() {
		return this.entityManager;
	}

	public ReplayDragonFight getDragonFight() {
		return this.dragonFight;
	}

	public ReplayContainerHistory getContainerHistory() {
		return this.containerHistory;
	}

	// ── decoding ───────────────────────────────────────────────────────

	public DeltaPositions getDeltaPositions() {
		return this.deltaPositions;
	}

	public int setDecodedTick(int tick) {
		this.decodedTick = tick;
		return tick;
	}

	public int advanceDecodedTick(int delta) {
		this.decodedTick += delta;
		return this.decodedTick;
	}

	public void markLegacyFormat() {
		this.legacyFormat = true;
	}

	public boolean isLegacyFormat() {
		return this.legacyFormat;
	}

	/**
	 * Decodes a chunk of this player's recording. The format marker is read from the first chunk
	 * only; ticks and delta positions carry over to the next chunk.
	 */
	public synchronized void readTimeLines(ByteBuffer bytes) {
		// Only the first chunk carries the marker; later chunks are decoded with the saved format.
		if (this.streamFormat == null) {
			this.streamFormat = TimeLinePackage.readFormat(bytes);
		}
		// Entries are read until the buffer is empty, so each chunk must end on an entry boundary.
		while (bytes.hasRemaining()) {
			TimeLinePackage timeLinePackage = TimeLinePackage.fromBytes(this, bytes, this.streamFormat);
			this.addTimeLine(timeLinePackage.getTick(), timeLinePackage.getTimeLine());
		}
		// One rebuild per chunk, after all of its entries are filed.
		this.rebuildPlayerData();
	}

	/**
	 * Files one decoded entry under its tick and lets it register what it needs for playback.
	 */
	public synchronized void addTimeLine(int tick, TimeLine<?> timeLine) {
		// Entries of one tick keep the order they were added in, which is the order runTick later
		// runs them.
		this.timeLineMap.computeIfAbsent(tick, key -> new ArrayList<>()).add(timeLine);
		if (timeLine instanceof PlayerSwingTimeLine) {
			this.swingMap.computeIfAbsent(tick, key -> new ArrayList<>()).add(timeLine);
		}
		this.lastTicks = Math.max(this.lastTicks, tick);
		// onInit runs only after the entry is filed and lastTicks is raised.
		timeLine.onInit(this, tick);
	}

	/**
	 * The replay player's state tree, its dimensions, deaths and hurts follow from the movement
	 * entries; only states from the first new entry on are rebuilt.
	 */
	private void rebuildPlayerData() {
		// Only ticks after playedStatesUntil are visited, so each tick's movement entries go into
		// the state tree once.
		for (Map.Entry<Integer, ArrayList<TimeLine<?>>> entry : this.timeLineMap.tailMap(this.playedStatesUntil, false).entrySet()) {
			ReplayPlayerState state = null;
			for (TimeLine<?> timeLine : entry.getValue()) {
				if (!timeLine.isPlayerMovementTimeline()) continue;
				// The state is fetched only when the tick has a movement entry; ticks without one
				// are skipped below.
				if (state == null) state = this.replayPlayerTracker.getStateTree(entry.getKey());
				timeLine.onPlayerStateUpdate(state);
			}
			if (state == null) continue;

			// Compares against the state one tick earlier. Example: a different world at tick 40
			// than at tick 39 puts 40 into playerDimensionCache, and health 20 at tick 39 with 17
			// at tick 40 puts 40 into hurtTickMap.
			ReplayPlayerState previous = this.replayPlayerTracker.getStateAt(entry.getKey() - 1);
			if (previous == null || previous.getWorldType() != state.getWorldType()) {
				this.playerDimensionCache.put(entry.getKey(), state.getWorldType());
			}
			// With no earlier state, only a starting death is logged; otherwise any change of the
			// flag is, so the values in deathTickMap alternate.
			if (previous == null ? state.isDeath() : previous.isDeath() != state.isDeath()) {
				this.deathTickMap.put(entry.getKey(), state.isDeath());
			}
			if (previous != null && state.getHealth() < previous.getHealth()) {
				this.hurtTickMap.put(entry.getKey(), entry.getKey());
			}
		}
		// The last key marks everything decoded so far as rebuilt, including ticks without
		// movement entries.
		if (!this.timeLineMap.isEmpty()) this.playedStatesUntil = this.timeLineMap.lastKey();
	}

	/**
	 * Splits, resets and advancements of this player from the match's timelines.
	 */
	public void onMatchTimeline(MatchTimeline timeline) {
		int tick = timeline.getTick();
		// A reset is both logged here and passed on to the replay player tracker at the same tick.
		if (timeline.isReset()) {
			this.resetTickMap.put(tick, tick);
			this.replayPlayerTracker.onWorldReset(tick);
		}
		if (timeline.isAdvancement()) {
			this.advancementTimelines.add(timeline);
		}
		// fromTimeline yields null for timelines that are not splits, and a later split at the
		// same tick replaces the earlier one.
		MatchSplit split = MatchSplit.fromTimeline(timeline);
		if (split != null) {
			this.splitTimeTreeMap.put(tick, new MatchSplitTime(split, timeline.getTime()));
		}
	}

	// ── recorded data ──────────────────────────────────────────────────

	public int getCurrentTicks() {
		return this.currentTicks;
	}

	public int getLastTicks() {
		return this.lastTicks;
	}

	public synchronized Optional<ArrayList<TimeLine<?>>> getTimeLines(int tick) {
		return Optional.ofNullable(this.timeLineMap.get(tick));
	}

	/**
	 * The first tick holding an entry of the type, or -1.
	 */
	public synchronized int getFirstTick(TimeLineType type) {
		// Ticks are scanned in ascending order, so the earliest tick holding the type is returned.
		for (Map.Entry<Integer, ArrayList<TimeLine<?>>> entry : this.timeLineMap.entrySet()) {
			for (TimeLine<?> timeLine : entry.getValue()) {
				if (timeLine.getType() == type) return entry.getKey();
			}
		}
		return -1;
	}

	@Nullable
	public Map.Entry<Integer, ArrayList<TimeLine<?>>> getLatestSwing(int tick) {
		// Returns null when no swing lies at or before the tick.
		return this.swingMap.floorEntry(tick);
	}

	@Nullable
	public Integer getLastPlayerHurt(int tick) {
		Map.Entry<Integer, Integer> entry = this.hurtTickMap.floorEntry(tick);
		return entry == null ? null : entry.getValue();
	}

	/**
	 * The last reset at or before the tick, 0 when the run was never reset.
	 */
	public int getLastResetTickFrom(int tick) {
		Integer reset = this.resetTickMap.floorKey(tick);
		return reset == null ? 0 : reset;
	}

	@Nullable
	public MatchSplitTime getMatchSplitData(int tick) {
		Map.Entry<Integer, MatchSplitTime> entry = this.splitTimeTreeMap.floorEntry(tick);
		return entry == null ? null : entry.getValue();
	}

	public void addTimeOfDayChange(int tick, long timeOfDay) {
		this.timeOfDayMap.put(tick, timeOfDay);
	}

	public void addMiningProgress(int tick, WorldTypes world, class_2338 pos, int progress) {
		this.miningProgressMap.put(tick, new MiningProgress(world, new class_2338(pos), progress));
	}

	/**
	 * The recorded position of an entity at a fractional tick, between the move entries around it.
	 */
	@Nullable
	public synchronized class_243 sampleEntityPosition(Identifier identifier, double time) {
		// Example: a move at tick 10 with x 0 and the next one at tick 14 with x 8; a time of 12.0
		// gives a delta of 0.5, the halfway point, x 4.
		EntityMoveTimeLine[] around = this.movesAround(identifier, time);
		if (around == null) return null;
		class_243 from = new class_243(around[0].getX(), around[0].getY(), around[0].getZ());
		class_243 to = new class_243(around[1].getX(), around[1].getY(), around[1].getZ());
		double delta = this.deltaOf(around, time);
		return from.method_1019(to.method_1020(from).method_1021(delta));
	}

	@Nullable
	public synchronized float[] sampleEntityRotation(Identifier identifier, double time) {
		EntityMoveTimeLine[] around = this.movesAround(identifier, time);
		if (around == null) return null;
		float delta = (float) this.deltaOf(around, time);
		float fromYaw = RotationTimeLine.convertValue(around[0].getRawYaw());
		float toYaw = RotationTimeLine.convertValue(around[1].getRawYaw());
		float yaw = fromYaw + class_3532.method_15393(toYaw - fromYaw) * delta;
		float pitch = class_3532.method_16439(delta, RotationTimeLine.convertValue(around[0].getRawPitch()), RotationTimeLine.convertValue(around[1].getRawPitch()));
		return new float[]{yaw, pitch};
	}

	/**
	 * Maps each move entry that findMove returned to its tick, keyed by identity; deltaOf reads it
	 * for the pair movesAround just found, and entries stay in the map after use.
	 */
	private final Map<EntityMoveTimeLine, Integer> moveTicks = new java.util.IdentityHashMap<>();

	@Nullable
	private EntityMoveTimeLine[] movesAround(Identifier identifier, double time) {
		// The earlier move is searched at or below floor(time), from the latest tick down, and the
		// later one strictly after it; if there is no earlier move, the result is null.
		int base = (int) Math.floor(time);
		EntityMoveTimeLine before = null;
		EntityMoveTimeLine after = null;
		for (Map.Entry<Integer, ArrayList<TimeLine<?>>> entry : this.timeLineMap.headMap(base, true).descendingMap().entrySet()) {
			before = this.findMove(entry.getKey(), entry.getValue(), identifier);
			if (before != null) break;
		}
		if (before == null) return null;
		for (Map.Entry<Integer, ArrayList<TimeLine<?>>> entry : this.timeLineMap.tailMap(base, false).entrySet()) {
			after = this.findMove(entry.getKey(), entry.getValue(), identifier);
			if (after != null) break;
		}
		// With no later move, both ends are the same entry, so deltaOf gives 0 and the sample
		// stays on it.
		return new EntityMoveTimeLine[]{before, after == null ? before : after};
	}

	@Nullable
	private EntityMoveTimeLine findMove(int tick, List<TimeLine<?>> timeLines, Identifier identifier) {
		// Scanning from the end means the last move of that entity within a tick is taken.
		for (int i = timeLines.size() - 1; i >= 0; i--) {
			TimeLine<?> timeLine = timeLines.get(i);
			if (timeLine instanceof EntityMoveTimeLine && identifier.equals(timeLine.getIdentifier())) {
				this.moveTicks.put((EntityMoveTimeLine) timeLine, tick);
				return (EntityMoveTimeLine) timeLine;
			}
		}
		return null;
	}

	private double deltaOf(EntityMoveTimeLine[] around, double time) {
		int from = this.moveTicks.get(around[0]);
		int to = this.moveTicks.get(around[1]);
		// Equal ticks give 0 instead of dividing by zero; otherwise the fraction goes to
		// method_15350 with bounds 0 and 1. Example: from 10, to 14 and time 12.5 give 0.625.
		return to <= from ? 0 : class_3532.method_15350((time - from) / (to - from), 0, 1);
	}

	// ── playback ───────────────────────────────────────────────────────

	public void updateBlockState(MinecraftServer server, WorldPosIIdentifier identifier, class_2680 state) {
		this.processor.updateBlockState(server, identifier, state);
	}

	/**
	 * Shows the recorded player's mining crack on the client.
	 */
	public void showCrack(class_3218 world, class_2338 pos, int stage) {
		// The crack is tied to the replay player's entity id; clearCrackAt makes the same call
		// with stage -1.
		world.method_8517(this.replayPlayerTracker.getEntityTracker().getId(), pos, stage);
	}

	public void clearCrackAt(class_3218 world, class_2338 pos) {
		this.showCrack(world, pos, -1);
	}

	/**
	 * Runs every tick from the current one up to {@code tick}. Silent runs apply state only (no
	 * sounds, particles or animations).
	 */
	public synchronized void tickTo(MinecraftServer server, int tick, boolean silence) {
		// The target tick is included. Example: currentTicks 5 and tick 7 run ticks 5, 6 and 7 and
		// leave currentTicks at 8; a target below currentTicks runs nothing but still syncs the
		// time of day.
		while (this.currentTicks <= tick) {
			int current = this.currentTicks;
			this.runTick(server, current, silence);
			// The replay player advances only after that tick's entries have run.
			this.replayPlayerTracker.tick(current);
			this.currentTicks++;
		}
		this.syncTimeOfDay(server, tick);
	}

	private void runTick(MinecraftServer server, int tick, boolean silence) {
		ArrayList<TimeLine<?>> timeLines = this.timeLineMap.get(tick);
		if (timeLines == null) return;
		for (TimeLine<?> timeLine : timeLines) {
			if (this.shouldRun(timeLine)) timeLine.runTimeLine(this, server, silence);
		}
	}

	/**
	 * Ghost mode shows the player only: entries that change blocks or world entities are skipped.
	 */
	private boolean shouldRun(TimeLine<?> timeLine) {
		if (!this.processor.isGhostMode()) return true;
		Identifier identifier = timeLine.getIdentifier();
		return !(identifier instanceof WorldPosIIdentifier) && !(identifier instanceof WorldUUIDIdentifier);
	}

	/**
	 * Brings the world and the replay player to {@code tick}. Forward, the skipped entries run
	 * silently in order. Backward, every thing changed after the tick gets its latest entry at or
	 * before it again, or its type's default when it had none.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public synchronized void seekTo(MinecraftServer server, int tick) {
		// Forward seeks run the entries silently and skip replayPlayerTracker.tick; applyStateAt
		// below places the player instead.
		if (tick >= this.currentTicks) {
			while (this.currentTicks <= tick) {
				this.runTick(server, this.currentTicks, true);
				this.currentTicks++;
			}
		} else {
			// Everything changed after the target, keyed by its identifier and its group of types.
			Set<StateKey> changed = new HashSet<>();
			// Covers ticks strictly after the target and strictly before currentTicks, which are
			// exactly the ones already run. Example: currentTicks 50 and target 20 cover ticks 21
			// to 49.
			for (ArrayList<TimeLine<?>> timeLines : this.timeLineMap.subMap(tick, false, this.currentTicks, false).values()) {
				for (TimeLine<?> timeLine : timeLines) {
					StateKey key = StateKey.of(timeLine);
					// Events have no key, so they are never undone.
					if (key != null) changed.add(key);
				}
			}

			// Latest entry at or before the target for each of them, found in one pass.
			Map<StateKey, TimeLine<?>> latest = new LinkedHashMap<>();
			for (ArrayList<TimeLine<?>> timeLines : this.timeLineMap.headMap(tick, true).values()) {
				for (TimeLine<?> timeLine : timeLines) {
					StateKey key = StateKey.of(timeLine);
					if (key != null && changed.contains(key)) {
						// Removing first moves the key to the end of the map; either way, the
						// value left is the last entry at or before the target.
						latest.remove(key);
						latest.put(key, timeLine);
					}
				}
			}

			// key.type is the type of the first changed entry with that key, because equal keys
			// ignore type and the set keeps the first; defaultExecute runs on that type's factory.
			for (StateKey key : changed) {
				TimeLine<?> restore = latest.get(key);
				if (restore != null) {
					if (this.shouldRun(restore)) restore.runTimeLine(this, server, true);
				} else if (!this.processor.isGhostMode() || !(key.identifier instanceof WorldPosIIdentifier) && !(key.identifier instanceof WorldUUIDIdentifier)) {
					key.type.getTimeLineFactory().defaultExecute(this, server, key.identifier);
				}
			}
			// The target tick counts as run, so forward play resumes after it.
			this.currentTicks = tick + 1;
		}

		// Both branches end here, so the player, the clock and the mining crack match the target
		// either way.
		this.replayPlayerTracker.applyStateAt(tick);
		this.replayPlayerTracker.snapAfterSeek();
		this.syncTimeOfDay(server, tick);
		this.restoreMiningCrack(server, tick);
	}

	/**
	 * Back to before the first tick: the replay's entities are dropped, nothing is applied.
	 */
	public synchronized void resetPlayback() {
		// The next tickTo starts again from tick 0.
		this.currentTicks = 0;
		this.entityManager.clear();
		this.replayPlayerTracker.getEntityTracker().setVisible(false);
	}

	private void syncTimeOfDay(MinecraftServer server, int tick) {
		// Only the focused player's clock is shown, and never in ghost mode.
		if (this.processor.isGhostMode() || this.processor.getFocusedTracker().orElse(null) != this) return;
		Map.Entry<Integer, Long> entry = this.timeOfDayMap.floorEntry(tick);
		if (entry == null) return;
		// The recorded time moves on by one per tick after its entry.
		this.processor.syncTimeOfDay(server, entry.getValue() + (tick - entry.getKey()));
	}

	private void restoreMiningCrack(MinecraftServer server, int tick) {
		Map.Entry<Integer, MiningProgress> entry = this.miningProgressMap.floorEntry(tick);
		if (entry == null) return;
		int stage = entry.getValue().progress;
		// Stages 0 to 9 are shown; anything else, such as 10 or -1, clears the crack.
		this.showCrack(entry.getValue().world.toWorld(server), entry.getValue().pos, stage >= 0 && stage < 10 ? stage : -1);
	}

	/**
	 * Latest mining crack stage for one block, as recorded through addMiningProgress.
	 */
	private static final class MiningProgress {
		private final WorldTypes world;
		private final class_2338 pos;
		private final int progress;

		private MiningProgress(WorldTypes world, class_2338 pos, int progress) {
			this.world = world;
			this.pos = pos;
			this.progress = progress;
		}
	}

	/**
	 * What an entry changes: its identifier within the group of types that replace each other.
	 * Entries whose type replaces nothing are events, not state, and have no key.
	 */
	private static final class StateKey {
		/**
		 * The type of the entry this key was made from; it is used only to pick the default's
		 * factory.
		 */
		private final TimeLineType type;
		private final Set<TimeLineType> group;
		private final Identifier identifier;

		private StateKey(TimeLineType type, Set<TimeLineType> group, Identifier identifier) {
			this.type = type;
			this.group = group;
			this.identifier = identifier;
		}

		@Nullable
		static StateKey of(TimeLine<?> timeLine) {
			// The group is the type's inverted types plus the type itself. Example: PLAYER_SPAWN
			// yields PLAYER_SPAWN and PLAYER_REMOVE, while PLAYER_RIDE yields only PLAYER_RIDE.
			TimeLineType[] inverted = timeLine.getType().getTimeLineFactory().getInvertedTypes();
			if (inverted.length == 0) return null;
			Set<TimeLineType> group = EnumSet.copyOf(Arrays.asList(inverted));
			group.add(timeLine.getType());
			return new StateKey(timeLine.getType(), group, timeLine.getIdentifier());
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof StateKey)) return false;
			StateKey other = (StateKey) o;
			// Type is left out of equality, so entries of different types in one group that touch
			// the same identifier count as the same state.
			return this.group.equals(other.group) && Objects.equals(this.identifier, other.identifier);
		}

		@Override
		public int hashCode() {
			return Objects.hash(this.group, this.identifier);
		}
	}
}
