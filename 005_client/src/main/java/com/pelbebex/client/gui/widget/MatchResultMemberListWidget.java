/*
 * Builds the member rows for a finished match and marks each player's outcome. updatePlayerList
 * rebuilds all rows from the given players and orders them by the match's play logs once a result
 * exists. It then restores the value read from method_25341. ResultEntry draws a score in
 * MostPercentGameMode, or a winner label or rank in other modes, all at the same spot.
 */
package com.pelbebex.client.gui.widget;

import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.match.online.OnlineMatchResult;
import com.pelbebex.client.info.match.online.PlayLog;
import com.pelbebex.client.info.match.online.gamemode.MostPercentGameMode;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.utils.RenderUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_124;
import net.minecraft.class_2585;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_5250;

public class MatchResultMemberListWidget extends AbstractMatchMemberListWidget<MatchResultMemberListWidget.ResultEntry> {

    public MatchResultMemberListWidget(class_310 minecraftClient, RankedScreen currentScreen, OnlineMatch onlineMatch) {
        super(minecraftClient, currentScreen, onlineMatch);
    }

    @Override
    public void updatePlayerList(List<OnlinePlayer> playerList) {
        super.updatePlayerList(playerList);
        // The value is read before the rows are replaced through method_25314 and passed back to
        // method_25307 afterward, so the rebuild keeps it.
        double scrolls = this.method_25341();
        CopyOnWriteArrayList<MatchResultMemberListWidget.ResultEntry> newEntries = new CopyOnWriteArrayList<>();
        for (OnlinePlayer player : playerList) {
            newEntries.add(new MatchResultMemberListWidget.ResultEntry(this.getScreen(), player, this.getOnlineMatch(), this.isCompact()));
        }
        // Without a result, the rows keep the order of playerList.
        if (this.getOnlineMatch().getResult() != null) {
            if (this.getOnlineMatch().getOption().getGameMode() instanceof MostPercentGameMode) {
                // Higher scores come first: scores 80 and 95 put the 95 row above the 80 row.
                newEntries.sort((entry1, entry2) -> {
                    PlayLog pl1 = this.getOnlineMatch().getPlayLog(entry1.onlinePlayer);
                    PlayLog pl2 = this.getOnlineMatch().getPlayLog(entry2.onlinePlayer);
                    return pl2.getScore() - pl1.getScore();
                });
            } else {
                // Ranks are sorted in ascending order. Example: ranks 2, 0 and 1 come out as 1, 2,
                // 0.
                newEntries.sort((entry1, entry2) -> {
                    PlayLog pl1 = this.getOnlineMatch().getPlayLog(entry1.onlinePlayer);
                    PlayLog pl2 = this.getOnlineMatch().getPlayLog(entry2.onlinePlayer);
                    // Unranked players (rank 0) are sorted last
                    return (pl1.getResultRank() == 0 ? Integer.MAX_VALUE : pl1.getResultRank()) - (pl2.getResultRank() == 0 ? Integer.MAX_VALUE : pl2.getResultRank());
                });
            }
        }
        this.method_25314(newEntries);
        this.method_25307(scrolls);
    }

    /**
     * Row that adds a result marker to the shared member row. Nothing extra is drawn until the
     * match has a result.
     */
    public static class ResultEntry extends AbstractMatchMemberListWidget.MemberEntry<MatchResultMemberListWidget.ResultEntry> {

        public ResultEntry(RankedScreen screen, OnlinePlayer onlinePlayer, OnlineMatch onlineMatch, boolean compact) {
            super(screen, onlinePlayer, onlineMatch, compact);
        }

        @Override
        public void renderWidget(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta, int adjust) {
            OnlineMatchResult matchResult = this.onlineMatch.getResult();
            if (matchResult != null) {
                if (this.onlineMatch.getOption().getGameMode() instanceof MostPercentGameMode) {
                    PlayLog playLog = this.onlineMatch.getPlayLog(this.onlinePlayer);
                    // The score is styled with field_1067, plus field_1054 for the winner or
                    // field_1075 for everyone else.
                    class_5250 winnerText = new class_2585(String.valueOf(playLog.getScore())).method_27695(class_124.field_1067, this.onlinePlayer.getUUID().equals(matchResult.getWinner()) ? class_124.field_1054 : class_124.field_1075);
                    RenderUtils.drawOutlineText(screen.getClient().field_1772, matrices, winnerText, x + this.cv(entryWidth - 30, 16), y + this.cv(5, 23));
                } else {
                    if (this.onlinePlayer.getUUID().equals(matchResult.getWinner())) {
                        class_5250 winnerText = new class_2585("Winner!").method_27695(class_124.field_1067, class_124.field_1054);
                        RenderUtils.drawOutlineText(screen.getClient().field_1772, matrices, winnerText, x + this.cv(entryWidth - 30, 16), y + this.cv(5, 23));
                    } else {
                        PlayLog playLog = this.onlineMatch.getPlayLog(this.onlinePlayer);
                        // A non-winner with rank 0 or 1 gets no marker. From rank 2 up, the row
                        // shows '#' and the rank, for example #3.
                        if (playLog.getResultRank() > 1) {
                            class_5250 winnerText = new class_2585("#" + playLog.getResultRank()).method_27695(class_124.field_1067, class_124.field_1075);
                            RenderUtils.drawOutlineText(screen.getClient().field_1772, matrices, winnerText, x + this.cv(entryWidth - 30, 16), y + this.cv(5, 23));
                        }
                    }
                }
            }
        }
    }
}
