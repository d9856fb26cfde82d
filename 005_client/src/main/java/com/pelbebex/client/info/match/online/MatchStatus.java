/*
 * Stages of a match: isPlaying covers START_GEN, RUNNING and END, isPreparing covers COUNTDOWN and
 * START_GEN, and isQueued covers all but IDLE.
 */
package com.pelbebex.client.info.match.online;

public enum MatchStatus {
    IDLE,
    COUNTDOWN,
    START_GEN,
    RUNNING,
    END;

    public boolean isPlaying() {
        return this != IDLE && this != COUNTDOWN;
    }

    public boolean isPreparing() {
        return this == COUNTDOWN || this == START_GEN;
    }


    public boolean isQueued() {
        return this != IDLE;
    }

}
