/*
 * Shows one player's match history as pages fetched from the ranked API, with a match-type filter
 * and a sort order. The constructor starts the first load, and each page, filter or sort click
 * calls loadMatches. loadMatches switches off every button except close and queries
 * users/<uuid>/matches on PelbeBexClient.THREAD_EXECUTOR. It then posts the results and the new
 * button states back through the client's execute. Pages are chained by cursor: the last match id
 * seen on page p is stored and sent as before= when page p+1 is requested. matchLoaded and the
 * buttons' active flags are the state shared by init, the loader and render.
 */
package com.pelbebex.client.gui.screen.info;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.widget.FreeSizeButtonWidget;
import com.pelbebex.client.gui.widget.UserMatchListWidget;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.server.BaseMatchData;
import com.pelbebex.client.info.player.BasePlayer;
import com.pelbebex.client.utils.ClientUtils;
import com.pelbebex.queui.gui.overlay.TooltipOverlay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import net.minecraft.class_1074;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5250;

import org.apache.commons.lang3.StringUtils;

public class UserMatchListScreen extends RankedScreen {

    private final BasePlayer playerProfile;
    /**
     * Matches of the page being loaded; filled on the worker thread and copied before it is handed
     * to the widget.
     */
    private final CopyOnWriteArrayList<BaseMatchData> matchResults = new CopyOnWriteArrayList<>();
    private final Supplier<class_5250> sortTextSupplier;

    private int currentPage = 0;
    // Last match id of each loaded page, used as the "before" cursor for the next page
    private final Map<Integer, Integer> lastMatchIdMap = new HashMap<>();
    /**
     * 0 means all types and sends no type parameter; any other value is a MatchType id. It starts
     * at 2, the only filter under which a click can switch between the NEWEST/OLDEST and
     * FASTEST/SLOWEST pairs.
     */
    private int currentFilter = 2;
    private SortMethod currentSortMethod = SortMethod.NEWEST;
    private boolean matchLoaded = false;

    private UserMatchListWidget matchListWidget;
    private class_4185 closeButton, nextPageButton, prevPageButton, sortButton;

    public UserMatchListScreen(class_437 parent, BasePlayer playerProfile) {
        super(parent, new class_2588("projectelo.title.player_match_list", playerProfile.getNickname()));
        this.playerProfile = playerProfile;
        loadMatches(0, currentFilter, currentSortMethod);
        sortTextSupplier = () -> new class_2588("projectelo.button.sort").method_27693(": ").method_10852(currentSortMethod.toText().method_27692(class_124.field_1060));
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Init can run again on the same screen, so the page buttons' previous active state is
        // carried over to the new instances instead of being reset to a default.
        boolean prevActive = nextPageButton != null && nextPageButton.field_22763;
        nextPageButton = method_25411(new class_4185(field_22789 / 2 + 62, field_22790 - 54, 50, 20, class_2561.method_30163(">"), button ->
                loadMatches(currentPage + 1, currentFilter, currentSortMethod)));
        nextPageButton.field_22763 = prevActive;
        prevActive = prevPageButton != null && prevPageButton.field_22763;
        prevPageButton = method_25411(new class_4185(field_22789 / 2 - 112, field_22790 - 54, 50, 20, class_2561.method_30163("<"), button ->
                loadMatches(currentPage - 1, currentFilter, currentSortMethod)));
        prevPageButton.field_22763 = prevActive;
        Supplier<class_2561> filterText = () -> new class_2588("projectelo.button.filter").method_27693(": ")
                .method_10852(new class_2588(currentFilter == 0 ? "gui.all" : MatchType.byID(currentFilter).getKey()));
        method_25411(new class_4185(field_22789 / 2 - 60, field_22790 - 54, 120, 20, filterText.get(), button -> {
            // Cycles 2→3→4→0→1→2, because reaching 5 wraps to 0 (all types). A filter change
            // restarts at page 0 with NEWEST.
            if (++currentFilter == 5) currentFilter = 0;
            button.method_25355(filterText.get());
            loadMatches(0, currentFilter, SortMethod.NEWEST);
        }));
        sortButton = method_25411(new FreeSizeButtonWidget(field_22789 - 100, 9, 90, 18, sortTextSupplier.get(), button -> {
            // Under filter 2 a plain click switches pair (NEWEST→FASTEST) and Shift-click reverses
            // direction (NEWEST→OLDEST); under any other filter each click only reverses
            // direction.
            currentSortMethod = (currentFilter != 2 || class_437.method_25442()) ? currentSortMethod.invert() : currentSortMethod.change();
            button.method_25355(sortTextSupplier.get());
            loadMatches(0, currentFilter, currentSortMethod);
        }, (button, matrices, mouseX, mouseY) -> {
            // The tooltip follows the same rule as the click, offering the Shift option only under
            // filter 2.
            if (currentFilter != 2) {
                addOverlay(new TooltipOverlay.Builder().setText(new class_2585(String.format("%s\nClick > %s", class_1074.method_4662("projectelo.text.click_sort_change"),
                        class_1074.method_4662("projectelo.text.change_to", currentSortMethod.invert().toText().getString())))).build(this));
            } else {
                addOverlay(new TooltipOverlay.Builder().setText(new class_2585(String.format("%s\nClick > %s\nShift + Click > %s",
                        class_1074.method_4662("projectelo.text.click_sort_change"), class_1074.method_4662("projectelo.text.change_to", currentSortMethod.change().toText().getString()),
                        class_1074.method_4662("projectelo.text.change_to", currentSortMethod.invert().toText().getString())))).build(this));
            }
        }));
        closeButton = method_25411(new class_4185(field_22789 / 2 - 100, field_22790 - 30, 200, 20, RankedScreenTexts.CANCEL.text(), button -> method_25419()));

        // The widget is rebuilt on each init and refilled from matchResults, so a page that has
        // already loaded survives re-init.
        matchListWidget = method_25429(new UserMatchListWidget(field_22787, this, playerProfile));
        matchListWidget.updateMatchList(matchResults);

        // While a request is still running, only the close button is left usable.
        if (!matchLoaded) {
            for (class_339 button : field_22791) {
                if (button != closeButton) button.field_22763 = false;
            }
        }
    }

    /**
     * The lambda below uses the page and filter arguments but reads the sort from
     * currentSortMethod, which is set just before it is submitted.
     */
    public void loadMatches(int page, int filter, SortMethod sortMethod) {
        this.currentPage = page;
        this.currentFilter = filter;
        // Cursors stored under one sort order point to other positions under another, so a new
        // sort drops them all.
        if (this.currentSortMethod != sortMethod) lastMatchIdMap.clear();
        this.currentSortMethod = sortMethod;
        for (class_339 button : field_22791) {
            if (button != closeButton) button.field_22763 = false;
        }
        matchLoaded = false;
        // Empties the shown list right away so the old rows are not visible while the request
        // runs.
        if (matchListWidget != null) matchListWidget.updateMatchList(new CopyOnWriteArrayList<>());

        PelbeBexClient.THREAD_EXECUTOR.submit(() -> {
            // Page 0 looks up key -1, which is never stored, so the first page is sent without
            // before=. Example: loading page 2 after page 1 ended with id 5123 sends before=5123.
            Integer lastMatchId = lastMatchIdMap.getOrDefault(page - 1, null);
            List<String> param = new ArrayList<>();
            if (filter != 0) param.add("type=" + filter);
            if (lastMatchId != null) param.add("before=" + lastMatchId);
            param.add("sort=" + currentSortMethod.toLowerName());
            JsonElement result = ClientUtils.getApiResponse("users/" + playerProfile.getUUIDString() + "/matches?" + StringUtils.join(param, "&"));

            // With no response the controls come back, but both page buttons stay off because the
            // paging position is unknown.
            if (result == null) {
                class_310.method_1551().execute(() -> {
                    for (class_339 button : field_22791) {
                        if (button != closeButton) button.field_22763 = true;
                    }
                    nextPageButton.field_22763 = false;
                    prevPageButton.field_22763 = false;
                    matchLoaded = true;
                });
                return;
            }

            JsonArray matchListArray = result.getAsJsonArray();
            // With an empty page the earlier results are not replaced, next stays off, and back is
            // offered only when the current page is past 0.
            if (matchListArray.size() == 0) {
                class_310.method_1551().execute(() -> {
                    for (class_339 button : field_22791) {
                        if (button != closeButton) button.field_22763 = true;
                    }
                    nextPageButton.field_22763 = false;
                    prevPageButton.field_22763 = currentPage > 0;
                    matchLoaded = true;
                });
                return;
            }

            matchResults.clear();
            int size = 0;
            for (JsonElement jsonElement : matchListArray) {
                // The counter grows before the check, so only the first 20 elements are parsed.
                // Example: 25 returned elements give 20 matches, and the last 5 are skipped.
                if (size++ >= 20) continue;
                BaseMatchData matchData = PelbeBexClient.GSON.fromJson(jsonElement, BaseMatchData.class);
                // The viewed player comes first, the rest by nickname
                matchData.getPlayers().sort((p1, p2) -> {
                    if (p1.equals(playerProfile)) return -1;
                    if (p2.equals(playerProfile)) return 1;
                    return p1.getNickname().compareTo(p2.getNickname());
                });
                matchResults.add(matchData);
                // This is overwritten for each kept match, so it ends holding the id of the page's
                // last kept match, which becomes the cursor for the next page.
                lastMatchIdMap.put(page, matchData.getID());
            }
            // A snapshot goes to the widget so that the next load's clear() on matchResults does
            // not empty the list on screen.
            CopyOnWriteArrayList<BaseMatchData> newMatchResults = new CopyOnWriteArrayList<>(matchResults);

            class_310.method_1551().execute(() -> {
                matchListWidget.updateMatchList(newMatchResults);
                matchListWidget.method_25307(0d);
                for (class_339 button : field_22791) {
                    if (button != closeButton) button.field_22763 = true;
                }
                // A page with 20 or more entries enables next, and indices stop at 99, so at most
                // 100 pages (0–99) can be reached.
                nextPageButton.field_22763 = (matchListArray.size() >= 20 && currentPage < 99);
                prevPageButton.field_22763 = (currentPage > 0);
                matchLoaded = true;
            });
        });
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // The label is refreshed every frame because the filter button resets the sort to NEWEST
        // without updating this button.
        if (sortButton != null) {
            sortButton.method_25355(sortTextSupplier.get());
        }
        method_25420(matrices);
        matchListWidget.method_25394(matrices, mouseX, mouseY, delta);
        super.method_25394(matrices, mouseX, mouseY, delta);

        // While matchLoaded is false, the loading text is drawn at the centre of the screen.
        if (!matchLoaded) {
            renderLoadingText(matrices, field_22789 / 2, field_22790 / 2 - 10);
            method_27534(matrices, field_22793, new class_2588("projectelo.text.loading_server"), field_22789 / 2, field_22790 / 2, 0xFFFFFF);
        }

        drawCenteredTextWithShadow(matrices, field_22793, field_22785, field_22789 / 2, 14, 0xFFFFFF);
    }

    public enum SortMethod {
        NEWEST, OLDEST, FASTEST, SLOWEST;

        /**
         * Pairs each order with its reverse inside the same pair: NEWEST↔OLDEST and
         * FASTEST↔SLOWEST.
         */
        public SortMethod invert() {
            switch (this) {
                case NEWEST: return OLDEST;
                case OLDEST: return NEWEST;
                case FASTEST: return SLOWEST;
                case SLOWEST: return FASTEST;
                default: return NEWEST;
            }
        }

        /**
         * Switches to the other pair while keeping the position: NEWEST↔FASTEST and
         * OLDEST↔SLOWEST.
         */
        public SortMethod change() {
            switch (this) {
                case NEWEST: return FASTEST;
                case OLDEST: return SLOWEST;
                case FASTEST: return NEWEST;
                case SLOWEST: return OLDEST;
                default: return NEWEST;
            }
        }

        /**
         * The same string is the sort= query value and the suffix of the translation key in
         * toText, so renaming a constant changes both.
         */
        public String toLowerName() {
            return this.name().toLowerCase(Locale.ROOT);
        }

        public class_2588 toText() {
            return new class_2588("projectelo.text.sort." + toLowerName());
        }
    }
}
