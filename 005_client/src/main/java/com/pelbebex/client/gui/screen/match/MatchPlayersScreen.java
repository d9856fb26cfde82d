/*
 * Lists each match player with their latest split and its time, and updates the rows as new
 * timelines arrive through TimelineUpdateListener. The screen keeps its own time-sorted copy of
 * the initial timelines and appends later ones. SplitWidget rows are built from that copy at
 * initialisation and changed in place afterwards. Rows are re-sorted on every frame, so adding or
 * changing a row needs no ordering step. Right-clicking a row copies the player's name and shows a
 * copied toast.
 */
package com.pelbebex.client.gui.screen.match;

import com.google.common.collect.Lists;
import com.pelbebex.client.gui.MessageToast;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.widget.RankedEntryListWidget;
import com.pelbebex.client.info.match.MatchSplit;
import com.pelbebex.client.info.match.MatchTimeline;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.utils.RenderUtils;
import com.redlimerl.speedrunigt.timer.InGameTimerUtils;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import net.minecraft.class_1074;
import net.minecraft.class_124;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_4265;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5250;

import org.jetbrains.annotations.Nullable;

public class MatchPlayersScreen extends RankedScreen implements TimelineUpdateListener {
    /**
     * Copy-on-write: each iteration works on a snapshot, so appends from onAddNewTimeline cannot
     * disturb a split lookup that is already running.
     */
    private final List<MatchTimeline> timelines = Lists.newCopyOnWriteArrayList();
    private final List<OnlinePlayer> players;
    protected SplitWidget splitWidget;

    public MatchPlayersScreen(class_437 parent, List<MatchTimeline> initTimelines, List<OnlinePlayer> players) {
        super(parent, new class_2588("projectelo.text.match.match_players"));
        // The initial timelines are sorted by time once, here; later timelines are appended in
        // arrival order without re-sorting.
        this.timelines.addAll(initTimelines.stream().sorted(Comparator.comparingLong(MatchTimeline::getTime)).collect(Collectors.toList()));
        this.players = players;
    }

    @Override
    protected void method_25426() {
        // Rows span y 40 down to 40 above the bottom, each 13 pixels high (9 plus 4), and all rows
        // are rebuilt from every known timeline on each initialisation.
        this.splitWidget = new SplitWidget(this.field_22787, this.field_22789, this.field_22790, 40, this.field_22790 - 40, 9 + 4);
        splitWidget.updateTimeline(timelines, players);
        method_25429(splitWidget);

        this.method_25411(new class_4185(this.field_22789 / 2 - 100, this.field_22790 - 30, 200, 20, RankedScreenTexts.CANCEL.text(), button -> method_25419()));
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public boolean shouldRenderMatchHud() {
        return false;
    }

    @Override
    public void onAddNewTimeline(MatchTimeline timeline) {
        this.timelines.add(timeline);

        OnlinePlayer targetPlayer = players.stream().filter(player -> player.getUUID().equals(timeline.getUUID())).findFirst().orElse(null);
        // A UUID that matches no player yields a null player whose split is fixed at STARTED.
        MatchSplit currentSplit = targetPlayer == null ? MatchSplit.STARTED : MatchSplit.getSplit(timelines, targetPlayer);
        for (SplitWidget.Entry child : splitWidget.method_25396()) {
            // Objects.equals also matches null to a row holding null, so all timelines from
            // unknown players share one row, and that row draws nothing.
            if (Objects.equals(child.player, targetPlayer)) {
                // When the split is unchanged, the row keeps its earlier time, so only the first
                // timeline that reaches a split sets the row's time.
                if (child.currentSplit == currentSplit) return;

                child.currentSplit = currentSplit;
                child.time = timeline.getTime();
                return;
            }
        }

        // No row exists yet for this player, so a new one is added; its position is fixed by the
        // next render's sort.
        splitWidget.method_25321(new SplitWidget.Entry(targetPlayer, timeline.getTime(), currentSplit));
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.method_25420(matrices);
        // Rows are ordered by split ordinal, then by ascending time within a split; each time must
        // fit in an int, or Math.toIntExact throws ArithmeticException.
        splitWidget.method_25396().sort((entry1, entry2) -> {
            if (entry1.currentSplit == entry2.currentSplit) return Math.toIntExact(entry1.time) - Math.toIntExact(entry2.time);
            return entry1.currentSplit.ordinal() - entry2.currentSplit.ordinal();
        });

        splitWidget.method_25394(matrices, mouseX, mouseY, delta);
        this.drawCenteredTextWithShadow(matrices, this.field_22793, this.method_25440(), this.getTitleCenter(), 16, 16777215);
        // super runs last, so the Cancel button is drawn over the list.
        super.method_25394(matrices, mouseX, mouseY, delta);
    }

    public static class SplitWidget extends class_4265<SplitWidget.Entry> implements RankedEntryListWidget {

        public SplitWidget(class_310 client, int width, int height, int top, int bottom, int itemHeight) {
            super(client, width, height, top, bottom, itemHeight);
        }

        @Override
        public int method_25321(Entry entry) {
            return super.method_25321(entry);
        }

        @Override
        public int method_25322() {
            // Row width is 22 plus the widest nickname plus the widest split text with its
            // two-space time suffix, and rows with no player are skipped: nicknames 40 and 60 wide
            // with split texts 70 wide give 22 + 60 + 70 = 152, and an empty list gives 22.
            int maxNicknameWidth = 0;
            int maxTimelineWidth = 0;
            for (Entry child : method_25396()) {
                if (child.getPlayer() == null) continue;
                maxNicknameWidth = Math.max(maxNicknameWidth, this.field_22740.field_1772.method_1727(child.getPlayer().getNickname()));
                maxTimelineWidth = Math.max(maxTimelineWidth,this.field_22740.field_1772.method_27525(child.getCurrentSplit().getText().method_27693("  " + InGameTimerUtils.timeToStringFormat(child.time))));
            }

            return 22 + maxNicknameWidth + maxTimelineWidth;
        }

        public void updateTimeline(List<MatchTimeline> timelines, List<OnlinePlayer> players) {
            // All rows are cleared first, so calling this again replaces the rows instead of
            // duplicating them.
            this.method_25339();

            for (OnlinePlayer player : players) {
                MatchSplit currentSplit = MatchSplit.getSplit(timelines, player);
                // This keeps the last timeline for this player whose type matches the current
                // split, which is the latest one when the list is time-sorted; with no match, the
                // row time is 0.
                MatchTimeline timeline = timelines.stream().filter(tl -> tl.getType().equals(currentSplit.getType()) && tl.getUUID().equals(player.getUUID())).reduce((first, second) -> second).orElse(null);
                this.method_25321(new Entry(player, timeline == null ? 0 : timeline.getTime(), currentSplit));
            }
        }

        @Nullable
        @Override
        public class_364 method_25399() {
            return super.method_25336();
        }

        public static class Entry extends class_4265.class_4266<Entry> {
            private final OnlinePlayer player;
            private long time;
            private MatchSplit currentSplit;

            private final List<class_4185> buttonWidgets = Lists.newArrayList();

            public Entry(OnlinePlayer player, long time, MatchSplit currentSplit) {
                this.player = player;
                this.time = time;
                this.currentSplit = currentSplit;
            }

            @Override
            public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
                if (this.getPlayer() == null) return;
                RenderUtils.renderPlayerHead(this.getPlayer().getUUID(), matrices, x, y + 1, 8, 8);

                class_327 textRenderer = class_310.method_1551().field_1772;
                textRenderer.method_27517(matrices, new class_2585(this.getPlayer().getNickname()), x + 11, y + 1, 0xFFFFFF);
                class_5250 splitText = this.getCurrentSplit().getText()
                        .method_27692(class_124.field_1075).method_10852(new class_2585("  " + InGameTimerUtils.timeToStringFormat(this.time)).method_27692(class_124.field_1054));
                // The split text is right-aligned so that it ends at the row's right edge.
                textRenderer.method_27517(matrices, splitText, x + entryWidth - textRenderer.method_27525(splitText), y + 1, 0xFFFFFF);

                for (class_4185 buttonWidget : this.buttonWidgets) {
                    buttonWidget.method_25394(matrices, mouseX, mouseY, tickDelta);
                }
            }

            @Override
            public boolean method_25402(double mouseX, double mouseY, int button) {
                // Button 1 is the right mouse button in GLFW numbering; the copied text is the
                // nickname alone, or nickname:twitchId when a Twitch ID is set.
                if (button == 1 && this.player != null) {
                    class_310.method_1551().field_1774.method_1455(this.player.getNickname() + (this.player.getTwitchId() != null ? ":" + this.player.getTwitchId() : ""));
                    class_310.method_1551().method_1566().method_1999(new MessageToast(class_1074.method_4662("projectelo.toast.copied")));
                }
                // The click is forwarded to super whether or not anything was copied.
                return super.method_25402(mouseX, mouseY, button);
            }

            public OnlinePlayer getPlayer() {
                return player;
            }

            public MatchSplit getCurrentSplit() {
                return currentSplit;
            }

            @Override
            public List<class_4185> method_25396() {
                return this.buttonWidgets;
            }
        }
    }
}
