/*
 * Draws the replay's HUD layer and returns at once in the hidden mode. Otherwise it draws the
 * counters and, in the minimal mode, a time label and a progress track, all between
 * ReplayBlur.capture and release. The minimal drawing reads the processor through a
 * ProcessorReplayPlayback made anew each frame. All positions come from the width and height that
 * method_22683 reports.
 */
package com.pelbebex.client.gui.replay;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.playback.ProcessorReplayPlayback;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayback;
import com.pelbebex.client.anticheat.replay.playback.ReplayUi;
import com.pelbebex.client.utils.TimeFormat;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_3532;
import net.minecraft.class_4587;

/**
 * The replay's part of the in-game HUD, drawn under any screen: the right-edge counters in the
 * full and minimal UI modes, and in the minimal mode (no replay screen) the time and a progress
 * track beside the hotbar. The hidden mode draws nothing.
 */
public final class ReplayHud {

    /** Half the vanilla hotbar width. */
    private static final int HOTBAR_HALF_WIDTH = 91;

    private ReplayHud() {
    }

    public static void render(class_4587 matrices) {
        if (ReplayUi.getMode() == ReplayUi.Mode.HIDDEN) return;
        class_310 client = class_310.method_1551();
        int width = client.method_22683().method_4486();
        int height = client.method_22683().method_4502();

        // Nothing between capture and release returns, so every capture is matched by a release.
        ReplayBlur.capture();
        ReplayCounters.render(matrices, client, width, height);
        if (ReplayUi.getMode() == ReplayUi.Mode.MINIMAL) {
            PelbeBexClient.getReplayProcessor().ifPresent(processor ->
                    renderMinimal(matrices, client.field_1772, new ProcessorReplayPlayback(processor), width, height));
        }
        ReplayBlur.release();
    }

    private static void renderMinimal(class_4587 matrices, class_327 textRenderer, ReplayPlayback playback, int width, int height) {
        // Both sit in the hotbar's row, vertically centred in it.
        int y = ReplayStyle.minimalRowY(height) + (ReplayStyle.HOTBAR_TOP_FROM_BOTTOM - ReplayStyle.BOX_HEIGHT) / 2;

        // The time, left of the hotbar.
        int origin = playback.getTimelineOrigin();
        // Both times are counted from the origin: current 1300, origin 100 and end 2500 show the
        // signed times of 1200 and 2400 ticks.
        String time = TimeFormat.signedFromTicks(playback.getCurrentTicks() - origin)
                + " / " + TimeFormat.signedFromTicks(playback.getTimelineEnd() - origin);
        ReplayStyle.drawLabel(matrices, textRenderer, time, ReplayStyle.MARGIN, y);

        // The progress track, right of the hotbar, when there is room for it.
        int trackX = width / 2 + HOTBAR_HALF_WIDTH + ReplayStyle.GAP;
        int trackWidth = width - ReplayStyle.MARGIN - trackX;
        // A track narrower than 20 is skipped, but the time label is already drawn.
        if (trackWidth < 20) return;
        int start = playback.getTimelineStart();
        int span = playback.getTimelineEnd() - start;
        // Measured from the timeline start rather than the origin and clamped to 0..1, so an empty
        // or inverted span shows 0. For example, start 0, end 2000 and current 500 give 0.25.
        double fraction = span <= 0 ? 0.0 : class_3532.method_15350((double) (playback.getCurrentTicks() - start) / span, 0.0, 1.0);
        ReplayStyle.drawBox(matrices, trackX, y, trackWidth, ReplayStyle.BOX_HEIGHT, false, false);
        ReplayStyle.drawSliderTrack(matrices, trackX, y, trackWidth, ReplayStyle.BOX_HEIGHT, 1, fraction, true);
        // While paused, a pause icon is drawn centred in the track.
        if (playback.isPaused()) {
            ReplayStyle.drawPauseIcon(matrices, trackX + (trackWidth - ReplayStyle.PAUSE_ICON_WIDTH) / 2,
                    y + (ReplayStyle.BOX_HEIGHT - ReplayStyle.PAUSE_ICON_HEIGHT) / 2, ReplayStyle.TEXT);
        }
    }
}
