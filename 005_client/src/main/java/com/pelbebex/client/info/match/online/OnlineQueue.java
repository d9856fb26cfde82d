/*
 * Tracks one client-side wait for an online match of a given type. The wait's age is measured from
 * construction, an opponent is attached once found, and a forfeit penalty can be stored with it.
 */
package com.pelbebex.client.info.match.online;

import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.player.OnlinePlayer;

public class OnlineQueue {
    /**
     * Captured once at construction, so getQueueDuration counts milliseconds from when this object
     * was created.
     */
    private final long startDate = System.currentTimeMillis();
    private final MatchType matchType;
    private OnlinePlayer opponent = null;
    private int forfeitPenalty = 0;

    public OnlineQueue(MatchType matchType) {
        this.matchType = matchType;
    }

    public long getQueueDuration() {
        return System.currentTimeMillis() - startDate;
    }

    /**
     * True once setOpponent has stored a non-null player; passing null makes it false again.
     */
    public boolean hasQueued() {
        return (this.getOpponent() != null);
    }

    public OnlinePlayer getOpponent() {
        return this.opponent;
    }

    public void setOpponent(OnlinePlayer player) {
        this.opponent = player;
    }

    public MatchType getMatchType() {
        return this.matchType;
    }

    public int getForfeitPenalty() {
        return forfeitPenalty;
    }

    public void setForfeitPenalty(int penaltyTime) {
        this.forfeitPenalty = penaltyTime;
    }
}
