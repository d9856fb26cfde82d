/*
 * Declares one void method with no arguments and no return value.
 */
package com.pelbebex.client.anticheat.replay.extension;

public interface BlockBreakingStack {
    void ranked$clearAllBreakingInfo();
}
