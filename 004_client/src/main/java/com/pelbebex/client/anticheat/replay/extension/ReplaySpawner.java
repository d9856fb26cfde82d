/*
 * Declares one method that turns a float tick delta into a double time.
 */
package com.pelbebex.client.anticheat.replay.extension;

public interface ReplaySpawner {
    double ranked$getAnimationTime(float tickDelta);
}
