/*
 * Holds a finished match's outcome: an optional winner, a final time, a list of OnlineEloChange
 * entries and a fake marker, all fixed at construction. updatedRank and updatedPeak start null and
 * are filled in later through their setters.
 */
package com.pelbebex.client.info.match.online;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_3545;

import org.jetbrains.annotations.Nullable;

public class OnlineMatchResult {

    @Nullable private final UUID winner;
    private final long finalTime;
    private final List<OnlineEloChange> changes;
    private final boolean fake;

    /**
     * Boxed and null until set, so unboxing it before setUpdatedRank runs throws
     * NullPointerException.
     */
    private Integer updatedRank = null;
    private class_3545<Integer, Integer> updatedPeak = null;

    public OnlineMatchResult(@Nullable UUID winner, long finalTime, List<OnlineEloChange> changes, boolean fake) {
        this.winner = winner;
        this.finalTime = finalTime;
        this.changes = changes;
        this.fake = fake;
    }

    @Nullable
    public UUID getWinner() {
        return this.winner;
    }

    public long getFinalTime() {
        return finalTime;
    }

    public List<OnlineEloChange> getChanges() {
        return this.changes;
    }

    public Integer getUpdatedRank() {
        return this.updatedRank;
    }

    public void setUpdatedRank(Integer rank) {
        this.updatedRank = rank;
    }

    public class_3545<Integer, Integer> getUpdatedPeak() {
        return this.updatedPeak;
    }

    public void setUpdatedPeak(class_3545<Integer, Integer> updatedPeak) {
        this.updatedPeak = updatedPeak;
    }

    public boolean isFake() {
        return fake;
    }
}
