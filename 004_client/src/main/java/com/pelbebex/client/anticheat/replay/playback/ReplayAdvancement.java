package com.pelbebex.client.anticheat.replay.playback;

import org.jetbrains.annotations.Nullable;

/**
 * A recorded advancement with the tick on which the player got it.
 */
public class ReplayAdvancement {

    /**
     * The tick and the time are stored separately and never converted into each other.
     */
    private final ReplayAlignPoint point;
    private final int tick;
    private final long time;

    public ReplayAdvancement(ReplayAlignPoint point, int tick, long time) {
        this.point = point;
        this.tick = tick;
        this.time = time;
    }

    /**
     * The alignable point this stands for.
     */
    public ReplayAlignPoint getPoint() {
        return this.point;
    }

    /**
     * The split of the point, or null if the point is not a split.
     */
    @Nullable
    public ReplaySplit getSplit() {
        // Delegates to the point, so this is null for every non-split advancement.
        return this.point.getSplit();
    }

    public int getTick() {
        return this.tick;
    }

    public long getTime() {
        return this.time;
    }
}
