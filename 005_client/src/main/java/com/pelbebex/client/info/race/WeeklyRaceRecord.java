/*
 * Immutable leaderboard entry holding rank, player, an int time and whether a replay exists.
 * WeeklyRace uses one as the user's own record, whose time onComplete compares against the final
 * IGT, and one as the ghost whose replay initReplay downloads.
 */
package com.pelbebex.client.info.race;

import com.pelbebex.client.info.player.BasePlayer;

public class WeeklyRaceRecord {
    private final int rank;
    private final BasePlayer player;
    private final int time;
    private final boolean replayExist;

    public WeeklyRaceRecord(int rank, BasePlayer player, int time, boolean replayExist) {
        this.rank = rank;
        this.player = player;
        this.time = time;
        this.replayExist = replayExist;
    }

    public int getRank() {
        return rank;
    }

    public int getTime() {
        return time;
    }

    public BasePlayer getPlayer() {
        return player;
    }

    public boolean isReplayExist() {
        return replayExist;
    }
}
