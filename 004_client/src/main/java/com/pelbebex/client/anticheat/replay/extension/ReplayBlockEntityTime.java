package com.pelbebex.client.anticheat.replay.extension;

/**
 * Block-entity animation time for replay.
 */
public interface ReplayBlockEntityTime {
    /**
     * Both methods take the same float target; advance returns an int.
     */
    int ranked$advance(float target);

    float ranked$getTickDelta(float target, float worldDelta);
}
