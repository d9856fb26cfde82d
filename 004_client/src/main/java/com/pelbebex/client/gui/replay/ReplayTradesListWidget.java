/*
 * Lists the replayed player's barters in a viewport it scrolls and clips itself, drawing a scope
 * toggle and one boxed row per trade from its own trade list rather than from list entries. load()
 * fills that list from ReplayTrades for the current scope and derives row width, centring and
 * toggle size from it. The render method lays out the toggle and rows from the viewport top minus
 * the scroll offset. Scrolling and toggle clicks both change state that rendering reads, and a
 * toggle click reloads so the layout and the scroll clamp follow the new list.
 */
package com.pelbebex.client.gui.replay;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplayTrades;
import com.pelbebex.client.utils.TimeFormat;
import com.pelbebex.queui.utils.RenderSystemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_1799;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_364;
import net.minecraft.class_4280;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;

/**
 * The statistics screen's piglin trades tab while replaying: one row per barter of the replayed
 * player, with its time and the items it gave, over a scrollable viewport. A toggle switches
 * between the trades up to the replay's current tick (since the last world reset) and all trades
 * of the recording. Like {@link ReplayGeneralListWidget} the list draws its own rows and never
 * gets entries.
 */
public class ReplayTradesListWidget extends class_4280<ReplayTradesListWidget.Unused> {
    /**
     * Row pitch; each row box is 2 px shorter so neighbouring rows keep a gap, and 16 px item
     * icons sit 1 px inside it.
     */
    private static final int ROW_HEIGHT = 20;
    private static final int ITEM_SIZE = 16;
    private static final int ITEM_GAP = 2;
    private static final int TIME_WIDTH = 44;
    private static final int SCROLLBAR_WIDTH = 2;
    /** Rows start under the 14 px scope toggle and a gap. */
    private static final int ROWS_TOP = 22;

    // Trades up to the current tick, or over the whole recording.
    // The scope is static, so it carries over to the next panel.
    private enum Scope {
        REPLAY_TIME,
        ALL_TIME;

        private Scope next() {
            return values()[(ordinal() + 1) % values().length];
        }

        private String label() {
            return new class_2588("projectelo.replay.trades.scope",
                    new class_2588("projectelo.replay.trades.scope." + name().toLowerCase(Locale.ROOT))).getString();
        }
    }

    private static Scope scope = Scope.REPLAY_TIME;

    private final OpponentPlayerTracker tracker;
    private final int tick;
    private final List<ReplayTrades.Trade> trades = new ArrayList<>();
    /** Whether the whole recording holds no barter at all. */
    private final boolean empty;

    private int rowWidth;
    private int left;
    /**
     * Pixels the content is shifted up; load() and the scroll handler keep it within
     * 0..maxScroll().
     */
    private int scroll;
    private int toggleX;
    private int toggleY;
    private int toggleWidth;

    public static ReplayTradesListWidget create(class_310 client, int width, int height,
                                                ReplayProcessor processor, OpponentPlayerTracker tracker, int tick) {
        return new ReplayTradesListWidget(client, width, height, tracker, tick);
    }

    private ReplayTradesListWidget(class_310 client, int width, int height, OpponentPlayerTracker tracker, int tick) {
        super(client, width, height, 32, height - 64, ROW_HEIGHT);
        this.tracker = tracker;
        this.tick = tick;
        // Taken from all trades, not the scoped list, so it stays false when barters exist only
        // after the current tick and the REPLAY_TIME view is empty.
        this.empty = ReplayTrades.all(tracker).isEmpty();
        // Runs last because load() reads tracker and tick.
        this.load();
    }

    public boolean isEmpty() {
        return this.empty;
    }

    private void load() {
        // Cleared first because load() also runs on every scope toggle.
        this.trades.clear();
        this.trades.addAll(scope == Scope.REPLAY_TIME ? ReplayTrades.at(this.tracker, this.tick) : ReplayTrades.all(this.tracker));

        class_327 font = this.field_22740.field_1772;
        // As wide as the longest loot row, within the widget's side margins.
        int widest = 160;
        for (ReplayTrades.Trade trade : this.trades) {
            widest = Math.max(widest, 6 + TIME_WIDTH + trade.getLoot().size() * (ITEM_SIZE + ITEM_GAP));
        }
        this.rowWidth = Math.min(widest, this.field_22742 - 20);
        this.left = (this.field_22742 - this.rowWidth) / 2;
        // Sized for the wider of the two labels so the box keeps its size when the scope flips.
        this.toggleWidth = 6 + Math.max(font.method_1727(Scope.REPLAY_TIME.label()), font.method_1727(Scope.ALL_TIME.label()));
        this.toggleX = (this.field_22742 - this.toggleWidth) / 2;
        // A new list can be shorter than the old one, so the kept offset is clamped to the new
        // maximum.
        this.scroll = class_3532.method_15340(this.scroll, 0, this.maxScroll());
    }

    private int contentHeight() {
        // Toggle band, rows and 4 px below; an empty list still reserves one row for the
        // placeholder, e.g. 0 trades give 22 + 20 + 4 = 46 and 10 trades give 226.
        return ROWS_TOP + Math.max(1, this.trades.size()) * ROW_HEIGHT + 4;
    }

    private int maxScroll() {
        // Content height minus viewport height, never negative; 226 px of content in a 150 px
        // viewport scroll at most 76 px.
        return Math.max(0, this.contentHeight() - (this.field_19086 - this.field_19085));
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        super.method_25394(matrices, mouseX, mouseY, delta);
        class_327 font = this.field_22740.field_1772;
        // The toggle's top: 4 px below the viewport top, moved up by the scroll offset.
        int origin = this.field_19085 + 4 - this.scroll;
        // Clips to the viewport band until disableScissor; the scrollbar is drawn after that so it
        // is not clipped.
        RenderSystemUtils.enableScissor(0, this.field_19085, this.field_22742, this.field_19086 - this.field_19085);

        // Kept for isOverToggle, which hit-tests against the position last drawn.
        this.toggleY = origin;
        ReplayStyle.drawBox(matrices, this.toggleX, this.toggleY, this.toggleWidth, 14, this.isOverToggle(mouseX, mouseY), false);
        String toggle = scope.label();
        font.method_1720(matrices, toggle, this.toggleX + (this.toggleWidth - font.method_1727(toggle)) / 2.0f, this.toggleY + 3.0f, ReplayStyle.TEXT);

        int rowY = origin + ROWS_TOP;
        if (this.trades.isEmpty()) {
            String none = new class_2588("projectelo.replay.trades.none").getString();
            font.method_1720(matrices, none, (this.field_22742 - font.method_1727(none)) / 2.0f, rowY + 6.0f, ReplayStyle.TEXT_DIM);
        }
        for (ReplayTrades.Trade trade : this.trades) {
            // Rows outside the viewport are skipped; the scissor cuts the partly visible ones.
            if (rowY + ROW_HEIGHT >= this.field_19085 && rowY <= this.field_19086) {
                this.renderRow(matrices, font, trade, rowY);
            }
            rowY += ROW_HEIGHT;
        }

        RenderSystemUtils.disableScissor();
        this.renderScrollbar(matrices);
    }

    private void renderRow(class_4587 matrices, class_327 font, ReplayTrades.Trade trade, int y) {
        ReplayStyle.drawBox(matrices, this.left, y, this.rowWidth, ROW_HEIGHT - 2, false, false);
        font.method_1720(matrices, TimeFormat.wholeSecondsFromTicks(trade.getTick()), this.left + 3, y + 5, ReplayStyle.TEXT_DIM);
        int itemX = this.left + 3 + TIME_WIDTH;
        for (class_1799 stack : trade.getLoot()) {
            // Items that would cross the row's right edge are dropped, which only happens once
            // rowWidth was capped.
            if (itemX + ITEM_SIZE > this.left + this.rowWidth) break;
            this.field_22740.method_1480().method_27953(stack, itemX, y + 1);
            this.field_22740.method_1480().method_4025(font, stack, itemX, y + 1);
            itemX += ITEM_SIZE + ITEM_GAP;
        }
    }

    private void renderScrollbar(class_4587 matrices) {
        int max = this.maxScroll();
        if (max <= 0) return;
        int trackX = this.field_22742 - 5 - SCROLLBAR_WIDTH;
        int trackHeight = this.field_19086 - this.field_19085;
        // Thumb length is the visible share of the content, at least 4 px; a 150 px track over 226
        // px gives 150 * 150 / 226 = 99 px.
        int thumbHeight = Math.max(4, trackHeight * trackHeight / this.contentHeight());
        // At scroll 76 of 76 the thumb starts 150 - 99 = 51 px below the track top.
        int thumbY = this.field_19085 + (trackHeight - thumbHeight) * this.scroll / max;
        class_332.method_25294(matrices, trackX, this.field_19085, trackX + SCROLLBAR_WIDTH, this.field_19086, 0x33FFFFFF);
        class_332.method_25294(matrices, trackX, thumbY, trackX + SCROLLBAR_WIDTH, thumbY + thumbHeight, 0xAAFFFFFF);
    }

    private boolean isOverToggle(double mouseX, double mouseY) {
        // The viewport check keeps the toggle from reacting after it has scrolled out of the
        // clipped area.
        return mouseY >= this.field_19085 && mouseY < this.field_19086
                && ReplayStyle.isWithin(mouseX, mouseY, this.toggleX, this.toggleY, this.toggleWidth, 14);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        // Each unit of wheel amount moves 12 px; a positive amount moves toward the top.
        this.scroll = class_3532.method_15340(this.scroll - (int) (amount * 12.0), 0, this.maxScroll());
        return true;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0 && this.isOverToggle(mouseX, mouseY)) {
            ReplayStyle.playClick();
            scope = scope.next();
            // Reloads so rows, layout and the clamped scroll match the new scope at once.
            this.load();
            return true;
        }
        return false;
    }

    @Nullable
    public class_364 method_25399() {
        return super.method_25336();
    }

    /**
     * Never instantiated; the list draws its rows itself.
     */
    public class Unused extends class_4280.class_4281<Unused> {
        @Override
        public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth,
                                 int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
        }
    }
}
