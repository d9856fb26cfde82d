/*
 * Lists the three replay camera modes, each holding a translation key that is turned into text or
 * a plain label on demand.
 */
package com.pelbebex.client.anticheat.replay.camera;

import net.minecraft.class_2588;

public enum CameraMode {
    FREE_CAM("projectelo.camera.free"),
    THIRD_PERSON("projectelo.camera.third_person"),
    PLAYER_CAM("projectelo.camera.player");

    private final String key;

    CameraMode(String key) {
        this.key = key;
    }

    public class_2588 getText() {
        return new class_2588(this.key);
    }

    public String getLabel() {
        return new class_2588(this.key).getString();
    }

    public CameraMode next() {
        CameraMode[] modes = values();
        // Wraps to the first constant after the last, so PLAYER_CAM advances to FREE_CAM.
        return modes[(this.ordinal() + 1) % modes.length];
    }
}
