/*
 * Describes one entry of a ranked list: its position, season, match ID, player, seed and a time
 * kept as a long. Values are stored as given; only getDate converts anything, turning the stored
 * seconds into a Date.
 */
package com.pelbebex.client.info.match.server;

import com.pelbebex.client.info.player.BasePlayer;

import java.util.Date;

public class MatchRecord {
    private final int rank;
    private final int season;
    private final int date;
    private final int id;
    private final long time;
    private final BasePlayer user;
    private final MatchSeed seed;

    public MatchRecord(int rank, int season, int date, int id, long time, BasePlayer user, MatchSeed seed) {
        this.rank = rank;
        this.season = season;
        this.date = date;
        this.id = id;
        this.time = time;
        this.user = user;
        this.seed = seed;
    }

    public int getRank() {
        return rank;
    }

    public int getSeason() {
        return season;
    }

    public int getID() {
        return id;
    }

    public BasePlayer getPlayer() {
        return user;
    }

    public long getTime() {
        return time;
    }

    public Date getDate() {
        // Scaling by 1000L keeps the multiplication in long, so large second counts cannot
        // overflow int.
        return new Date(date * 1000L);
    }

    public MatchSeed getSeed() {
        return seed;
    }
}
