/*
 * Declares the replay playback controls: the current tick and timeline bounds, aligning players'
 * runs by align points, pause, scrub and speed, seeking with or without a callback, and per-tick
 * maps and lists of dimensions, deaths, resets and disconnects. It also covers camera and ghost
 * mode and which player is focused. getAlignment, findAdvancement and getFocusedPlayer may return
 * null, and align accepts a null end point.
 */
package com.pelbebex.client.anticheat.replay.playback;

import com.pelbebex.client.anticheat.replay.camera.CameraMode;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public interface ReplayPlayback {

	int getCurrentTicks();

	void setCurrentTicks(int ticks);

	int getMaxTicks();

	int getTimelineStart();

	int getTimelineEnd();

	int getTimelineOrigin();

	@Nullable
	ReplayAlignment getAlignment();

	@Nullable
	ReplayAdvancement findAdvancement(UUID ownerId, @Nullable ReplayAlignPoint advancementId, int maxTick);

	long getRunEndTime(UUID ownerId);

	void align(ReplayAlignPoint startId, @Nullable ReplayAlignPoint endId, int initialTick, UUID ownerId, Collection<UUID> players);

	void clearAlignment();

	boolean isPaused();

	void setPaused(boolean paused);

	void togglePlayPause();

	void setScrubbing(boolean scrubbing);

	boolean isUpdating();

	boolean hasActiveTrackers();

	void moveToTick(int tick);

	void moveToTick(int tick, Runnable callback);

	float getPlaybackSpeed();

	void setPlaybackSpeed(float speed);

	Map<Integer, WorldTypes> getDimensionCache();

	Map<Integer, Boolean> getDeathTicks();

	List<Integer> getResetTicks();

	List<Integer> getDisconnectTicks();

	CameraMode getCameraMode();

	void setCameraMode(CameraMode mode);

	boolean isGhostMode();

	boolean isLive();

	void goLive();

	void setGhostMode(boolean ghostMode);

	List<ReplayPlayer> getPlayers();

	List<ReplayPlayer> getAllPlayers();

	List<ReplayAdvancement> getAdvancements(UUID uuid);

	List<ReplayAdvancement> getAlignPoints(UUID uuid);

	@Nullable
	UUID getFocusedPlayer();

	void setFocusedPlayer(UUID uuid);

}
