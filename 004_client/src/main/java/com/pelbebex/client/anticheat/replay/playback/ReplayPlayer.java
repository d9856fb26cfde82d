/*
 * Holds one replay participant's uuid, nickname and split, with mutable active and tracked flags
 * and a split time.
 */
package com.pelbebex.client.anticheat.replay.playback;

import java.util.UUID;

public class ReplayPlayer {

	private final UUID uuid;
	private final String nickname;
	private ReplaySplit split;
	/**
	 * Both flags start true and change only through their setters.
	 */
	private boolean active = true;
	private boolean tracked = true;
	/**
	 * Stays -1 until setSplitTime stores a value.
	 */
	private long splitTime = -1;
	public ReplayPlayer(UUID uuid, String nickname, ReplaySplit split) {
		this.uuid = uuid;
		this.nickname = nickname;
		this.split = split;
	}

	public UUID getUuid() {
		return uuid;
	}

	public String getNickname() {
		return nickname;
	}

	public ReplaySplit getSplit() {
		return split;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isTracked() {
		return tracked;
	}

	public void setTracked(boolean tracked) {
		this.tracked = tracked;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public long getSplitTime() {
		return splitTime;
	}

	public void setSplitTime(long splitTime) {
		this.splitTime = splitTime;
	}

}
