package com.pelbebex.client.anticheat.replay.playback;

import com.pelbebex.client.anticheat.replay.camera.CameraMode;
import com.pelbebex.client.config.RankedOptions;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import net.minecraft.class_3532;

/**
 * Replay settings, stored as speedrunigt options defined in {@code RankedOptions}; this class is
 * just the typed access surface.
 */
public class ReplaySettings {

    /**
     * Trail length at slider fraction 0. With the maximum it gives the 55-second span scaled
     * across the slider.
     */
    private static final int MINIMUM_TRAIL_SECONDS = 5;

    private static final int MAXIMUM_TRAIL_SECONDS = 60;

    /** Fractions up to this map onto the limited seconds range. */
    private static final double LONGEST_LIMITED_TRAIL = 0.99;

    /** Above this fraction the trail is unlimited and nothing is trimmed back. */
    private static final double UNLIMITED_TRAIL = 0.995;

    /** Faded opponent body opacity, 0 (invisible) to 1 (fully opaque). */
    public static float getGhostOpacity() {
        return SpeedRunOption.getOption(RankedOptions.GHOST_OPACITY).floatValue();
    }

    public static void setGhostOpacity(float opacity) {
        // Bounded to 0–1 before storing, the range documented on the getter.
        SpeedRunOption.setOption(RankedOptions.GHOST_OPACITY, class_3532.method_15363(opacity, 0.0F, 1.0F));
    }

    public static boolean isShowNameTags() {
        return SpeedRunOption.getOption(RankedOptions.REPLAY_NAME_TAGS);
    }

    public static void setShowNameTags(boolean show) {
        SpeedRunOption.setOption(RankedOptions.REPLAY_NAME_TAGS, show);
    }

    /** Whether transient notices (speed change, view switch) are shown while the UI is hidden. */
    public static boolean isNoticesInHiddenUi() {
        return SpeedRunOption.getOption(RankedOptions.REPLAY_HIDDEN_UI_NOTICES);
    }

    public static void setNoticesInHiddenUi(boolean show) {
        SpeedRunOption.setOption(RankedOptions.REPLAY_HIDDEN_UI_NOTICES, show);
    }

    public static boolean isShowTooltips() {
        return SpeedRunOption.getOption(RankedOptions.REPLAY_UI_TOOLTIPS);
    }

    public static void setShowTooltips(boolean show) {
        SpeedRunOption.setOption(RankedOptions.REPLAY_UI_TOOLTIPS, show);
    }

    public static boolean isMobLabels() {
        return SpeedRunOption.getOption(RankedOptions.REPLAY_MOB_LABELS);
    }

    public static void setMobLabels(boolean enabled) {
        SpeedRunOption.setOption(RankedOptions.REPLAY_MOB_LABELS, enabled);
    }

    public static boolean isContainerLabels() {
        return SpeedRunOption.getOption(RankedOptions.REPLAY_CONTAINER_LABELS);
    }

    public static void setContainerLabels(boolean enabled) {
        SpeedRunOption.setOption(RankedOptions.REPLAY_CONTAINER_LABELS, enabled);
    }

    public static boolean isXrayGold() {
        return SpeedRunOption.getOption(RankedOptions.REPLAY_XRAY_GOLD);
    }

    public static void setXrayGold(boolean visible) {
        SpeedRunOption.setOption(RankedOptions.REPLAY_XRAY_GOLD, visible);
    }

    public static boolean isXrayChests() {
        return SpeedRunOption.getOption(RankedOptions.REPLAY_XRAY_CHESTS);
    }

    public static void setXrayChests(boolean visible) {
        SpeedRunOption.setOption(RankedOptions.REPLAY_XRAY_CHESTS, visible);
    }

    public static boolean isXraySpawners() {
        return SpeedRunOption.getOption(RankedOptions.REPLAY_XRAY_SPAWNERS);
    }

    public static void setXraySpawners(boolean visible) {
        SpeedRunOption.setOption(RankedOptions.REPLAY_XRAY_SPAWNERS, visible);
    }

    public static ReplayUi.Mode getDefaultUiMode() {
        return SpeedRunOption.getOption(RankedOptions.REPLAY_DEFAULT_UI_MODE);
    }

    public static void setDefaultUiMode(ReplayUi.Mode mode) {
        SpeedRunOption.setOption(RankedOptions.REPLAY_DEFAULT_UI_MODE, mode);
    }

    public static CameraMode getDefaultCameraMode() {
        return SpeedRunOption.getOption(RankedOptions.REPLAY_DEFAULT_CAMERA_MODE);
    }

    public static void setDefaultCameraMode(CameraMode mode) {
        SpeedRunOption.setOption(RankedOptions.REPLAY_DEFAULT_CAMERA_MODE, mode);
    }

    /** Whether the replay tutorial has been seen. */
    public static boolean isTutorialSeen() {
        return SpeedRunOption.getOption(RankedOptions.REPLAY_TUTORIAL_SEEN);
    }

    public static void setTutorialSeen(boolean seen) {
        SpeedRunOption.setOption(RankedOptions.REPLAY_TUTORIAL_SEEN, seen);
    }

    /** Trail slider position, 0 to 1. */
    public static float getPathTrailFraction() {
        // Returned as stored; only the setter applies the 0–1 bound.
        return SpeedRunOption.getOption(RankedOptions.REPLAY_PATH_TRAIL).floatValue();
    }

    public static void setPathTrailFraction(float fraction) {
        // Bounded to 0–1 before storing, the range pathTrailSecondsFor and isPathTrailUnlimited
        // are written for.
        SpeedRunOption.setOption(RankedOptions.REPLAY_PATH_TRAIL, class_3532.method_15363(fraction, 0.0F, 1.0F));
    }

    /** True when the trail is set to unlimited (nothing trimmed back). */
    public static boolean isPathTrailUnlimited() {
        return isPathTrailUnlimited(getPathTrailFraction());
    }

    public static boolean isPathTrailUnlimited(double fraction) {
        // The test is strictly greater, so fractions from 0.99 up to 0.995 inclusive stay a
        // limited 60-second trail. This leaves the slider a band at the maximum before unlimited.
        return fraction > UNLIMITED_TRAIL;
    }

    /** Resolves the current trail setting to seconds. */
    public static int getPathTrailSeconds() {
        // Also returns 60 when the trail is unlimited, so this value alone can't tell the two
        // apart.
        return pathTrailSecondsFor(getPathTrailFraction());
    }

    /**
     * The trail window in seconds for a slider fraction: fractions up to {@link #LONGEST_LIMITED_TRAIL}
     * scale from {@value #MINIMUM_TRAIL_SECONDS} to {@value #MAXIMUM_TRAIL_SECONDS} seconds, higher
     * ones stay at the maximum.
     */
    public static int pathTrailSecondsFor(double fraction) {
        // Seconds range the slider covers above the minimum.
        double span = MAXIMUM_TRAIL_SECONDS - MINIMUM_TRAIL_SECONDS;
        // Divides by 0.99 so the limited end maps to 1.0. Example: 0.5 gives 0.5 / 0.99 ≈ 0.505,
        // then 5 + 55 × 0.505 ≈ 32.8, rounded to 33 seconds. 0 gives 5, and 0.99 or more gives 60.
        double scaled = Math.min(fraction, LONGEST_LIMITED_TRAIL) / LONGEST_LIMITED_TRAIL;
        return (int) Math.round(MINIMUM_TRAIL_SECONDS + span * scaled);
    }

    public static int getGlowDistance() {
        return SpeedRunOption.getOption(RankedOptions.REPLAY_GLOW_DISTANCE);
    }

    public static void setGlowDistance(int distance) {
        // Distance is bounded to 0–64 before storing.
        SpeedRunOption.setOption(RankedOptions.REPLAY_GLOW_DISTANCE, class_3532.method_15340(distance, 0, 64));
    }

}
