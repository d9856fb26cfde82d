/*
 * Pairs a season rank with an all-time rank; both are boxed, so either may be null and needs a
 * check before unboxing.
 */
package com.pelbebex.client.info.match.server;

public class MatchRank {
    private final Integer season;
    private final Integer allTime;

    public MatchRank(Integer season, Integer allTime) {
        this.season = season;
        this.allTime = allTime;
    }

    public Integer allTime() {
        return allTime;
    }
    public Integer season() {
        return season;
    }
}
