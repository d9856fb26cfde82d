/*
 * Declares one void setter that takes the swing time as a float.
 */
package com.pelbebex.client.anticheat.replay.extension;

public interface ReplaySwingTime {
    void ranked$setSwingTime(float swingTime);
}
