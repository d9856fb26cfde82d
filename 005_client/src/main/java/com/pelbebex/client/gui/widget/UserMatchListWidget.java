/*
 * Shows a player's match history as a scrolling list with one row per match, and a tooltip on the
 * row under the mouse. A row's text comes from its match data: the match type, the outcome from
 * the profile player's side, a final time or placeholder, a seed-type icon and a duration text.
 * updateMatchList replaces all rows, wrapping each match in a MatchEntry that reads the outer
 * widget's client, screen and player profile. Clicking a row opens a match info screen, but only
 * for matches that are not decayed and list at least one player.
 */
package com.pelbebex.client.gui.widget;

import com.google.common.collect.Lists;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.screen.info.UserMatchInfoScreen;
import com.pelbebex.client.info.match.server.BaseMatchData;
import com.pelbebex.client.info.match.server.EloChange;
import com.pelbebex.client.info.player.BasePlayer;
import com.pelbebex.client.utils.ClientUtils;
import com.redlimerl.speedrunigt.timer.InGameTimerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_364;
import net.minecraft.class_4265;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5250;

import org.jetbrains.annotations.Nullable;

public class UserMatchListWidget extends class_4265<UserMatchListWidget.MatchEntry> implements RankedEntryListWidget {
    private final RankedScreen screen;
    private final BasePlayer playerProfile;

    public UserMatchListWidget(class_310 client, RankedScreen screen, BasePlayer playerProfile) {
        // The fixed numbers passed up are a 36-pixel top edge, a bottom edge 60 pixels above the
        // screen height, and 11-pixel rows.
        super(client, screen.field_22789, screen.field_22790, 36, screen.field_22790 - 60, 11);
        this.screen = screen;
        this.playerProfile = playerProfile;
    }

    @Override
    public int method_25322() {
        // Each row is 80 pixels wider than the superclass default, leaving room for the result,
        // time and date columns.
        return super.method_25322() + 80;
    }

    @Override
    protected int method_25329() {
        // Adds 40 to the superclass value, which keeps the scrollbar clear of the widened rows.
        return super.method_25329() + 40;
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        super.method_25394(matrices, mouseX, mouseY, delta);
        // The tooltip is drawn after the list, so it sits on top of the rows. It appears only when
        // an entry is under the cursor and the cursor is inside the widget.
        MatchEntry hoveredEntry = this.method_25308(mouseX, mouseY);
        if (hoveredEntry != null && this.method_25405(mouseX, mouseY)) {
            ArrayList<class_2561> texts = Lists.newArrayList();
            // Decayed matches get a single decay notice in place of the winner, time and player
            // header lines. Their player lines are still added below.
            if (!hoveredEntry.matchData.isDecayed()) {
                // A null winner is read as a draw.
                BasePlayer winner = hoveredEntry.matchData.getResult().getWinner(hoveredEntry.matchData);
                texts.add(new class_2588("projectelo.text.match.winner").method_27693(": ")
                        .method_10852(winner != null ? new class_2585(winner.getNickname()).method_27692(class_124.field_1054) :
                                new class_2588("projectelo.text.match.draw").method_27695(class_124.field_1080, class_124.field_1056)));
                texts.add(new class_2588("projectelo.text.match.final_time").method_27693(": ")
                        .method_10852(new class_2585(InGameTimerUtils.timeToStringFormat(hoveredEntry.matchData.getResult().getTime())).method_27692(class_124.field_1075)));
                texts.add(class_2585.field_24366);
                texts.add(new class_2588("projectelo.text.match.match_players").method_27693(":"));
            } else {
                texts.add(new class_2588("projectelo.tooltip.elo_decay").method_27692(class_124.field_1080));
            }
            int playerCount = 0;
            for (BasePlayer player : hoveredEntry.matchData.getPlayers()) {
                // The list stops at eight players. With 11 players, eight lines are added, then
                // one line for the remaining 11 - 8 = 3.
                if (playerCount >= 8) {
                    texts.add(new class_2585("- ").method_10852(new class_2588("projectelo.tooltip.and_more_players", String.valueOf(hoveredEntry.matchData.getPlayers().size() - playerCount)).method_27692(class_124.field_1056)));
                    break;
                }
                playerCount++;

                class_5250 playerEntry = new class_2585("- " + player.getNickname() + " ");

                EloChange change = hoveredEntry.matchData.getEloChangeByUUID(player.getUUID());
                // The Elo suffix is added only when a change record exists and has a rating.
                // Otherwise the line is just the nickname.
                if (change != null && change.getEloRate() != null) {
                    int changedElo = change.getChange();
                    // The sign is written by hand and the number comes from Math.abs. A change of
                    // -12 from 1500 gives "(-12 from 1500)", and 0 gives "(0 from 1500)". Zero
                    // uses the same formatting as a gain, since only negative values take the
                    // other one.
                    class_5250 eloText = new class_2585("("+(changedElo < 0 ? "-" : changedElo > 0 ? "+" : "")+ Math.abs(changedElo) +" from "+change.getEloRate()+")")
                            .method_27692(changedElo < 0 ? class_124.field_1061 : class_124.field_1060);

                    playerEntry = playerEntry.method_10852(eloText);
                }

                texts.add(playerEntry);
            }
            // The click hint is added only when canOpen is true, matching the click handler's
            // check.
            if (hoveredEntry.canOpen()) {
                texts.add(class_2585.field_24366);
                texts.add(new class_2585("(").method_10852(new class_2588("projectelo.tooltip.click_to_open_match_info")).method_27693(")").method_27692(class_124.field_1054));
            }
            this.screen.method_25417(matrices, texts, mouseX, mouseY);
        }
    }

    public void updateMatchList(List<BaseMatchData> results) {
        // Replaces all existing entries rather than appending, so each call must pass the full
        // list.
        this.method_25314(results.stream().map(MatchEntry::new).collect(Collectors.toList()));
    }

    @Nullable
    public class_364 method_25399() {
        return super.method_25336();
    }

    public class MatchEntry extends class_4265.class_4266<MatchEntry> {
        /**
         * Rows have no child elements. The list starts empty and is returned as is.
         */
        private final List<? extends class_364> elements = Lists.newArrayList();
        private final BaseMatchData matchData;

        private final class_310 client;
        private final class_437 screen;

        public MatchEntry(BaseMatchData matchData) {
            this.matchData = matchData;
            // Taken from the enclosing widget instance, so entries can only be created through an
            // existing UserMatchListWidget.
            this.client = UserMatchListWidget.this.field_22740;
            this.screen = UserMatchListWidget.this.screen;
        }

        @Override
        public List<? extends class_364> method_25396() {
            return elements;
        }

        @Override
        public void method_25343(class_4587 matrices, int index, int y,
                                 int x, int entryWidth, int entryHeight,
                                 int mouseX, int mouseY, boolean hovered, float tickDelta) {

            // The left column shows the match type, then decay, draw, win or lose. Win is chosen
            // when the result's winner equals the profile player's UUID, and a null winner counts
            // as a draw.
            this.screen.method_27535(matrices, this.client.field_1772,
                    new class_2588(matchData.getType().getKey())
                            .method_27693(" - ")
                            .method_10852(matchData.isDecayed() ?
                                    new class_2588("projectelo.text.match.decay").method_27692(class_124.field_1080) :
                                    matchData.getResult().getWinner() == null ?
                                            new class_2588("projectelo.text.match.draw").method_27692(class_124.field_1080) :
                                            (matchData.getResult().getWinner().equals(playerProfile.getUUID()) ?
                                                    new class_2588("projectelo.text.match.win").method_27692(class_124.field_1060) :
                                                    new class_2588("projectelo.text.match.lose").method_27692(class_124.field_1061))),
                    x, y, 0xffffff);

            // Forfeit takes priority. Otherwise the time is shown only when the profile player
            // won, and Objects.equals lets a null winner (a draw) fall through to the " - "
            // placeholder.
            class_5250 finalTimeText = matchData.isForfeited() ?
                    new class_2588("projectelo.text.match.forfeited").method_27695(class_124.field_1080, class_124.field_1056) :
                    !Objects.equals(matchData.getResult().getWinner(), playerProfile.getUUID()) ?
                            new class_2585(" - ").method_27692(class_124.field_1080) :
                            new class_2585(InGameTimerUtils.timeToStringFormat(matchData.getResult().getTime())).method_27692(class_124.field_1075);

            int finalTimeTextWidth = this.client.field_1772.method_27525(finalTimeText);
            // Centres the time text in the row. With entryWidth 300 and text width 40, it starts
            // at x + 130.
            int finalTimeTextX = x + (entryWidth - finalTimeTextWidth) / 2;
            this.screen.method_27535(matrices, this.client.field_1772, finalTimeText, finalTimeTextX, y, 0xffffff);
            // The 8x8 seed icon sits 3 pixels to the right of the centred text, so it moves with
            // the text width.
            matchData.getSeedType().renderIcon(matrices, finalTimeTextX + finalTimeTextWidth + 3, y, 8, 8);

            class_5250 dateText = new class_2585(ClientUtils.timeToDurationFormat(matchData.getDate().getTime()));
            // Right-aligns the duration by subtracting its rendered width from the row's right
            // edge.
            this.screen.method_27535(matrices, this.client.field_1772, dateText, x + entryWidth - this.client.field_1772.method_27525(dateText), y, 0xffffff);
        }

        public boolean canOpen() {
            // A match opens only if it is not decayed and has at least one player.
            return !this.matchData.isDecayed() && !this.matchData.getPlayers().isEmpty();
        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            // The superclass result is ignored, and the method returns false in every case, even
            // after opening the info screen.
            super.method_25402(mouseX, mouseY, button);
            if (canOpen()) {
                ClientUtils.playSound(class_3417.field_15015, 1.0f, 0.25f);
                // Passes the current screen as the parent of the new info screen, which loads the
                // match by ID.
                this.client.method_1507(new UserMatchInfoScreen(this.screen, matchData.getID()));
            }
            return false;
        }
    }
}
