/*
 * Shows a scrolling list of match timeline events, each row drawing a player head, the event time
 * and the event's compact text. updateEntries stores the player list and replaces every row,
 * sorted by time. addEntry puts a single row at the top or bottom by the same ascending flag,
 * without re-sorting. Rows look up their player by UUID from the shared players list on every
 * frame, so nothing is drawn until updateEntries has set that list.
 */
package com.pelbebex.client.gui.widget;

import com.pelbebex.client.info.match.MatchTimeline;
import com.pelbebex.client.info.player.BasePlayer;
import com.pelbebex.client.utils.RenderUtils;
import com.mojang.blaze3d.systems.RenderSystem;
import com.redlimerl.speedrunigt.timer.InGameTimerUtils;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.class_124;
import net.minecraft.class_2585;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_350;
import net.minecraft.class_3532;
import net.minecraft.class_364;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5250;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MatchTimelineListWidget<T extends BasePlayer> extends class_350<MatchTimelineListWidget<T>.Entry> implements RankedEntryListWidget {
    @NotNull private final class_437 currentScreen;
    private final class_327 textRenderer;

    /**
     * Shared by all rows; rows draw nothing while this is null or when no player in it has the
     * timeline's UUID.
     */
    private List<T> players = null;

    public MatchTimelineListWidget(class_310 minecraftClient, int width, int height) {
        // The list area runs from y 40 to 40 pixels above the bottom, and each row is 13 pixels
        // tall (9 for text plus 4 of spacing).
        super(minecraftClient, width, height, 40, height - 40, 9 + 4);

        // The screen open at construction is kept, and the row width is always taken from it; the
        // assert is only checked when assertions are enabled.
        assert minecraftClient.field_1755 != null;
        currentScreen = minecraftClient.field_1755;
        textRenderer = minecraftClient.field_1772;
    }


    public void updateEntries(List<MatchTimeline> timelines, List<T> players, boolean sortByAscent) {
        this.players = players;
        // The comparator subtracts times, and Math.toIntExact throws ArithmeticException if the
        // difference leaves the int range. Ascending with times 5000 and 2000 gives 3000, so 2000
        // comes first.
        method_25314(timelines.stream().sorted((t1, t2) -> Math.toIntExact(sortByAscent ? t1.getTime() - t2.getTime() : t2.getTime() - t1.getTime())).map(Entry::new).collect(Collectors.toList()));
    }

    public void addEntry(MatchTimeline timeline, boolean sortByAscent) {
        // The list stays sorted only if the new timeline's time is not earlier than any existing
        // one: descending puts it at index 0, ascending at the end.
        if (!sortByAscent) method_25396().add(0, new Entry(timeline));
        else method_25396().add(new Entry(timeline));
    }

    /**
     * Rows take 60% of the captured screen's width, so a 400-pixel screen gives 240-pixel rows.
     */
    public int method_25322() {
        return (int) (currentScreen.field_22789 * 0.6f);
    }

    @Override
    protected int method_25329() {
        // The scrollbar sits just right of the centred rows: width 400 with rows 240 gives 200 +
        // 125 = 325.
        return field_22742 / 2 + (method_25322() + 10) / 2;
    }

    public @Nullable class_364 method_25399() {
        return super.method_25336();
    }

    protected class Entry extends class_350.class_351<MatchTimelineListWidget<T>.Entry> {
        private final MatchTimeline timeline;

        private Entry(MatchTimeline timeline) {
            this.timeline = timeline;
        }

        @Override
        public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
            if (players == null) return;
            // This is a linear search over all players on every frame for every row.
            BasePlayer player = players.stream().filter(p -> p.getUUID().equals(timeline.getUUID())).findFirst().orElse(null);
            if (player == null) return;

            String nickname = player.getNickname();
            class_5250 originalText = timeline.getCompactText(nickname);
            originalText = originalText.method_10862(originalText.method_10866().method_10984() ? originalText.method_10866() : class_2585.field_24366.method_10866());


            // The 8x8 head sits at the row's left edge, and the time text starts 11 pixels in,
            // leaving a 3-pixel gap.
            RenderUtils.renderPlayerHead(timeline.getUUID(), matrices, x, y + 1, 8, 8);
            class_5250 timeText = new class_2585(InGameTimerUtils.timeToStringFormat(timeline.getTime())).method_27692(class_124.field_1075);
            method_27535(matrices, textRenderer, timeText, x + 11, y + 1, 16777215);

            int textWidth = textRenderer.method_27525(originalText);
            int timeTextWidth = textRenderer.method_27525(timeText);
            // The event text starts 5 pixels after the time text, and remainWidth is what is left
            // of the row for it.
            int textX = x + 16 + timeTextWidth;
            int remainWidth = entryWidth - 16 - timeTextWidth;

            // Text too wide for the row: scroll it back and forth inside a scissor region
            if (textWidth - remainWidth > 0) {
                RenderSystem.pushMatrix();

                // Clipping to the free area keeps the shifted text from drawing over the time text
                // or past the row's edge.
                RenderUtils.enableScissor(textX, y, remainWidth, entryHeight);
                int textLength = originalText.getString().length();

                // One cycle lasts 120 ms per character, and time is the phase within it from 0 to
                // 1; 25 characters give a 3000 ms cycle.
                double time = (System.currentTimeMillis() % (textLength * 120.0)) / (textLength * 120.0);
                // The offset holds at 0 for the first 20% of the cycle, rises linearly over the
                // middle 60% and holds at the full overflow for the last 20%. With 50 pixels of
                // overflow and phase 0.5, (0.5 - 0.2) / 0.6 = 0.5, giving 25 pixels.
                double amount = class_3532.method_16436(time < 0.2 ? 0 : time > 0.8 ? 1 : (time - 0.2) / (0.8 - 0.2), 0, textWidth - remainWidth);

                method_27535(matrices, textRenderer, originalText, (int) (textX - amount), y+1, 16777215);

                // Scissoring is turned off before the matrix pop so that later rows are not
                // clipped.
                RenderUtils.disableScissor();

                RenderSystem.popMatrix();
            } else {
                method_27535(matrices, textRenderer, originalText, textX, y+1, 16777215);
            }
        }

    }
}
