/*
 * Declares two methods that return class_1510, plus setters for a boss-bar percent and visibility
 * and a void update method.
 */
package com.pelbebex.client.anticheat.replay.extension;

import net.minecraft.class_1510;

public interface TimeDragonSpawnable {
    class_1510 replay$createDummyDragon();

    /**
     * This overload takes three doubles (x, y, z) and two float rotations.
     */
    class_1510 replay$createDummyDragon(double x, double y, double z, float xRot, float yRot);

    void replay$setBossBarPercent(float percent);

    void replay$setBossBarVisible(boolean visible);

    void replay$updateBossBarPlayers();
}
