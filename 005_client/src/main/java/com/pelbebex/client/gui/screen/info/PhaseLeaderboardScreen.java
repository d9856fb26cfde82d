/*
 * Shows a season-by-season leaderboard fetched from the "phase-leaderboard" endpoint, with "<" and
 * ">" buttons that step the season number by one. loadLeaderboard clears held rows when the season
 * changes and deactivates both step buttons. It then either submits a fetch to
 * PelbeBexClient.THREAD_EXECUTOR or, if rows are already held, hands them straight back to the
 * widget. The worker task writes currentSeason, currentPhase, seasonNumber, phaseEndTime and
 * leaderboardData, then queues the widget update through class_310.method_1551().execute.
 * method_25426 must create the widget and both buttons before calling loadLeaderboard, because
 * that method reads and writes their field_22763 flags.
 */
package com.pelbebex.client.gui.screen.info;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.widget.FreeSizeButtonWidget;
import com.pelbebex.client.gui.widget.UserLeaderboardWidget;
import com.pelbebex.client.info.player.LeaderboardPlayer;
import com.pelbebex.client.utils.ClientUtils;
import com.pelbebex.queui.gui.overlay.TooltipOverlay;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5250;

public class PhaseLeaderboardScreen extends RankedScreen {
    
    private class_4185 prevSeasonButton;
    private class_4185 nextSeasonButton;
    private UserLeaderboardWidget leaderboardWidget;
    /**
     * Copy-on-write so render-side iteration inside the widget is not disturbed while the worker
     * task clears and refills the list.
     */
    private final CopyOnWriteArrayList<LeaderboardPlayer> leaderboardData = new CopyOnWriteArrayList<>();

    /**
     * -1 means not yet known; the first response fills currentSeason and currentPhase.
     */
    private int currentSeason = -1;
    private int currentPhase = -1;
    /**
     * Starts at -1, so the first request carries no season parameter and the server chooses the
     * season.
     */
    private int seasonNumber = -1;
    /**
     * Milliseconds since the epoch, or null when the response's endsAt is JSON null; null hides
     * the end suffix and the hover tooltip.
     */
    private Long phaseEndTime = null;
    /**
     * True while a season load is in progress. The season line is shown only when this is false.
     */
    private volatile boolean loading = false;

    /**
     * Scroll offset captured on each click; reset to null on a season change so the new list is
     * not scrolled to the old position.
     */
    private Double previousScrollAmount = null;

    public PhaseLeaderboardScreen(class_437 parent) {
        super(parent, new class_2588("projectelo.title.phase_point_leaderboard"));
    }

    /**
     * With rows already held for the same season no request is made: the rows are pushed back to
     * the widget and the buttons restored. Otherwise a background fetch runs.
     */
    private void loadLeaderboard(int seasonNumber) {
        // Both buttons inactive means a request is still in progress
        if (!this.prevSeasonButton.field_22763 && !this.nextSeasonButton.field_22763) return;
        // On first open both values are -1, so nothing is cleared here.
        if (this.seasonNumber != seasonNumber) {
            this.previousScrollAmount = null;
            this.leaderboardData.clear();
            this.leaderboardWidget.updatePlayerList(new CopyOnWriteArrayList<>(), 0.0, false);
        }
        this.seasonNumber = seasonNumber;
        // With both field_22763 false, the guard above turns away further clicks, and loading
        // makes render show the loading text until the request finishes.
        this.prevSeasonButton.field_22763 = this.nextSeasonButton.field_22763 = false;
        this.loading = true;
        if (this.leaderboardData.isEmpty())
            PelbeBexClient.THREAD_EXECUTOR.submit(() -> {
                // For example, seasonNumber 3 gives "phase-leaderboard?season=3", while 0 or -1
                // gives the bare endpoint.
                final JsonElement result = ClientUtils.getApiResponse("phase-leaderboard" + (seasonNumber > 0 ? "?season=" + seasonNumber : ""));
                if (result == null) return;
                // Only a request without a season learns the current season and phase. For
                // example, a response with season 5 and number 2 sets currentSeason and
                // seasonNumber to 5, so a later "<" click asks for season 4.
                if (seasonNumber <= 0) {
                    this.currentSeason = result.getAsJsonObject().getAsJsonObject("phase").get("season").getAsInt();
                    this.currentPhase = result.getAsJsonObject().getAsJsonObject("phase").get("number").getAsInt();
                    this.seasonNumber = currentSeason;
                }
                final JsonElement seasonEnd = result.getAsJsonObject().getAsJsonObject("phase").get("endsAt");
                // endsAt is given in seconds
                this.phaseEndTime = seasonEnd.isJsonNull() ? null : seasonEnd.getAsInt() * 1000L;
                final JsonArray playerListArray = result.getAsJsonObject().getAsJsonArray("users");
                final List<LeaderboardPlayer> players = new ArrayList<>();
                for (JsonElement jsonElement : playerListArray)
                    players.add(PelbeBexClient.GSON.fromJson(jsonElement, LeaderboardPlayer.class));
                // A resize during the request starts another one for the same season, so the rows
                // are replaced, not appended.
                synchronized (this.leaderboardData) {
                    this.leaderboardData.clear();
                    this.leaderboardData.addAll(players);
                }
                // For example, on season 1 of 5 only ">" becomes active, and on season 5 of 5 only
                // "<" does.
                this.prevSeasonButton.field_22763 = this.seasonNumber > 1;
                this.nextSeasonButton.field_22763 = this.seasonNumber < this.currentSeason;
                this.loading = false;
                // The widget update is queued on the client thread rather than run on the worker
                // thread.
                class_310.method_1551().execute(() -> leaderboardWidget.updatePlayerList(this.leaderboardData, this.previousScrollAmount, false));
            });
        else {
            // This branch runs on the calling thread, so the widget is updated directly.
            this.leaderboardWidget.updatePlayerList(this.leaderboardData, this.previousScrollAmount, false);
            this.prevSeasonButton.field_22763 = this.seasonNumber > 1;
            this.nextSeasonButton.field_22763 = this.seasonNumber < this.currentSeason;
            this.loading = false;
        }
    }

    @Override
    protected void method_25426() {
        // Created first because both step buttons are placed using the widget's width from
        // method_25322.
        this.leaderboardWidget = this.method_25429(new UserLeaderboardWidget(this.field_22787, this, true));

        // (screen width - widget width) / 2 is the list's left edge, so this 20-wide button ends
        // 10 pixels left of it; ">" starts 10 pixels right of the right edge.
        this.prevSeasonButton = this.method_25411(new class_4185(
                (this.field_22789 - this.leaderboardWidget.method_25322()) / 2 - 30, 6, 20, 20,
                class_2561.method_30163("<"), button -> loadLeaderboard(seasonNumber - 1), (button, matrixStack, mouseX, mouseY) ->
                method_25424(matrixStack, new class_2588("projectelo.button.prev_season"), mouseX, button.field_22761 + button.method_25364())));
        this.nextSeasonButton = this.method_25411(new class_4185(
                (this.field_22789 + this.leaderboardWidget.method_25322()) / 2 + 10, 6, 20, 20,
                class_2561.method_30163(">"), button -> loadLeaderboard(seasonNumber + 1), (button, matrixStack, mouseX, mouseY) ->
                method_25424(matrixStack, new class_2588("projectelo.button.next_season"), mouseX, button.field_22761 + button.method_25364())));

        // Passing the current seasonNumber means a repeat of this method keeps the shown season
        // instead of jumping back to the current one.
        this.loadLeaderboard(this.seasonNumber);

        this.method_25411(new class_4185(
                this.field_22789 / 2 - 100, this.field_22790 - 30, 200, 20,
                RankedScreenTexts.CANCEL.text(), (button) -> this.method_25419()));
        // The item drawn in the render method at (width / 2 - 128, height - 28) sits 4 pixels
        // inside this 24x24 text-less button. The button opens EloLeaderboardScreen with the same
        // parent.
        this.method_25411(new FreeSizeButtonWidget(this.field_22789 / 2 - 132, this.field_22790 - 32, 24, 24, class_2585.field_24366, button -> this.openScreen(new EloLeaderboardScreen(this.getParent())), (button, matrixStack, mouseX, mouseY) ->
                this.addOverlay(new TooltipOverlay.Builder().setText(new class_2588("projectelo.button.elo_leaderboard")).build(this))));
        // Passes a fixed help page address to class_156.method_668().method_670.
        this.method_25411(new class_4185(this.field_22789 / 2 + 108, this.field_22790 - 30, 20, 20, new class_2585("?"),
                button -> class_156.method_668().method_670("https://wiki.game-stats.example/playoffs/phase_point"), (button, matrixStack, mouseX, mouseY) -> {
            this.addOverlay(new TooltipOverlay.Builder().setText(new class_2585("What is Phase Point?")).build(this));
        }));
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Read before super handles the click, so a click that triggers a reload of the same
        // season can restore this offset.
        this.previousScrollAmount = this.leaderboardWidget.method_25341();
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // Draw order matters: background first, then the list, then the buttons over it, then the
        // item icon and the title on top.
        this.method_25420(matrices);

        this.leaderboardWidget.method_25394(matrices, mouseX, mouseY, delta);
        super.method_25394(matrices, mouseX, mouseY, delta);
        RenderSystem.pushMatrix();
        this.field_22788.method_27953(new class_1799(class_1802.field_8477), this.field_22789 / 2 - 128, this.field_22790 - 28);
        RenderSystem.popMatrix();

        drawCenteredTextWithShadow(matrices, this.field_22793, this.field_22785, this.field_22789 / 2, 8, 0xFFFFFF);

        // The season line appears only once a load has finished. Until then the loading text
        // shows.
        if (!this.loading) {
            drawCenteredTextWithShadow(matrices, this.field_22793, this.getSeasonText(), this.field_22789 / 2, 20, 16777215);
            if (this.phaseEndTime != null) {
                // The hover box matches the centered season line drawn at y 20. For example, with
                // a screen 400 wide and text 100 wide, x must lie in [150, 250) and y in [20, 29).
                final int seasonEndWidth = this.field_22793.method_27525(this.getSeasonText());
                if (mouseX >= (field_22789 - seasonEndWidth) / 2 && mouseX < (field_22789 + seasonEndWidth) / 2 && mouseY >= 20 && mouseY < 29)
                    this.addOverlay(new TooltipOverlay.Builder().setText(
                            new class_2588("projectelo.text.season_ends").method_27693(": " + ClientUtils.getDateFormat(new Date(this.phaseEndTime), false))
                    ).build(this));
            }
        } else {
            this.renderLoadingText(matrices, this.field_22789 / 2, this.field_22790 / 2 - 10);
            method_27534(matrices, this.field_22793, new class_2588("projectelo.text.loading_server"), this.field_22789 / 2, this.field_22790 / 2, 16777215);
        }
    }

    /**
     * The current season shows "season-phase", such as "5-2"; an older season shows only its
     * number. When phaseEndTime is set, " | " and the phase end text with a duration are appended.
     */
    private class_2561 getSeasonText() {
        final class_5250 text = this.seasonNumber == this.currentSeason ?
                new class_2588("projectelo.text.profile.phase").method_27693(": ").method_10852(new class_2585(this.seasonNumber + "-" + this.currentPhase).method_27695(class_124.field_1054, class_124.field_1067)) :
                new class_2588("projectelo.text.profile.season").method_27693(": ").method_10852(new class_2585(String.valueOf(this.seasonNumber)).method_27695(class_124.field_1054, class_124.field_1067));
        if (this.phaseEndTime == null) return text;
        // phaseEndTime is already in milliseconds here, having been multiplied by 1000 when
        // parsed.
        final String endDate = ClientUtils.timeToDurationFormat(this.phaseEndTime);
        return text.method_27693(" | ").method_10852(new class_2588("projectelo.text.phase_ends").method_27693(": ").method_10852(new class_2585(endDate).method_27695(class_124.field_1054, class_124.field_1067)));
    }

}
