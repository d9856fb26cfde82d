/*
 * Declares one method that maps a float partial tick to another float.
 */
package com.pelbebex.client.anticheat.replay.extension;

public interface ReplayDeathTime {
    float ranked$getDeathTickDelta(float partialTick);
}
