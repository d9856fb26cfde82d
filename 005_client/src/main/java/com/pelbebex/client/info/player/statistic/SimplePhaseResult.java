/*
 * Records one phase of a season as four ints: the phase number, the Elo rate and rank, and the
 * point value.
 */
package com.pelbebex.client.info.player.statistic;

public class SimplePhaseResult {
    private final int phase;
    private final int eloRate;
    private final int eloRank;
    private final int point;

    public SimplePhaseResult(int phase, int eloRate, int eloRank, int point) {
        this.phase = phase;
        this.eloRate = eloRate;
        this.eloRank = eloRank;
        this.point = point;
    }

    public int getEloRate() {
        return eloRate;
    }

    public int getEloRank() {
        return eloRank;
    }

    public int getPhase() {
        return phase;
    }

    public int getPoint() {
        return point;
    }
}
