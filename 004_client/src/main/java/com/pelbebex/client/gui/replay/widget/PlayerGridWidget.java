package com.pelbebex.client.gui.replay.widget;

import com.pelbebex.client.anticheat.replay.playback.ReplayPlayback;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayer;
import com.pelbebex.client.gui.replay.ReplayStyle;
import com.pelbebex.client.utils.RenderUtils;

import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;

/**
 * The player picker opened from the collapsed player dropdown: a paged grid showing every player.
 *
 * <p>Used while more than {@value #MAX_DROP_UP_PLAYERS} players are present, or outside the full UI
 * mode; otherwise {@link PlayerSelectorWidget} drops straight upward in place.
 *
 * <ul>
 *   <li>Does nothing until opened. While open it consumes every click.</li>
 *   <li>A cell shows the player's face, nickname, and current {@link ReplayPlayer#getSplit()}.
 *       The focused player is highlighted; untracked players render dimmed and refuse the click.</li>
 *   <li>Picking a player refocuses the playback and closes the grid. Clicking outside the panel
 *       dismisses it.</li>
 * </ul>
 */
public class PlayerGridWidget extends PagedGridWidget {

    /** At or below this many players the selector drops up in place; above it the grid pops. */
    public static final int MAX_DROP_UP_PLAYERS = 2;

    /**
     * These are upper bounds only; columns() and rows() shrink below them to fit, but never below
     * 1.
     */
    private static final int MAX_COLUMNS = 3;
    private static final int MAX_ROWS = 5;
    private static final int MIN_CELL_WIDTH = 110;
    /** Caps the stretch so a long nickname cannot make the cells too wide. */
    private static final int MAX_CELL_WIDTH = 220;
    private static final int CELL_HEIGHT = 20;
    /** Kept small so the cells still read as one grid. */
    private static final int CELL_GAP = 2;
    private static final int FACE_SIZE = 8;
    private static final int SPLIT_GAP = 6;

    private final ReplayPlayback playback;
    private final int screenWidth;
    /**
     * The panel's bottom-right corner is pinned here, and setAnchor moves it.
     */
    private int anchorRight;
    private int anchorBottom;

    /** Measured on each layout rebuild. */
    private int cellWidth = MIN_CELL_WIDTH;

    public PlayerGridWidget(ReplayPlayback playback, int screenWidth, int anchorRight, int anchorBottom) {
        this.playback = playback;
        this.screenWidth = screenWidth;
        this.anchorRight = anchorRight;
        this.anchorBottom = anchorBottom;
        this.updateBounds();
    }

    /** Re-pins the grid's bottom-right corner. */
    public void setAnchor(int anchorRight, int anchorBottom) {
        // Skips the rebuild, which measures every name, when the anchor has not moved.
        if (this.anchorRight == anchorRight && this.anchorBottom == anchorBottom) {
            return;
        }
        this.anchorRight = anchorRight;
        this.anchorBottom = anchorBottom;
        this.updateBounds();
    }

    private int columns() {
        // n cells need only n - 1 gaps, so one gap is added back before dividing.
        int room = this.screenWidth - 20 - 6 + CELL_GAP;
        // 20 covers the 10-pixel screen margin on each side and 6 the 3-pixel panel inset on each
        // side. With screenWidth 400: (400 - 26 + 2) / 112 = 3 columns; at 300, 276 / 112 = 2.
        return Math.max(1, Math.min(MAX_COLUMNS, room / (this.cellWidth + CELL_GAP)));
    }

    private int measureCellWidth() {
        class_327 textRenderer = class_310.method_1551().field_1772;
        // Name and split maxima are taken separately and may come from different players. With no
        // players both stay 0 and MIN_CELL_WIDTH wins.
        int widestName = 0;
        int widestSplit = 0;
        for (ReplayPlayer player : this.playback.getPlayers()) {
            widestName = Math.max(widestName, textRenderer.method_1727(player.getNickname()));
            widestSplit = Math.max(widestSplit, textRenderer.method_1727(player.getSplit().getText().getString()));
        }
        // 17 = 3 inset + 8 face + 3 gap + 3 inset, the same amount the render loop subtracts for
        // nameBudget. A 60-wide name with a 40-wide split wants 17 + 60 + 6 + 40 = 123.
        int wanted = 17 + widestName
                + SPLIT_GAP + widestSplit;
        return Math.max(MIN_CELL_WIDTH, Math.min(MAX_CELL_WIDTH, wanted));
    }

    private int rows() {
        // The pager row is reserved whatever the page count, so opening the grid never resizes it.
        int room = this.anchorBottom - 10 - 6 - 4
                - 14 + CELL_GAP;
        // With anchorBottom 200: room = 168, and 168 / 22 = 7, capped to 5 rows. With anchorBottom
        // 100: 68 / 22 = 3 rows.
        return Math.max(1, Math.min(MAX_ROWS, room / (CELL_HEIGHT + CELL_GAP)));
    }

    private int pageSize() {
        return this.columns() * this.rows();
    }

    @Override
    protected void updateBounds() {
        this.cellWidth = this.measureCellWidth();
        int columns = this.columns();
        int rows = this.rows();
        // Three 110-wide columns give 330 + 2 * 2 + 6 = 340.
        this.field_22758 = columns * this.cellWidth + (columns - 1) * CELL_GAP + 6;
        // The pager row is always there, so the panel is as tall for one page as for fifty.
        this.field_22759 = rows * CELL_HEIGHT + (rows - 1) * CELL_GAP + 6
                + 4 + 14;
        // Cling to the dropdown, but never let the panel run off the screen: a wide grid hangs off
        // the right edge, so pull it back in rather than clipping.
        int rightmost = this.screenWidth - 10 - this.field_22758;
        // The outer max beats the right-edge limit, so on a screen narrower than the panel it
        // stays at x = 10 and runs past the right edge.
        this.field_22760 = Math.max(10, Math.min(this.anchorRight - this.field_22758, rightmost));
        // Grows upward from the anchor. rows() already sized the panel to fit above y = 10 unless
        // it was forced up to one row.
        this.field_22761 = Math.max(10, this.anchorBottom - this.field_22759);
    }

    @Override
    protected int pageCount() {
        int players = this.playback.getPlayers().size();
        int pageSize = this.pageSize();
        // Ceiling division: 7 players at a page size of 3 give 3 pages, and no players still give
        // 1. pageSize is at least 1 because columns() and rows() are.
        return Math.max(1, (players + pageSize - 1) / pageSize);
    }

    private int cellX(int index) {
        // index is page-relative and row-major: with 3 columns, index 4 is column 1, row 1.
        return this.field_22760 + 3 + index % this.columns() * (this.cellWidth + CELL_GAP);
    }

    private int cellY(int index) {
        return this.field_22761 + 3 + index / this.columns() * (CELL_HEIGHT + CELL_GAP);
    }

    private boolean isInCell(double mouseX, double mouseY, int index) {
        int cellX = this.cellX(index);
        int cellY = this.cellY(index);
        return mouseX >= cellX && mouseX < cellX + this.cellWidth
                && mouseY >= cellY && mouseY < cellY + CELL_HEIGHT;
    }

    @Override
    public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
        if (!this.isOpen()) {
            return;
        }
        // Re-derive the layout every frame rather than trust a stale one.
        this.updateBounds();
        // Runs after updateBounds, since the page count may have changed with the player list or
        // the screen width.
        this.clampPage();

        class_327 textRenderer = class_310.method_1551().field_1772;
        ReplayStyle.drawPanel(matrices, this.field_22760, this.field_22761, this.field_22758, this.field_22759);

        List<ReplayPlayer> players = this.playback.getPlayers();
        int pageSize = this.pageSize();
        int first = this.page * pageSize;
        // Stops at the end of the list, so the last page may be partly filled.
        for (int i = 0; i < pageSize && first + i < players.size(); i++) {
            ReplayPlayer player = players.get(first + i);
            boolean focused = player.getUuid().equals(this.playback.getFocusedPlayer());

            int cellX = this.cellX(i);
            int cellY = this.cellY(i);
            // Hover shows only on tracked players, matching the click handler; the focused player
            // is highlighted either way.
            ReplayStyle.drawBox(matrices, cellX, cellY, this.cellWidth, CELL_HEIGHT,
                    player.isTracked() && this.isInCell(mouseX, mouseY, i), focused);

            RenderUtils.renderPlayerHead(player.getUuid(), matrices, cellX + 3,
                    cellY + 6, FACE_SIZE, FACE_SIZE);

            // The split is never elided — the name gets what is left.
            int textY = cellY + 6;
            String split = player.getSplit().getText().getString();
            int splitWidth = textRenderer.method_1727(split);
            textRenderer.method_1720(matrices, split,
                    cellX + this.cellWidth - 3 - splitWidth, textY, -5723980);

            int nameX = cellX + 3 + FACE_SIZE + 3;
            // With cellWidth 110 and a 40-wide split, the name gets 110 - 17 - 6 - 40 = 47 pixels.
            int nameBudget = this.cellWidth - 6 - FACE_SIZE
                    - 3 - SPLIT_GAP - splitWidth;
            String name = textRenderer.method_27523(player.getNickname(), nameBudget);
            textRenderer.method_1720(matrices, name, nameX, textY, player.isTracked() ? -1 : -5723980);
        }

        this.renderPager(matrices, textRenderer, mouseX, mouseY);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!this.isOpen()) {
            return false;
        }
        // The pager goes first because its arrows lie inside the panel, below the cells.
        if (this.handlePagerClick(mouseX, mouseY)) {
            return true;
        }
        List<ReplayPlayer> players = this.playback.getPlayers();
        int pageSize = this.pageSize();
        int first = this.page * pageSize;
        // Same page slice as the render loop, so each click maps to the cell drawn there.
        for (int i = 0; i < pageSize && first + i < players.size(); i++) {
            if (!this.isInCell(mouseX, mouseY, i)) {
                continue;
            }
            if (!players.get(first + i).isTracked()) {
                // The click is consumed even though there is nothing to refocus onto.
                return true;
            }
            this.playback.setFocusedPlayer(players.get(first + i).getUuid());
            this.close();
            this.method_25354(class_310.method_1551().method_1483());
            return true;
        }
        // A click anywhere off the grid dismisses it; the click is consumed either way.
        if (!this.isInsidePanel(mouseX, mouseY)) {
            this.close();
            this.method_25354(class_310.method_1551().method_1483());
        }
        return true;
    }

}
