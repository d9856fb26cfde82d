/*
 * Sums up a season result as an Elo rate, an Elo rank and a phase point value.
 */
package com.pelbebex.client.info.player.statistic;

public class SimpleSeasonResult {
    private final int eloRate;
    /**
     * Unlike the other two fields, eloRank is boxed and may be null, so getEloRank can return
     * null.
     */
    private final Integer eloRank;
    private final int phasePoint;

    public SimpleSeasonResult(int eloRate, Integer eloRank, int phasePoint) {
        this.eloRate = eloRate;
        this.eloRank = eloRank;
        this.phasePoint = phasePoint;
    }

    public Integer getEloRank() {
        return eloRank;
    }

    public int getEloRate() {
        return eloRate;
    }

    public int getPhasePoint() {
        return phasePoint;
    }
}
