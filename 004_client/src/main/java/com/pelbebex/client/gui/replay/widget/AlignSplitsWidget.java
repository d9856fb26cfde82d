/*
 * Shows a popup where the user picks a FROM point and a TO point on the replay timeline, chooses
 * which players take part, previews each player's segment time and gap, and then asks the playback
 * to align those players. The open method seeds from, to and included from the playback's current
 * alignment, or else from the focused player's latest passed point. selectFrom and the player-name
 * toggles keep included and to consistent with each other. The render method draws two selector
 * boxes, a table for the current page of players, the buttons and, while openList is 0 or 1, a
 * scrollable dropdown built from fromOptions or toOptions. The click, drag and scroll handlers
 * share openList, listOptions, listScroll and draggingScrollbar with rendering, so openList(int)
 * must rebuild listOptions before any list geometry is read.
 */
package com.pelbebex.client.gui.replay.widget;

import com.pelbebex.client.anticheat.replay.playback.ReplayAdvancement;
import com.pelbebex.client.anticheat.replay.playback.ReplayAlignPoint;
import com.pelbebex.client.anticheat.replay.playback.ReplayAlignment;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayback;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayer;
import com.pelbebex.client.anticheat.replay.playback.ReplaySplit;
import com.pelbebex.client.gui.replay.ReplayStyle;
import com.pelbebex.client.utils.TimeFormat;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;

/**
 * Popup for aligning the replay timelines of several players at a chosen point.
 */
public class AlignSplitsWidget extends PagedGridWidget {

    /**
     * Players shown per table page; pagePlayers and pageCount both derive from it, so 13 players
     * give (13 + 5) / 6 = 3 pages.
     */
    private static final int ROWS_PER_PAGE = 6;

    /**
     * Table column widths: columnX puts column 1 at contentX + 104, column 2 at + 164, column 3 at
     * + 224 and column 4 at + 284, and the 50-wide gap column then ends exactly at CONTENT_WIDTH
     * 334.
     */
    private static final int NAME_WIDTH = 100;
    private static final int TIME_WIDTH = 56;
    private static final int GAP_WIDTH = 50;
    private static final int COLUMN_GAP = 4;
    /**
     * With the panel width of 340 and contentX at x + 3, this leaves 3 pixels of margin on each
     * side.
     */
    private static final int CONTENT_WIDTH = 334;
    private static final int ROW_HEIGHT = 14;
    private static final int ROW_GAP = 2;

    /**
     * Height of a single text line; it is reserved for the title above the selectors and for the
     * header row above the first player row.
     */
    private static final int LINE_HEIGHT = 10;
    private static final int ARROW_SIZE = 2;

    /**
     * Dropdown rows are shorter than table rows, and LIST_Z is the depth offset that lifts the
     * dropdown above the panel contents.
     */
    private static final int LIST_ROW_HEIGHT = 11;
    private static final int LIST_Z = 300;

    private static final int SCROLLBAR_WIDTH = 2;
    /**
     * Extra pixels on each side of the scrollbar that still count as grabbing it, so the hit area
     * is 3 + 2 + 3 = 8 pixels wide.
     */
    private static final int SCROLLBAR_GRAB = 3;

    /**
     * A dropdown row is either a group header (header set, point null) or a choosable point
     * (header null, point null meaning end of run); rendering and clicking tell them apart only by
     * header != null.
     */
    private static final class Option {
        @Nullable final String header;
        @Nullable final ReplayAlignPoint point;

        private Option(@Nullable String header, @Nullable ReplayAlignPoint point) {
            this.header = header;
            this.point = point;
        }
    }

    private final ReplayPlayback playback;

    private final int screenWidth;
    private final int screenHeight;

    /**
     * UUIDs of the players taking part. selectFrom resets it to everyone who reached from, name
     * clicks toggle entries, and Align needs at least two.
     */
    private final Set<UUID> included = new HashSet<>();

    /**
     * from stays null only when no point qualifies; a null to is a real choice meaning the end of
     * the run.
     */
    @Nullable private ReplayAlignPoint from;
    @Nullable private ReplayAlignPoint to;

    /**
     * -1 means no dropdown is open, 0 means the FROM list and 1 means the TO list. listOptions
     * holds the rows of the list opened last, and listScroll is the index of its first visible
     * row.
     */
    private int openList = -1;
    private List<Option> listOptions = new ArrayList<>();
    private int listScroll;
    private boolean draggingScrollbar;

    public AlignSplitsWidget(ReplayPlayback playback, int screenWidth, int screenHeight) {
        this.playback = playback;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    /**
     * Unavailable during live playback; otherwise it counts the players who have a STARTED split
     * and needs two of them. The -1 argument is what this class passes when no earlier tick bound
     * is wanted, unlike reachedAfterFrom and finishTime, which pass the from tick.
     */
    public boolean isAvailable() {
        if (this.playback.isLive()) {
            return false;
        }
        int players = 0;
        for (ReplayPlayer player : this.playback.getAllPlayers()) {
            if (this.playback.findAdvancement(player.getUuid(), ReplayAlignPoint.split(ReplaySplit.STARTED), -1) != null) {
                players++;
            }
        }
        return players >= 2;
    }

    @Override
    public void open() {
        // Any dropdown left from an earlier session is closed first.
        this.openList = -1;
        ReplayAlignment existing = this.playback.getAlignment();
        // An applied alignment restores its point, end point and players, so reopening shows what
        // is in effect.
        if (existing != null) {
            this.from = existing.getPoint();
            this.to = existing.getEndPoint();
            this.included.clear();
            this.included.addAll(existing.getPlayers());
        } else {
            // Default to the latest point the focused player has already passed.
            List<ReplayAlignPoint> options = this.fromOptions();
            UUID focus = this.playback.getFocusedPlayer();
            ReplayAdvancement last = null;
            if (focus != null) {
                // Keeps the focused player's advancement with the greatest tick not after the
                // current tick among the FROM options; with ticks 200 and 900 at current tick 600
                // it picks 200. With no focus or no passed point it falls back to the first
                // option, or to null when there are no options.
                for (ReplayAdvancement candidate : this.playback.getAdvancements(focus)) {
                    if (options.contains(candidate.getPoint())
                            && candidate.getTick() <= this.playback.getCurrentTicks()
                            && (last == null || candidate.getTick() > last.getTick())) {
                        last = candidate;
                    }
                }
            }
            // selectFrom also rebuilds included and resets to, so both stay consistent with the
            // new from.
            this.selectFrom(last != null ? last.getPoint() : options.isEmpty() ? null : options.get(0));
        }
        // The parent open runs only after the selection state is prepared.
        super.open();
    }

    @Override
    public void close() {
        this.openList = -1;
        super.close();
    }

    /**
     * Reports whether a dropdown was actually closed, so the caller can tell whether anything
     * changed.
     */
    public boolean closeList() {
        if (this.openList < 0) {
            return false;
        }
        this.openList = -1;
        return true;
    }

    /**
     * included becomes every player who reached the point, which can be more than two. to then
     * resets to the first TO option, computed with the new from and included; toOptions always
     * contains null, so get(0) is the first split reached after from, or else end of run.
     */
    private void selectFrom(@Nullable ReplayAlignPoint point) {
        this.from = point;
        this.included.clear();
        for (ReplayPlayer player : this.playback.getAllPlayers()) {
            if (this.playback.findAdvancement(player.getUuid(), point, -1) != null) {
                this.included.add(player.getUuid());
            }
        }
        this.to = this.toOptions().get(0);
    }

    /**
     * Every ReplaySplit except RESET_WORLD, in enum order.
     */
    private List<ReplayAlignPoint> splitPoints() {
        List<ReplayAlignPoint> points = new ArrayList<>();
        for (ReplaySplit split : ReplaySplit.values()) {
            if (split != ReplaySplit.RESET_WORLD) {
                points.add(ReplayAlignPoint.split(split));
            }
        }
        return points;
    }

    // Ordered by the focused player's own completion, then by the earliest completion overall.
    private List<ReplayAlignPoint> advancementPoints() {
        UUID focus = this.playback.getFocusedPlayer();
        // own keeps the focused player's earliest tick per point and firstAny keeps the earliest
        // tick over all players; points without an advancement, the split points, are skipped.
        Map<ReplayAlignPoint, Integer> own = new HashMap<>();
        Map<ReplayAlignPoint, Integer> firstAny = new LinkedHashMap<>();
        for (ReplayPlayer player : this.playback.getAllPlayers()) {
            for (ReplayAdvancement advancement : this.playback.getAlignPoints(player.getUuid())) {
                if (advancement.getPoint().getAdvancement() == null) {
                    continue;
                }
                firstAny.merge(advancement.getPoint(), advancement.getTick(), Math::min);
                if (player.getUuid().equals(focus)) {
                    own.merge(advancement.getPoint(), advancement.getTick(), Math::min);
                }
            }
        }
        List<ReplayAlignPoint> points = new ArrayList<>(firstAny.keySet());
        // Points the focused player never reached sort last through MAX_VALUE, and ties fall back
        // to the earliest overall tick. If the focus is at A at tick 500 and others reached B at
        // tick 100, then A comes before B. With no focused player own stays empty, so the order is
        // purely by first completion.
        points.sort(Comparator.comparingInt((ReplayAlignPoint p) -> own.getOrDefault(p, Integer.MAX_VALUE))
                .thenComparingInt(firstAny::get));
        return points;
    }

    /**
     * Counts over all players, not just the included ones.
     */
    private int reachedCount(ReplayAlignPoint point) {
        int count = 0;
        for (ReplayPlayer player : this.playback.getAllPlayers()) {
            if (this.playback.findAdvancement(player.getUuid(), point, -1) != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * True when any included player who reached from also has this point, found with from's tick
     * passed as the bound.
     */
    private boolean reachedAfterFrom(ReplayAlignPoint point) {
        for (UUID uuid : this.included) {
            ReplayAdvancement from = this.playback.findAdvancement(uuid, this.from, -1);
            if (from != null && this.playback.findAdvancement(uuid, point, from.getTick()) != null) {
                return true;
            }
        }
        return false;
    }

    // Only points reached by at least two players can be aligned.
    private List<ReplayAlignPoint> fromOptions() {
        // Splits come first in enum order, then advancements in advancementPoints order; this
        // order drives scroll-wheel cycling and the default first option.
        List<ReplayAlignPoint> options = new ArrayList<>();
        for (ReplayAlignPoint point : this.splitPoints()) {
            if (this.reachedCount(point) >= 2) {
                options.add(point);
            }
        }
        for (ReplayAlignPoint point : this.advancementPoints()) {
            if (this.reachedCount(point) >= 2) {
                options.add(point);
            }
        }
        return options;
    }

    // null stands for the end of the run and is always offered.
    private List<ReplayAlignPoint> toOptions() {
        List<ReplayAlignPoint> options = new ArrayList<>();
        for (ReplayAlignPoint point : this.splitPoints()) {
            if (this.reachedAfterFrom(point)) {
                options.add(point);
            }
        }
        // null sits between splits and advancements, so get(0) prefers a split over end of run,
        // and buildListOptions files end of run under the splits group.
        options.add(null);
        for (ReplayAlignPoint point : this.advancementPoints()) {
            if (this.reachedAfterFrom(point)) {
                options.add(point);
            }
        }
        return options;
    }

    /**
     * A null point fails the advancement test and lands in the splits group. Headers are added
     * only for non-empty groups, so [S1, null, A1] becomes [splits header, S1, null, advancements
     * header, A1].
     */
    private List<Option> buildListOptions(List<ReplayAlignPoint> points) {
        List<Option> splits = new ArrayList<>();
        List<Option> advancements = new ArrayList<>();
        for (ReplayAlignPoint point : points) {
            (point != null && point.getAdvancement() != null ? advancements : splits).add(new Option(null, point));
        }
        List<Option> options = new ArrayList<>();
        if (!splits.isEmpty()) {
            options.add(new Option(translate("projectelo.text.align_group_splits"), null));
            options.addAll(splits);
        }
        if (!advancements.isEmpty()) {
            options.add(new Option(translate("projectelo.text.align_group_advancements"), null));
            options.addAll(advancements);
        }
        return options;
    }

    private void openList(int list) {
        // openList and listOptions must be set before visibleRows and maxListScroll run, because
        // both read listOptions.
        this.openList = list;
        this.listOptions = this.buildListOptions(list == 0 ? this.fromOptions() : this.toOptions());
        ReplayAlignPoint selected = list == 0 ? this.from : this.to;
        int selectedRow = 0;
        // The last row equal to the current selection wins, and headers never match.
        for (int i = 0; i < this.listOptions.size(); i++) {
            Option option = this.listOptions.get(i);
            if (option.header == null && Objects.equals(option.point, selected)) {
                selectedRow = i;
            }
        }
        // Centres the selected row: selectedRow 12 with 10 visible rows and 20 options gives a
        // scroll of 12 - 5 = 7, within 0..10.
        this.listScroll = class_3532.method_15340(selectedRow - this.visibleRows() / 2, 0, this.maxListScroll());
    }

    /**
     * A null pick for list 0 is ignored, so from is never cleared this way; list 1 accepts null as
     * end of run.
     */
    private void select(int list, @Nullable ReplayAlignPoint point) {
        if (list == 0) {
            if (point != null) {
                this.selectFrom(point);
            }
        } else {
            this.to = point;
        }
    }

    private List<ReplayPlayer> pagePlayers() {
        List<ReplayPlayer> all = this.playback.getAllPlayers();
        int start = this.page * ROWS_PER_PAGE;
        // Both ends are capped by the size, so a page past the end gives an empty list instead of
        // failing; 8 players on page 1 give subList(6, 8).
        return all.subList(Math.min(start, all.size()), Math.min(start + ROWS_PER_PAGE, all.size()));
    }

    @Override
    protected int pageCount() {
        // Ceiling division, with at least one page even when there are no players.
        return Math.max(1, (this.playback.getAllPlayers().size() + ROWS_PER_PAGE - 1) / ROWS_PER_PAGE);
    }

    @Override
    protected void updateBounds() {
        // At least one row is reserved even for an empty page. With 6 rows the height is 62 + 6 *
        // 16 - 2 = 156, and the panel is centred but kept at least 10 pixels from the top-left
        // corner.
        int rows = Math.max(1, this.pagePlayers().size());
        this.field_22758 = 340;
        this.field_22759 = 62 + rows * (ROW_HEIGHT + ROW_GAP) - ROW_GAP;
        this.field_22760 = Math.max(10, (this.screenWidth - this.field_22758) / 2);
        this.field_22761 = Math.max(10, (this.screenHeight - this.field_22759) / 2);
    }

    private int contentX() {
        return this.field_22760 + 3;
    }

    private int selectorY() {
        return this.field_22761 + 3 + LINE_HEIGHT;
    }

    private int selectorGap() {
        // The gap fits the "to" label plus 4 pixels on each side, matching where the render method
        // draws that label. With a 12-pixel label the gap is 20, each selector is (334 - 20) / 2 =
        // 157 wide, and selectorX(1) is contentX + 177.
        return class_310.method_1551().field_1772.method_1727(translate("projectelo.text.align_to")) + 8;
    }

    private int selectorWidth() {
        return (CONTENT_WIDTH - this.selectorGap()) / 2;
    }

    private int selectorX(int index) {
        return this.contentX() + index * (this.selectorWidth() + this.selectorGap());
    }

    private int listY() {
        // The dropdown starts one pixel below the selector boxes.
        return this.selectorY() + ROW_HEIGHT + 1;
    }

    private int visibleRows() {
        // Rows that fit between the list top and 10 pixels above the screen bottom, less the
        // 2-pixel border, capped at 10 and at the option count, never below 1.
        int fit = (this.screenHeight - 10 - this.listY() - 2) / LIST_ROW_HEIGHT;
        return Math.max(1, Math.min(Math.min(10, fit), this.listOptions.size()));
    }

    private int listHeight() {
        return this.visibleRows() * LIST_ROW_HEIGHT + 2;
    }

    private int maxListScroll() {
        // 14 options with 10 visible rows allow a scroll of 4; a list that fits entirely gives 0.
        return Math.max(0, this.listOptions.size() - this.visibleRows());
    }

    private int scrollbarX() {
        // Sits just inside the right border of the open dropdown; it reads openList, so its value
        // is only used while a list is open.
        return this.selectorX(this.openList) + this.selectorWidth() - 1 - SCROLLBAR_WIDTH;
    }

    private int headerY() {
        // The table header sits 4 pixels below the selectors; rowY adds the header line, then one
        // row step per player.
        return this.selectorY() + ROW_HEIGHT + 4;
    }

    private int rowY(int row) {
        return this.headerY() + LINE_HEIGHT + row * (ROW_HEIGHT + ROW_GAP);
    }

    private int columnX(int column) {
        // The name column is inset 3 pixels inside its box; the other columns start after the name
        // box and a gap.
        if (column == 0) {
            return this.contentX() + 3;
        }
        return this.contentX() + NAME_WIDTH + COLUMN_GAP + (column - 1) * (TIME_WIDTH + COLUMN_GAP);
    }

    private static String translate(String key) {
        // Turns a translation key into its display string through class_2588.
        return new class_2588(key).getString();
    }

    private static String pointName(@Nullable ReplayAlignPoint point) {
        // A null point is shown with the end-of-run label.
        return point == null ? translate("projectelo.text.align_end_of_run") : point.getText().getString();
    }

    private static int buttonWidth(class_327 textRenderer, String label) {
        // 3 pixels of padding on each side, matching the x + 3 text offset in drawButton.
        return textRenderer.method_1727(label) + 6;
    }

    private int alignButtonX(class_327 textRenderer) {
        // Align is right-aligned to the content edge, and Cancel sits one COLUMN_GAP to its left.
        return this.contentX() + CONTENT_WIDTH - buttonWidth(textRenderer, translate("projectelo.button.align"));
    }

    private int cancelButtonX(class_327 textRenderer) {
        return this.alignButtonX(textRenderer) - COLUMN_GAP - buttonWidth(textRenderer, translate("gui.cancel"));
    }

    public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
        if (!this.isOpen()) {
            return;
        }
        // Paging and bounds are refreshed each frame before any position helper reads them.
        this.clampPage();
        this.updateBounds();

        class_327 textRenderer = class_310.method_1551().field_1772;

        ReplayStyle.drawPanel(matrices, this.field_22760, this.field_22761, this.field_22758, this.field_22759);

        // While the list is open, panel rows underneath it must not react to the cursor.
        boolean listOpen = this.openList >= 0;
        int hoverX = listOpen ? -1 : mouseX;
        int hoverY = listOpen ? -1 : mouseY;

        String title = translate("projectelo.text.align_splits");
        textRenderer.method_1720(matrices, title, this.field_22760 + (this.field_22758 - textRenderer.method_1727(title)) / 2F,
                this.field_22761 + 3, -1);

        int selectY = this.selectorY();
        int boxWidth = this.selectorWidth();
        textRenderer.method_1720(matrices, translate("projectelo.text.align_to"), this.selectorX(0) + boxWidth + 4,
                selectY + 3.0F, -5723980);
        // Selector boxes take the real cursor position, so they still show hover while a list is
        // open.
        for (int list = 0; list < 2; list++) {
            int boxX = this.selectorX(list);
            boolean hovered = ReplayStyle.isWithin(mouseX, mouseY, boxX, selectY, boxWidth, ROW_HEIGHT);
            ReplayStyle.drawBox(matrices, boxX, selectY, boxWidth, ROW_HEIGHT, hovered, this.openList == list);
            int arrowX = boxX + boxWidth - 3 - 5;
            drawDownArrow(matrices, arrowX, selectY + 5, -1);
            int textWidth = arrowX - 4 - (boxX + 3);
            // A missing from shows "-" because pointName(null) would read as end of run, which is
            // only a meaningful choice for to.
            if (list == 0 && this.from == null) {
                textRenderer.method_1720(matrices, "-", boxX + 3, selectY + 3.0F, -5723980);
            } else {
                this.drawPointLabel(matrices, textRenderer, list == 0 ? this.from : this.to,
                        boxX + 3, selectY + 3, textWidth, -1);
            }
        }

        int tableY = this.headerY();
        this.drawCell(matrices, textRenderer, translate("projectelo.text.align_player"), 0, tableY, -5723980);
        this.drawPointHeader(matrices, textRenderer, this.from, "projectelo.text.align_from", 1, tableY);
        this.drawPointHeader(matrices, textRenderer, this.to, "projectelo.text.align_to", 2, tableY);
        this.drawCell(matrices, textRenderer, translate("projectelo.text.align_segment"), 3, tableY, -5723980);
        this.drawCell(matrices, textRenderer, translate("projectelo.text.align_gap"), 4, tableY, -5723980);

        // Segments cover only included players who reached from and have a finish time; each one
        // is the finish time minus the from time.
        Map<UUID, Long> segments = new HashMap<>();
        for (ReplayPlayer player : this.playback.getAllPlayers()) {
            UUID uuid = player.getUuid();
            ReplayAdvancement from = this.playback.findAdvancement(uuid, this.from, -1);
            Long end = from == null ? null : this.finishTime(uuid, from);
            if (end != null && this.included.contains(uuid)) {
                segments.put(uuid, end - from.getTime());
            }
        }
        // One pass finds the two smallest segments; 60000, 65000 and 70000 give best 60000 and
        // second 65000. Two equal best values leave secondBest equal to best.
        long best = Long.MAX_VALUE;
        long secondBest = Long.MAX_VALUE;
        for (long segment : segments.values()) {
            if (segment < best) {
                secondBest = best;
                best = segment;
            } else if (segment < secondBest) {
                secondBest = segment;
            }
        }

        // Without a from point no player rows are drawn.
        List<ReplayPlayer> pagePlayers = this.from == null ? new ArrayList<>() : this.pagePlayers();
        for (int row = 0; row < pagePlayers.size(); row++) {
            ReplayPlayer player = pagePlayers.get(row);
            UUID uuid = player.getUuid();
            int rowY = this.rowY(row);
            int textY = rowY + 3;
            ReplayAdvancement from = this.playback.findAdvancement(uuid, this.from, -1);
            // A player counts as included only after reaching from, so UUIDs left in included for
            // other players do not count.
            boolean included = from != null && this.included.contains(uuid);
            if (from != null) {
                ReplayStyle.drawBox(matrices, this.contentX(), rowY, NAME_WIDTH, ROW_HEIGHT,
                        ReplayStyle.isWithin(hoverX, hoverY, this.contentX(), rowY, NAME_WIDTH, ROW_HEIGHT),
                        included);
            }
            int color = included ? -1 : -5723980;
            this.drawCell(matrices, textRenderer, player.getNickname(), 0, textY, color);
            // Players who never reached from get no box and a not-reached label; the click handler
            // applies the same test, so they cannot be toggled.
            if (from == null) {
                textRenderer.method_1720(matrices, translate("projectelo.text.align_not_reached"),
                        this.columnX(1), textY, -5723980);
                continue;
            }
            Long end = this.finishTime(uuid, from);
            this.drawCell(matrices, textRenderer, TimeFormat.fromMilliseconds(from.getTime()), 1, textY, color);
            // No end means to was not reached after from, or there is no run end time.
            if (end == null) {
                this.drawCell(matrices, textRenderer, "-", 2, textY, -5723980);
                this.drawCell(matrices, textRenderer, "-", 3, textY, -5723980);
                this.drawCell(matrices, textRenderer, "-", 4, textY, -5723980);
                continue;
            }
            long segment = end - from.getTime();
            this.drawCell(matrices, textRenderer, TimeFormat.fromMilliseconds(end), 2, textY, color);
            this.drawCell(matrices, textRenderer, TimeFormat.fromMilliseconds(segment), 3, textY, color);
            // A gap is shown only for included rows, and only when at least two segments exist to
            // compare.
            if (!included || segments.size() < 2) {
                this.drawCell(matrices, textRenderer, "-", 4, textY, -5723980);
            } else {
                // The fastest row shows its lead over the runner-up as a negative value, and
                // others show how far they trail. In the example above the rows read -5000, +5000
                // and +10000 ms. A tie for best gives 0 with no sign and its own colour.
                long gap = segment == best ? best - secondBest : segment - best;
                int gapColor = gap < 0 ? -10304414 : gap > 0 ? -2072497 : -1;
                String sign = gap < 0 ? "-" : gap > 0 ? "+" : "";
                this.drawCell(matrices, textRenderer, sign + TimeFormat.fromMilliseconds(Math.abs(gap)), 4, textY, gapColor);
            }
        }

        int buttonY = this.pagerY();
        // Align is drawn active and highlighted only with at least two included players; Clear
        // appears at the content's left edge only while an alignment exists.
        boolean canAlign = this.included.size() >= 2;
        this.drawButton(matrices, textRenderer, translate("projectelo.button.align"), this.alignButtonX(textRenderer), buttonY,
                hoverX, hoverY, canAlign, canAlign);
        this.drawButton(matrices, textRenderer, translate("gui.cancel"), this.cancelButtonX(textRenderer), buttonY,
                hoverX, hoverY, true, false);
        if (this.playback.getAlignment() != null) {
            this.drawButton(matrices, textRenderer, translate("projectelo.button.clear_alignment"), this.contentX(), buttonY,
                    hoverX, hoverY, true, false);
        }

        this.renderPager(matrices, textRenderer, hoverX, hoverY);

        // The dropdown is drawn last so it covers the table beneath it.
        if (listOpen) {
            this.renderList(matrices, textRenderer, mouseX, mouseY);
        }
    }

    private void renderList(class_4587 matrices, class_327 textRenderer, int mouseX, int mouseY) {
        int listX = this.selectorX(this.openList);
        int listY = this.listY();
        int width = this.selectorWidth();
        int height = this.listHeight();
        boolean scrollbar = this.maxListScroll() > 0;
        // Rows are narrowed when a scrollbar is shown so their highlight stays clear of it.
        int rowWidth = scrollbar ? width - SCROLLBAR_WIDTH - 4 : width;
        ReplayAlignPoint selected = this.openList == 0 ? this.from : this.to;

        // Lift the list above the panel contents in both matrix stacks.
        matrices.method_22903();
        matrices.method_22904(0.0, 0.0, LIST_Z);
        RenderSystem.pushMatrix();
        RenderSystem.translatef(0F, 0F, LIST_Z);
        // A solid fill goes under the panel frame so the table does not show through the list.
        class_332.method_25294(matrices, listX, listY, listX + width, listY + height, -267777521);
        ReplayStyle.drawPanel(matrices, listX, listY, width, height);

        int end = Math.min(this.listOptions.size(), this.listScroll + this.visibleRows());
        for (int i = this.listScroll; i < end; i++) {
            Option option = this.listOptions.get(i);
            // Row positions are relative to listScroll, offset by one pixel for the top border.
            int rowY = listY + 1 + (i - this.listScroll) * LIST_ROW_HEIGHT;
            int textY = rowY + 1;
            if (option.header != null) {
                textRenderer.method_1720(matrices, option.header, listX + 3, textY, class_124.field_1054.method_532());
                continue;
            }
            // Hover highlighting takes precedence over the highlight of the current selection.
            boolean hovered = ReplayStyle.isWithin(mouseX, mouseY, listX + 1, rowY, rowWidth - 2, LIST_ROW_HEIGHT);
            if (hovered) {
                class_332.method_25294(matrices, listX + 1, rowY, listX + rowWidth - 1, rowY + LIST_ROW_HEIGHT,
                        0x33FFFFFF);
            } else if (Objects.equals(option.point, selected)) {
                class_332.method_25294(matrices, listX + 1, rowY, listX + rowWidth - 1, rowY + LIST_ROW_HEIGHT,
                        0x8C1E1E2A);
            }
            this.drawPointLabel(matrices, textRenderer, option.point, listX + 6, textY, rowWidth - 9, -1);
        }

        if (scrollbar) {
            int trackY = listY + 1;
            int trackHeight = height - 2;
            // The thumb is proportional to the visible share, at least 4 pixels tall. A track of
            // 108 with 10 of 20 rows visible gives a thumb of 54, and a scroll of 5 out of 10
            // places it 27 pixels down. maxListScroll is above zero here because scrollbar
            // requires it.
            int thumbHeight = Math.max(4, trackHeight * this.visibleRows() / this.listOptions.size());
            int thumbY = trackY + (trackHeight - thumbHeight) * this.listScroll / this.maxListScroll();
            int barX = this.scrollbarX();
            class_332.method_25294(matrices, barX, trackY, barX + SCROLLBAR_WIDTH, trackY + trackHeight,
                    0x33FFFFFF);
            class_332.method_25294(matrices, barX, thumbY, barX + SCROLLBAR_WIDTH, thumbY + thumbHeight,
                    0x99FFFFFF);
        }

        // The matrices are popped in the reverse order of their pushes.
        RenderSystem.popMatrix();
        matrices.method_22909();
    }

    private void drawPointLabel(class_4587 matrices, class_327 textRenderer, @Nullable ReplayAlignPoint point,
            int x, int y, int width, int color) {
        int textX = x;
        // An icon is drawn for advancements and for splits that have an icon, moving the text 11
        // pixels right. The text is then trimmed so its right edge still ends at x + width.
        if (point != null && (point.getAdvancement() != null || TimelineMarkers.getSplitIcon(point.getSplit()) != null)) {
            TimelineMarkers.renderPointIcon(matrices, point, x, y);
            textX += 11;
        }
        String label = textRenderer.method_27523(pointName(point), x + width - textX);
        textRenderer.method_1720(matrices, label, textX, y, color);
    }

    private static void drawDownArrow(class_4587 matrices, int x, int y, int color) {
        // Three rows of shrinking width centred on each other: row 0 spans x to x + 5, row 1 spans
        // x + 1 to x + 4, and row 2 is one pixel at x + 2.
        for (int row = 0; row <= ARROW_SIZE; row++) {
            class_332.method_25294(matrices, x + row, y + row, x + ARROW_SIZE * 2 + 1 - row, y + row + 1, color);
        }
    }

    @Nullable
    private Long finishTime(UUID uuid, ReplayAdvancement from) {
        if (this.to == null) {
            return this.playback.getRunEndTime(uuid);
        }
        ReplayAdvancement to = this.playback.findAdvancement(uuid, this.to, from.getTick());
        return to == null ? null : Long.valueOf(to.getTime());
    }

    private void drawPointHeader(class_4587 matrices, class_327 textRenderer, @Nullable ReplayAlignPoint point,
            String translationKey, int column, int rowY) {
        String header = translate(translationKey);
        int x = this.columnX(column);
        textRenderer.method_1720(matrices, header, x, rowY, -5723980);
        // The point's icon follows the header text 2 pixels to its right, one pixel higher.
        if (point != null) {
            TimelineMarkers.renderPointIcon(matrices, point, x + textRenderer.method_1727(header) + 2, rowY - 1);
        }
    }

    private void drawCell(class_4587 matrices, class_327 textRenderer, String text, int column, float textY, int color) {
        // Text is trimmed to its column width; the name column is 6 narrower for the box padding,
        // and the gap column is right-aligned within GAP_WIDTH.
        int fitWidth = column == 0 ? NAME_WIDTH - 6 : column == 4 ? GAP_WIDTH : TIME_WIDTH;
        String fitted = textRenderer.method_27523(text, fitWidth);
        int textX = column == 4 ? this.columnX(column) + fitWidth - textRenderer.method_1727(fitted) : this.columnX(column);
        textRenderer.method_1720(matrices, fitted, textX, textY, color);
    }

    private void drawButton(class_4587 matrices, class_327 textRenderer, String text, int x, int y,
            int mouseX, int mouseY, boolean active, boolean highlighted) {
        int buttonWidth = buttonWidth(textRenderer, text);
        // Hover shows only on active buttons, and inactive text uses the dimmer colour.
        ReplayStyle.drawBox(matrices, x, y, buttonWidth, ROW_HEIGHT,
                active && ReplayStyle.isWithin(mouseX, mouseY, x, y, buttonWidth, ROW_HEIGHT), highlighted);
        textRenderer.method_1720(matrices, text, x + 3, y + 3.0F, active ? -1 : -5723980);
    }

    private boolean click() {
        // Shared ending for handled clicks: it calls method_25354 with the client's method_1483
        // result and returns true, so callers can return its value directly.
        this.method_25354(class_310.method_1551().method_1483());
        return true;
    }

    private boolean isInsideList(double mouseX, double mouseY) {
        // Uses the same rectangle that renderList draws.
        return this.openList >= 0
                && ReplayStyle.isWithin(mouseX, mouseY, this.selectorX(this.openList), this.listY(), this.selectorWidth(), this.listHeight());
    }

    private boolean isOnScrollbar(double mouseX, double mouseY) {
        int barX = this.scrollbarX();
        // Only counts when a list is open and can scroll; the vertical range is the full list
        // height.
        return this.openList >= 0 && this.maxListScroll() > 0
                && mouseX >= barX - SCROLLBAR_GRAB && mouseX < barX + SCROLLBAR_WIDTH + SCROLLBAR_GRAB
                && mouseY >= this.listY() && mouseY < this.listY() + this.listHeight();
    }

    private void scrollListTo(double mouseY) {
        // Maps the cursor's share of the list height to a scroll position, so halfway down with a
        // maximum of 10 gives 5; clamping stops dragging past either end.
        double ratio = (mouseY - this.listY()) / this.listHeight();
        this.listScroll = class_3532.method_15340((int) Math.round(ratio * this.maxListScroll()), 0, this.maxListScroll());
    }

    private int selectorAt(double mouseX, double mouseY) {
        for (int list = 0; list < 2; list++) {
            if (ReplayStyle.isWithin(mouseX, mouseY, this.selectorX(list), this.selectorY(), this.selectorWidth(), ROW_HEIGHT)) {
                return list;
            }
        }
        return -1;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        if (!this.isOpen()) {
            return false;
        }
        if (this.openList >= 0) {
            this.listScroll = class_3532.method_15340(this.listScroll - (int) Math.signum(amount), 0, this.maxListScroll());
            return true;
        }
        int list = this.selectorAt(mouseX, mouseY);
        if (list < 0) {
            return true;
        }
        // Over a selector the wheel cycles options without opening the list; FROM options never
        // contain null, so this cannot clear from.
        List<ReplayAlignPoint> options = list == 0 ? this.fromOptions() : this.toOptions();
        if (options.isEmpty()) {
            return true;
        }
        int current = options.indexOf(list == 0 ? this.from : this.to);
        // floorMod wraps around both ends. When the current value is not among the options,
        // indexOf gives -1, so scrolling down selects the first option.
        int next = Math.floorMod(current - (int) Math.signum(amount), options.size());
        this.select(list, options.get(next));
        return true;
    }

    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        // Drags act only when the press that started them landed on the scrollbar.
        if (!this.draggingScrollbar) {
            return false;
        }
        this.scrollListTo(mouseY);
        return true;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!this.isOpen()) {
            return false;
        }

        // Reset on every press, so a drag continues only from a press on the bar.
        this.draggingScrollbar = false;
        if (this.openList >= 0) {
            if (button == 0 && this.isOnScrollbar(mouseX, mouseY)) {
                this.draggingScrollbar = true;
                this.scrollListTo(mouseY);
                return true;
            }
            if (this.isInsideList(mouseX, mouseY)) {
                // The row index comes from the offset below the one-pixel top border plus the
                // scroll; clicks on headers are consumed but select nothing.
                int rowIndex = this.listScroll + (int) ((mouseY - this.listY() - 1) / LIST_ROW_HEIGHT);
                if (rowIndex >= 0 && rowIndex < this.listOptions.size() && this.listOptions.get(rowIndex).header == null) {
                    this.select(this.openList, this.listOptions.get(rowIndex).point);
                    this.openList = -1;
                    return this.click();
                }
                return true;
            }
            // Clicking the other selector opens its list, any other outside click only dismisses it.
            int list = this.selectorAt(mouseX, mouseY);
            boolean retargeted = list >= 0 && list != this.openList;
            // Clearing first means a click on the open list's own selector just closes it, while
            // openList(list) reopens for the other selector.
            this.openList = -1;
            if (retargeted) {
                this.openList(list);
            }
            return this.click();
        }

        // The pager is checked before the panel test and the controls.
        if (this.handlePagerClick(mouseX, mouseY)) {
            return true;
        }

        // A click outside the panel closes the whole popup.
        if (!this.isInsidePanel(mouseX, mouseY)) {
            this.close();
            return this.click();
        }

        int list = this.selectorAt(mouseX, mouseY);
        if (list >= 0) {
            this.openList(list);
            return this.click();
        }

        // Clicking a player's name toggles whether the player is included.
        List<ReplayPlayer> players = this.from == null ? new ArrayList<>() : this.pagePlayers();
        for (int row = 0; row < players.size(); row++) {
            UUID uuid = players.get(row).getUuid();
            // Same reach test as rendering, so only names drawn in a box respond.
            if (this.playback.findAdvancement(uuid, this.from, -1) == null
                    || !ReplayStyle.isWithin(mouseX, mouseY, this.contentX(), this.rowY(row), NAME_WIDTH, ROW_HEIGHT)) {
                continue;
            }
            // remove returns false when the UUID was absent, so this toggles membership.
            if (!this.included.remove(uuid)) {
                this.included.add(uuid);
            }
            // A removed player may have been the only runner who reached TO.
            List<ReplayAlignPoint> options = this.toOptions();
            if (!options.contains(this.to)) {
                // get(0) always exists because toOptions always contains null.
                this.to = options.get(0);
            }
            return this.click();
        }

        class_327 textRenderer = class_310.method_1551().field_1772;
        int buttonY = this.pagerY();

        int alignX = this.alignButtonX(textRenderer);
        if (ReplayStyle.isWithin(mouseX, mouseY, alignX, buttonY, buttonWidth(textRenderer, translate("projectelo.button.align")), ROW_HEIGHT)) {
            // Without two included players and a from point, the click is consumed and nothing
            // happens.
            if (this.included.size() >= 2 && this.from != null) {
                // Prefer the focused player as reference, otherwise the first included player.
                UUID anchor = this.playback.getFocusedPlayer();
                if (anchor == null || !this.included.contains(anchor)) {
                    // Falls back to the first included player in getAllPlayers order.
                    for (ReplayPlayer player : this.playback.getAllPlayers()) {
                        if (this.included.contains(player.getUuid())) {
                            anchor = player.getUuid();
                            break;
                        }
                    }
                }
                // The players are handed over as a new list, so later toggles of included do not
                // change it.
                this.playback.align(this.from, this.to, 100, anchor, new ArrayList<>(this.included));
                this.close();
                return this.click();
            }
            return true;
        }

        int cancelX = this.cancelButtonX(textRenderer);
        if (ReplayStyle.isWithin(mouseX, mouseY, cancelX, buttonY, buttonWidth(textRenderer, translate("gui.cancel")), ROW_HEIGHT)) {
            this.close();
            return this.click();
        }

        String clearLabel = translate("projectelo.button.clear_alignment");
        // Clear only responds while an alignment exists, matching when its button is drawn.
        if (this.playback.getAlignment() != null
                && ReplayStyle.isWithin(mouseX, mouseY, this.contentX(), buttonY, buttonWidth(textRenderer, clearLabel), ROW_HEIGHT)) {
            this.playback.clearAlignment();
            this.close();
            return this.click();
        }

        // Clicks inside the panel that hit no control are still consumed.
        return true;
    }
}
