/*
 * Game mode with a scouting phase: it holds a scout time and five switches read from a payload bit
 * flag, plus a local isScouting state. That state, together with the switches, decides whether the
 * world gets cheats and whether the run timer resets during timer setup. This mode also turns off
 * seed changes.
 */
package com.pelbebex.client.info.match.online.gamemode;

import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.socket.SocketEvent;
import com.pelbebex.client.utils.EasyBitFlag;
import com.pelbebex.client.world.WorldCreator;
import com.redlimerl.speedrunigt.timer.InGameTimer;

import java.util.Objects;

public class ScoutRouteGameMode extends GameMode {
    /**
     * Defaults to 900, which a mode keeps when it is built without a payload.
     */
    private int scoutTime = 15 * 60;
    private boolean enableFreeScout = false;
    private boolean enableCheat = true;
    private boolean enableSeed = true;
    private boolean allowMultipleCompletions = false;
    private boolean resetTimer = false;

    /**
     * A local phase set through setScouting and never sent in the payload or in toDataString.
     * Because equals and hashCode include it, two modes with the same settings differ while only
     * one is scouting.
     */
    private boolean isScouting = false;

    public ScoutRouteGameMode() {
        super("scout");
    }

    /**
     * Reads the scout time, then one flag integer whose positions 0 to 4 map to cheat, seed, free
     * scout, multiple completions and timer reset. toDataString writes them in the same order.
     */
    public ScoutRouteGameMode(SocketEvent payload) {
        this();
        this.setScoutTime(payload.getNextInteger());
        EasyBitFlag flag = new EasyBitFlag(payload.getNextInteger());
        this.setEnableCheat(flag.includeValue(0));
        this.setEnableSeed(flag.includeValue(1));
        this.setEnableFreeScout(flag.includeValue(2));
        this.setAllowMultipleCompletions(flag.includeValue(3));
        this.setResetTimer(flag.includeValue(4));
    }

    public int getScoutTime() {
        return scoutTime;
    }

    public boolean isEnableCheat() {
        return enableCheat;
    }

    public boolean isEnableSeed() {
        return enableSeed;
    }

    public boolean isEnableFreeScout() {
        return enableFreeScout;
    }

    public boolean isAllowMultipleCompletions() {
        return allowMultipleCompletions;
    }

    public boolean shouldResetTimer() {
        return resetTimer;
    }

    public void setResetTimer(boolean resetTimer) {
        this.resetTimer = resetTimer;
    }

    public void setAllowMultipleCompletions(boolean allowMultipleCompletions) {
        this.allowMultipleCompletions = allowMultipleCompletions;
    }

    public void setEnableFreeScout(boolean enableFreeScout) {
        this.enableFreeScout = enableFreeScout;
    }

    public void setScoutTime(int scoutTime) {
        this.scoutTime = scoutTime;
    }

    public void setEnableCheat(boolean enableCheat) {
        this.enableCheat = enableCheat;
    }

    public void setEnableSeed(boolean enableSeed) {
        this.enableSeed = enableSeed;
    }

    public void setScouting(boolean scouting) {
        isScouting = scouting;
    }

    public boolean isScouting() {
        return isScouting;
    }

    @Override
    public String toDataString() {
        // Produces "scoutTime:flags"; with the defaults this is "900:" followed by the EasyBitFlag
        // value of the five switches.
        return String.format("%s:%s",
                getScoutTime(),
                EasyBitFlag.of(
                    this.isEnableCheat(),
                    this.isEnableSeed(),
                    this.isEnableFreeScout(),
                    this.isAllowMultipleCompletions(),
                    this.shouldResetTimer()
                ).getFlagValue()
        );
    }


    @Override
    public boolean enableSeedChange() {
        return false;
    }

    @Override
    public void onTimerInitialize(InGameTimer timer, OnlineMatch match) {
        super.onTimerInitialize(timer, match);
        // Resets the run timer only when all of these hold: multiple completions are allowed, the
        // player has completed or timer reset is on, the mode is not scouting, and the start time
        // has passed. For example, a player who has completed keeps the timer while scouting.
        if (this.isAllowMultipleCompletions() && (match.getLocalData().hasCompleted() || this.shouldResetTimer()) && !this.isScouting() && System.currentTimeMillis() > match.getStartTime()) {
            match.getRunTimer().reset();
        }
    }

    @Override
    public void onBeforeJoinWorld(WorldCreator creator) {
        super.onBeforeJoinWorld(creator);

        // Cheats are on only while scouting with the cheat switch set. The else branch sets false
        // explicitly instead of leaving the creator's existing value.
        if (this.isScouting() && this.isEnableCheat()) {
            creator.setEnableCheat(true);
        } else {
            creator.setEnableCheat(false);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ScoutRouteGameMode)) return false;
        if (!super.equals(o)) return false;
        ScoutRouteGameMode that = (ScoutRouteGameMode) o;
        // After the subclass and type match, compares every setting and the scouting state.
        return scoutTime == that.scoutTime && enableFreeScout == that.enableFreeScout && enableCheat == that.enableCheat && enableSeed == that.enableSeed && allowMultipleCompletions == that.allowMultipleCompletions && resetTimer == that.resetTimer && isScouting == that.isScouting;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), scoutTime, enableFreeScout, enableCheat, enableSeed, allowMultipleCompletions, resetTimer, isScouting);
    }
}
