/*
 * Holds two achievement lists for a player, display and total, returned exactly as stored; nothing
 * here checks one against the other.
 */
package com.pelbebex.client.info.player.statistic;

import com.pelbebex.client.info.player.achievement.PlayerAchievement;

import java.util.List;

public class PlayerAchievements {

    private final List<PlayerAchievement> display;
    private final List<PlayerAchievement> total;

    public PlayerAchievements(List<PlayerAchievement> display, List<PlayerAchievement> total) {
        this.display = display;
        this.total = total;
    }

    public List<PlayerAchievement> getTotal() {
        return total;
    }

    public List<PlayerAchievement> getDisplay() {
        return display;
    }
}
