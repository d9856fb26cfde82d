/*
 * Shows the Elo leaderboard one season at a time, fetching it from the "leaderboard" API on
 * PelbeBexClient.THREAD_EXECUTOR and listing it in a UserLeaderboardWidget. The "<" and ">"
 * buttons call loadLeaderboard with seasonNumber minus or plus one. That method disables both
 * buttons, and the background task fills leaderboardData and the season fields. It then posts back
 * through class_310.method_1551().execute to clear loading, re-enable the buttons within
 * 1..currentSeason and hand the list to the widget. The scroll position captured on each click is
 * reused when the same season is shown again.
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
import com.pelbebex.client.utils.TextureUtils;

import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5244;
import net.minecraft.class_5250;

/**
 * While a fetch is running both season buttons are inactive, so clicks are ignored, and loading
 * makes render draw the loading text.
 */
public class EloLeaderboardScreen extends RankedScreen {

    private class_4185 prevSeasonButton;
    private class_4185 nextSeasonButton;
    private UserLeaderboardWidget leaderboardWidget;
    /**
     * Players of seasonNumber only; whether it is empty decides if loadLeaderboard starts a fetch.
     * It is filled on the executor thread and read on the render side.
     */
    private final CopyOnWriteArrayList<LeaderboardPlayer> leaderboardData = new CopyOnWriteArrayList<>();
    /**
     * Newest season, -1 until a response to the request without a season parameter supplies it;
     * nextSeasonButton is active only below it.
     */
    private int currentSeason = -1;
    /**
     * Season shown or being loaded; -1 requests the current season and is replaced by
     * currentSeason when that response arrives.
     */
    private int seasonNumber = -1;
    /**
     * End of the season in milliseconds, or null when endsAt is JSON null, which hides the end
     * date and its tooltip.
     */
    private Long seasonEndTime = null;
    /**
     * Scroll amount recorded at the last mouse click and passed back to the widget; reset to null
     * when the season changes.
     */
    private Double previousScrollAmount = null;
    private volatile boolean loading = false;

    private class_4185 phaseButton;

    public EloLeaderboardScreen(class_437 parent) {
        super(parent, new class_2588("projectelo.button.elo_leaderboard"));
    }

    private void loadLeaderboard(int seasonNumber) {
        // While a fetch is running, a call only keeps both buttons inactive and starts nothing.
        if (this.loading) {
            this.prevSeasonButton.field_22763 = this.nextSeasonButton.field_22763 = false;
            return;
        }
        // Nothing happens when neither button is active at the time of the call; each run of
        // method_25426 builds new buttons before calling this.
        if (!this.prevSeasonButton.field_22763 && !this.nextSeasonButton.field_22763) return;
        // Changing season drops the cached players and scroll position and empties the widget, so
        // the empty list below starts a fetch.
        if (this.seasonNumber != seasonNumber) {
            this.previousScrollAmount = null;
            this.leaderboardData.clear();
            this.leaderboardWidget.updatePlayerList(new CopyOnWriteArrayList<>(), 0.0);
        }
        this.seasonNumber = seasonNumber;
        this.prevSeasonButton.field_22763 = this.nextSeasonButton.field_22763 = false;
        // loading becomes true only when a fetch will start; cached data is shown at once by the
        // else branch.
        this.loading = this.leaderboardData.isEmpty();
        if (this.leaderboardData.isEmpty()) PelbeBexClient.THREAD_EXECUTOR.submit(() -> {
            // seasonNumber 3 requests "leaderboard?season=3"; -1 or 0 requests "leaderboard", the
            // current season.
            JsonElement result = ClientUtils.getApiResponse("leaderboard" + (seasonNumber > 0 ? "?season=" + seasonNumber : ""));
            if (result == null) return;
            // For a current-season request, season.number from the response becomes both
            // currentSeason and seasonNumber.
            if (seasonNumber <= 0) {
                this.currentSeason = result.getAsJsonObject().getAsJsonObject("season").get("number").getAsInt();
                this.seasonNumber = this.currentSeason;
            }

            JsonElement seasonEnd = result.getAsJsonObject().getAsJsonObject("season").get("endsAt");
            // endsAt is in seconds: 5 gives 5000 milliseconds, and the multiplication by 1000L is
            // done in long arithmetic.
            this.seasonEndTime = seasonEnd.isJsonNull() ? null : seasonEnd.getAsInt() * 1000L;

            JsonArray playerListArray = result.getAsJsonObject().getAsJsonArray("users");
            for (JsonElement jsonElement : playerListArray) {
                this.leaderboardData.add(PelbeBexClient.GSON.fromJson(jsonElement, LeaderboardPlayer.class));
            }

            // The state and widget updates are posted to the class_310.method_1551() executor
            // instead of running on the fetch thread.
            class_310.method_1551().execute(() -> {
                this.loading = false;
                // Seasons start at 1, and the newest is currentSeason.
                this.prevSeasonButton.field_22763 = this.seasonNumber > 1;
                this.nextSeasonButton.field_22763 = this.seasonNumber < this.currentSeason;
                this.leaderboardWidget.updatePlayerList(this.leaderboardData, this.previousScrollAmount);
            });
        });
        else {
            this.leaderboardWidget.updatePlayerList(this.leaderboardData, this.previousScrollAmount);
            // Same limits as after a fetch: with seasonNumber 1 and currentSeason 4, prev is
            // inactive and next is active.
            this.prevSeasonButton.field_22763 = this.seasonNumber > 1;
            this.nextSeasonButton.field_22763 = this.seasonNumber < this.currentSeason;
        }
    }

    @Override
    protected void method_25426() {
        // The widget is created first because the season button positions use its width: with a
        // screen width of 400 and a widget width of 220, "<" is at x 60 and ">" is at x 320.
        this.leaderboardWidget = this.method_25429(new UserLeaderboardWidget(this.field_22787, this, false));

        this.prevSeasonButton = this.method_25411(new class_4185((this.field_22789 - this.leaderboardWidget.method_25322()) / 2 - 30, 6, 20, 20, class_2561.method_30163("<"),
                (buttonWidget) -> this.loadLeaderboard(this.seasonNumber - 1),
                (buttonWidget, matrixStack, mouseX, mouseY) -> this.method_25424(matrixStack,
                        new class_2588("projectelo.button.prev_season"), mouseX, buttonWidget.field_22761 + buttonWidget.method_25364())));
        this.nextSeasonButton = this.method_25411(new class_4185((this.field_22789 + this.leaderboardWidget.method_25322()) / 2 + 10, 6, 20, 20, class_2561.method_30163(">"),
                (buttonWidget) -> this.loadLeaderboard(this.seasonNumber + 1),
                (buttonWidget, matrixStack, mouseX, mouseY) -> this.method_25424(matrixStack,
                        new class_2588("projectelo.button.next_season"), mouseX, buttonWidget.field_22761 + buttonWidget.method_25364())));

        // Reloads the season already held, so re-running method_25426 redisplays cached data; the
        // first run uses -1, the current season.
        this.loadLeaderboard(this.seasonNumber);

        this.method_25411(new class_4185(this.field_22789 / 2 - 100, this.field_22790 - 30, 200, 20, class_5244.field_24335, (buttonWidget) -> this.method_25419()));

        // The label is empty; method_25394 draws the phase point icon 4 pixels inside the button.
        this.phaseButton = this.method_25411(new FreeSizeButtonWidget(this.field_22789 / 2 - 132, this.field_22790 - 32, 24, 24,
                class_2585.field_24366, (buttonWidget) -> this.openScreen(new PhaseLeaderboardScreen(this.getParent())),
                (buttonWidget, matrixStack, mouseX, mouseY) -> this.setTooltip(new class_2588("projectelo.title.phase_point_leaderboard"))));
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Captured before super dispatches the click, so a reload of the unchanged season restores
        // this position.
        this.previousScrollAmount = this.leaderboardWidget.method_25341();
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.method_25420(matrices);
        // Drawn after the background and before super's drawing, with the title, icon and season
        // text drawn over both.
        this.leaderboardWidget.method_25394(matrices, mouseX, mouseY, delta);
        super.method_25394(matrices, mouseX, mouseY, delta);

        if (this.phaseButton != null) TextureUtils.renderPhasePointIcon(matrices, this.phaseButton.field_22760 + 4, this.phaseButton.field_22761 + 4, 16);
        this.drawCenteredTextWithShadow(matrices, this.field_22793, this.field_22785, this.field_22789 / 2, 8, 0xFFFFFF);
        if (this.loading) {
            this.renderLoadingText(matrices, this.field_22789 / 2, this.field_22790 / 2 - 10);
            method_27534(matrices, this.field_22793, new class_2588("projectelo.text.loading_server"), this.field_22789 / 2, this.field_22790 / 2, 0xFFFFFF);
        } else {
            this.drawCenteredTextWithShadow(matrices, this.field_22793, this.getSeasonText(), this.field_22789 / 2, 20, 0xFFFFFF);

            if (this.seasonEndTime != null) {
                int seasonEndWidth = this.field_22793.method_27525(this.getSeasonText());
                // The hover area is the season text's width centred on screen at y 20 to 28; a
                // 120-wide text on a width of 400 covers x 140 to 259.
                if (mouseX >= (this.field_22789 - seasonEndWidth) / 2 && mouseX < (this.field_22789 + seasonEndWidth) / 2 && mouseY >= 20 && mouseY < 29) {
                    // The tooltip formats the end with the default locale, while the season text
                    // uses ClientUtils.timeToDateFormat.
                    this.setTooltip(new class_2588("projectelo.text.season_ends").method_27693(": " + DateFormat.getDateTimeInstance().format(new Date(this.seasonEndTime))));
                }
            }
        }
    }

    private class_2561 getSeasonText() {
        // The number is styled with class_124.field_1054 and field_1067, and the end date is
        // appended only when seasonEndTime is known.
        class_5250 text = new class_2588("projectelo.text.profile.season").method_27693(": ").method_10852(new class_2585(String.valueOf(this.seasonNumber)).method_27695(new class_124[]{class_124.field_1054, class_124.field_1067}));
        if (this.seasonEndTime == null) return text;
        String endDate = ClientUtils.timeToDateFormat(this.seasonEndTime);
        text.method_27693(" | ").method_10852(new class_2588("projectelo.text.season_ends").method_27693(": ")
                .method_10852(new class_2585(endDate).method_27695(new class_124[]{class_124.field_1054, class_124.field_1067})));
        return text;
    }

}
