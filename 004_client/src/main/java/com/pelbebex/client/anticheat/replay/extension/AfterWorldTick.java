/*
 * Declares one void method that takes a Runnable from the caller.
 */
package com.pelbebex.client.anticheat.replay.extension;

public interface AfterWorldTick {
    void ranked$addRunnableAfterWorldTick(Runnable runnable);
}
