/*
 * Shows a scrollable panel of five statistic cards for a replay, plus a toggle that switches
 * between statistics up to the given tick and statistics over the whole recording. The constructor
 * first measures the cards for both scopes to fix one card width. Then load builds cards from
 * ReplayStatistics and layout places them in one to three columns. Rendering draws the toggle and
 * cards clipped to the viewport and shifted by scroll, then covers the areas above and below with
 * shaded bands and adds a scrollbar. The scroll wheel changes the scroll offset, and clicking the
 * toggle advances the static scope and rebuilds the cards.
 */
package com.pelbebex.client.gui.replay;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplayGeneral;
import com.pelbebex.client.anticheat.replay.playback.ReplayStatistics;
import com.pelbebex.client.info.match.MatchSplit;
import com.pelbebex.client.utils.TimeFormat;
import com.pelbebex.queui.utils.RenderSystemUtils;
import com.mojang.blaze3d.systems.RenderSystem;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2588;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_364;
import net.minecraft.class_4280;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;

/**
 * Adds no list entries; the cards list holds all content, and this class positions, draws and
 * scrolls it itself.
 */
public class ReplayGeneralListWidget extends class_4280<ReplayGeneralListWidget.Unused> {
    /**
     * Every drawn icon is this many pixels square; measure and renderCard both reserve ICON_SIZE +
     * ICON_GAP before the label.
     */
    private static final int ICON_SIZE = 8;
    private static final int ICON_GAP = 3;
    /**
     * Height of the title row; the separator sits 3 to 2 pixels above its end, and lines start
     * right after it.
     */
    private static final int TITLE_HEIGHT = 13;
    /**
     * Vertical step per line, used both by Card.height and by the line loop in renderCard.
     */
    private static final int LINE_HEIGHT = 11;

    /**
     * Atlas sprite id, used for BLINDED split rows in place of an item icon.
     */
    private static final class_2960 PORTAL_SPRITE =
            new class_2960("block/nether_portal");

    // Column of each of the five cards, for one, two and three columns.
    private static final int[][] COLUMN_PLACEMENT = {
            {0, 0, 0, 0, 0},
            {0, 0, 1, 1, 1},
            {0, 0, 1, 2, 2}
    };

    private static final int SCROLLBAR_WIDTH = 2;

    // A dirt band above and below the viewport.
    private static final int BAND_SHADE = 64;

    /**
     * Colour from the formatting constant's method_532, with the top byte set so the header text
     * is opaque.
     */
    private static final int HEADER_COLOR = 0xff000000 | class_124.field_1054.method_532().intValue();

    private final ReplayProcessor processor;
    private final OpponentPlayerTracker tracker;
    /**
     * Only used when the scope is REPLAY_TIME; ALL_TIME ignores it.
     */
    private final int tick;

    /**
     * Rebuilt by load; layout fills in each card's x and y.
     */
    private final List<Card> cards = new ArrayList<>();

    /**
     * x and y are relative to the content top, not the screen; renderCard adds the scrolled origin
     * to y.
     */
    private static final class Card {
        private final String title;
        /**
         * Minimum number of line slots, so a card keeps its height when some of its rows are left
         * out.
         */
        private final int reservedLines;
        private final List<Line> lines = new ArrayList<>();
        private int x;
        private int y;

        private Card(String title, int reservedLines) {
            this.title = title;
            this.reservedLines = reservedLines;
        }

        /**
         * 19 is 3 pixels top padding, TITLE_HEIGHT and 3 pixels bottom padding. For example, 3
         * lines with 4 reserved gives 19 + 4 * 11 = 63, and 7 lines with 6 reserved gives 19 + 77
         * = 96.
         */
        private int height() {
            return 19
                    + Math.max(this.reservedLines, this.lines.size()) * LINE_HEIGHT;
        }
    }

    /**
     * Label drawn on the left and optional value right-aligned; when both sprite and icon are set,
     * only the sprite is drawn.
     */
    private static final class Line {
        @Nullable
        private final class_1799 icon;
        @Nullable
        private final class_2960 sprite;
        private final String label;
        @Nullable
        private final String value;

        private Line(@Nullable class_1799 icon, String label, @Nullable String value) {
            this(icon, null, label, value);
        }

        private Line(@Nullable class_1799 icon, @Nullable class_2960 sprite, String label,
                     @Nullable String value) {
            this.icon = icon;
            this.sprite = sprite;
            this.label = label;
            this.value = value;
        }

        private boolean hasIcon() {
            return this.icon != null || this.sprite != null;
        }
    }

    // Statistics up to the current tick, or over the whole recording.
    // The scope is static, so it carries over to the next panel.
    private enum Scope {
        REPLAY_TIME,
        ALL_TIME;

        /**
         * Wraps around, so ALL_TIME goes back to REPLAY_TIME.
         */
        private Scope next() {
            return values()[(ordinal() + 1) % values().length];
        }

        /**
         * The lowercased constant name picks the inner key, e.g. ALL_TIME gives
         * "projectelo.replay.trades.scope.all_time", which is passed as the argument of the outer
         * key.
         */
        private String label() {
            return new class_2588(
                    "projectelo.replay.trades.scope",
                    new class_2588("projectelo.replay.trades.scope."
                            + name().toLowerCase(Locale.ROOT))
            ).getString();
        }
    }

    /**
     * Static, so every instance and any later panel starts with the last chosen scope.
     */
    private static Scope scope = Scope.REPLAY_TIME;

    // One width for every card, measured over both scopes up front, so
    // the panel doesn't jump when the scope toggle switches.
    private final int fixedCardWidth;
    /**
     * Can be narrower than fixedCardWidth on small screens; set by layout.
     */
    private int cardWidth;
    /**
     * Height of everything scrolled, toggle included; drives maxScroll and the scrollbar thumb
     * size.
     */
    private int contentHeight;
    /**
     * Pixels scrolled down, kept between 0 and maxScroll by every write.
     */
    private int scroll;

    /**
     * toggleX and toggleWidth come from layout, but toggleY is only set while rendering, so it
     * stays 0 until the first frame.
     */
    private int toggleX;
    private int toggleY;
    private int toggleWidth;

    public static ReplayGeneralListWidget create(class_310 client, int width, int height,
                                                 ReplayProcessor processor, OpponentPlayerTracker tracker,
                                                 int tick) {
        return new ReplayGeneralListWidget(client, width, height, processor, tracker, tick);
    }

    private ReplayGeneralListWidget(class_310 client, int width, int height,
                                    ReplayProcessor processor, OpponentPlayerTracker tracker, int tick) {
        // The two middle arguments bound the viewport; later code treats field_19085 and
        // field_19086 as its top and bottom edges.
        super(client, width, height,
                32, height - 64,
                20);

        this.processor = processor;
        this.tracker = tracker;
        this.tick = tick;

        // Computed before load because layout reads it. Each scope's cards are built and measured
        // and the wider result is kept.
        this.fixedCardWidth = Math.max(
                measure(buildCards(ReplayStatistics.general(processor, tracker, tick))),
                measure(buildCards(ReplayStatistics.generalAllTime(processor, tracker))));

        this.load();
    }

    /**
     * US integer format groups thousands, e.g. 12345 becomes "12,345".
     */
    private static final NumberFormat NUMBERS = NumberFormat.getIntegerInstance(Locale.US);

    private static String time(int ticks) {
        return TimeFormat.wholeSecondsFromTicks(ticks);
    }

    /**
     * Rounds to the nearest whole block before formatting, e.g. 1234.6 gives "1,235" inside the
     * translated text.
     */
    private static String blocks(double distance) {
        return text("projectelo.replay.general.blocks", NUMBERS.format(Math.round(distance)));
    }

    private static String text(String key, Object... args) {
        return new class_2588(key, args).getString();
    }

    private static String splitName(MatchSplit split) {
        return text("projectelo.split." + split.name().toLowerCase(Locale.ROOT));
    }

    /**
     * Any split without its own case, including ones added later to MatchSplit, gets the default
     * icon.
     */
    private static class_1792 splitIcon(MatchSplit split) {
        switch (split) {
            case ENTER_NETHER: return class_1802.field_8328;
            case ENTER_BASTION: return class_1802.field_23847;
            case ENTER_FORTRESS: return class_1802.field_20398;
            case EYE_SPY: return class_1802.field_8449;
            case ENTER_END: return class_1802.field_20399;
            default: return class_1802.field_8270;
        }
    }

    /**
     * Any world type other than NETHER and END shares the default icon.
     */
    private static class_1792 dimensionIcon(WorldTypes world) {
        return world == WorldTypes.NETHER ? class_1802.field_8328
                : world == WorldTypes.END ? class_1802.field_20399 : class_1802.field_8270;
    }

    /**
     * Picks the statistics source by the current scope, then replaces the cards and lays them out
     * again. layout also re-clamps scroll, since the new cards can be shorter.
     */
    private void load() {
        ReplayGeneral general = scope == Scope.REPLAY_TIME
                ? ReplayStatistics.general(this.processor, this.tracker, this.tick)
                : ReplayStatistics.generalAllTime(this.processor, this.tracker);

        this.cards.clear();
        this.cards.addAll(buildCards(general));

        this.layout();
    }

    // Five cards: overview, travel, splits, consumables and screen time.
    private static List<Card> buildCards(ReplayGeneral general) {
        Card run = new Card(text("projectelo.replay.general.overview"), 4);
        run.lines.add(new Line(new class_1799(class_1802.field_8557),
                text("projectelo.replay.general.play_time"), time(general.getPlayTime())));
        run.lines.add(new Line(new class_1799(class_1802.field_8398),
                text("projectelo.replay.general.deaths"), NUMBERS.format(general.getDeaths())));
        // Time since death only appears after at least one death, so this card has 3 or 4 rows
        // inside its 4 reserved slots.
        if (general.getDeaths() > 0) {
            run.lines.add(new Line(new class_1799(class_1802.field_8288),
                    text("projectelo.replay.general.time_since_death"),
                    time(general.getTimeSinceDeath())));
        }
        run.lines.add(new Line(new class_1799(class_1802.field_8371),
                text("projectelo.replay.general.mob_kills"), NUMBERS.format(general.getMobKills())));

        Card splits = new Card(text("projectelo.replay.general.splits"), 6);
        for (ReplayGeneral.Split split : general.getSplits()) {
            MatchSplit to = split.getTo();

            // A null target means the split has not ended yet, so it is shown as open with the
            // ticks so far.
            if (to == null) {
                // An unfinished split starting at the end entry gets no row.
                if (split.getFrom() == MatchSplit.ENTER_END) {
                    continue;
                }

                splits.lines.add(new Line(new class_1799(class_1802.field_8251),
                        text("projectelo.replay.general.split_open", splitName(split.getFrom())),
                        time(split.getTicks())));

                continue;
            }

            // Splits that end the match get no row.
            if (to == MatchSplit.COMPLETE_MATCH || to == MatchSplit.FORFEIT_MATCH || to == MatchSplit.LEAVE_MATCH) {
                continue;
            }

            String label = text("projectelo.replay.general.split_range",
                    splitName(split.getFrom()), splitName(to));

            // BLINDED rows use the portal sprite; other targets use the item from splitIcon.
            splits.lines.add(to == MatchSplit.BLINDED
                    ? new Line(null, PORTAL_SPRITE, label, time(split.getTicks()))
                    : new Line(new class_1799(splitIcon(to)), label, time(split.getTicks())));
        }

        // Reserves one slot per world type plus the three fixed rows, so the card is tall enough
        // for every dimension row even when some are hidden.
        Card travel = new Card(text("projectelo.replay.general.travel"),
                WorldTypes.values().length + 3);
        travel.lines.add(new Line(new class_1799(class_1802.field_8370),
                text("projectelo.replay.general.distance"), blocks(general.getDistance())));
        travel.lines.add(new Line(new class_1799(class_1802.field_8634),
                text("projectelo.replay.general.pearl_distance"),
                blocks(general.getPearlDistance())));
        travel.lines.add(new Line(new class_1799(class_1802.field_8634),
                text("projectelo.replay.general.pearls_thrown"),
                NUMBERS.format(general.getPearlsThrown())));
        for (WorldTypes world : WorldTypes.values()) {
            int ticks = general.getDimensionTime(world);
            // Dimensions with no time spent get no row.
            if (ticks > 0) {
                travel.lines.add(new Line(new class_1799(dimensionIcon(world)),
                        text("projectelo.replay.general." + world.name().toLowerCase(Locale.ROOT)),
                        text("projectelo.replay.general.dimension_value",
                                time(ticks), blocks(general.getDimensionDistance(world)))));
            }
        }

        Card planning = new Card(text("projectelo.replay.general.consumables"), 1);
        // A new list, so adding potions leaves the list from general unchanged.
        List<class_1799> used = new ArrayList<>(general.getFoods());
        used.addAll(general.getPotions());
        // Placeholder row with no value, so measure adds no value gap for it.
        if (used.isEmpty()) {
            planning.lines.add(new Line(null,
                    text("projectelo.replay.general.nothing_used"), null));
        }
        for (class_1799 stack : used) {
            // name × count
            planning.lines.add(new Line(stack, stack.method_7964().getString(),
                    "×" + NUMBERS.format(stack.method_7947())));
        }

        Card screenCard = new Card(text("projectelo.replay.general.screen_time"), 1);
        List<Map.Entry<Integer, Integer>> openings = general.getScreenTime();
        // Sums the durations of all openings, e.g. entries of 40 and 60 ticks give a total of 100
        // ticks.
        int totalScreenTime = 0;
        for (Map.Entry<Integer, Integer> opening : openings) totalScreenTime += opening.getValue();
        screenCard.lines.add(openings.isEmpty()
                ? new Line(null, text("projectelo.replay.general.no_screens"), null)
                : new Line(new class_1799(class_1802.field_8557),
                text("projectelo.replay.general.screen_total"), time(totalScreenTime)));
        for (Map.Entry<Integer, Integer> opening : openings) {
            ReplayContainerIndicator.Open screen = ReplayContainerIndicator.describe(opening.getKey());
            // A screen whose icon stack is empty gets a fallback item, so every screen row has an
            // icon.
            class_1799 icon = screen.getIcon().method_7960()
                    ? new class_1799(class_1802.field_8575)
                    : screen.getIcon();

            screenCard.lines.add(new Line(icon, screen.getName().getString(),
                    time(opening.getValue())));
        }

        List<Card> cards = new ArrayList<>();
        // Order matches COLUMN_PLACEMENT.
        cards.add(run);
        cards.add(travel);
        cards.add(splits);
        cards.add(planning);
        cards.add(screenCard);
        return cards;
    }

    /**
     * Starts from 140, so cards never get narrower than that. Example line: icon, label 60, value
     * 30 gives 6 + 11 + 60 + 12 + 30 = 119, which stays at 140.
     */
    private int measure(List<Card> cards) {
        class_327 font = this.field_22740.field_1772;
        int widest = 140;

        for (Card card : cards) {
            widest = Math.max(widest, 6 + font.method_1727(card.title));

            for (Line line : card.lines) {
                int width = 6
                        + (line.hasIcon() ? ICON_SIZE + ICON_GAP : 0)
                        + font.method_1727(line.label)
                        + (line.value == null ? 0 : 12 + font.method_1727(line.value));
                widest = Math.max(widest, width);
            }
        }

        return widest;
    }

    private void layout() {
        class_327 font = this.field_22740.field_1772;
        // 20 pixels are kept back for the side margins.
        int available = this.field_22742 - 20;

        // Each card is as wide as its content asks, capped at the width
        // left after the side margins.
        this.cardWidth = Math.min(this.fixedCardWidth, available);

        // Fits as many cards plus 4-pixel gaps as possible, from 1 to 3 columns. For example,
        // width 420 gives available 400 and, with cardWidth 150, 404 / 154 = 2 columns, gridWidth
        // 304 and left (420 - 304) / 2 = 58.
        int columns = class_3532.method_15340(
                (available + 4) / (this.cardWidth + 4),
                1, 3);
        int gridWidth = columns * this.cardWidth + (columns - 1) * 4;
        int left = (this.field_22742 - gridWidth) / 2;

        // Sized to the wider of both labels, so the toggle does not resize when the scope changes.
        this.toggleWidth = 6 + Math.max(
                font.method_1727(Scope.REPLAY_TIME.label()),
                font.method_1727(Scope.ALL_TIME.label()));
        this.toggleX = (this.field_22742 - this.toggleWidth) / 2;

        // The toggle sits at content offset 0 and is 14 tall, so the cards start 8 pixels below
        // it.
        int cardsTop = 22;
        // Card i goes to column placement[i]; with two columns the first two cards stack on the
        // left and the other three on the right.
        int[] placement = COLUMN_PLACEMENT[columns - 1];
        int[] columnHeights = new int[columns];

        for (int i = 0; i < this.cards.size(); i++) {
            Card card = this.cards.get(i);
            int column = placement[i];

            card.x = left + column * (this.cardWidth + 4);
            card.y = cardsTop + columnHeights[column];

            // Each card adds its height plus a 4-pixel gap to its column, which is where the next
            // card in that column starts.
            columnHeights[column] += card.height() + 4;
        }

        int tallest = 0;
        for (int height : columnHeights) tallest = Math.max(tallest, height);
        this.contentHeight = cardsTop + tallest + 4;
        // Scroll is clamped again because the content height may have shrunk.
        this.scroll = class_3532.method_15340(this.scroll, 0, this.maxScroll());
    }

    /**
     * Zero when all the content fits in the viewport, which disables scrolling and the scrollbar.
     */
    private int maxScroll() {
        return Math.max(0, this.contentHeight - (this.field_19086 - this.field_19085));
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        super.method_25394(matrices, mouseX, mouseY, delta);

        // All content is drawn relative to this origin, 4 pixels below the viewport top and moved
        // up by scroll.
        int origin = this.field_19085 + 4 - this.scroll;
        // Clips the toggle and cards to the viewport; anything scrolled outside is cut off, then
        // covered by the bands.
        RenderSystemUtils.enableScissor(0, this.field_19085, this.field_22742, this.field_19086 - this.field_19085);

        // Stored so that mouseClicked hit-tests against the position drawn last.
        this.toggleY = origin;

        boolean toggleHovered = this.isOverToggle(mouseX, mouseY);
        // Height 14 matches the hit test in isOverToggle.
        ReplayStyle.drawBox(matrices, this.toggleX, this.toggleY, this.toggleWidth, 14, toggleHovered, false);

        String toggle = scope.label();
        this.field_22740.field_1772.method_1720(matrices, toggle,
                this.toggleX + (this.toggleWidth - this.field_22740.field_1772.method_1727(toggle)) / 2.0f,
                this.toggleY + 3.0f, 0xFFFFFFFF);

        for (Card card : this.cards) {
            this.renderCard(matrices, card, origin);
        }

        RenderSystemUtils.disableScissor();

        // Drawn after the scissor is turned off, so the bands cover the areas outside the
        // viewport.
        this.renderBands();
        this.renderScrollbar(matrices);
    }

    private void renderCard(class_4587 matrices, Card card, int origin) {
        class_327 font = this.field_22740.field_1772;
        int x = card.x;
        int y = origin + card.y;

        // Box height comes from Card.height, so reserved but empty slots stay as blank space at
        // the bottom.
        ReplayStyle.drawBox(matrices, x, y, this.cardWidth, card.height(), false, false);

        int contentX = x + 3;
        int right = x + this.cardWidth - 3;

        font.method_1720(matrices, card.title, contentX, y + 3 + 1,
                HEADER_COLOR);

        // A 1-pixel separator just under the title, spanning the padded content width.
        class_332.method_25294(matrices, contentX, y + 3 + TITLE_HEIGHT - 3,
                right, y + 3 + TITLE_HEIGHT - 2, 0x44FFFFFF);

        int lineY = y + 3 + TITLE_HEIGHT;

        for (Line line : card.lines) {
            int labelX = contentX;
            int iconY = lineY + 1 - 1;

            if (line.sprite != null) {
                // The sprite is looked up in the atlas and that atlas texture is bound before
                // drawing.
                class_1058 sprite = this.field_22740.method_1549(class_1059.field_5275).apply(line.sprite);
                this.field_22740.method_1531().method_22813(class_1059.field_5275);
                RenderSystem.color4f(1.0f, 1.0f, 1.0f, 1.0f);
                class_332.method_25298(matrices, labelX, iconY, 0, ICON_SIZE, ICON_SIZE, sprite);
            } else if (line.icon != null) {
                // Items are drawn at half scale around the translated corner, so a standard
                // 16-pixel item fits ICON_SIZE.
                RenderSystem.pushMatrix();
                RenderSystem.translatef(labelX, iconY, 0.0f);
                RenderSystem.scalef(0.5f, 0.5f, 1.0f);
                this.field_22740.method_1480().method_27953(line.icon, 0, 0);
                RenderSystem.popMatrix();
            }

            // Uses the same offset as measure, so labels never exceed the measured width.
            if (line.hasIcon()) {
                // Matching measure.
                labelX += ICON_SIZE + ICON_GAP;
            }

            font.method_1720(matrices, line.label, labelX, lineY + 1, 0xFFFFFFFF);

            if (line.value != null) {
                // Right-aligned against the inner right edge, 3 pixels in from the box.
                font.method_1720(matrices, line.value,
                        right - font.method_1727(line.value), lineY + 1, 0xFFA8A8B4);
            }

            lineY += LINE_HEIGHT;
        }
    }

    /**
     * Both bands go into one buffer and are sent in a single draw call.
     */
    private void renderBands() {
        class_289 tessellator = class_289.method_1348();
        class_287 buffer = tessellator.method_1349();

        this.field_22740.method_1531().method_22813(class_332.field_22735);
        RenderSystem.color4f(1.0f, 1.0f, 1.0f, 1.0f);
        buffer.method_1328(7, class_290.field_1575);

        // One band from the screen top to the viewport top, and one from the viewport bottom to
        // the screen height.
        this.dirt(buffer, 0, this.field_19085);
        this.dirt(buffer, this.field_19086, this.field_22743);

        tessellator.method_1350();
    }

    /**
     * Texture coordinates are pixel positions divided by 32, so the texture tiles every 32 pixels;
     * BAND_SHADE tints it dark. Vertices run bottom-left, bottom-right, top-right, top-left.
     */
    private void dirt(class_287 buffer, int top, int bottom) {
        buffer.method_22912(0.0, bottom, 0.0).method_22913(0.0f, bottom / 32.0f).method_1336(BAND_SHADE, BAND_SHADE, BAND_SHADE, 255).method_1344();
        buffer.method_22912(this.field_22742, bottom, 0.0).method_22913(this.field_22742 / 32.0f, bottom / 32.0f).method_1336(BAND_SHADE, BAND_SHADE, BAND_SHADE, 255).method_1344();
        buffer.method_22912(this.field_22742, top, 0.0).method_22913(this.field_22742 / 32.0f, top / 32.0f).method_1336(BAND_SHADE, BAND_SHADE, BAND_SHADE, 255).method_1344();
        buffer.method_22912(0.0, top, 0.0).method_22913(0.0f, top / 32.0f).method_1336(BAND_SHADE, BAND_SHADE, BAND_SHADE, 255).method_1344();
    }

    /**
     * The thumb size follows the visible share of the content. Example: track 200, content 400
     * gives thumb 100 and max 200; scroll 100 puts the thumb at top + (200 - 100) * 100 / 200 =
     * top + 50.
     */
    private void renderScrollbar(class_4587 matrices) {
        int max = this.maxScroll();

        if (max <= 0) {
            return;
        }

        int trackX = this.field_22742 - 5 - SCROLLBAR_WIDTH;
        int trackHeight = this.field_19086 - this.field_19085;
        // At least 4 pixels, so the thumb stays visible for very tall content.
        int thumbHeight = Math.max(4, trackHeight * trackHeight / this.contentHeight);
        int thumbY = this.field_19085 + (trackHeight - thumbHeight) * this.scroll / max;

        class_332.method_25294(matrices, trackX, this.field_19085, trackX + SCROLLBAR_WIDTH, this.field_19086, 0x33FFFFFF);
        class_332.method_25294(matrices, trackX, thumbY, trackX + SCROLLBAR_WIDTH, thumbY + thumbHeight, 0xAAFFFFFF);
    }

    /**
     * Also requires the mouse to be inside the viewport, so a toggle scrolled under a band cannot
     * be clicked.
     */
    private boolean isOverToggle(double mouseX, double mouseY) {
        return mouseY >= this.field_19085 && mouseY < this.field_19086
                && ReplayStyle.isWithin(mouseX, mouseY, this.toggleX, this.toggleY, this.toggleWidth, 14);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        // 12 pixels per wheel step; a positive amount scrolls up. Always returns true, so the
        // wheel event is consumed.
        this.scroll = class_3532.method_15340(this.scroll - (int) (amount * 12.0), 0, this.maxScroll());

        return true;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only the left button on the toggle counts; changing the static scope and reloading
        // rebuilds every card, and the next panel starts in the new scope.
        if (button == 0 && this.isOverToggle(mouseX, mouseY)) {
            ReplayStyle.playClick();
            scope = scope.next();
            this.load();

            return true;
        }

        return false;
    }

    @Nullable
    public class_364 method_25399() {
        return super.method_25336();
    }

    public class Unused extends class_4280.class_4281<Unused> {
        @Override
        public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth,
                                 int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
        }
    }
}
