/*
 * Builds the live replay settings in method_25426 from whatever processor the supplier yields at
 * that moment, placing player buttons in a two-column grid and the toggles below it. Each click
 * resolves the processor again, so actions do nothing while there is none. A player click sets the
 * focus and re-runs method_25423, rebuilding every label with the new target marked; toggles
 * rewrite their own label after changing state. The render method draws faces on the same grid, so
 * both places must keep identical layout arithmetic.
 */
package com.pelbebex.client.gui.screen.match.replay;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.playback.ProcessorReplayPlayback;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayer;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.utils.RenderUtils;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;

/**
 * Live replay settings: whom the camera follows (one button per player, the followed one
 * marked) and the spectating toggles (follow into other dimensions, name tags, ghost mode), plus
 * the remote controller window where it is offered. The replay is looked up on every use, so a
 * live match whose replay starts later works too.
 */
public class LiveReplayTargetScreen extends RankedScreen {

    private static final int BUTTON_WIDTH = 150;
    private static final int COLUMNS = 2;

    /**
     * Read on each use, never cached; it may yield null, which every caller checks.
     */
    private final Supplier<ReplayProcessor> processor;

    public LiveReplayTargetScreen(@Nullable class_437 parent, OnlineMatch match) {
        super(parent, new class_2588("projectelo.title.live_replay"));
        this.processor = () -> match.getReplay().getReplayProcessor();
    }

    public LiveReplayTargetScreen(@Nullable class_437 parent, ReplayProcessor processor) {
        super(parent, new class_2588("projectelo.title.live_replay"));
        this.processor = () -> processor;
    }

    @Override
    protected void method_25426() {
        ReplayProcessor replay = this.processor.get();
        // Two 150 px columns with a 4 px gap, centred, so the grid starts 152 px left of the
        // middle.
        int left = this.field_22789 / 2 - BUTTON_WIDTH - 2;
        int y = 40;
        if (replay != null) {
            List<ReplayPlayer> players = new ProcessorReplayPlayback(replay).getPlayers();
            for (int i = 0; i < players.size(); i++) {
                ReplayPlayer player = players.get(i);
                // Player i goes to column i % 2, row i / 2, rows 24 px apart; the fourth player (i
                // = 3) lands in the right column at y = 64.
                int x = left + (i % COLUMNS) * (BUTTON_WIDTH + 4);
                int rowY = y + (i / COLUMNS) * 24;
                class_4185 button = this.method_25411(new class_4185(x, rowY, BUTTON_WIDTH, 20, this.targetText(player), b -> {
                    ReplayProcessor current = this.processor.get();
                    if (current != null) new ProcessorReplayPlayback(current).setFocusedPlayer(player.getUuid());
                    // Re-initialises the screen so the new focus is marked on its button.
                    this.method_25423(this.field_22787, this.field_22789, this.field_22790);
                }));
                // Players without a recording yet can't be followed.
                button.field_22763 = player.isTracked();
            }
            // Skips the rows used, rounded up, plus 12 px; 5 players take 3 rows, so the toggles
            // start at 40 + 72 + 12 = 124.
            y += ((players.size() + COLUMNS - 1) / COLUMNS) * 24 + 12;
        }

        // Each toggle flips its flag through withProcessor and then re-reads the state for its
        // label, so the label shows the real result even when nothing changed.
        this.method_25411(new class_4185(left, y, BUTTON_WIDTH, 20, this.toggleText("projectelo.text.toggle_follow_mode", ReplayProcessor::isFollowDimension), b -> {
            this.withProcessor(p -> p.setFollowDimension(!p.isFollowDimension()));
            b.method_25355(this.toggleText("projectelo.text.toggle_follow_mode", ReplayProcessor::isFollowDimension));
        }));
        this.method_25411(new class_4185(left + BUTTON_WIDTH + 4, y, BUTTON_WIDTH, 20, this.toggleText("projectelo.text.visibility_name", ReplayProcessor::shouldDisplayNameTag), b -> {
            this.withProcessor(p -> p.setDisplayNameTag(!p.shouldDisplayNameTag()));
            b.method_25355(this.toggleText("projectelo.text.visibility_name", ReplayProcessor::shouldDisplayNameTag));
        }));
        y += 24;
        class_4185 ghost = this.method_25411(new class_4185(left, y, BUTTON_WIDTH, 20, this.toggleText("projectelo.text.toggle_ghost_mode", ReplayProcessor::isGhostMode), b -> {
            // Ghost mode changes only while the replay drives the world and nothing is loading.
            this.withProcessor(p -> {
                if (p.shouldStopTick() && !p.isLoading()) p.setGhostMode(!p.isGhostMode(), class_310.method_1551().method_1576());
            });
            b.method_25355(this.toggleText("projectelo.text.toggle_ghost_mode", ReplayProcessor::isGhostMode));
        }));
        // Disabled with no replay or when the replay allows only ghost mode; decided once per
        // initialisation.
        ghost.field_22763 = replay != null && !replay.isGhostModeOnly();
        class_4185 remote = this.method_25411(new class_4185(left + BUTTON_WIDTH + 4, y, BUTTON_WIDTH, 20,
                new class_2588("projectelo.text.open_remote_controller"), b -> OnlineMatch.showRemoteFrame()));
        // Checked only at initialisation.
        remote.field_22763 = OnlineMatch.canCreateRemoteFrame();

        this.method_25411(new class_4185(this.field_22789 / 2 - 75, this.field_22790 - 30, 150, 20, RankedScreenTexts.DONE.text(), b -> this.method_25419()));
    }

    private void withProcessor(java.util.function.Consumer<ReplayProcessor> action) {
        ReplayProcessor current = this.processor.get();
        if (current != null) action.accept(current);
    }

    private class_2561 targetText(ReplayPlayer player) {
        ReplayProcessor current = this.processor.get();
        boolean followed = current != null && player.getUuid().equals(new ProcessorReplayPlayback(current).getFocusedPlayer());
        // The followed player's name gets class_124.field_1054; the others stay plain.
        return followed ? new class_2585(player.getNickname()).method_27692(class_124.field_1054) : new class_2585(player.getNickname());
    }

    private class_2561 toggleText(String key, java.util.function.Predicate<ReplayProcessor> state) {
        ReplayProcessor current = this.processor.get();
        boolean on = current != null && state.test(current);
        // Translated key, then ": ", then the shared on or off text; with no processor it reads
        // off.
        return new class_2588(key).method_27693(": ").method_10852(on ? RankedScreenTexts.ON.text() : RankedScreenTexts.OFF.text());
    }

    @Override
    public boolean method_25421() {
        // The live replay keeps running behind this screen.
        return false;
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.method_25420(matrices);
        this.drawCenteredTextWithShadow(matrices, this.field_22793, this.field_22785, this.field_22789 / 2, 16, 0xFFFFFF);
        ReplayProcessor replay = this.processor.get();
        // Without a replay the waiting line takes the grid's place; the toggles stay but their
        // clicks do nothing.
        if (replay == null) {
            this.drawCenteredTextWithShadow(matrices, this.field_22793, new class_2588("projectelo.remote.waiting"), this.field_22789 / 2, 44, 0xA0A0A0);
        } else {
            // Faces left of the player buttons.
            List<ReplayPlayer> players = new ProcessorReplayPlayback(replay).getPlayers();
            int left = this.field_22789 / 2 - BUTTON_WIDTH - 2;
            for (int i = 0; i < players.size(); i++) {
                int x = left + (i % COLUMNS) * (BUTTON_WIDTH + 4);
                int y = 40 + (i / COLUMNS) * 24;
                // Face 4 px inside the button's top-left corner, at the grid position method_25426
                // uses.
                RenderUtils.renderPlayerHead(players.get(i).getUuid(), matrices, x + 4, y + 4, 12, 12);
            }
        }
        // The superclass draws the buttons after the background, title and faces.
        super.method_25394(matrices, mouseX, mouseY, delta);
    }
}
