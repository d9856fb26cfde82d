/*
 * Draws the full match player list in up to four columns with a header and footer, and supplies
 * the player order that LiveMatchHud also uses. getSortedPlayers builds a Guava Ordering whose
 * criteria depend on the game mode. render sorts, measures the widest nickname and score, caps the
 * list at 80, picks a column count, then stacks header, rows and footer downward from y=10. Each
 * row shows an optional split icon, head, nickname, right-aligned score text and a status icon
 * from renderLatencyIcon.
 */
package com.pelbebex.client.gui;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Maps;
import com.google.common.collect.Ordering;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.info.match.MatchSplit;
import com.pelbebex.client.info.match.OverworldSeedType;
import com.pelbebex.client.info.match.online.MatchFlag;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.match.online.gamemode.MostPercentGameMode;
import com.pelbebex.client.info.player.BasePlayer;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.info.player.PlayerStatus;
import com.pelbebex.client.utils.RenderUtils;
import com.mojang.blaze3d.systems.RenderSystem;
import com.redlimerl.speedrunigt.option.SpeedRunOption;
import com.redlimerl.speedrunigt.timer.InGameTimerUtils;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_5348;

public class LiveMatchPlayerListHud extends class_332 {

    /**
     * Built once when the class loads, so the version text stays fixed afterward; the surrounding
     * newlines and spaces pad it with blank lines and extra width.
     */
    private static final class_2561 HEADER_TEXT = new class_2585("\n      MCSR Ranked v" + PelbeBexClient.MOD_CONTAINER.getMetadata().getVersion().getFriendlyString() + "      \n").method_27695(class_124.field_1054, class_124.field_1067);
    /**
     * A function rather than a constant because the match name and seed type change; the seed line
     * becomes an empty line when the type is UNKNOWN.
     */
    private static final Function<OnlineMatch, class_2561> FOOTER_TEXT = (onlineMatch) ->
            new class_2585("\n")
            .method_10852(new class_2588("projectelo.text.match.current_match").method_27695(class_124.field_1054, class_124.field_1067)).method_27693("\n")
            .method_10852(onlineMatch.getDisplayName()).method_27693("\n")
            .method_10852(onlineMatch.getCurrentSeedType() != OverworldSeedType.UNKNOWN
                    ? new class_2588("projectelo.text.seed_type").method_27693(": ").method_10852(onlineMatch.getCurrentSeedType().getText())
                    : new class_2585("")).method_27693("\n");

    /**
     * Player Priority, decided by which player was placed highest on this list:
     * isSpectator(boolean) &#62; PlayerStatus &#62; lastSplitData (or score) &#62; eloRate
     */
    public static List<OnlinePlayer> getSortedPlayers(OnlineMatch onlineMatch, boolean excludeSpectator) {
        Ordering<OnlinePlayer> ordering;

        // Score mode: non-spectators before spectators, then players whose status is not
        // spectating, then higher score first with nulls last, then higher Elo. With score display
        // off every score compares as 0, so Elo decides within each group.
        if (onlineMatch.getOption().getGameMode() instanceof MostPercentGameMode) {
            boolean skipSplitSort = !((MostPercentGameMode) onlineMatch.getOption().getGameMode()).isEnableDisplayScore();
            ordering = Ordering.from(
                    (p1, p2) -> ComparisonChain.start()
                    .compareFalseFirst(p1.isSpectator(), p2.isSpectator())
                    .compareFalseFirst(p1.getStatus().isSpectate(), p2.getStatus().isSpectate())
                    .compare(skipSplitSort ? 0 : onlineMatch.getPlayLog(p1).getScore(), skipSplitSort ? 0 : onlineMatch.getPlayLog(p2).getScore(), Ordering.natural().reverse().nullsLast())
                    .compare(p1.getEloRate(), p2.getEloRate(), Ordering.natural().reverse().nullsLast())
                    .result());
        } else {
            // Split order is ignored when advancements are not shown by the match flag or are
            // hidden by the local option; every split then compares as 0 and Elo decides.
            boolean skipSplitSort = !onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.SHOW_ADVANCEMENT) || (boolean) SpeedRunOption.getOption(RankedOptions.HIDE_OPPONENT_ADVANCEMENT);
            // Story progress compares getLastSplitData in natural ascending order with nulls last,
            // unlike the reversed Elo and score comparisons.
            ordering = Ordering.from(
                    (p1, p2) -> ComparisonChain.start()                                                                             // Place in order ->
                    .compareFalseFirst(p1.isSpectator(), p2.isSpectator())                                                             // Spectator
                    .compareTrueFirst(p1.getStatus() == PlayerStatus.COMPLETED, p2.getStatus() == PlayerStatus.COMPLETED)           // Completed
                    .compareFalseFirst(p1.getStatus() != PlayerStatus.COMPLETED && p1.getStatus().isSpectate(), p2.getStatus() != PlayerStatus.COMPLETED && p2.getStatus().isSpectate()) // Disconnected/Forfeit
                    .compare(skipSplitSort ? Integer.valueOf(0) : onlineMatch.getPlayLog(p1).getLastSplitData(), skipSplitSort ? Integer.valueOf(0) : onlineMatch.getPlayLog(p2).getLastSplitData(), Ordering.natural().nullsLast())   // Story Progress
                    .compare(p1.getEloRate(), p2.getEloRate(), Ordering.natural().reverse().nullsLast())                                    // Highest Elo first
                    .result());
        }

        // sortedCopy leaves the match's list untouched; spectators stay in only when
        // excludeSpectator is false.
        return ordering.sortedCopy(excludeSpectator ? onlineMatch.getPlayersExcludeSpectator() : onlineMatch.getPlayers());
    }

    public void render(class_4587 matrixStack, int scaledWidth, OnlineMatch onlineMatch) {
        class_310 client = class_310.method_1551();
        // Nothing is drawn while client.field_1724 is null.
        if (client.field_1724 == null) {
            return;
        }

        List<OnlinePlayer> playerList = getSortedPlayers(onlineMatch, false);

        Map<OnlinePlayer, class_2561> playerScore = Maps.newHashMap();
        int nicknameWidth = 0;
        int scoreWidth = 0;

        // Widths are measured over every player before the 80 cap, so players who are not drawn
        // can still widen columns. Score text is the score in score mode when shown, else a
        // nonzero completion time, else Elo for rated non-spectators; a player matching none gets
        // no entry and no score.
        for (OnlinePlayer player : playerList) {
            int width = BasePlayer.getNicknameWidth(player);
            nicknameWidth = Math.max(nicknameWidth, width);
            if (onlineMatch.getOption().getGameMode() instanceof MostPercentGameMode) {
                if (((MostPercentGameMode) onlineMatch.getOption().getGameMode()).isEnableDisplayScore()) {
                    long score = onlineMatch.getPlayLog(player).getScore();
                    playerScore.put(player, new class_2585(" " + (score)).method_27692(class_124.field_1054));
                    width = client.field_1772.method_27525(playerScore.get(player));
                    scoreWidth = Math.max(scoreWidth, width);
                }
            } else {
                long completion = onlineMatch.getPlayLog(player).getCompletion();
                if (completion != 0L) {
                    playerScore.put(player, new class_2585(" " + InGameTimerUtils.timeToStringFormat(completion)).method_27692(class_124.field_1075));
                    width = client.field_1772.method_27525(playerScore.get(player));
                    scoreWidth = Math.max(scoreWidth, width);
                } else if (player.getEloRate() != null && !player.isSpectator()) {
                    playerScore.put(player, new class_2585(" " + player.getEloRate()).method_27692(class_124.field_1054));
                    width = client.field_1772.method_27525(playerScore.get(player));
                    scoreWidth = Math.max(scoreWidth, width);
                }
            }
        }

        // With the 20-row limit below, this cap allows at most four columns.
        playerList = playerList.subList(0, Math.min(playerList.size(), 80));

        int listSize = playerList.size();
        int rowsPerColumn = listSize;
        int maxSize = 1;

        // Add columns until each one holds at most 20 rows
        while (rowsPerColumn > 20) {
            // Ceiling division: 45 players try 2 columns of (45+1)/2 = 23, still over 20, then 3
            // columns of (45+2)/3 = 15. An empty list keeps 0 rows and one column.
            rowsPerColumn = (listSize + ++maxSize - 1) / maxSize;
        }

        // Each column wants nickname + score + 31 units for icons and gaps; the total is clamped
        // to scaledWidth - 50 and split evenly. For example, 60 + 30 + 31 = 121 over 3 columns is
        // 363, which a 400-wide screen clamps to 350, giving 116 per column.
        int columnWidth = Math.min(maxSize * (nicknameWidth + scoreWidth + 31), scaledWidth - 50) / maxSize;
        // Centers the columns and their 5-unit gaps; listWidth starts at that same span and widens
        // to fit the longest header or footer line.
        int startX = scaledWidth / 2 - (columnWidth * maxSize + (maxSize - 1) * 5) / 2;
        int cursorY = 10;
        int listWidth = columnWidth * maxSize + (maxSize - 1) * 5;

        List<class_5348> headerTexts = client.field_1772.method_1728(HEADER_TEXT, scaledWidth - 50);
        for (class_5348 headerLine : headerTexts) {
            listWidth = Math.max(listWidth, client.field_1772.method_27525(headerLine));
        }

        List<class_5348> footerTexts = client.field_1772.method_1728(FOOTER_TEXT.apply(onlineMatch), scaledWidth - 50);
        for (class_5348 footerLine : footerTexts) {
            listWidth = Math.max(listWidth, client.field_1772.method_27525(footerLine));
        }

        class_332.method_25294(matrixStack, scaledWidth / 2 - listWidth / 2 - 1, cursorY - 1, scaledWidth / 2 + listWidth / 2 + 1, cursorY + headerTexts.size() * 9, Integer.MIN_VALUE);

        for (class_5348 headerLine : headerTexts) {
            int textWidth = client.field_1772.method_27525(headerLine);
            client.field_1772.method_27517(matrixStack, headerLine, scaledWidth / 2 - textWidth / 2, cursorY, -1);
            cursorY += 9;
        }

        ++cursorY;

        class_332.method_25294(matrixStack, scaledWidth / 2 - listWidth / 2 - 1, cursorY - 1, scaledWidth / 2 + listWidth / 2 + 1, cursorY + rowsPerColumn * 9, Integer.MIN_VALUE);
        int backgroundColor = client.field_1690.method_19344(553648127);
        for (int index = 0; index < listSize; ++index) {
            // Column-major fill: with 15 rows, index 17 lands in column 1, row 2, at x = startX +
            // columnWidth + 5.
            int column = index / rowsPerColumn;
            int row = index % rowsPerColumn;
            int x = startX + column * columnWidth + column * 5;
            int y = cursorY + row * 9;
            class_332.method_25294(matrixStack, x, y, x + columnWidth, y + 8, backgroundColor);
            RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
            RenderSystem.enableAlphaTest();
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();

            if (index < playerList.size()) {
                OnlinePlayer player = playerList.get(index);
                MatchSplit split = onlineMatch.getPlayLog(player).getLastSplit();

                // The icon slot is always reserved, so heads line up even when the icon is skipped
                // for a spectator, the local option, the match flag or a U of -1 or lower.
                if (!player.isSpectator() && !(boolean) SpeedRunOption.getOption(RankedOptions.HIDE_OPPONENT_ADVANCEMENT) && onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.SHOW_ADVANCEMENT) && split.getU() > -1) {
                    client.method_1531().method_22813(LiveMatchHud.STRUCTURE_ICONS);
                    class_332.method_25293(matrixStack, x, y, 8, 8, split.getU(), split.getV(), 16, 16, 64, 80);
                }

                x += 9;
                RenderUtils.renderPlayerHead(player.getDisplayUUID(), matrixStack, x, y, 8, 8);

                x += 9;
                BasePlayer.renderNickname(matrixStack, x, y, player, (!player.isSpectator() && !player.getStatus().isSpectate()) ? -1 : -1862270977);

                // Score text is right-aligned in a strip of scoreWidth after the widest nickname,
                // and drawn only when that strip exceeds 5 units and the player has an entry.
                if (!player.isSpectator()) {
                    int scoreStartX = x + nicknameWidth + 1;
                    int scoreEndX = scoreStartX + scoreWidth;
                    if (scoreEndX - scoreStartX > 5) {
                        class_2561 scoreText = playerScore.get(player);
                        if (scoreText != null) {
                            client.field_1772.method_27517(matrixStack, scoreText, scoreEndX - client.field_1772.method_27525(scoreText), y, 16777215);
                        }
                    }
                }
                // x was advanced by 18 for the icon and head, so x - 18 is the row start; the
                // status icon then sits 11 units in from the column's right edge.
                this.renderLatencyIcon(matrixStack, columnWidth, (x - 18), y, player);
            }
        }

        // Skips past the tallest column plus one unit before the footer.
        cursorY += rowsPerColumn * 9 + 1;

        class_332.method_25294(matrixStack, scaledWidth / 2 - listWidth / 2 - 1, cursorY - 1, scaledWidth / 2 + listWidth / 2 + 1, cursorY + footerTexts.size() * 9, Integer.MIN_VALUE);
        for (class_5348 footerLine : footerTexts) {
            int textWidth = client.field_1772.method_27525(footerLine);
            client.field_1772.method_27517(matrixStack, footerLine, scaledWidth / 2 - textWidth / 2, cursorY, -1);
            cursorY += 9;
        }
    }

    private void renderLatencyIcon(class_4587 matrixStack, int widthPerColumn, int x, int y, OnlinePlayer entry) {
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
        class_310.method_1551().method_1531().method_22813(class_332.field_22737);
        // Index 0 when online and not waiting for a response, else 5; rows are 8 high from V 176,
        // so 5 gives V 216, the region LiveMatchHud draws beside a waiting head.
        int iconIndex = entry.getStatus().isOnline() && !entry.isWaitingResponse() ? 0 : 5;
        int iconV = 176 + iconIndex * 8;
        // The value from method_25305 is raised by 100 only for this draw and lowered afterward,
        // so the change does not carry into later draws.
        method_25304(method_25305() + 100);
        method_25302(matrixStack, x + widthPerColumn - 11, y, 0, iconV, 10, 8);
        method_25304(method_25305() - 100);
    }
}
