// Stand-in for the SpeedRunIGT mod's InGameTimer (other mod, not served): only the members this mod uses, plus the ones the mod's mixins hook.
package com.redlimerl.speedrunigt.timer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import com.redlimerl.speedrunigt.timer.category.RunCategories;
import com.redlimerl.speedrunigt.timer.category.RunCategory;
import com.redlimerl.speedrunigt.timer.running.RunType;

/**
 * The current run's timer. start() makes a new timer that waits (IDLE) until the first unpause,
 * which starts the clock unless a start time was already set. Real time runs from the start time
 * to completion (or now); in-game time is real time less the time spent paused, or equal to real
 * time in RTA mode. complete() stops the clock and tells every onComplete listener.
 */
public class InGameTimer {
    private static InGameTimer INSTANCE = new InGameTimer("", null);
    private static final List<Consumer<InGameTimer>> COMPLETE_LISTENERS = new CopyOnWriteArrayList<>();
    private RunCategory category = RunCategories.ANY;
    private boolean rtaMode = false;
    private TimerStatus status;
    private long startTime = 0L;
    private long endTime = 0L;
    private long pausedTime = 0L;
    private long pauseStart = 0L;

    private InGameTimer(String worldName, RunType runType) {
        this.status = runType == null ? TimerStatus.NONE : TimerStatus.IDLE;
    }

    public static InGameTimer getInstance() {
        return INSTANCE;
    }

    /** A new run, in the category of the one before. */
    public static void start(String worldName, RunType runType) {
        RunCategory category = INSTANCE.category;
        INSTANCE = new InGameTimer(worldName, runType);
        INSTANCE.category = category;
    }

    public static void onComplete(Consumer<InGameTimer> listener) {
        COMPLETE_LISTENERS.add(listener);
    }

    public static void complete() {
        complete(System.currentTimeMillis(), true);
    }

    public static void complete(long endTime, boolean canSendPacket) {
        InGameTimer timer = INSTANCE;
        if (!timer.isStarted() || timer.status == TimerStatus.COMPLETED) return;
        if (timer.status == TimerStatus.PAUSED) timer.pausedTime += endTime - timer.pauseStart;
        timer.endTime = endTime;
        timer.setStatus(TimerStatus.COMPLETED);
        for (Consumer<InGameTimer> listener : COMPLETE_LISTENERS) {
            listener.accept(timer);
        }
    }

    public void setCategory(RunCategory category, boolean canSendPacket) {
        this.category = category;
    }

    public RunCategory getCategory() {
        return this.category;
    }

    public void setRTAMode(boolean rtaMode) {
        this.rtaMode = rtaMode;
    }

    public void setStatus(TimerStatus status) {
        this.status = status;
    }

    public void setPause(boolean toPause, String reason) {
        this.setPause(toPause, TimerStatus.PAUSED, reason);
    }

    public void setPause(boolean toPause, TimerStatus toStatus, String reason) {
        if (this.status == TimerStatus.NONE || this.status == TimerStatus.COMPLETED) return;
        long now = System.currentTimeMillis();
        if (toPause) {
            if (this.status == TimerStatus.RUNNING) this.pauseStart = now;
            this.setStatus(toStatus);
        } else if (this.status != TimerStatus.RUNNING) {
            if (this.startTime == 0L) {
                this.startTime = now;
            } else if (this.status == TimerStatus.PAUSED && this.pauseStart != 0L) {
                this.pausedTime += now - this.pauseStart;
            }
            this.pauseStart = 0L;
            this.setStatus(TimerStatus.RUNNING);
        }
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public boolean isStarted() {
        return this.status != TimerStatus.NONE && this.startTime != 0L;
    }

    public long getRealTimeAttack() {
        if (!this.isStarted()) return 0L;
        long end = this.status == TimerStatus.COMPLETED ? this.endTime : System.currentTimeMillis();
        return Math.max(end - this.startTime, 0L);
    }

    /**
     * Empty in this stub, as are writeRecordFile and writeTimerLogs below: no timer data, record
     * or log is ever written, unlike the mod, which saves these to files.
     */
    public static void save(boolean withLeave) {
    }

    public void writeRecordFile(boolean worldOnly) {
    }

    public static void writeTimerLogs(InGameTimer timer, boolean anyPercentSplit) {
    }

    public long getInGameTime() {
        long rta = this.getRealTimeAttack();
        if (this.rtaMode) return rta;
        long paused = this.pausedTime;
        if (this.status == TimerStatus.PAUSED && this.pauseStart != 0L) paused += System.currentTimeMillis() - this.pauseStart;
        return Math.max(rta - paused, 0L);
    }
}
