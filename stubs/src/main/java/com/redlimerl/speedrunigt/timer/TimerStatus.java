// Stand-in for the SpeedRunIGT mod's TimerStatus (other mod, not served): only the members this mod and the stand-in timer use.
package com.redlimerl.speedrunigt.timer;

public enum TimerStatus {
    /** No run yet. */
    NONE,
    /** Started, waiting for the player's first input. */
    IDLE,
    RUNNING,
    PAUSED,
    COMPLETED
}
