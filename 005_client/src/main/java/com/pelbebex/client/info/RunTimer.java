/*
 * Tracks a run's elapsed time, its time minus pauses, and an optional session limit, all in
 * milliseconds from System.currentTimeMillis. A zero start field means not started, so the getters
 * return 0 or fall back until start or setStartTime runs. Pauses add up in runPauseTime, and
 * getIGT subtracts that total plus any open pause from the elapsed run time. setPause acts only
 * when a pause allowance has been set through setAvailableFreePause or setWorldLoadPauseLimit.
 */
package com.pelbebex.client.info;

import net.minecraft.class_3532;

import org.jetbrains.annotations.Nullable;

public class RunTimer {
    private long sessionStartTime = 0;
    private long sessionTimeLimit = 0;

    private long runStartTime = 0;
    private long runPauseTime = 0;
    private long runPauseStart = 0;

    private long worldLoadPauseTimeLimit = 0;
    private int worldLoadPauseCountLimit = 0;

    private boolean availableFreePause = false;

    public long getSessionTime() {
        // Until a session start is set, session time falls back to run time.
        if (sessionStartTime == 0) return getRTA();
        return class_3532.method_24156(System.currentTimeMillis() - sessionStartTime, 0, Long.MAX_VALUE);
    }

    public void setSessionTimeLimit(long sessionTimeLimit) {
        // A zero limit is ignored rather than clearing an existing one.
        if (sessionTimeLimit == 0) return;
        this.sessionTimeLimit = sessionTimeLimit;
    }

    public long getEndTime() {
        if (sessionTimeLimit == 0) return 0;
        // Returns the remaining time, clamped to 0 once the limit has passed. It also returns 0
        // when no limit is set, so use hasTimeLimit to tell the two cases apart.
        return class_3532.method_24156((sessionStartTime + sessionTimeLimit) - System.currentTimeMillis(), 0, Long.MAX_VALUE);
    }

    public long getRTA() {
        if (runStartTime == 0) return 0;
        return class_3532.method_24156(System.currentTimeMillis() - runStartTime, 0, Long.MAX_VALUE);
    }

    public long getIGT() {
        if (getRTA() == 0) return 0;
        // Example: a run started 60000 ms ago, with 5000 ms of closed pauses and a pause open for
        // 2000 ms, gives 60000 - 7000 = 53000.
        return getRTA() - (runPauseTime + (runPauseStart != 0 ?
                class_3532.method_24156(System.currentTimeMillis() - runPauseStart, 0, Long.MAX_VALUE) : 0
        ));
    }

    public void setStartTime(long start) {
        this.runStartTime = start;
        this.sessionStartTime = start;
    }

    public void start() {
        setStartTime(System.currentTimeMillis());
    }

    /**
     * Restarts the run clock and clears pauses, but keeps the session start and all limits.
     */
    public void reset() {
        this.runStartTime = System.currentTimeMillis();
        this.runPauseTime = 0;
        this.runPauseStart = 0;
    }

    public void setPause(boolean pause, @Nullable Integer worldLoadPauseCount) {
        // Before the run has started, an unpause call starts it and a pause call is dropped.
        if (getRTA() == 0) {
            if (!pause) start();
            return;
        }

        if (!isAllowPauseTime()) return;

        // With a world-load count, the change is dropped once the count exceeds the count limit.
        // Without one, a pause needs free pausing enabled, while an unpause always goes through.
        if (worldLoadPauseCount != null) {
            if (worldLoadPauseCountLimit < worldLoadPauseCount) return;
        } else if (!isAvailableFreePause() && pause) {
            return;
        }

        if (pause) {
            // Repeated pause calls keep the first pause start.
            if (runPauseStart == 0)
                runPauseStart = System.currentTimeMillis();
        } else {
            if (runPauseStart == 0) return;

            // Closing a pause adds its length to the total and clears the open-pause marker.
            runPauseTime += class_3532.method_24156(System.currentTimeMillis() - runPauseStart, 0, Long.MAX_VALUE);
            runPauseStart = 0;
        }
    }

    public long getWorldLoadPauseTimeLimit() {
        return worldLoadPauseTimeLimit;
    }

    public void setWorldLoadPauseLimit(long worldLoadPauseTimeLimit, int worldLoadPauseCountLimit) {
        this.worldLoadPauseTimeLimit = worldLoadPauseTimeLimit;
        this.worldLoadPauseCountLimit = worldLoadPauseCountLimit;
    }

    public boolean isAvailableFreePause() {
        return availableFreePause;
    }

    public void setAvailableFreePause(boolean availableFreePause) {
        this.availableFreePause = availableFreePause;
    }

    public boolean hasTimeLimit() {
        return sessionTimeLimit != 0;
    }

    public boolean isAllowPauseTime() {
        return isAvailableFreePause() || worldLoadPauseCountLimit != 0 || worldLoadPauseTimeLimit != 0;
    }
}
