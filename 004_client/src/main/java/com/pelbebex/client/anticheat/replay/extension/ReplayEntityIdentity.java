/*
 * Declares an int id getter and a void method that takes an id.
 */
package com.pelbebex.client.anticheat.replay.extension;

public interface ReplayEntityIdentity {
    int ranked$getReplayEntityId();

    void ranked$adoptReplayEntityId(int id);
}
