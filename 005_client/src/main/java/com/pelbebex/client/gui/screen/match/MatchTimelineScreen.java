/*
 * Lists a match's timeline entries in a MatchTimelineListWidget and lets the user filter them to
 * one player or flip the sort order. Entries are kept unfiltered in arrival order. Each filter or
 * sort change rebuilds the widget through onSelectPlayer, and onAddNewTimeline appends single
 * entries that pass the current filter. Only one of the two list widgets is shown at a time.
 * selectedListWidget records which one, and method_25394 keeps field_22786 and button visibility
 * in step with it each frame.
 */
package com.pelbebex.client.gui.screen.match;

import com.google.common.collect.Lists;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.widget.MatchPlayerListSelectWidget;
import com.pelbebex.client.gui.widget.MatchTimelineListWidget;
import com.pelbebex.client.info.match.MatchTimeline;
import com.pelbebex.client.info.player.BasePlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_339;
import net.minecraft.class_350;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

public class MatchTimelineScreen<T extends BasePlayer> extends RankedScreen implements TimelineUpdateListener {

    /**
     * Every entry received, unfiltered and in arrival order. Ordering and filtering are applied
     * only when entries are handed to timelineListWidget.
     */
    private final CopyOnWriteArrayList<MatchTimeline> timelines = Lists.newCopyOnWriteArrayList();
    private final List<T> players;

    private MatchTimelineListWidget<T> timelineListWidget = null;
    private MatchPlayerListSelectWidget<T> playerListSelectWidget = null;
    /**
     * The widget that method_25394 makes sure is present in field_22786.
     */
    private class_350<?> selectedListWidget = null;

    /**
     * Null means no filter, so every player's entries are listed.
     */
    private T filterPlayer = null;
    private class_4185 filterButton;

    private boolean sortByAscent = false;

    public MatchTimelineScreen(class_437 parent, List<MatchTimeline> initTimelines, List<T> players) {
        super(parent, new class_2588("projectelo.title.match_timelines"));
        this.players = players;

        this.timelines.addAll(initTimelines);
    }

    /**
     * Rebuilds the list for player, where null clears the filter, and closes the picker. It uses
     * widgets and filterButton from method_25426, so it must not run before that.
     */
    public void onSelectPlayer(T player) {
        this.filterPlayer = player;
        this.playerListSelectWidget.setVisible(false);
        this.selectedListWidget = this.timelineListWidget;
        if (this.filterPlayer == null) {
            this.timelineListWidget.updateEntries(timelines, players, sortByAscent);
        } else this.timelineListWidget.updateEntries(this.timelines.stream().filter(t -> t.getUUID().equals(player.getUUID())).collect(Collectors.toCollection(CopyOnWriteArrayList::new)), players, sortByAscent);

        // Refreshes the filter label to the new player or to RankedScreenTexts.NONE.
        this.filterButton.method_25355(getFilterMessage());
    }

    public void openPlayerSelect() {
        this.playerListSelectWidget.setVisible(true);
        // method_25394 uses this to swap the picker into field_22786 and hide the buttons on the
        // next frame.
        this.selectedListWidget = this.playerListSelectWidget;
    }

    private class_2561 getFilterMessage() {
        return new class_2588("projectelo.button.filter").method_27693(": ").method_10852(this.filterPlayer == null ? RankedScreenTexts.NONE.text() : class_2561.method_30163(this.filterPlayer.getNickname()));
    }

    @Override
    protected void method_25426() {
        this.timelineListWidget = new MatchTimelineListWidget<>(this.field_22787, this.field_22789, this.field_22790);
        this.timelineListWidget.updateEntries(this.timelines, this.players, this.sortByAscent);
        this.selectedListWidget = this.timelineListWidget;
        this.playerListSelectWidget = new MatchPlayerListSelectWidget<>(this.field_22787, this.field_22789, this.field_22790, this.players, this::onSelectPlayer, true);
        this.playerListSelectWidget.setVisible(false);

        // A supplier so the label is rebuilt from the current sortByAscent each time it is read.
        Supplier<class_2561> sortText = () -> new class_2588("projectelo.button.sort").method_27693(": ").method_10852(this.sortByAscent ? new class_2588("projectelo.text.sort.ascending") : new class_2588("projectelo.text.sort.descending"));
        this.method_25411(new class_4185(this.field_22789 - 110, 10, 100, 20, sortText.get(), button -> {
            this.sortByAscent = !this.sortByAscent;
            // Reuses onSelectPlayer with the current filter to rebuild the list in the new order.
            onSelectPlayer(this.filterPlayer);
            button.method_25355(sortText.get());
        }));

        // Kept so onSelectPlayer can relabel the button after each pick.
        this.filterButton = this.method_25411(new class_4185(this.field_22789 / 2 - 152, this.field_22790 - 30, 150, 20, getFilterMessage(), button -> openPlayerSelect()));
        this.method_25411(new class_4185(this.field_22789 / 2 + 2, this.field_22790 - 30, 150, 20, RankedScreenTexts.CANCEL.text(), button -> method_25419()));
    }

    @Override
    public void onAddNewTimeline(MatchTimeline timeline) {
        // Stored even when filtered out, so a later change of filter still includes it.
        this.timelines.add(timeline);

        // timelineListWidget is null until method_25426 runs, and entries for other players are
        // skipped while a filter is set.
        if (this.timelineListWidget != null && (this.filterPlayer == null || timeline.getUUID().equals(this.filterPlayer.getUUID()))) {
            this.timelineListWidget.addEntry(timeline, this.sortByAscent);
        }
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.method_25420(matrices);
        if (this.playerListSelectWidget.isVisible()) {
            this.playerListSelectWidget.method_25394(matrices, mouseX, mouseY, delta);
        } else {
            this.timelineListWidget.method_25394(matrices, mouseX, mouseY, delta);
        }
        drawCenteredTextWithShadow(matrices, this.field_22793, this.field_22785, this.field_22789 / 2, 16, 0xFFFFFF);

        super.method_25394(matrices, mouseX, mouseY, delta);

        // Adds the active widget if it is missing, then removes the other one. This leaves only
        // one list in field_22786, so only that one is part of field_22786 at a time.
        if (!this.field_22786.contains(this.selectedListWidget)) this.method_25429(this.selectedListWidget);
        this.field_22786.remove(this.playerListSelectWidget.isVisible() ? this.timelineListWidget : this.playerListSelectWidget);
        // Buttons are visible only while the picker is hidden.
        for (class_339 button : this.field_22791) button.field_22764 = !this.playerListSelectWidget.isVisible();
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public boolean shouldRenderMatchHud() {
        return false;
    }
}
