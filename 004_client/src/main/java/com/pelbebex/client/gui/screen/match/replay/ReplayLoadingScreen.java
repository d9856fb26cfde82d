/*
 * Keeps the player on a waiting screen and checks on every tick whether the replay processor
 * reports it is playing in a loaded world. Once it is, the screen closes itself. Closing it any
 * other way, Cancel included, tears the replay down through PelbeBexClient.exitReplay before the
 * parent comes back.
 */
package com.pelbebex.client.gui.screen.match.replay;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.file.ReplayManager;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;

import net.minecraft.class_2588;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

/**
 * Shown while a replay is downloaded, read and loaded (the work runs on other threads, see
 * {@link ReplayManager}). Once the replay is playing, the screen gives way to the world it plays
 * in, where the replay screen takes over. Cancel stops a load in progress and goes back.
 */
public class ReplayLoadingScreen extends RankedScreen {

    public ReplayLoadingScreen(class_437 parent) {
        super(parent, new class_2588("projectelo.text.loading_replay"));
    }

    @Override
    protected void method_25426() {
        // Cancel goes through method_25419, so it shares the teardown with every other way of
        // closing.
        this.method_25411(new class_4185(this.field_22789 / 2 - 60, this.field_22790 - 70, 120, 20, RankedScreenTexts.CANCEL.text(), button -> this.method_25419()));
    }

    @Override
    public void method_25419() {
        // A load still running is dropped (the loader starts nothing once it is no longer the
        // current load thread), and a replay it already started is stopped.
        PelbeBexClient.exitReplay();
        super.method_25419();
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // Playing: the processor is active and no longer loading. It plays in the loaded world.
        boolean playing = PelbeBexClient.getReplayProcessor()
                .map(processor -> processor.isActive() && !processor.isLoading())
                .orElse(false);
        // All three must hold: the processor is running and done loading, a client world exists,
        // and the replay flag is set; otherwise the screen stays.
        if (playing && this.field_22787.field_1687 != null && ReplayProcessor.isReplaying()) {
            // Opening null leaves without going through method_25419, so the replay that just
            // started is not stopped.
            this.field_22787.method_1507(null);
        }
    }

    @Override
    public boolean method_25421() {
        // False keeps the game running so the load and the replay can progress under this screen.
        return false;
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.method_25420(matrices);
        this.drawCenteredTextWithShadow(matrices, this.field_22793, this.field_22785, this.field_22789 / 2, this.field_22790 / 2 - 20, 0xFFFFFF);
        this.renderLoadingText(matrices, this.field_22789 / 2, this.field_22790 / 2);
        super.method_25394(matrices, mouseX, mouseY, delta);
    }
}
