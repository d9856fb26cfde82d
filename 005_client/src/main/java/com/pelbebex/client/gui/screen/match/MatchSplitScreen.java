/*
 * Shows two chosen players side by side with the time each reached six fixed milestones. The
 * constructor and onAddNewTimeline keep the timeline list newest-first. On each render pass,
 * renderSplitTexts scans that list once per player and prints the time plus a signed gap to the
 * other player. Two buttons open a MatchPlayerListSelectWidget for the left or right slot, and
 * onSelectedPlayer fills that slot and closes the picker. While the picker is open, every element
 * of field_22791 is hidden and the comparison is not drawn.
 */
package com.pelbebex.client.gui.screen.match;

import com.google.common.collect.Lists;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.widget.MatchPlayerListSelectWidget;
import com.pelbebex.client.info.match.MatchTimeline;
import com.pelbebex.client.info.player.BasePlayer;
import com.pelbebex.client.utils.RenderUtils;
import com.mojang.datafixers.util.Pair;
import com.redlimerl.speedrunigt.timer.InGameTimerUtils;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import net.minecraft.class_124;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5250;

public class MatchSplitScreen<T extends BasePlayer> extends RankedScreen implements TimelineUpdateListener {

    /**
     * Held newest-first. Copy-on-write means an insert from onAddNewTimeline while
     * renderSplitTexts streams over the list does not disturb that iteration.
     */
    private final List<MatchTimeline> timelines = Lists.newCopyOnWriteArrayList();
    private final List<T> players;

    private MatchPlayerListSelectWidget<T> playerListWidget;
    /**
     * getFirst is the left slot and getSecond is the right. Either may be null, which draws
     * RankedScreenTexts.NONE in its place and leaves that side's split times blank.
     */
    private Pair<T, T> playerPair = new Pair<>(null, null);
    /**
     * Set by startSelectPlayer so onSelectedPlayer knows which slot the picked player replaces.
     */
    private boolean latestWasLeft = false;

    public MatchSplitScreen(class_437 parent, List<MatchTimeline> initTimelines, List<T> players) {
        super(parent, new class_2588("projectelo.title.match_splits"));
        // The comparator is t2 minus t1, so the largest time sorts first: for times 12000 and
        // 30000 it returns 18000 and 30000 goes ahead. Math.toIntExact throws ArithmeticException
        // if two times differ by more than the int range.
        this.timelines.addAll(initTimelines.stream().sorted((t1, t2) -> Math.toIntExact(t2.getTime() - t1.getTime())).collect(Collectors.toList()));
        this.players = players;
    }

    @Override
    public void onAddNewTimeline(MatchTimeline timeline) {
        // Inserting at index 0 puts the newest arrival at the front, matching the descending order
        // set up in the constructor.
        this.timelines.add(0, timeline);
    }

    private void onSelectedPlayer(T player) {
        this.playerListWidget.setVisible(false);
        // Only the slot named by latestWasLeft changes. If the right button opened the picker and
        // player B is picked, a pair (A, null) becomes (A, B).
        this.playerPair = new Pair<>(this.latestWasLeft ? player : this.playerPair.getFirst(), !this.latestWasLeft ? player : this.playerPair.getSecond());
        // Undoes the hiding done in startSelectPlayer.
        for (class_339 button : this.field_22791) button.field_22764 = true;
    }

    private void startSelectPlayer(boolean left) {
        latestWasLeft = left;
        // The picker is added to field_22786 here and removed again by method_25394 on each frame
        // it is hidden, so it is only there while selection is open.
        this.method_25429(playerListWidget);
        ((MatchPlayerListSelectWidget<T>) playerListWidget).selectPreviousEntry(left ? this.playerPair.getFirst() : this.playerPair.getSecond());
        this.playerListWidget.setVisible(true);
        for (class_339 button : this.field_22791) button.field_22764 = false;
    }

    @Override
    protected void method_25426() {
        // Created in method_25426 because it needs the current field_22789 and field_22790. It
        // reports picks through onSelectedPlayer.
        this.playerListWidget = new MatchPlayerListSelectWidget<>(this.field_22787, this.field_22789, this.field_22790, this.players, this::onSelectedPlayer, true);
        this.playerListWidget.setVisible(false);

        // The two change-player buttons are 150 wide and centred on the quarter and three-quarter
        // marks of field_22789, above the two player columns.
        this.method_25411(new class_4185(this.field_22789 / 4 - 75, 40, 150, 20, new class_2588("projectelo.button.change_player", 1), button -> startSelectPlayer(true)));
        this.method_25411(new class_4185(this.field_22789 / 4 * 3 - 75, 40, 150, 20, new class_2588("projectelo.button.change_player", 2), button -> startSelectPlayer(false)));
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
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.method_25434(0);
        // The picker is drawn before the title and super so those stay on top of it.
        if (this.playerListWidget.isVisible()) this.playerListWidget.method_25394(matrices, mouseX, mouseY, delta);
        drawCenteredTextWithShadow(matrices, this.field_22793, this.field_22785, this.field_22789 / 2, 16, 0xFFFFFF);

        super.method_25394(matrices, mouseX, mouseY, delta);

        if (!this.playerListWidget.isVisible()) {
            T player1 = this.playerPair.getFirst();
            T player2 = this.playerPair.getSecond();

            if (player1 != null) {
                // Centres head plus name on the left quarter: the 8-wide head, a 2 gap, then the
                // name. With field_22789 400 and a name 50 wide, x is 100 minus 30, which is 70,
                // and the name starts at 80.
                int x = this.field_22789 / 4 - (10 + BasePlayer.getNicknameWidth(player1)) / 2;
                RenderUtils.renderPlayerHead(player1.getUUID(), matrices, x, 64, 8, 8);
                BasePlayer.renderNickname(matrices, x + 10, 64, player1, this, mouseX, mouseY);
            } else {
                drawCenteredTextWithShadow(matrices, this.field_22793, RankedScreenTexts.NONE.text(), this.field_22789 / 4, 64, 0xFFFFFF);
            }

            if (player2 != null) {
                int x = this.field_22789 / 4 * 3 - (10 + BasePlayer.getNicknameWidth(player2)) / 2;
                RenderUtils.renderPlayerHead(player2.getUUID(), matrices, x, 64, 8, 8);
                BasePlayer.renderNickname(matrices, x + 10, 64, player2, this, mouseX, mouseY);
            } else {
                drawCenteredTextWithShadow(matrices, this.field_22793, RankedScreenTexts.NONE.text(), this.field_22789 / 4 * 3, 64, 0xFFFFFF);
            }

            // Row y is field_22790 / 2 + 16 + (i - 3) * 16 for i from 0 to 5, with maxLength++
            // giving 0 on the first row. With field_22790 240 this gives rows at 88, 104, 120,
            // 136, 152 and 168.
            int length = 6, maxLength = 0, spacing1 = 16;
            int maxSpacing = this.field_22790 / 2 + spacing1 + (maxLength++ - length / 2) * spacing1;
            this.renderSplitTexts(matrices, new class_2588("projectelo.player.status.enter_nether"), "story.enter_the_nether", maxSpacing);
            maxSpacing = this.field_22790 / 2 + spacing1 + (maxLength++ - length / 2) * spacing1;
            this.renderSplitTexts(matrices, new class_2588("projectelo.player.status.enter_bastion"), "nether.find_bastion", maxSpacing);
            maxSpacing = this.field_22790 / 2 + spacing1 + (maxLength++ - length / 2) * spacing1;
            this.renderSplitTexts(matrices, new class_2588("projectelo.player.status.enter_fortress"), "nether.find_fortress", maxSpacing);
            maxSpacing = this.field_22790 / 2 + spacing1 + (maxLength++ - length / 2) * spacing1;
            this.renderSplitTexts(matrices, new class_2588("projectelo.player.status.blinded"), "projectelo.timeline.blind_travel", maxSpacing);
            maxSpacing = this.field_22790 / 2 + spacing1 + (maxLength++ - length / 2) * spacing1;
            this.renderSplitTexts(matrices, new class_2588("projectelo.player.status.eye_spy"), "story.follow_ender_eye", maxSpacing);
            maxSpacing = this.field_22790 / 2 + spacing1 + (maxLength++ - length / 2) * spacing1;
            this.renderSplitTexts(matrices, new class_2588("projectelo.player.status.enter_end"), "story.enter_the_end", maxSpacing);

            // Takes the picker back out of field_22786 once it is hidden, reversing the add in
            // startSelectPlayer.
            this.field_22786.remove(this.playerListWidget);
        }
    }

    /**
     * Draws one milestone row: the label centred, then each player's time in their own column. A
     * time is found only if that player has an entry whose type equals advancementID.
     */
    private void renderSplitTexts(class_4587 matrices, class_5250 display, String advancementID, int y) {
        T player1 = this.playerPair.getFirst();
        T player2 = this.playerPair.getSecond();

        Long spendTime1 = null;
        Long spendTime2 = null;

        drawCenteredTextWithShadow(matrices, this.field_22793, display.method_27692(class_124.field_1075), this.field_22789 / 2, y, 0xFFFFFF);

        if (player1 != null) {
            // The filter keeps the newest-first order, so the scan meets a player's most recent
            // entries first.
            for (MatchTimeline timeline : this.timelines.stream().filter(timeline1 -> timeline1.getUUID().equals(player1.getUUID())).collect(Collectors.toList())) {
                if (!Objects.equals(timeline.getType(), advancementID)) {
                    // A reset entry met before any match stops the search. Milestones from before
                    // the player's latest reset are therefore not shown.
                    if (timeline.isReset()) break;
                    continue;
                }

                spendTime1 = timeline.getTime();
                break;
            }
        }

        if (player2 != null) {
            for (MatchTimeline timeline : this.timelines.stream().filter(timeline1 -> timeline1.getUUID().equals(player2.getUUID())).collect(Collectors.toList())) {
                if (!Objects.equals(timeline.getType(), advancementID)) {
                    if (timeline.isReset()) break;
                    continue;
                }

                spendTime2 = timeline.getTime();
                break;
            }
        }

        if (spendTime1 != null) {
            // A negative gap gets a minus sign and a positive one a plus, with a third formatting
            // for a tie. For 90000 against 105000 the gap is -15000, shown as " (-" +
            // timeToStringFormat(15000) + ")". With no opponent time, the -1 is unused because the
            // suffix is empty.
            long differentTime = spendTime2 == null ? -1 : spendTime1 - spendTime2;
            drawCenteredTextWithShadow(matrices, this.field_22793, new class_2585(InGameTimerUtils.timeToStringFormat(spendTime1))
                    .method_10852(spendTime2 == null ? class_2585.field_24366 : new class_2585(" (" + (differentTime < 0 ? "-" : "+") + InGameTimerUtils.timeToStringFormat(Math.abs(differentTime)) + ")")
                            .method_27692(differentTime < 0 ? class_124.field_1060 : (differentTime > 0 ? class_124.field_1061 : class_124.field_1054))), this.field_22789 / 4, y, 0xFFFFFF);
        }

        if (spendTime2 != null) {
            // Mirrors the left column with the subtraction reversed, so the two suffixes always
            // carry opposite signs.
            long differentTime = spendTime1 == null ? -1 : spendTime2 - spendTime1;
            drawCenteredTextWithShadow(matrices, this.field_22793, new class_2585(InGameTimerUtils.timeToStringFormat(spendTime2))
                    .method_10852(spendTime1 == null ? class_2585.field_24366 : new class_2585(" (" + (differentTime < 0 ? "-" : "+") + InGameTimerUtils.timeToStringFormat(Math.abs(differentTime)) + ")")
                            .method_27692(differentTime < 0 ? class_124.field_1060 : (differentTime > 0 ? class_124.field_1061 : class_124.field_1054))), this.field_22789 / 4 * 3, y, 0xFFFFFF);
        }
    }
}
