/*
 * Builds a pause menu over a running replay; every button acts through a ProcessorReplayPlayback
 * wrapped around the single processor it was given. method_25426 lays out three rows 24 pixels
 * apart: the steps, then go-live and pause, then return and exit. The pause label is refreshed
 * after each toggle and again on every tick. The behind-live line is worked out again from the
 * processor's tick counts on every frame.
 */
package com.pelbebex.client.gui.screen.match.replay;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.playback.ProcessorReplayPlayback;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.replay.ReplayScreen;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.utils.TimeFormat;

import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_3532;
import net.minecraft.class_4185;
import net.minecraft.class_4587;

/**
 * The pause menu of a live replay: how far behind the live front to watch. Steps move the replay
 * back or forward in time (never past the newest recorded tick), Go live jumps to the front, and
 * the replay can be paused here. The replay keeps running behind the screen.
 */
public class LiveReplayTimeOffsetScreen extends RankedScreen {

    /** Steps in seconds; negative goes further behind. */
    private static final int[] STEPS = {-60, -10, 10, 60};
    /** Within this many ticks of the front the replay counts as live, like the remote window. */
    private static final int LIVE_TICKS = 140;

    /**
     * The only state the screen reads; a fresh playback wrapper is made from it for each layout
     * and each frame.
     */
    private final ReplayProcessor processor;
    /**
     * Assigned in method_25426, so layout must have run before method_25393 relabels it.
     */
    private class_4185 pauseButton;

    public LiveReplayTimeOffsetScreen(ReplayProcessor processor) {
        super(null, new class_2588("projectelo.title.live_replay"));
        this.processor = processor;
    }

    @Override
    protected void method_25426() {
        ProcessorReplayPlayback playback = new ProcessorReplayPlayback(this.processor);
        int y = this.field_22790 / 2 - 10;
        // Centres the step row: each button is 50 wide with a 4-pixel gap, so four steps span
        // 4*54-4 = 212 and the row starts 106 left of centre.
        int x = this.field_22789 / 2 - (STEPS.length * 54 - 4) / 2;
        for (int step : STEPS) {
            this.method_25411(new class_4185(x, y, 50, 20, new class_2585((step > 0 ? "+" : "") + step + "s"), b -> {
                // The newest recorded tick is maxTicks - 1, and the target is clamped into
                // 0..front; Math.max keeps the range valid when nothing is recorded. At tick 1000
                // with 1100 ticks, +10 s aims at 1200 and lands on 1099, while -60 s aims at -200
                // and lands on 0.
                int front = playback.getMaxTicks() - 1;
                playback.moveToTick(class_3532.method_15340(playback.getCurrentTicks() + step * 20, 0, Math.max(0, front)));
            }));
            x += 54;
        }
        y += 24;
        this.method_25411(new class_4185(this.field_22789 / 2 - 102, y, 100, 20, new class_2588("projectelo.remote.go_live"), b -> playback.goLive()));
        this.pauseButton = this.method_25411(new class_4185(this.field_22789 / 2 + 2, y, 100, 20, this.pauseText(), b -> {
            playback.togglePlayPause();
            b.method_25355(this.pauseText());
        }));
        y += 24;
        this.method_25411(new class_4185(this.field_22789 / 2 - 102, y, 100, 20, new class_2588("menu.returnToGame"), b -> this.method_25419()));
        this.method_25411(new class_4185(this.field_22789 / 2 + 2, y, 100, 20, new class_2588("projectelo.button.exit_replay"), b -> ReplayScreen.exitReplay()));
    }

    private class_2561 pauseText() {
        return new class_2588(this.processor.isPaused() ? "projectelo.notice.play" : "projectelo.notice.pause");
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // The pause state can change elsewhere (the end of the recording pauses it).
        this.pauseButton.method_25355(this.pauseText());
    }

    @Override
    public boolean method_25421() {
        // Returning false is what lets the replay advance while this screen is open.
        return false;
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.method_25420(matrices);
        this.drawCenteredTextWithShadow(matrices, this.field_22793, this.field_22785, this.field_22789 / 2, this.field_22790 / 2 - 50, 0xFFFFFF);
        ProcessorReplayPlayback playback = new ProcessorReplayPlayback(this.processor);
        // Ticks between the recorded end and the playback position; up to LIVE_TICKS (7 s at 20
        // ticks per second) counts as live, and 1250 behind shows as 1:02.
        int behind = playback.getMaxTicks() - playback.getCurrentTicks();
        class_2561 status = behind > LIVE_TICKS
                ? new class_2588("projectelo.remote.behind_live", TimeFormat.wholeSecondsFromTicks(behind))
                : new class_2588("projectelo.remote.watching_live");
        this.drawCenteredTextWithShadow(matrices, this.field_22793, status, this.field_22789 / 2, this.field_22790 / 2 - 32, 0xA0A0A0);
        super.method_25394(matrices, mouseX, mouseY, delta);
    }
}
