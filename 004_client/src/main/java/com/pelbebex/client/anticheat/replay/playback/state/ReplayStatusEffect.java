/*
 * Immutable record of one status effect's amplifier, captured duration and start tick, compared by
 * all three. getRemaining derives the ticks left at any later tick.
 */
package com.pelbebex.client.anticheat.replay.playback.state;

import java.util.Objects;

public final class ReplayStatusEffect {
    private final int amplifier;
    private final int duration;
    private final int startTick;

    public ReplayStatusEffect(int amplifier, int duration, int startTick) {
        this.amplifier = amplifier;
        this.duration = duration;
        this.startTick = startTick;
    }

    public int getAmplifier() {
        return amplifier;
    }

    public int getStartTick() {
        return startTick;
    }

    /**
     * Ticks left of this effect at {@code tick}, measured against the captured duration. Zero or negative once the
     * effect has run out.
     */
    public int getRemaining(int tick) {
        // With duration 200 started at tick 100, tick 150 gives 150 left and tick 320 gives -20.
        return duration - (tick - startTick);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ReplayStatusEffect)) return false;
        ReplayStatusEffect that = (ReplayStatusEffect) o;
        return amplifier == that.amplifier && duration == that.duration && startTick == that.startTick;
    }

    @Override
    public int hashCode() {
        return Objects.hash(amplifier, duration, startTick);
    }
}
