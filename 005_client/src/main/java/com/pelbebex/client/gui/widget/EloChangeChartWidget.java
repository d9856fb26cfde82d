/*
 * Draws a line chart of one player's rating after each match, and opens a hovered match's detail
 * screen on method_25402. updateMatchList must run first: it keeps only matches that carry a
 * rating for the target player and records the count and the min and max rating that method_25394
 * uses to scale the chart. Each method_25394 pass recomputes hoverMatchId and targetToolTip from
 * the mouse position. method_25402 and getTargetToolTip therefore act on whatever the last drawn
 * frame found.
 */
package com.pelbebex.client.gui.widget;

import com.google.common.collect.Lists;
import com.pelbebex.client.gui.screen.info.UserMatchInfoScreen;
import com.pelbebex.client.info.match.server.BaseMatchData;
import com.pelbebex.client.info.match.server.EloChange;
import com.pelbebex.client.utils.ClientUtils;
import com.pelbebex.client.utils.RenderUtils;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_1074;
import net.minecraft.class_124;
import net.minecraft.class_2585;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3545;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5253;
import net.minecraft.class_5348;

public class EloChangeChartWidget extends class_332 implements class_4068, class_364 {

    private final class_437 parent;
    private int x;
    private int y;
    private int width;
    private int height;
    private final class_327 textRenderer;
    private UUID targetUUID = null;
    private final CopyOnWriteArrayList<BaseMatchData> matchResults = Lists.newCopyOnWriteArrayList();
    private List<class_5348> targetToolTip = null;
    /**
     * Match ID under the mouse in the last drawn frame, or null. Only method_25394 sets it.
     */
    private Integer hoverMatchId = null;
    /**
     * Number of kept matches, and the lowest and highest post-match rating among them. All three
     * are filled by updateMatchList.
     */
    private int matchCount;
    private int minElo;
    private int maxElo;

    public EloChangeChartWidget(class_437 parent, int x, int y, int width, int height, class_327 textRenderer) {
        this.parent = parent;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.textRenderer = textRenderer;
    }

    public void updatePos(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void updateMatchList(UUID targetPlayer, List<BaseMatchData> matchDataList) {
        targetUUID = targetPlayer;
        matchResults.clear();
        matchCount = 0;
        // Starting at Integer.MAX_VALUE lets the first kept match overwrite minElo. maxElo stays 0
        // only if no kept rating is positive.
        minElo = Integer.MAX_VALUE;
        maxElo = 0;
        for (BaseMatchData matchData : matchDataList) {
            EloChange eloChange = matchData.getEloChangeByUUID(targetUUID);
            // Matches with no EloChange for the player, or with a null rating, are neither plotted
            // nor counted.
            if (eloChange != null && eloChange.getEloRate() != null) {
                // The plotted value is the rating after the match, e.g. 1200 + (-15) = 1185.
                minElo = Math.min(eloChange.getEloRate() + eloChange.getChange(), minElo);
                maxElo = Math.max(eloChange.getEloRate() + eloChange.getChange(), maxElo);
                matchCount++;
                matchResults.add(matchData);
            }
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (hoverMatchId != null) {
            // Opens the detail screen for the match hovered in the last frame, passing this
            // widget's parent screen along, then plays a sound.
            class_310.method_1551().method_1507(new UserMatchInfoScreen(parent, hoverMatchId));
            ClientUtils.playSound(class_3417.field_15015, 1f, 1f);
        }
        // The interface default's result is returned whether or not a screen was opened.
        return class_364.super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // At least two points are needed, because node X positions divide by matchCount - 1.
        if(targetUUID == null || matchCount < 2) return;
        RenderSystem.pushMatrix();

        //render background
        method_25294(matrices, x, y, x + width, y + height, class_5253.class_5254.method_27764(100, 0, 0, 0));

        // Drawing height is the widget height minus one text line (field_2000) and a 2-pixel
        // margin.
        int maxHeight = height - textRenderer.field_2000 - 2;

        //render line & elo texts
        float steps = (maxHeight >= 64 ) ? 4 : 2;
        for (int i = 0; i <= steps; i++) {
            int targetElo = (int) ((float) (maxElo - minElo) / steps * i + minElo);
            int targetY = (int) ((float) (maxHeight - 2) / steps * (steps - i) + y + 2);
            // Labels are right-aligned to x + 26, clear of the lines that start at x + 30. Odd
            // rows get a fainter line.
            textRenderer.method_1720(matrices, String.valueOf(targetElo), x + 26 - textRenderer.method_1727(String.valueOf(targetElo)), targetY, 0xFFFFFF);
            RenderUtils.drawLine(matrices, x + 30, targetY + 4, x + width - 2, targetY + 4, 0.5f, (i % 2 == 1) ? 0x44FFFFFF : 0x80FFFFFF);
        }

        //render chart
        int index = 0;
        // Reset every frame, so hover state never outlives the mouse leaving a node.
        targetToolTip = null;
        hoverMatchId = null;
        class_3545<Integer, Integer> previousNodePos = null;
        List<class_3545<Integer, Integer>> targetNodeList = Lists.newArrayList();
        for (BaseMatchData matchData : matchResults) {
            EloChange eloChange = matchData.getEloChangeByUUID(targetUUID);
            int nodeScore = eloChange.getEloRate() + eloChange.getChange();
            // The scale is inverted: minElo maps to maxHeight - 2 (bottom) and maxElo to 0 (top).
            // Example: a score of 1200 between 1000 and 1400 lands halfway down.
            int nodeHeight = (int) ((1f - (float) (nodeScore - minElo) / (maxElo - minElo)) * (maxHeight - 2));
            // Points are spread evenly, from x + 30 for the first to x + width - 12 for the last.
            int nodeX = x + 30 + (int) (((float) index / (matchCount - 1)) * (width - 42));
            int nodeY = y + 2 + nodeHeight;

            // The hit box is the 8x8 square starting at the node. If boxes overlap, the later
            // match wins because the loop keeps going.
            if (mouseX >= nodeX && mouseX < nodeX + 8
                    && mouseY >= nodeY && mouseY < nodeY + 8) {
                targetToolTip = Lists.newArrayList(
                        new class_2585("Elo: " + nodeScore).method_27692(class_124.field_1054),
                        new class_2585(ClientUtils.timeToDurationFormat(matchData.getDate().getTime())));
                // Decayed entries show a decay note instead of the click hint, but hoverMatchId is
                // still set for them.
                if (matchData.isDecayed()) {
                    targetToolTip.add(new class_2585("(" + class_1074.method_4662("projectelo_tooltip.elo_decay") + ")").method_27692(class_124.field_1080));
                } else {
                    targetToolTip.add(new class_2585(" "));
                    targetToolTip.add(new class_2585("- " + class_1074.method_4662("projectelo.tooltip.click_to_open_match_info")).method_27692(class_124.field_1075));
                }
                hoverMatchId = matchData.getID();
            }
            // The segment back to the previous point takes its colour from this match's result:
            // the target won, there was no winner, or another player won. With no result, no
            // segment is drawn, yet the point still becomes the previous one.
            if (previousNodePos != null && matchData.getResult() != null) {
                int color = targetUUID.equals(matchData.getResult().getWinner())
                        ? 0xFF14DCDC
                        : matchData.getResult().getWinner() == null
                            ? 0xFFFFFF00
                            : 0xFFFF5656;
                RenderUtils.drawLine(matrices, nodeX + 4, nodeY + 4, previousNodePos.method_15442() + 4, previousNodePos.method_15441() + 4, 1f, color);
            }

            previousNodePos = new class_3545<>(nodeX, nodeY);
            targetNodeList.add(previousNodePos);
            index++;
        }
        // Heads are drawn in a second pass so they sit above every segment.
        for (class_3545<Integer, Integer> integerIntegerPair : targetNodeList) {
            RenderSystem.pushMatrix();
            RenderSystem.scalef(0.75f, 0.75f, 0f);
            // Multiplying by 4/3 cancels the 0.75 scale. Each head then appears 6 pixels wide at
            // nodeX + 1.5, nodeY + 1.5, inside the 8x8 hit box.
            RenderUtils.renderPlayerHead(targetUUID, matrices, (int) (((double) integerIntegerPair.method_15442() + 1.5) * 4 / 3),
                    (int) (((double) integerIntegerPair.method_15441() + 1.5) * 4 / 3), 8, 8);
            RenderSystem.popMatrix();
        }

        RenderSystem.popMatrix();
    }

    /**
     * Null unless a node was hovered in the last drawn frame.
     */
    public List<class_5348> getTargetToolTip() {
        return targetToolTip;
    }
}
