/*
 * Declares one method with no arguments that returns a boolean tracking flag.
 */
package com.pelbebex.client.anticheat.replay.extension;

public interface EntityReplayTracking {
    boolean ranked$isTracking();
}
