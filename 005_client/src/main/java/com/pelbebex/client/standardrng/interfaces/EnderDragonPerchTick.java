/*
 * Declares the perch and strafe state a dragon carries: a perch tick count with its maximum,
 * running probabilities that callers fold chances into, reset methods that draw new luck, and a
 * flag for arriving at the zero node that can be set and read.
 */
package com.pelbebex.client.standardrng.interfaces;

/**
 * Per-dragon perch and strafe timing, kept on the dragon itself. The ranked$ prefix keeps these
 * members from clashing with the implementing class's own methods.
 */
public interface EnderDragonPerchTick {
    /**
     * Ticks counted towards the next perch since the last reset.
     */
    int ranked$getPerchTick();

    int ranked$getMaxPerchTick();

    /**
     * Restarts the perch count and draws a new perch luck.
     */
    void ranked$resetPerch();

    /**
     * Draws a new strafe luck.
     */
    void ranked$resetStrafe();

    boolean ranked$shouldPerch();

    boolean ranked$shouldStrafe();

    /**
     * Multiplies the running chance of not having perched yet by the given chance.
     */
    void ranked$updatePerchProbability(float noPerchChance);

    void ranked$updateStrafeProbability(float noStrafeChance);

    void ranked$setZeroNodeArrived(boolean enter);

    boolean ranked$isZeroNodeArrived();
}
