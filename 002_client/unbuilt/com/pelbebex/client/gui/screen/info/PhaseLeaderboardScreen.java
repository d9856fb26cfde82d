/*
 * Shows a paged points leaderboard for one season, with buttons to step between seasons and a line
 * giving the season, the phase and when it ends. loadLeaderboard either reuses the rows already
 * held for the current season or fetches them on the shared executor thread. A fetch fills the
 * shared row list and the season and phase fields, re-enables the buttons and then hands the rows
 * to the list widget on the client thread. The render method reads the loading flag to choose
 * between the loading text and the season line.
 */
package com.pelbebex.client.gui.screen.info;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.widget.FreeSizeButtonWidget;
import com.pelbebex.client.gui.widget.UserLeaderboardWidget;
import com.pelbebex.client.info.player.LeaderboardPlayer;
import com.pelbebex.client.utils.ClientUtils;
import com.mojang.blaze3d.systems.RenderSystem;

import java.text.DateFormat;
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
import net.minecraft.class_5244;
import net.minecraft.class_5250;

public class PhaseLeaderboardScreen extends RankedScreen {
    /**
     * Rows for the season in seasonNumber, written by the fetch thread and read on the client
     * thread; they are emptied whenever a different season is requested.
     */
    private final CopyOnWriteArrayList<LeaderboardPlayer> leaderboardData = new CopyOnWriteArrayList<>();

    private class_4185 prevSeasonButton;
    private class_4185 nextSeasonButton;
    private UserLeaderboardWidget leaderboardWidget;

    /**
     * Newest season and its phase, both taken from a response to a request made without a season
     * number; -1 until that first response arrives.
     */
    private int currentSeason = -1;
    private int currentPhase = -1;
    /**
     * Season on display; -1 makes the first load ask the server for the current season.
     */
    private int seasonNumber = -1;

    /**
     * Phase end time in epoch milliseconds, or null when the response gives none.
     */
    private Long phaseEndTime = null;
    /**
     * Scroll position captured on each click and reapplied when cached rows for the same season
     * are shown again; null once the season changes.
     */
    private Double previousScrollAmount = null;
    /**
     * True from the start of a load until its rows arrive. The season line is shown only when this
     * is false.
     */
    private volatile boolean loading = false;

    public PhaseLeaderboardScreen(class_437 parent) {
        super(parent, new class_2588("projectelo.title.phase_point_leaderboard"));
    }

    private void loadLeaderboard(int seasonNumber) {
        // Both flags are cleared while a load runs, so a second click during a fetch is ignored
        // here.
        if (!prevSeasonButton.field_22763 && !nextSeasonButton.field_22763) return;

        if (this.seasonNumber != seasonNumber) {
            previousScrollAmount = null;
            leaderboardData.clear();
            leaderboardWidget.updatePlayerList(new CopyOnWriteArrayList<>(), 0.0D);
        }

        this.seasonNumber = seasonNumber;
        // Clearing both flags locks out further loads, and loading makes render show the loading
        // text.
        nextSeasonButton.field_22763 = prevSeasonButton.field_22763 = false;
        loading = true;
        if (leaderboardData.isEmpty()) {
            // The cached branch below is taken only when the season is unchanged and rows are
            // still held, such as when init runs again for the same season.
            PelbeBexClient.THREAD_EXECUTOR.submit(() -> {
                // Inside the lambda seasonNumber is the parameter: 3 requests
                // "phase-leaderboard?season=3", while -1 or 0 requests "phase-leaderboard" with no
                // query.
                JsonElement result = ClientUtils.getApiResponse("phase-leaderboard" + (seasonNumber > 0 ? "?season=" + seasonNumber : ""));
                // On a null response both flags stay false and loading stays set, so the screen
                // keeps showing the loading text and the season buttons stay off.
                if (result == null) return;
                // No season requested: take the current season and phase from the response
                if (seasonNumber <= 0) {
                    currentSeason = result.getAsJsonObject().getAsJsonObject("phase").get("season").getAsInt();
                    currentPhase = result.getAsJsonObject().getAsJsonObject("phase").get("number").getAsInt();
                    this.seasonNumber = currentSeason;
                }

                JsonElement seasonEnd = result.getAsJsonObject().getAsJsonObject("phase").get("endsAt");
                // endsAt is in seconds and is scaled to milliseconds in long arithmetic, so
                // 1700000000 becomes 1700000000000 without int overflow.
                phaseEndTime = seasonEnd.isJsonNull() ? null : seasonEnd.getAsInt() * 1000L;

                JsonArray playerListArray = result.getAsJsonObject().getAsJsonArray("users");
                List<LeaderboardPlayer> players = new ArrayList<>();
                for (JsonElement jsonElement : playerListArray) {
                    players.add(PelbeBexClient.GSON.fromJson(jsonElement, LeaderboardPlayer.class));
                }
                // Clear and addAll run together under the list's monitor.
                synchronized (leaderboardData) {
                    leaderboardData.clear();
                    leaderboardData.addAll(players);
                }
                // Rows are added before loading is cleared, so rendering leaves the loading state
                // only with data present. Seasons stay between 1 and currentSeason.
                prevSeasonButton.field_22763 = this.seasonNumber > 1;
                nextSeasonButton.field_22763 = this.seasonNumber < currentSeason;
                loading = false;
                // The widget is updated through the client's executor because this code runs on
                // the background thread.
                class_310.method_1551().execute(() -> leaderboardWidget.updatePlayerList(leaderboardData, previousScrollAmount));
            });
        } else {
            // Cached path: runs on the calling thread, with no request made, and restores the
            // saved scroll position.
            leaderboardWidget.updatePlayerList(leaderboardData, previousScrollAmount);
            prevSeasonButton.field_22763 = this.seasonNumber > 1;
            nextSeasonButton.field_22763 = this.seasonNumber < currentSeason;
            loading = false;
        }
    }

    @Override
    protected void method_25426() {
        // The widget must exist before the buttons, because their x positions use its width.
        this.leaderboardWidget = this.method_25429(new UserLeaderboardWidget(this.field_22787, this, true));

        // Placed 30 pixels left of the widget's left edge; its tooltip is drawn at the button's
        // bottom edge.
        this.prevSeasonButton = this.method_25411(new class_4185((this.field_22789 - this.leaderboardWidget.method_25322()) / 2 - 30, 6, 20, 20, class_2561.method_30163("<"), button -> loadLeaderboard(seasonNumber - 1), (button, matrices, mouseX, mouseY) -> this.method_25424(matrices, new class_2588("projectelo.button.prev_season"), mouseX, button.field_22761 + button.method_25364())));
        // Placed 10 pixels right of the widget's right edge, so both 20-pixel buttons flank the
        // list symmetrically.
        this.nextSeasonButton = this.method_25411(new class_4185((this.field_22789 + this.leaderboardWidget.method_25322()) / 2 + 10, 6, 20, 20, class_2561.method_30163(">"), button -> loadLeaderboard(seasonNumber + 1), (button, matrices, mouseX, mouseY) -> this.method_25424(matrices, new class_2588("projectelo.button.next_season"), mouseX, button.field_22761 + button.method_25364())));

        // Passing the field keeps the chosen season when init runs again, and this reaches the
        // cached branch while rows are held.
        this.loadLeaderboard(seasonNumber);

        this.method_25411(new class_4185(this.field_22789 / 2 - 100, this.field_22790 - 30, 200, 20, class_5244.field_24335, button -> this.method_25419()));
        // Swaps to the other leaderboard screen, keeping the same parent so leaving it returns to
        // the same place.
        this.method_25411(new FreeSizeButtonWidget(this.field_22789 / 2 - 132, this.field_22790 - 32, 24, 24, class_2585.field_24366, button -> this.openScreen(new EloLeaderboardScreen(this.getParent())), (button, matrices, mouseX, mouseY) -> this.setTooltip(new class_2588("projectelo.button.elo_leaderboard"))));
        this.method_25411(new class_4185(this.field_22789 / 2 + 108, this.field_22790 - 30, 20, 20, new class_2585("?"), button -> class_156.method_668().method_670("https://docs.google.com/document/d/1f1MCooNaWbRKrqPSBAHznFR_blXME0p2h-4Ew49G5fQ/"), (button, matrices, mouseX, mouseY) -> this.setTooltip(new class_2585("What is Phase Point?"))));
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The scroll amount is read before the click reaches the children, since a season button
        // click inside super starts a load that may reapply it.
        previousScrollAmount = leaderboardWidget.method_25341();
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.method_25420(matrices);
        this.leaderboardWidget.method_25394(matrices, mouseX, mouseY, delta);
        super.method_25394(matrices, mouseX, mouseY, delta);
        RenderSystem.pushMatrix();
        // The item icon is drawn 4 pixels inside the 24-pixel button at width/2 - 132, height -
        // 32, which centres a 16-pixel icon on it.
        this.field_22788.method_27953(new class_1799(class_1802.field_8477), this.field_22789 / 2 - 128, this.field_22790 - 28);
        RenderSystem.popMatrix();
        drawCenteredTextWithShadow(matrices, this.field_22793, this.field_22785, this.field_22789 / 2, 8, 0xFFFFFF);
        if (loading) {
            renderLoadingText(matrices, this.field_22789 / 2, this.field_22790 / 2 - 10);
            method_27534(matrices, this.field_22793, new class_2588("projectelo.text.loading_server"), this.field_22789 / 2, this.field_22790 / 2, 0xFFFFFF);
        } else {
            drawCenteredTextWithShadow(matrices, this.field_22793, getSeasonText(), this.field_22789 / 2, 20, 0xFFFFFF);
            if (phaseEndTime != null) {
                int seasonEndWidth = this.field_22793.method_27525(getSeasonText());
                // The hover box spans the centred season text and its 9-pixel line; for a
                // 400-pixel-wide screen and 120-pixel text it covers x 140 to 259 and y 20 to 28.
                if (mouseX >= (this.field_22789 - seasonEndWidth) / 2 && mouseX < (this.field_22789 + seasonEndWidth) / 2 && mouseY >= 20 && mouseY < 29) {
                    this.setTooltip(new class_2588("projectelo.text.season_ends").method_27693(": " + DateFormat.getDateTimeInstance().format(new Date(phaseEndTime))));
                }
            }
        }
    }

    private class_2561 getSeasonText() {
        // For the newest season the label shows season and phase, e.g. season 5 phase 2 gives
        // "5-2"; older seasons show only the season number.
        class_5250 text = seasonNumber == currentSeason ? new class_2588("projectelo.text.profile.phase").method_27693(": ").method_10852(new class_2585(seasonNumber + "-" + currentPhase).method_27695(class_124.field_1054, class_124.field_1067)) : new class_2588("projectelo.text.profile.season").method_27693(": ").method_10852(new class_2585(String.valueOf(seasonNumber)).method_27695(class_124.field_1054, class_124.field_1067));
        if (phaseEndTime == null) return text;
        // The end time is appended after a separator only when the response gave one.
        String endDate = ClientUtils.timeToDateFormat(phaseEndTime);
        return text.method_27693(" | ").method_10852(new class_2588("projectelo.text.phase_ends").method_27693(": ").method_10852(new class_2585(endDate).method_27695(class_124.field_1054, class_124.field_1067)));
    }
}
