/*
 * Keeps a player's activity times as epoch seconds and returns them as milliseconds.
 */
package com.pelbebex.client.info.player.statistic;

import org.jetbrains.annotations.Nullable;

public class PlayerTimestamps {

    private final int firstOnline;
    private final int lastOnline;
    private final int lastRanked;
    @Nullable private final Integer nextDecay;

    public PlayerTimestamps(int firstOnline, int lastOnline, int lastRanked, @Nullable Integer nextDecay) {
        this.firstOnline = firstOnline;
        this.lastOnline = lastOnline;
        this.lastRanked = lastRanked;
        this.nextDecay = nextDecay;
    }

    public long getFirstOnline() {
        // Widening to long before the multiply avoids int overflow for any value above 2,147,483.
        return (long) this.firstOnline * 1000;
    }

    public long getLastOnline() {
        return (long) this.lastOnline * 1000;
    }

    public long getLastRanked() {
        return (long) this.lastRanked * 1000;
    }

    @Nullable
    public Long getNextDecay() {
        // A null nextDecay stays null instead of being converted.
        return this.nextDecay == null ? null : (long) this.nextDecay * 1000;
    }
}
