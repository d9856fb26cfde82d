/*
 * Declares setter and getter pairs for three floats (distance, pitch and yaw rotation) and one
 * boolean flag.
 */
package com.pelbebex.client.anticheat.replay.extension;

public interface CinematicCamera {

    void ranked$setCinematicDistance(float distance);

    float ranked$getCinematicDistance();

    void ranked$setCinematicPitchRotation(float rotation);

    float ranked$getCinematicPitchRotation();

    void ranked$setCinematicYawRotation(float rotation);

    float ranked$getCinematicYawRotation();

    /**
     * The boolean pair uses different words: set…Active and is…Activated.
     */
    void ranked$setCinematicActive(boolean active);

    boolean ranked$isCinematicActivated();
}
