/*
 * Game mode in which a player's score is the number of distinct advancement types in their
 * timelines, optionally cleared at each reset. Its settings are an elimination time, an
 * elimination player count and two switches. They are read from a socket payload in a fixed order,
 * and toDataString writes them back in that same order.
 */
package com.pelbebex.client.info.match.online.gamemode;

import com.pelbebex.client.info.match.MatchTimeline;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.socket.SocketEvent;
import com.pelbebex.client.utils.EasyBitFlag;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class MostPercentGameMode extends GameMode {
    /**
     * Defaults to 720, which a mode keeps when it is built without a payload.
     */
    private int eliminationTime = 12 * 60;
    private int eliminationPlayers = 1;
    private boolean enableResetScore = true;
    private boolean enableDisplayScore = true;

    public MostPercentGameMode() {
        super("most");
    }

    /**
     * Reads two integers, then one flag integer, in that order. Flag position 0 sets reset scoring
     * and position 1 sets score display, matching the order toDataString writes.
     */
    public MostPercentGameMode(SocketEvent payload) {
        this();
        this.setEliminationTime(payload.getNextInteger());
        this.setEliminationPlayers(payload.getNextInteger());
        EasyBitFlag flag = new EasyBitFlag(payload.getNextInteger());
        this.setEnableResetScore(flag.includeValue(0));
        this.setEnableDisplayScore(flag.includeValue(1));
    }

    public int getEliminationTime() {
        return eliminationTime;
    }

    public int getEliminationPlayers() {
        return eliminationPlayers;
    }

    public void setEliminationTime(int eliminationTime) {
        this.eliminationTime = eliminationTime;
    }

    public void setEliminationPlayers(int eliminationPlayers) {
        this.eliminationPlayers = eliminationPlayers;
    }

    public void setEnableDisplayScore(boolean enableDisplayScore) {
        this.enableDisplayScore = enableDisplayScore;
    }

    public void setEnableResetScore(boolean enableResetScore) {
        this.enableResetScore = enableResetScore;
    }

    public boolean isEnableDisplayScore() {
        return enableDisplayScore;
    }

    public boolean isEnableResetScore() {
        return enableResetScore;
    }

    @Override
    public String toDataString() {
        // Produces "time:players:flags". With the defaults this is "720:1:" followed by the
        // EasyBitFlag value of (true, true), with reset score first to match the payload
        // constructor.
        return String.format("%s:%s:%s",
                getEliminationTime(),
                getEliminationPlayers(),
                EasyBitFlag.of(
                        this.isEnableResetScore(),
                        this.isEnableDisplayScore()
                ).getFlagValue()
        );
    }

    @Override
    public void onAddTimeline(OnlineMatch onlineMatch, OnlinePlayer player) {
        super.onAddTimeline(onlineMatch, player);

        // Uses a set so that a repeated advancement type counts only once.
        Set<String> advancements = new HashSet<>();

        for (MatchTimeline timeline : onlineMatch.getTimelines()) {
            if (timeline.getUUID().equals(player.getUUID())) {
                if (timeline.isAdvancement()) {
                    advancements.add(timeline.getType());
                } else if (timeline.isReset() && this.isEnableResetScore()) {
                    advancements.clear();
                }
            }
        }

        onlineMatch.getPlayLog(player).setScore(advancements.size());
    }

    @Override
    public boolean equals(Object o) {
        // Requires the same subclass and type, then compares all four settings.
        if (!(o instanceof MostPercentGameMode)) return false;
        if (!super.equals(o)) return false;
        MostPercentGameMode that = (MostPercentGameMode) o;
        return eliminationTime == that.eliminationTime && eliminationPlayers == that.eliminationPlayers && enableResetScore == that.enableResetScore && enableDisplayScore == that.enableDisplayScore;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), eliminationTime, eliminationPlayers, enableResetScore, enableDisplayScore);
    }
}
