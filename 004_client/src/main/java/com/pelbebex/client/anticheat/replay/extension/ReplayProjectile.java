/*
 * Declares one void method with no arguments, plus a getter and a setter for a boolean.
 */
package com.pelbebex.client.anticheat.replay.extension;

public interface ReplayProjectile {
    void ranked$recordFlight();

    boolean ranked$followsRecord();

    void ranked$setFollowsRecord(boolean follows);
}
