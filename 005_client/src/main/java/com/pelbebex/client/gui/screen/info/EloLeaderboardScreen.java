/*
 * Shows a season leaderboard of players, optionally filtered by country, fetched from the
 * leaderboard API on PelbeBexClient.THREAD_EXECUTOR. method_25426 builds the list widget and
 * controls, then calls loadLeaderboard with the current seasonNumber and selectedCountry.
 * loadLeaderboard discards cached rows when the season or country changes or a refresh is due. It
 * disables both season buttons, then either reuses the cached rows or runs a request whose rows go
 * back to the widget on the class_310.method_1551() executor. method_25402 saves the scroll
 * position so that reusing the rows restores it, and method_25394 draws either the loading text or
 * the season line and its tooltip.
 */
package com.pelbebex.client.gui.screen.info;

import com.google.common.collect.Lists;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.CountrySelectScreen;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.widget.FreeSizeButtonWidget;
import com.pelbebex.client.gui.widget.UserLeaderboardWidget;
import com.pelbebex.client.info.player.LeaderboardPlayer;
import com.pelbebex.client.info.player.PlayerCountry;
import com.pelbebex.client.utils.ClientUtils;
import com.pelbebex.client.utils.TextureUtils;
import com.pelbebex.queui.gui.overlay.TooltipOverlay;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5250;

public class EloLeaderboardScreen extends RankedScreen {
    private class_4185 prevSeasonButton, nextSeasonButton;
    private UserLeaderboardWidget leaderboardWidget;
    /**
     * Rows of the shown season; they are written by the worker thread and read on the screen's
     * thread, and they are kept across calls so a repeated load of the same season skips the
     * request.
     */
    private final CopyOnWriteArrayList<LeaderboardPlayer> leaderboardData = new CopyOnWriteArrayList<>();
    /**
     * Newest season as reported by a request sent without a season; it caps the next-season
     * button.
     */
    private int currentSeason = -1;
    /**
     * Season on screen; -1 until the first response, which makes that request omit the season
     * parameter.
     */
    private int seasonNumber = -1;
    /**
     * Season end in milliseconds, or null when the response's endsAt is JSON null.
     */
    private Long seasonEndTime = null;
    /**
     * True from the start of a load until its rows arrive. The season line is shown only when this
     * is false.
     */
    private volatile boolean loading = false;
    /**
     * Scroll position saved on each click; null means none is saved, and it is reset whenever the
     * rows are discarded.
     */
    private Double previousScrollAmount = null;
    private class_4185 phaseButton;
    private class_4185 countryButton;
    private PlayerCountry selectedCountry = null;
    /**
     * Set by the country picker's callback, because that callback writes selectedCountry directly,
     * so the country comparison in loadLeaderboard alone would see no change.
     */
    private boolean shouldRefresh = false;

    public EloLeaderboardScreen(class_437 parent) {
        super(parent, new class_2588("projectelo.button.elo_leaderboard"));
    }

    public EloLeaderboardScreen(class_437 parent, PlayerCountry playerCountry) {
        this(parent);
        this.selectedCountry = playerCountry;
    }

    private void loadLeaderboard(int seasonNumber, PlayerCountry country) {
        // Both season buttons' field_22763 flags doubling as a loading marker: when both are false
        // a request is in flight, so further calls return here.
        if (!this.prevSeasonButton.field_22763 && !this.nextSeasonButton.field_22763) return;

        // All calls shown pass this.selectedCountry as country, so in practice a new season or
        // shouldRefresh is what empties the rows and the widget.
        if (this.seasonNumber != seasonNumber || this.selectedCountry != country || this.shouldRefresh) {
            this.previousScrollAmount = null;
            this.leaderboardData.clear();
            this.leaderboardWidget.updatePlayerList(new CopyOnWriteArrayList<>(), 0d, this.selectedCountry != null);
            this.shouldRefresh = false;
        }
        this.seasonNumber = seasonNumber;
        this.prevSeasonButton.field_22763 = this.nextSeasonButton.field_22763 = false;
        this.loading = true;
        // Non-empty rows here mean the same season and country with no refresh pending, so no
        // request is sent.
        if (this.leaderboardData.isEmpty()) {
            PelbeBexClient.THREAD_EXECUTOR.submit(() -> {
                List<String> params = Lists.newArrayList();
                // A season of -1 adds no parameter and the URL is plain "leaderboard"; season 4
                // with a country gives "leaderboard?season=4&country=" plus its code.
                if (seasonNumber > 0) params.add("season=" + seasonNumber);
                if (country != null) params.add("country=" + country.getCode());

                JsonElement result = ClientUtils.getApiResponse("leaderboard" + (params.isEmpty() ? "" : "?" + String.join("&", params)));
                // On a null response the flags stay false and loading stays set, so the loading
                // text remains and later calls stop at the first check.
                if (result == null) return;

                // For example, a default request answering season 5 sets both values to 5, so the
                // previous button is enabled (5 > 1) and the next button is not (5 < 5 is false).
                if (seasonNumber <= 0)
                    this.currentSeason = this.seasonNumber = result.getAsJsonObject().getAsJsonObject("season").get("number").getAsInt();

                JsonElement seasonEnd = result.getAsJsonObject().getAsJsonObject("season").get("endsAt");
                // Seconds times 1000L is computed as a long, so an int seconds value above about
                // 2.1 million still converts to milliseconds without overflow.
                this.seasonEndTime = seasonEnd.isJsonNull() ? null : seasonEnd.getAsInt() * 1000L;

                JsonArray playerListArray = result.getAsJsonObject().getAsJsonArray("users");
                List<LeaderboardPlayer> players = new ArrayList<>();
                for (JsonElement jsonElement : playerListArray) {
                    players.add(PelbeBexClient.GSON.fromJson(jsonElement, LeaderboardPlayer.class));
                }
                // A resize during the request starts another one for the same season, so the rows
                // are replaced, not appended.
                synchronized (this.leaderboardData) {
                    this.leaderboardData.clear();
                    this.leaderboardData.addAll(players);
                }

                // After stepping back to season 4 while currentSeason is 5, both buttons are
                // enabled; at season 1 only the next button is.
                this.prevSeasonButton.field_22763 = this.seasonNumber > 1;
                this.nextSeasonButton.field_22763 = this.seasonNumber < this.currentSeason;
                this.selectedCountry = country;
                this.loading = false;

                // The widget is updated through this executor rather than directly from the worker
                // thread.
                class_310.method_1551().execute(() -> this.leaderboardWidget.updatePlayerList(
                        this.leaderboardData, this.previousScrollAmount, this.selectedCountry != null));
            });
        } else {
            // Reused rows come back with the saved scroll position, so a repeated load of the same
            // rows keeps the scroll where it was.
            this.leaderboardWidget.updatePlayerList(
                    this.leaderboardData, this.previousScrollAmount, this.selectedCountry != null);
            this.prevSeasonButton.field_22763 = this.seasonNumber > 1;
            this.nextSeasonButton.field_22763 = this.seasonNumber < this.currentSeason;
            this.selectedCountry = country;
            this.loading = false;
        }
    }

    @Override
    protected void method_25426() {
        this.leaderboardWidget = this.method_25429(new UserLeaderboardWidget(this.field_22787, this, false));
        // Both season buttons are placed relative to the centred widget: with field_22789 400 and
        // method_25322 300, the previous button sits at x 20 and the next at x 360.
        this.prevSeasonButton = this.method_25411(new class_4185(
                (this.field_22789 - this.leaderboardWidget.method_25322()) / 2 - 30, 6, 20, 20,
                class_2561.method_30163("<"), button -> this.loadLeaderboard(this.seasonNumber - 1, this.selectedCountry),
                (button, matrices, mouseX, mouseY) -> this.method_25424(matrices, new class_2588("projectelo.button.prev_season"), mouseX, button.field_22761 + button.method_25364()))
        );
        this.nextSeasonButton = this.method_25411(new class_4185(
                (this.field_22789 + this.leaderboardWidget.method_25322()) / 2 + 10, 6, 20, 20,
                class_2561.method_30163(">"), button -> this.loadLeaderboard(this.seasonNumber + 1, this.selectedCountry),
                (button, matrices, mouseX, mouseY) -> this.method_25424(matrices, new class_2588("projectelo.button.next_season"), mouseX, button.field_22761 + button.method_25364()))
        );
        // This call must come after both season buttons exist, because loadLeaderboard reads and
        // sets their field_22763 flags.
        this.loadLeaderboard(this.seasonNumber, this.selectedCountry);
        this.method_25411(new class_4185(
                this.field_22789 / 2 - 100, this.field_22790 - 30, 200, 20,
                RankedScreenTexts.CANCEL.text(), button -> this.method_25419()));

        // Opens the phase leaderboard with this screen's parent, not this screen, as its parent.
        this.phaseButton = this.method_25411(new FreeSizeButtonWidget(this.field_22789 / 2 - 132, this.field_22790 - 32, 24, 24,
                class_2585.field_24366, button -> this.openScreen(new PhaseLeaderboardScreen(this.getParent())),
                (button, matrices, mouseX, mouseY) -> this.addOverlay(new TooltipOverlay.Builder()
                        .setText(new class_2588("projectelo.title.phase_point_leaderboard")).build(this))));

        this.countryButton = this.method_25411(new FreeSizeButtonWidget(this.field_22789 / 2 + 108, this.field_22790 - 32, 24, 24,
                class_2585.field_24366,
                button -> this.openScreen(new CountrySelectScreen(this, country -> {
                    this.selectedCountry = country;
                    this.shouldRefresh = true;
                })),
                (button, matrices, mouseX, mouseY) -> this.addOverlay(new TooltipOverlay.Builder()
                        .setText(new class_2588("projectelo.tooltip.selected_country").method_27693(": ")
                                .method_10852(this.selectedCountry == null ? RankedScreenTexts.NONE.text() : new class_2585(this.selectedCountry.getContext())))
                        .build(this))));
        // Starts disabled; render enables it whenever no load is pending.
        this.countryButton.field_22763 = false;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The scroll amount is saved before the click is handled, so a load triggered by this
        // click can restore it.
        this.previousScrollAmount = this.leaderboardWidget.method_25341();
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.method_25420(matrices);
        this.leaderboardWidget.method_25394(matrices, mouseX, mouseY, delta);
        super.method_25394(matrices, mouseX, mouseY, delta);

        // The 16-pixel icon is inset 4 pixels, so it is centred in the 24-pixel button (4 + 16 +
        // 4).
        if (this.phaseButton != null)
            TextureUtils.renderPhasePointIcon(matrices, this.phaseButton.field_22760 + 4, this.phaseButton.field_22761 + 4, 16);
        if (this.countryButton != null) {
            // The country button is re-enabled or disabled every frame from the loading flag, so
            // it stays off while a load is pending.
            this.countryButton.field_22763 = !this.loading;
            this.getClient().method_1531().method_22813(TextureUtils.DEFAULT_GUI_TEXTURE);
            if (this.selectedCountry == null) {
                // Draws a 16 by 16 region at u and v 48 from a 128 by 128 texture as the country
                // icon.
                method_25293(matrices, this.countryButton.field_22760 + 4, this.countryButton.field_22761 + 4, 16, 16, 48, 48, 16, 16, 128, 128);
            } else {
                RenderSystem.pushMatrix();
                // With a country selected, the same icon is drawn darkened and the flag is drawn
                // over it; the colour is reset to white afterwards, because popMatrix restores
                // only the matrix, not the colour.
                RenderSystem.color3f(0.3f, 0.3f, 0.3f);
                method_25293(matrices, this.countryButton.field_22760 + 4, this.countryButton.field_22761 + 4, 16, 16, 48, 48, 16, 16, 128, 128);
                RenderSystem.popMatrix();
                RenderSystem.color3f(1f, 1f, 1f);
                PlayerCountry.renderCountryFlag(this.selectedCountry, matrices, this.countryButton.field_22760 + 6, this.countryButton.field_22761 + 8, 12, 8, this, mouseX, mouseY);
            }
        }

        this.drawCenteredTextWithShadow(matrices, this.field_22793, this.field_22785, this.field_22789 / 2, 8, 0xFFFFFF);

        if (this.loading) {
            this.renderLoadingText(matrices, this.field_22789 / 2, this.field_22790 / 2 - 10);
            this.method_27534(matrices, this.field_22793, new class_2588("projectelo.text.loading_server"), this.field_22789 / 2, this.field_22790 / 2, 0xFFFFFF);
        } else {
            this.drawCenteredTextWithShadow(matrices, this.field_22793, this.getSeasonText(), this.field_22789 / 2, 20, 0xFFFFFF);
            if (this.seasonEndTime != null) {
                int seasonEndWidth = this.field_22793.method_27525(this.getSeasonText());
                // The hover box matches the centred season line: with field_22789 400 and a text
                // width of 120, x runs from 140 to 259 and y from 20 to 28.
                if (mouseX >= (this.field_22789 - seasonEndWidth) / 2 && mouseX < (this.field_22789 + seasonEndWidth) / 2
                        && mouseY >= 20 && mouseY < 29) {
                    // The tooltip gives the absolute end date, while the line itself shows the
                    // remaining time.
                    this.addOverlay(new TooltipOverlay.Builder()
                            .setText(new class_2588("projectelo.text.season_ends").method_27693(
                                    ": " + ClientUtils.getDateFormat(new Date(this.seasonEndTime), false)))
                            .build(this));
                }
            }
        }
    }

    /**
     * Builds the label "season: N" with the number styled, followed by " | " and the time left
     * from ClientUtils.timeToDurationFormat when an end time is known.
     */
    private class_2561 getSeasonText() {
        class_5250 text = new class_2588("projectelo.text.profile.season").method_27693(": ").method_10852(new class_2585(String.valueOf(this.seasonNumber))
                .method_27695(class_124.field_1054, class_124.field_1067));
        if (this.seasonEndTime == null) return text;

        String endDate = ClientUtils.timeToDurationFormat(this.seasonEndTime);
        return text.method_27693(" | ").method_10852(new class_2588("projectelo.text.season_ends").method_27693(": ")
                .method_10852(new class_2585(endDate).method_27695(class_124.field_1054, class_124.field_1067)));
    }

}
