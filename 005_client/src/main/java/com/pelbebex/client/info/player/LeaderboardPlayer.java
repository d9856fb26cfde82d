/*
 * A player as listed on a leaderboard, adding a season result to the base player fields.
 */
package com.pelbebex.client.info.player;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.player.statistic.SimpleSeasonResult;

import org.jetbrains.annotations.Nullable;

public class LeaderboardPlayer extends BasePlayer {
    private final SimpleSeasonResult seasonResult;

    public LeaderboardPlayer(String uuid, String nickname, int roleType, @Nullable Integer eloRate, @Nullable Integer eloRank, @Nullable String country, SimpleSeasonResult seasonResult) {
        super(uuid, nickname, roleType, eloRate, eloRank, country);
        this.seasonResult = seasonResult;
    }

    public static LeaderboardPlayer of(String json) {
        // Gson fills the fields from the JSON by reflection. The cached UUID fields stay null
        // until first use, and a missing seasonResult key leaves that field null.
        return PelbeBexClient.GSON.fromJson(json, LeaderboardPlayer.class);
    }

    public SimpleSeasonResult getSeasonResult() {
        return seasonResult;
    }
}
