/*
 * Declares one void method with no arguments; the interface holds no state.
 */
package com.pelbebex.client.anticheat.replay.extension;

public interface ReplayParticleManager {
    void ranked$clearParticles();
}
