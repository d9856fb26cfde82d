/*
 * Adapts a ReplayProcessor to the ReplayPlayback controls. Nearly every query and setter goes
 * straight to the one processor, and the setters show a ReplayNotice only when the value really
 * changes. Alignment is computed here: each chosen player's tick at a shared split or advancement
 * becomes an offset from a reference player, and the lines up window spans from a lead before that
 * point to the latest arrival. Seeking, ghost mode and alignment go through the integrated server
 * when there is one, and most of them do nothing without it. The player list merges the
 * processor's trackers with, while live, the online match's players, sorted by split.
 */
package com.pelbebex.client.anticheat.replay.playback;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.camera.CameraMode;
import com.pelbebex.client.anticheat.replay.camera.PlayerCamera;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.gui.replay.ReplayNotice;
import com.pelbebex.client.info.match.MatchSplitTime;
import com.pelbebex.client.info.match.MatchTimeline;
import com.pelbebex.client.info.player.BasePlayer;
import com.pelbebex.client.info.player.OnlinePlayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * A {@link ReplayPlayback} backed by a {@link ReplayProcessor}: controls map onto the
 * processor, and tick counts follow the focused tracker (or fall back to the processor's
 * full timeline when none is focused).
 */
public class ProcessorReplayPlayback implements ReplayPlayback {
	/**
	 * Holds all the playback state: ticks, pause, speed, alignment and focus are read back from
	 * here each time. The only exception is the camera mode, which lives in PlayerCamera.
	 */
	private final ReplayProcessor processor;

	public ProcessorReplayPlayback(ReplayProcessor processor) {
		this.processor = processor;
	}

	public ReplayProcessor getProcessor() {
		return processor;
	}

	@Nullable
	private OpponentPlayerTracker getFocusedTracker() {
		return processor.getFocusedTracker().orElse(null);
	}

	@Override
	public int getCurrentTicks() {
		return processor.getCurrentTicks();
	}

	@Override
	public void setCurrentTicks(int ticks) {
		processor.setCurrentTicks(ticks);
	}

	/**
	 * The +1 turns a last tick into a length, so a last tick of 1200 gives 1201 and tick 1200 is
	 * the final seekable index.
	 */
	@Override
	public int getMaxTicks() {
		// Without a focused tracker, fall back to the processor's max so the seek bar
		// isn't zero-length.
		return Math.max(1, processor.getFocusedTracker()
				.map(OpponentPlayerTracker::getLastTicks)
				.orElseGet(processor::getMaxTrackerTick) + 1);
	}

	@Override
	public int getTimelineStart() {
		ReplayAlignment alignment = processor.getAlignment();
		return alignment == null ? 0 : alignment.getStart();
	}

	@Override
	public int getTimelineEnd() {
		ReplayAlignment alignment = processor.getAlignment();
		// With no alignment the timeline ends at getMaxTicks, one past the last tick, which
		// matches the start of 0 above.
		return alignment == null ? getMaxTicks() : alignment.getEnd();
	}

	@Override
	public int getTimelineOrigin() {
		ReplayAlignment alignment = processor.getAlignment();
		return alignment == null ? 0 : alignment.getOrigin();
	}

	@Override
	@Nullable
	public ReplayAlignment getAlignment() {
		return processor.getAlignment();
	}

	@Override
	public void align(ReplayAlignPoint from, @Nullable ReplayAlignPoint to, int leadTicks, UUID reference, Collection<UUID> players) {
		MinecraftServer server = class_310.method_1551().method_1576();

		if (server != null && !processor.isGhostMode()) {
			// Aligned playback runs in ghost mode.
			processor.setGhostMode(true, server);
		}

		// A negative tick makes the private overload enter the new alignment at its start.
		align(from, to, leadTicks, reference, players, -1);
	}

	@Override
	public void clearAlignment() {
		MinecraftServer server = class_310.method_1551().method_1576();

		if (server == null || processor.getAlignment() == null) {
			return;
		}

		processor.setAlignment(null, -1, server);
		ReplayNotice.show("projectelo.notice.alignment_cleared");
	}

	/**
	 * Recomputes an alignment from the two points, the reference, and who follows
	 * it.  {@code tick} is a moment of the recording the alignment should be entered
	 * at, or a negative number to enter at the start.
	 */
	private void align(ReplayAlignPoint from, @Nullable ReplayAlignPoint to, int leadTicks, UUID reference, Collection<UUID> players, int tick) {
		MinecraftServer server = class_310.method_1551().method_1576();

		if (server == null || isLive()) {
			return;
		}

		// The anchor - every other run is shifted to line up with this one.
		ReplayAdvancement referenceStart = findAdvancement(reference, from, -1);

		if (referenceStart == null) {
			return;
		}

		// The reference's tick at the from point becomes the origin. Every player's offset is
		// their own tick at that point minus the origin. For example, a reference at 6000 and a
		// player at 6400 gives an offset of 400. Players who never reach the point get no offset
		// and are left out.
		int origin = referenceStart.getTick();
		Map<UUID, Integer> offsets = new HashMap<>();
		offsets.put(reference, 0);

		for (UUID player : players) {
			ReplayAdvancement start = findAdvancement(player, from, -1);

			if (start != null) {
				offsets.put(player, start.getTick() - origin);
			}
		}

		// An alignment needs the reference plus at least one other player who reached the point.
		if (offsets.size() < 2) {
			return;
		}

		// The window opens leadTicks before the origin, clamped at 0, so origin 6000 with lead 100
		// starts at 5900. End starts one past that, so the window is never empty.
		int start = Math.max(0, origin - leadTicks);
		int end = start + 1;

		for (Map.Entry<UUID, Integer> entry : offsets.entrySet()) {
			// Where the run actually arrives - or where its recording ends, for the open-ended leg.
			int ownStart = origin + entry.getValue();
			int ownEnd;

			if (to == null) {
				ownEnd = processor.getTracker(entry.getKey()).map(tracker -> tracker.getLastTicks() + 1).orElse(ownStart);
			} else {
				// The search only looks after the player's own start, so an earlier hit of the
				// same point is skipped. A player who never arrives does not widen the window.
				ReplayAdvancement arrival = findAdvancement(entry.getKey(), to, ownStart);

				if (arrival == null) {
					continue;
				}

				// Subtracting the offset maps the player's arrival onto the reference timeline.
				// With offset 400 and an arrival at 9400, the window reaches 9000.
				ownEnd = arrival.getTick();
			}

			// Shift back onto the timeline.
			end = Math.max(end, ownEnd - entry.getValue());
		}

		ReplayAlignment alignment = new ReplayAlignment(from, to, reference, offsets, leadTicks, origin, start, end);
		// A requested entry tick is clamped into the window, so re-aligning mid-run keeps the
		// playhead inside it.
		processor.setAlignment(alignment, tick < 0 ? start : class_3532.method_15340(tick, start, end), server);
	}

	@Override
	@Nullable
	public ReplayAdvancement findAdvancement(UUID player, @Nullable ReplayAlignPoint point, int afterTick) {
		if (point == null) {
			return null;
		}

		// Picks the earliest occurrence of the point strictly after afterTick. Passing -1
		// therefore lets tick 0 match.
		ReplayAdvancement found = null;

		for (ReplayAdvancement advancement : getAlignPoints(player)) {
			if (advancement.getPoint().equals(point) && advancement.getTick() > afterTick
					&& (found == null || advancement.getTick() < found.getTick())) {
				found = advancement;
			}
		}

		// The fallback applies only to a first search for STARTED, and only for a player the
		// processor tracks. Later searches with afterTick of 0 or more still get null.
		if (found == null && point.getSplit() == ReplaySplit.STARTED && afterTick < 0 && processor.getTracker(player).isPresent()) {
			// Started is where every run begins - the beginning of the recording.
			return new ReplayAdvancement(point, 0, 0L);
		}

		return found;
	}

	@Override
	public long getRunEndTime(UUID player) {
		ReplayAdvancement end = null;

		// The earliest of COMPLETE, FORFEIT or LEAVE counts as the run's end. Its recorded timer
		// value is returned, not its tick.
		for (ReplayAdvancement advancement : getAdvancements(player)) {
			ReplaySplit split = advancement.getSplit();

			if ((split == ReplaySplit.COMPLETE || split == ReplaySplit.FORFEIT || split == ReplaySplit.LEAVE)
					&& (end == null || advancement.getTick() < end.getTick())) {
				end = advancement;
			}
		}

		if (end != null) {
			return end.getTime();
		}

		// A run without an end split ends wherever the recording stops.
		return processor.getTracker(player)
				.map(tracker -> estimateRunTime(tracker, tracker.getLastTicks()))
				.orElse(0L);
	}

	@Override
	public boolean isPaused() {
		return processor.isPaused();
	}

	@Override
	public void setPaused(boolean paused) {
		// The notice depends on the change, but the value is passed to the processor either way.
		if (processor.isPaused() != paused) {
			ReplayNotice.show(paused ? "projectelo.notice.pause" : "projectelo.notice.play");
		}

		processor.setPaused(paused);
	}

	/**
	 * Plays or pauses; does nothing while paused at the end of the replay.
	 */
	@Override
	public void togglePlayPause() {
		// Paused at the end, a toggle is ignored, so playback cannot resume past the last tick.
		if (processor.isPaused() && processor.isAtEnd()) {
			return;
		}

		setPaused(!processor.isPaused());
	}

	@Override
	public void setScrubbing(boolean scrubbing) {
		processor.setScrubbing(scrubbing);
	}

	@Override
	public boolean isUpdating() {
		return processor.isUpdating();
	}

	@Override
	public boolean hasActiveTrackers() {
		return !processor.getActiveTrackers().isEmpty();
	}

	@Override
	public void moveToTick(int tick) {
		moveToTick(tick, null);
	}

	@Override
	public void moveToTick(int tick, Runnable afterMove) {
		ReplayAlignment alignment = processor.getAlignment();

		if (alignment != null) {
			// Seeks are clamped into the aligned window, so an aligned replay cannot be scrubbed
			// outside it.
			tick = class_3532.method_15340(tick, alignment.getStart(), alignment.getEnd());
		}

		if (isLive()) {
			// Stay live only when moving to the front of the recording.
			processor.setLive(tick >= getMaxTicks() - 1);
		}

		MinecraftServer server = class_310.method_1551().method_1576();

		// Without a server the callback runs right away on this thread. With a server it is handed
		// to the processor's own move.
		if (server == null) {
			// Without an integrated server only the tick is set.
			processor.setCurrentTicks(tick);

			if (afterMove != null) {
				afterMove.run();
			}

		} else {
			processor.moveToTick(server, tick, afterMove);
		}
	}

	@Override
	public float getPlaybackSpeed() {
		return processor.getPlaybackSpeed();
	}

	@Override
	public void setPlaybackSpeed(float speed) {
		if (processor.getPlaybackSpeed() != speed) {
			ReplayNotice.show("projectelo.notice.speed", ReplaySpeeds.format(speed));
		}

		processor.setPlaybackSpeed(speed);
	}

	@Override
	public Map<Integer, WorldTypes> getDimensionCache() {
		OpponentPlayerTracker tracker = getFocusedTracker();

		if (tracker == null) {
			return Collections.emptyMap();
		}

		// Defensive copy of the tracker's cache.
		return new LinkedHashMap<>(tracker.playerDimensionCache);
	}

	@Override
	public Map<Integer, Boolean> getDeathTicks() {
		OpponentPlayerTracker tracker = getFocusedTracker();
		return tracker == null ? Collections.emptyMap() : tracker.deathTickMap;
	}

	@Override
	public List<Integer> getResetTicks() {
		// A timeline flagged both reset and disconnect is listed only among the disconnect ticks.
		return getTimelineTicks(timeline -> timeline.isReset() && !timeline.isDisconnect());
	}

	@Override
	public List<Integer> getDisconnectTicks() {
		return getTimelineTicks(MatchTimeline::isDisconnect);
	}

	/**
	 * Ticks of every {@link MatchTimeline} of the focused player matching the filter.
	 */
	private List<Integer> getTimelineTicks(Predicate<MatchTimeline> filter) {
		OpponentPlayerTracker tracker = getFocusedTracker();

		if (tracker == null) {
			return Collections.emptyList();
		}

		List<Integer> ticks = new ArrayList<>();

		// Scans the processor's whole timeline list and keeps only entries whose UUID matches the
		// focused tracker.
		for (MatchTimeline timeline : processor.getTimelines()) {
			if (filter.test(timeline) && tracker.getUuid().equals(timeline.getUUID())) {
				ticks.add(timeline.getTick());
			}
		}

		return ticks;
	}

	@Override
	public CameraMode getCameraMode() {
		return PlayerCamera.getMode();
	}

	@Override
	public void setCameraMode(CameraMode cameraMode) {
		if (PlayerCamera.getMode() != cameraMode) {
			ReplayNotice.show(cameraMode.getText());
		}

		PlayerCamera.setMode(cameraMode);
	}

	@Override
	public boolean isGhostMode() {
		return processor.isGhostMode();
	}

	@Override
	public boolean isLive() {
		return !processor.isFromReplayFile();
	}

	@Override
	public void goLive() {
		OpponentPlayerTracker tracker = getFocusedTracker();

		if (tracker != null && isLive()) {
			// With a focused tracker, getMaxTicks is lastTicks + 1, so moving to lastTicks meets
			// the stay-live test in moveToTick.
			moveToTick(tracker.getLastTicks());
		}
	}

	@Override
	public void setGhostMode(boolean ghostMode) {
		if (processor.isGhostMode() != ghostMode) {
			ReplayNotice.show(ghostMode ? "projectelo.notice.ghost_on" : "projectelo.notice.ghost_off");
		}

		MinecraftServer server = class_310.method_1551().method_1576();
		processor.setGhostMode(ghostMode, server);
	}

	@Override
	public List<ReplayPlayer> getPlayers() {
		List<BasePlayer> sorted = new ArrayList<>(processor.getPlayers());
		Map<UUID, MatchSplitTime> splits = new HashMap<>();

		for (BasePlayer player : sorted) {
			// Each split is read at the current tick plus the player's align offset, which is that
			// player's own recorded moment.
			processor.getTracker(player.getUUID()).ifPresent(tracker -> splits
					.put(player.getUUID(), tracker.getMatchSplitData(processor.getCurrentTicks() + processor.getAlignOffset(player.getUUID()))));
		}

		Set<UUID> untracked = new HashSet<>();

		// While live, also list the online match's players that aren't in the replay yet.
		if (isLive()) {
			Set<UUID> listed = new HashSet<>();

			for (BasePlayer player : sorted) {
				listed.add(player.getUUID());
			}

			PelbeBexClient.getOnlineMatch().ifPresent(match -> {
				for (OnlinePlayer online : match.getPlayersExcludeSpectator()) {
					// Set.add returns false for a UUID that is already present, so tracked players
					// are never added twice.
					if (!listed.add(online.getUUID())) {
						continue;
					}

					untracked.add(online.getUUID());
					sorted.add(online);
					splits.put(online.getUUID(), match.getPlayLog(online).getLastSplitData());
				}
			});
		}

		// Sorts by the split's natural ordering, and players with no split go to the end.
		sorted.sort(Comparator.comparing(player -> splits.get(player.getUUID()), Comparator.nullsLast(Comparator.naturalOrder())));

		ReplayAlignment alignment = processor.getAlignment();
		List<ReplayPlayer> players = new ArrayList<>();

		for (BasePlayer player : sorted) {
			// While aligned, only players the alignment includes are listed.
			if (alignment != null && !alignment.includes(player.getUUID())) {
				continue;
			}

			MatchSplitTime split = splits.get(player.getUUID());

			// A player with no split is still listed, and splitOf shows them as Started.
			if (split != null && !split.getSplit().shouldDisplay()) {
				continue;
			}

			ReplayPlayer entry = new ReplayPlayer(player.getUUID(), player.getNickname(), splitOf(split));

			if (split != null) {
				entry.setSplitTime(split.getTime());
			}

			if (untracked.contains(player.getUUID())) {
				entry.setTracked(false);
			}

			// Only tracked players get an active flag. Untracked online players keep the entry's
			// default.
			processor.getTracker(player.getUUID()).ifPresent(tracker -> entry.setActive(tracker.isActive()));

			players.add(entry);
		}

		return players;
	}

	private static ReplaySplit splitOf(@Nullable MatchSplitTime split) {
		if (split == null) {
			// A player with no split data yet shows as Started.
			return ReplaySplit.STARTED;
		}

		ReplaySplit resolved = ReplaySplit.fromTimelineType(split.getSplit().getType());

		// Types without a replay split fall back to Started
		return resolved == null ? ReplaySplit.STARTED : resolved;
	}

	@Override
	public List<ReplayPlayer> getAllPlayers() {
		List<ReplayPlayer> players = new ArrayList<>();

		// Unlike getPlayers, this is unsorted and unfiltered, and it never adds online-only
		// players.
		for (BasePlayer player : processor.getPlayers()) {
			ReplayPlayer entry = new ReplayPlayer(player.getUUID(), player.getNickname(), splitOf(processor.getTracker(player.getUUID())
					.map(tracker -> tracker.getMatchSplitData(processor.getCurrentTicks() + processor.getAlignOffset(player.getUUID())))
					.orElse(null)));

			processor.getTracker(player.getUUID()).ifPresent(tracker -> entry.setActive(tracker.isActive()));

			players.add(entry);
		}

		return players;
	}

	@Override
	public List<ReplayAdvancement> getAdvancements(UUID player) {
		List<ReplayAdvancement> advancements = new ArrayList<>();

		processor.getTracker(player).ifPresent(tracker -> {
			// Gather every split the tracker recorded
			for (Map.Entry<Integer, MatchSplitTime> entry : tracker.splitTimeTreeMap.entrySet()) {
				ReplaySplit split = ReplaySplit.fromTimelineType(entry.getValue().getSplit().getType());

				if (split != null) {
					advancements.add(new ReplayAdvancement(ReplayAlignPoint.split(split), entry.getKey(), entry.getValue().getTime()));
				}
			}

			// Gather dragon death if the tracker recorded one
			int dragonTick = tracker.getFirstTick(TimeLineType.DRAGON_DEATH);

			// A negative tick means the tracker saw no dragon death. Its time is estimated because
			// no recorded timer value is available for it.
			if (dragonTick >= 0) {
				advancements.add(new ReplayAdvancement(ReplayAlignPoint.split(ReplaySplit.DRAGON_DEATH), dragonTick, estimateRunTime(tracker, dragonTick)));
			}
		});

		return advancements;
	}

	@Override
	public List<ReplayAdvancement> getAlignPoints(UUID player) {
		List<ReplayAdvancement> points = getAdvancements(player);

		processor.getTracker(player).ifPresent(tracker -> {
			// Advancements are alignment points too
			for (MatchTimeline timeline : tracker.advancementTimelines) {
				points.add(new ReplayAdvancement(ReplayAlignPoint.advancement(timeline.getType()), timeline.getTick(), timeline.getTime()));
			}
		});

		return points;
	}

	/**
	 * Estimates the run timer at a tick from the last split at or before it, counting 50 ms per tick.
	 */
	private static long estimateRunTime(OpponentPlayerTracker tracker, int tick) {
		// Example: a split at tick 1000 with timer 60000 ms, asked about tick 1200, gives 60000 +
		// 200 × 50 = 70000 ms. With no earlier split the time is simply tick × 50.
		Map.Entry<Integer, MatchSplitTime> previous = tracker.splitTimeTreeMap.floorEntry(tick);

		if (previous == null) {
			return tick * 50L;
		}

		return previous.getValue().getTime() + (tick - previous.getKey()) * 50L;
	}

	@Override
	@Nullable
	public UUID getFocusedPlayer() {
		OpponentPlayerTracker tracker = getFocusedTracker();
		return tracker == null ? null : tracker.getUuid();
	}

	@Override
	public void setFocusedPlayer(UUID uuid) {
		if (!uuid.equals(getFocusedPlayer())) {
			ReplayNotice.show("projectelo.notice.switched_player");
		}

		ReplayAlignment alignment = processor.getAlignment();

		// The new reference's own tick for the current moment is the current tick plus its offset,
		// so re-aligning keeps the same moment on screen. Choosing the player who is already the
		// reference falls through to a plain focus change.
		if (alignment != null && alignment.includes(uuid) && !uuid.equals(alignment.getReference())) {
			// Re-align around the new reference, entering at the same moment.
			align(alignment.getPoint(), alignment.getEndPoint(), alignment.getLeadTicks(), uuid, alignment.getPlayers(), getCurrentTicks() + alignment.getOffset(uuid));
		} else {
			// Focusing a player outside the alignment drops it first, since the window is built
			// around the included players.
			if (alignment != null && !alignment.includes(uuid)) {
				// The alignment doesn't cover this player.
				clearAlignment();
			}

			processor.setFocusedTracker(uuid, class_310.method_1551().method_1576());
		}

		// Runs after both branches, so the camera follows the new focus or alignment.
		PlayerCamera.apply();
	}
}
