/*
 * Shows a record leaderboard from the "record-leaderboard" endpoint, with two toggles: best record
 * only, and all seasons versus the current season. Each toggle click calls loadLeaderboard with
 * one flag flipped. Changed flags clear the held rows and scroll offset, both toggles are
 * deactivated and relabelled, and a worker task fetches the rows, reactivates the toggles and
 * queues the widget update on the client thread. While bestOnlyToggleButton is inactive, the
 * render method shows the loading text.
 */
package com.pelbebex.client.gui.screen.info;

import com.google.common.collect.Lists;
import com.google.gson.JsonElement;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.widget.RecordLeaderboardWidget;
import com.pelbebex.client.info.match.server.MatchRecord;
import com.pelbebex.client.utils.ClientUtils;

import java.util.List;

import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

public class RecordLeaderboardScreen extends RankedScreen {

    private class_4185 bestOnlyToggleButton;
    private class_4185 allSeasonsToggleButton;
    private RecordLeaderboardWidget leaderboardWidget;
    /**
     * Copy-on-write so the widget can iterate while the worker task appends rows.
     */
    private final List<MatchRecord> leaderboardData = Lists.newCopyOnWriteArrayList();

    private boolean bestRecordOnly = true;
    private boolean allSeasons = false;

    /**
     * Scroll offset captured on each click; reset to null when a filter changes.
     */
    private Double previousScrollAmount = null;

    public RecordLeaderboardScreen(class_437 parent) {
        super(parent, new class_2588("projectelo.button.any_p_leaderboard"));
    }

    /**
     * Checks only one toggle because both are always switched together.
     */
    private void loadLeaderboard(boolean bestRecordOnly, boolean allSeasons) {
        // An inactive toggle means a request is still in progress
        if (!this.bestOnlyToggleButton.field_22763) return;
        if (this.bestRecordOnly != bestRecordOnly || this.allSeasons != allSeasons) {
            this.previousScrollAmount = null;
            // Clearing matters because the fetch below appends rather than replaces, and an empty
            // list is what triggers a new fetch.
            this.leaderboardData.clear();
        }
        this.bestRecordOnly = bestRecordOnly;
        this.allSeasons = allSeasons;
        this.bestOnlyToggleButton.field_22763 = this.allSeasonsToggleButton.field_22763 = false;
        // Labels are rebuilt here on every call, including the first one from method_25426, which
        // creates both buttons with empty text.
        this.bestOnlyToggleButton.method_25355(new class_2588("projectelo.button.best_record_only").method_27693(": ").method_10852(bestRecordOnly ? RankedScreenTexts.ON.text() : RankedScreenTexts.OFF.text()));
        this.allSeasonsToggleButton.method_25355(new class_2588("projectelo.button.filter").method_27693(": ").method_10852(new class_2588("projectelo.button." + (allSeasons ? "all_seasons" : "curr_season"))));
        if (this.leaderboardData.isEmpty())
            PelbeBexClient.THREAD_EXECUTOR.submit(() -> {
                // For example, best-only on with the current season gives
                // "?distinct=true&season=0", both off gives "?season=0", and best-only on with all
                // seasons gives "?distinct=true".
                final JsonElement result = ClientUtils.getApiResponse("record-leaderboard" + (bestRecordOnly ? "?distinct=true" : "") + (!allSeasons ? (bestRecordOnly ? "&" : "?") + "season=0" : ""));
                if (result == null) return;
                for (JsonElement jsonElement : result.getAsJsonArray())
                    this.leaderboardData.add(PelbeBexClient.GSON.fromJson(jsonElement, MatchRecord.class));
                this.bestOnlyToggleButton.field_22763 = this.allSeasonsToggleButton.field_22763 = true;
                // The widget update is queued on the client thread so it does not run on the
                // worker thread.
                class_310.method_1551().execute(() -> this.leaderboardWidget.updatePlayerList(this.leaderboardData, this.previousScrollAmount));
            });
        else {
            // When rows are already held no request is made, and the toggles are reactivated at
            // once.
            this.leaderboardWidget.updatePlayerList(this.leaderboardData, this.previousScrollAmount);
            this.bestOnlyToggleButton.field_22763 = this.allSeasonsToggleButton.field_22763 = true;
        }
    }

    @Override
    protected void method_25426() {

        this.bestOnlyToggleButton = this.method_25411(new class_4185(
                this.field_22789 / 2 - 154, this.field_22790 - 30, 120, 20,
                class_2585.field_24366, button -> loadLeaderboard(!bestRecordOnly, allSeasons)));
        this.allSeasonsToggleButton = this.method_25411(new class_4185(
                this.field_22789 / 2 - 30, this.field_22790 - 30, 120, 20,
                class_2585.field_24366, button -> loadLeaderboard(bestRecordOnly, !allSeasons)));

        this.method_25411(new class_4185(
                this.field_22789 / 2 + 94, this.field_22790 - 30, 60, 20,
                RankedScreenTexts.CANCEL.text(), (button) -> this.method_25419()));

        // Must exist before loadLeaderboard runs, since both of its branches update this widget.
        this.leaderboardWidget = this.method_25429(new RecordLeaderboardWidget(this.field_22787, this));

        // Reusing the current flags leaves the held rows in place, so a repeat of this method does
        // not refetch when data is present.
        this.loadLeaderboard(this.bestRecordOnly, this.allSeasons);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Read before super handles the click, so a reload with unchanged filters can restore the
        // list's position.
        this.previousScrollAmount = this.leaderboardWidget.method_25341();
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.method_25420(matrices);
        this.leaderboardWidget.method_25394(matrices, mouseX, mouseY, delta);
        super.method_25394(matrices, mouseX, mouseY, delta);
        this.drawCenteredTextWithShadow(matrices, this.field_22793, this.field_22785, this.field_22789 / 2, 14, 0xFFFFFF);
        // bestOnlyToggleButton's field_22763 is false only between the start and end of a load, so
        // it doubles as the loading flag.
        if (!this.bestOnlyToggleButton.field_22763) {
            this.renderLoadingText(matrices, this.field_22789 / 2, this.field_22790 / 2 - 10);
            method_27534(matrices, this.field_22793, new class_2588("projectelo.text.loading_server"), this.field_22789 / 2, this.field_22790 / 2, 16777215);
        }
    }
}
