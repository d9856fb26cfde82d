/*
 * Stores a player's season summary: the last season result, the highest and lowest Elo values, and
 * the results for each phase.
 */
package com.pelbebex.client.info.player.statistic;

import java.util.List;

public class PlayerSeasonResult {
    private final SimpleSeasonResult last;
    private final int highest;
    private final int lowest;
    private final List<SimplePhaseResult> phases;

    public PlayerSeasonResult(SimpleSeasonResult last, int highest, int lowest, List<SimplePhaseResult> phases) {
        this.last = last;
        this.highest = highest;
        this.lowest = lowest;
        this.phases = phases;
    }

    /**
     * The getter names differ from the fields: getSeasonResult returns last, getHighestElo returns
     * highest and getLowestElo returns lowest, which matters when renaming either side.
     */
    public SimpleSeasonResult getSeasonResult() {
        return last;
    }

    public int getHighestElo() {
        return highest;
    }

    public int getLowestElo() {
        return lowest;
    }

    public List<SimplePhaseResult> getPhaseResults() {
        return phases;
    }
}
