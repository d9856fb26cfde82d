package com.pelbebex.client.anticheat.replay.overlay;

import com.pelbebex.client.anticheat.replay.camera.CameraMode;
import com.pelbebex.client.anticheat.replay.camera.PlayerCamera;
import com.pelbebex.client.anticheat.replay.playback.ReplayUi;
import com.pelbebex.client.gui.replay.ReplayNotice;

import net.minecraft.class_1297;
import net.minecraft.class_1675;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_3966;

/**
 * looking at entities with a path picks them for the trail viewer, while active the camera switches to free cam and the replay ui is hidden,
 * the hovered entity glows.
 */
public final class PathPicker {
    private static final double REACH = 48.0D;

    /**
     * state is static, so there is a single picker for the whole client
     */
    private static boolean active;
    private static class_1297 target;
    private static CameraMode previousCamera;
    private static ReplayUi.Mode previousUi;

    private PathPicker() {

    }

    public static boolean isActive() {
        return active;
    }

    /** the currently hovered entity, null when nothing is hovered */
    public static class_1297 getTarget() {
        return target;
    }

    /** enters the mode, switches to free cam and hides the replay ui */
    public static void start() {
        // a second start returns early so the saved modes are not overwritten with FREE_CAM and
        // HIDDEN
        if (active) {
            return;
        }
        previousCamera = PlayerCamera.getMode();
        previousUi = ReplayUi.getMode();
        active = true;
        // drops any target left from an earlier session before glowing starts again
        setTarget(null);
        PlayerCamera.setMode(CameraMode.FREE_CAM);
        ReplayUi.setMode(ReplayUi.Mode.HIDDEN);
    }

    /** ends the mode and restores the previous camera and ui */
    public static void stop() {
        stop(true);
    }

    private static void stop(boolean restoreUi) {
        if (!active) {
            return;
        }
        active = false;
        // the target is cleared first so its glow is removed before the camera changes
        setTarget(null);
        if (previousCamera != null) {
            PlayerCamera.setMode(previousCamera);
        }
        if (restoreUi && previousUi != null) {
            ReplayUi.setMode(previousUi);
        }
    }

    /** hover detection, leaves the mode once the replay ui is shown again */
    public static void tick() {
        if (!active) {
            return;
        }
        // the ui was shown by something else; that choice stands, only the camera is restored
        if (ReplayUi.getMode() != ReplayUi.Mode.HIDDEN) {
            stop(false);
            return;
        }
        class_310 client = class_310.method_1551();
        class_1297 camera = client.method_1560();
        // with no world or no camera entity nothing can be hovered
        if (client.field_1687 == null || camera == null) {
            setTarget(null);
            return;
        }
        class_243 from = camera.method_5836(1F);
        class_243 to = from.method_1019(camera.method_5828(1F).method_1021(REACH));
        class_238 box = camera.method_5829().method_18804(camera.method_5828(1F).method_1021(REACH)).method_1014(1D);
        // only entities with a path can be hit, never the camera itself; REACH is passed squared,
        // 48 * 48 = 2304
        class_3966 hit = class_1675.method_18075(camera, from, to, box, entity -> entity != camera && PathTrails.hasPath(entity), REACH * REACH);
        setTarget(hit == null ? null : hit.method_17782());
    }

    private static void setTarget(class_1297 entity) {
        // an unchanged target returns early so the glow is not toggled off and on every tick
        if (target == entity) {
            return;
        }
        setGlow(target, false);
        target = entity;
        setGlow(target, true);
    }

    private static void setGlow(class_1297 entity, boolean glowing) {
        // an entity whose field_6002 is null is skipped
        if (entity == null || entity.field_6002 == null) {
            return;
        }
        entity.method_5834(glowing);
    }

    /** adds or removes the hovered entity from the displayed trails, true if something was picked */
    public static boolean pick() {
        if (!active || target == null) {
            return false;
        }
        // true means it was added; pick still returns true when it was removed
        boolean added = PathTrails.togglePicked(target);
        ReplayNotice.show(new class_2588(added ? "projectelo.notice.path_added" : "projectelo.notice.path_removed", target.method_5477()));
        return true;
    }
}
