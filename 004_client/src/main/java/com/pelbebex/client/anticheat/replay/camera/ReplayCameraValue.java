/*
 * Routes one camera value through PlayerCamera's mode. Third person reads and writes the cinematic
 * camera's distance, and any other mode uses the local player's fly speed, with min, max and
 * scroll step switching alongside. settle() is called at the end of PlayerCamera.tick(), and the
 * text helpers build the label shown for the mode.
 */
package com.pelbebex.client.anticheat.replay.camera;

import com.pelbebex.client.anticheat.replay.extension.CinematicCamera;

import java.util.Locale;

import net.minecraft.class_310;

// One slider, the distance while in third person and the fly speed otherwise
public final class ReplayCameraValue {
    private static final float BASE_FLY_SPEED = 0.05f;

    public static final double SPEED_MIN = 0.2;
    public static final double SPEED_MAX = 4.0;
    public static final double SPEED_STEP = 0.1;

    public static final double DISTANCE_MIN = 1.0;
    public static final double DISTANCE_MAX = 32.0;
    public static final double DISTANCE_STEP = 0.5;

    private ReplayCameraValue() {
    }

    public static boolean isAvailable() {
        // Player cam has no adjustable value, though get and set still fall through to the fly
        // speed there.
        CameraMode mode = PlayerCamera.getMode();
        return mode == CameraMode.THIRD_PERSON || mode == CameraMode.FREE_CAM;
    }

    public static boolean isZoom() {
        return PlayerCamera.getMode() == CameraMode.THIRD_PERSON;
    }

    public static double getMin() {
        return isZoom() ? DISTANCE_MIN : SPEED_MIN;
    }

    public static double getMax() {
        return isZoom() ? DISTANCE_MAX : SPEED_MAX;
    }

    public static double getScrollStep() {
        // Scrolling moves the distance by a whole block, not by DISTANCE_STEP.
        return isZoom() ? 1.0 : SPEED_STEP;
    }

    public static double get() {
        return isZoom() ? getDistance() : getSpeed();
    }

    public static void set(double value) {
        if (isZoom()) {
            setDistance(value);
        } else {
            setSpeed(value);
        }
    }

    public static double getDistance() {
        return ((CinematicCamera) class_310.method_1551().field_1773.method_19418()).ranked$getCinematicDistance();
    }

    public static void setDistance(double value) {
        ((CinematicCamera) class_310.method_1551().field_1773.method_19418()).ranked$setCinematicDistance((float) value);
    }

    // Speed is a multiple of the base fly speed
    public static double getSpeed() {
        class_310 client = class_310.method_1551();
        // Without a player the speed reads as 1.0; for example, a fly speed of 0.1 reads as 2.0.
        return client.field_1724 == null ? 1.0 : client.field_1724.field_7503.method_7252() / BASE_FLY_SPEED;
    }

    public static void setSpeed(double value) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) {
            // No clamping happens here; for example, 1.5 stores a fly speed of 0.075.
            client.field_1724.field_7503.method_7248((float) (value * BASE_FLY_SPEED));
        }
    }

    // Re-applies the current cinematic distance while zoomed
    public static void settle() {
        if (!isZoom()) {
            return;
        }

        CinematicCamera camera = (CinematicCamera) class_310.method_1551().field_1773.method_19418();
        camera.ranked$setCinematicDistance(camera.ranked$getCinematicDistance());
    }

    public static String format(double value) {
        // Locale.ROOT keeps a dot as the decimal separator whatever the user's locale; for
        // example, 2 becomes 2.0.
        return String.format(Locale.ROOT, "%.1f", value);
    }

    public static String getValueText() {
        return format(get());
    }

    public static String getModeLabel() {
        String label = PlayerCamera.getMode().getLabel();
        // Modes with a value show it in brackets after the label, as in label (2.0); player cam
        // shows the label alone.
        return isAvailable() ? label + " (" + getValueText() + ")" : label;
    }
}
