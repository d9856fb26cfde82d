/*
 * Extends BasePlayer with the detailed profile data: achievements, timestamps, keyed statistics,
 * connections and the season result. All of it is fixed at construction and returned as stored.
 */
package com.pelbebex.client.info.player;

import com.pelbebex.client.info.player.statistic.PlayerAchievements;
import com.pelbebex.client.info.player.statistic.PlayerSeasonResult;
import com.pelbebex.client.info.player.statistic.PlayerStatistics;
import com.pelbebex.client.info.player.statistic.PlayerTimestamps;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class StatisticPlayer extends BasePlayer {

    private final PlayerAchievements achievements;
    private final PlayerTimestamps timestamp;
    /**
     * Statistics blocks by key; the getters here only ever read the keys "season" and "total".
     */
    private final Map<String, PlayerStatistics> statistics;
    private final Map<String, PlayerConnections.Connection> connections;
    private final PlayerSeasonResult seasonResult;

    protected StatisticPlayer(String uuid, String nickname, int roleType, @Nullable Integer eloRate,
                              @Nullable Integer eloRank, @Nullable String country,
                              PlayerAchievements achievements, PlayerTimestamps timestamp,
                              Map<String, PlayerStatistics> statistics,
                              Map<String, PlayerConnections.Connection> connections,
                              PlayerSeasonResult seasonResult) {
        // The first six arguments go to BasePlayer unchanged; eloRate, eloRank and country may be
        // null.
        super(uuid, nickname, roleType, eloRate, eloRank, country);
        this.achievements = achievements;
        this.timestamp = timestamp;
        this.statistics = statistics;
        this.connections = connections;
        this.seasonResult = seasonResult;
    }

    public PlayerAchievements getAchievements() {
        return achievements;
    }

    public PlayerTimestamps getTimestamp() {
        return timestamp;
    }

    public PlayerStatistics getSeasonStatistics() {
        // Map.get returns null when the map has no "season" entry, so callers must handle a null
        // result.
        return statistics.get("season");
    }

    public PlayerStatistics getTotalStatistics() {
        // Same lookup with the "total" key, and also null when that entry is absent.
        return statistics.get("total");
    }

    public Map<String, PlayerConnections.Connection> getConnections() {
        // Returns the stored map itself, so changes made through it are seen by every holder of
        // this player.
        return connections;
    }

    public PlayerSeasonResult getSeasonResult() {
        return seasonResult;
    }
}
