/*
 * Draws and handles clicks for a pop-up panel with three pages, chosen by PathTrails.getPage(): a
 * root menu of two rows, a paged grid of player cells, and a list of mob trail entries. refresh
 * must run before render and mouseClicked, because it copies the players, entries and ghost mode
 * from the playback and PathTrails and sets the size, position and grid dimensions that every
 * coordinate helper reads. Drawing and hit-testing use the same geometry helpers (rowY, cellX,
 * cellY, pagerY), so the place where a control is drawn is also where it is clicked. Clicks change
 * selection in PathTrails, switch pages or start PathPicker, and the only paging state the panel
 * keeps is the current player page.
 */
package com.pelbebex.client.gui.replay.panel;

import com.pelbebex.client.anticheat.replay.overlay.PathPicker;
import com.pelbebex.client.anticheat.replay.overlay.PathTrails;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayback;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayer;
import com.pelbebex.client.gui.replay.ReplayStyle;
import com.pelbebex.client.utils.RenderUtils;

import java.util.Collections;
import java.util.List;

import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_5348;

public class PathingPanel extends ReplayPanel {

    private static final int LIST_WIDTH = 180;
    private static final int ROW_HEIGHT = 16;
    private static final int TITLE_HEIGHT = 8;
    private static final int SWATCH_SIZE = 6;
    private static final int FACE_SIZE = 8;
    private static final int REMOVE_INSET = 12;
    private static final int MAX_COLUMNS = 3;
    private static final int MAX_ROWS = 5;
    private static final int MIN_CELL_WIDTH = 110;
    private static final int MAX_CELL_WIDTH = 220;
    private static final int CELL_HEIGHT = 20;
    private static final int CELL_GAP = 2;
    private static final int ARROW_SIZE = 3;
    private static final int LINE_HEIGHT = 9;

    /**
     * Only one of these two lists is filled at a time: players on the PLAYERS page, entries on the
     * MOBS page; refresh empties the other.
     */
    private List<ReplayPlayer> players = Collections.emptyList();
    private List<PathTrails.Entry> entries = Collections.emptyList();
    /**
     * Cached by refresh for the list pages, and mouseClicked loops over it. refresh returns before
     * setting it on the PLAYERS page, where it is not used.
     */
    private int rowCount;
    /**
     * Zero-based player page. layoutPlayers clamps it, and choosing player paths from the root
     * page resets it to 0.
     */
    private int page;
    /**
     * cellWidth, columns and rows describe the player grid and are set by layoutPlayers. They
     * start at valid minimums so pageSize is never zero.
     */
    private int cellWidth = MIN_CELL_WIDTH;
    private int columns = 1;
    private int rows = 1;
    private boolean ghostMode;
    private List<class_5348> emptyMobLines = Collections.emptyList();

    /**
     * Rebuilds the panel for the current page and screen size. Call it whenever the page, the
     * playback or the screen size changes, before drawing or clicking.
     */
    public void refresh(ReplayPlayback playback, int screenWidth, int screenHeight) {
        players = PathTrails.getPage() == PathTrails.Page.PLAYERS ? playback.getPlayers() : Collections.emptyList();
        entries = PathTrails.getPage() == PathTrails.Page.MOBS ? PathTrails.mobEntries() : Collections.emptyList();
        ghostMode = playback.isGhostMode();

        if (PathTrails.getPage() == PathTrails.Page.PLAYERS) {
            layoutPlayers(screenWidth, screenHeight);
            return;
        }

        // The wrapped lines are needed only for an empty mob list. They must be computed before
        // rowCount, because messageRows counts them.
        emptyMobLines = PathTrails.getPage() == PathTrails.Page.MOBS && entries.isEmpty()
                ? class_310.method_1551().field_1772.method_1728(emptyMobsMessage(), LIST_WIDTH - 12)
                : Collections.emptyList();

        rowCount = rowCount();
        // 18 px covers the title area above the rows and padding below. Rows are 16 px with 4 px
        // gaps, so the root page's 2 rows give 18 + 32 + 4 = 54.
        int height = 18 + Math.max(1, rowCount) * ROW_HEIGHT + (Math.max(1, rowCount) - 1) * 4;
        layout(screenWidth, screenHeight, LIST_WIDTH, height);
    }

    /**
     * The message key depends on ghost mode, which refresh must have set already.
     */
    private class_2588 emptyMobsMessage() {
        return new class_2588(ghostMode ? "projectelo.text.no_mobs_ghost" : "projectelo.text.no_mobs");
    }

    private void layoutPlayers(int screenWidth, int screenHeight) {
        cellWidth = measureCellWidth();

        // The horizontal room leaves a 20 px screen margin and 6 px panel padding, plus one gap
        // because n columns have only n-1 gaps. Example: screen 400 and cells 110 give 376 / 112 =
        // 3 columns. Two players or fewer always use one column.
        int roomX = screenWidth - 20 - 6 + CELL_GAP;
        columns = players.size() <= 2 ? 1
                : Math.max(1, Math.min(MAX_COLUMNS, roomX / (cellWidth + CELL_GAP)));

        int chrome = 36;
        // 36 px is reserved for the title and the pager line. Example: screen height 240 gives
        // roomY 186, and 186 / 22 = 8 rows, capped to MAX_ROWS 5.
        int roomY = screenHeight - 20 - chrome + CELL_GAP;
        int fits = Math.max(1, Math.min(MAX_ROWS, roomY / (CELL_HEIGHT + CELL_GAP)));
        // Ceiling division, so 7 players in 3 columns need 3 rows. Rows never exceed what is
        // needed, so a small list gets a short panel.
        int needed = Math.max(1, (players.size() + columns - 1) / columns);
        rows = Math.min(fits, needed);

        // Keeps page in range after the player count or grid shrinks; pageCount is at least 1, so
        // the result is at least 0.
        page = Math.max(0, Math.min(page, pageCount() - 1));

        // Example: 3 columns of 110 give 330 + 4 + 6 = 340 px. The height adds 4 px spacing and
        // the 14 px pager/back line below the grid.
        int width = columns * cellWidth + (columns - 1) * CELL_GAP + 6;
        int height = 18 + rows * CELL_HEIGHT + (rows - 1) * CELL_GAP
                + 4 + 14;
        layout(screenWidth, screenHeight, width, height);
    }

    /**
     * The widest nickname plus the padding, swatch and face sets the cell width, clamped to
     * 110..220. Longer names are fitted to the cell when drawn.
     */
    private int measureCellWidth() {
        class_327 textRenderer = class_310.method_1551().field_1772;
        int name = 0;
        for (ReplayPlayer player : players) {
            name = Math.max(name, textRenderer.method_1727(player.getNickname()));
        }
        int wanted = 3
                + SWATCH_SIZE + 3 + FACE_SIZE + 3
                + name + 3;
        return Math.max(MIN_CELL_WIDTH, Math.min(MAX_CELL_WIDTH, wanted));
    }

    private int pageSize() {
        return columns * rows;
    }

    /**
     * Ceiling division with a floor of 1: 7 players on 6-cell pages give 2 pages, and no players
     * still give 1 page.
     */
    private int pageCount() {
        int size = pageSize();
        return Math.max(1, (players.size() + size - 1) / size);
    }

    /**
     * On the MOBS page, the count is the entries, any message rows, the advanced row outside ghost
     * mode, and the back row. The root page always has its two fixed rows.
     */
    private int rowCount() {
        switch (PathTrails.getPage()) {
            case MOBS: {
                return entries.size() + messageRows() + advancedRows() + 1;
            }
            default: {
                return 2;
            }
        }
    }

    private int advancedRows() {
        return ghostMode ? 0 : 1;
    }

    // Number of list rows the wrapped empty-list message takes up.
    private int messageRows() {
        if (!entries.isEmpty()) return 0;
        int needed = Math.max(1, emptyMobLines.size()) * LINE_HEIGHT;
        int rows = 1;
        while (rows * ROW_HEIGHT + (rows - 1) * 4 < needed) rows++;
        return rows;
    }

    /**
     * Draws nothing while closed. The page is read again here, so a page change made without
     * refresh draws with stale geometry.
     */
    public void render(class_4587 matrices, class_327 textRenderer, int mouseX, int mouseY) {
        if (!isOpen()) return;

        drawBackground(matrices);
        drawTitle(matrices, textRenderer, title());

        switch (PathTrails.getPage()) {
            case MOBS: {
                renderMobs(matrices, textRenderer, mouseX, mouseY);
                break;
            }
            case PLAYERS: {
                renderPlayers(matrices, textRenderer, mouseX, mouseY);
                break;
            }
            default: {
                renderRoot(matrices, textRenderer, mouseX, mouseY);
                break;
            }
        }
    }

    private void renderRoot(class_4587 matrices, class_327 textRenderer, int mouseX, int mouseY) {
        drawRow(matrices, textRenderer, 0, mouseX, mouseY, false, new class_2588("projectelo.text.player_paths").getString());
        drawRow(matrices, textRenderer, 1, mouseX, mouseY, false, new class_2588("projectelo.text.mob_paths").getString());
    }

    /**
     * i is the position within the current page, not the index in the whole list, so the cell
     * helpers place every page's cells from the top-left.
     */
    private void renderPlayers(class_4587 matrices, class_327 textRenderer, int mouseX, int mouseY) {
        int size = pageSize();
        int first = page * size;
        for (int i = 0; i < size && first + i < players.size(); i++) {
            ReplayPlayer player = players.get(first + i);
            boolean on = PathTrails.isPlayerSelected(player.getUuid());
            int cellX = cellX(i);
            int cellY = cellY(i);

            ReplayStyle.drawBox(matrices, cellX, cellY, cellWidth, CELL_HEIGHT, isInCell(mouseX, mouseY, i), on);
            // An unselected player gets colour 0, and drawSwatch then draws a faint placeholder
            // instead.
            drawSwatch(matrices, cellX, cellY, CELL_HEIGHT, on ? PathTrails.playerColour(player.getUuid()) : 0, on);
            RenderUtils.renderPlayerHead(player.getUuid(), matrices, cellX + 3 + SWATCH_SIZE + 3, cellY + (CELL_HEIGHT - FACE_SIZE) / 2, FACE_SIZE, FACE_SIZE);

            int nameX = cellX + 3 + SWATCH_SIZE + 3 + FACE_SIZE + 3;
            // The nickname is given the width left between nameX and the cell's right padding.
            String name = textRenderer.method_27523(player.getNickname(),
                    cellX + cellWidth - 3 - nameX);
            textRenderer.method_1720(matrices, name, nameX,
                    cellY + (CELL_HEIGHT - FACE_SIZE) / 2 + 1, on ? 0xFFFFFFFF : 0xFFA8A8B4);
        }

        renderPager(matrices, textRenderer, mouseX, mouseY);
        drawBackRow(matrices, textRenderer, mouseX, mouseY);

        drawToggleAll(matrices, textRenderer, mouseX, mouseY);
    }

    /**
     * The button is right-aligned on the same line as the pager and the back button, and it is
     * hidden when there are no players.
     */
    private void drawToggleAll(class_4587 matrices, class_327 textRenderer, int mouseX, int mouseY) {
        if (players.isEmpty()) return;

        int rowX = toggleAllX();
        int rowY = pagerY();
        String label = toggleAllLabel(allSelected());

        ReplayStyle.drawBox(matrices, rowX, rowY, toggleAllWidth(), 14, isOnToggleAll(mouseX, mouseY), false);
        textRenderer.method_1720(matrices, label, rowX + 3, rowY + 3.0F, 0xFFFFFFFF);
    }

    /**
     * An empty list counts as not all selected, so the label then offers to select all.
     */
    private boolean allSelected() {
        if (players.isEmpty()) return false;
        for (ReplayPlayer player : players) {
            if (!PathTrails.isPlayerSelected(player.getUuid())) return false;
        }
        return true;
    }

    /**
     * If every player is selected, this clears them all; otherwise it selects all of them,
     * including players already on.
     */
    private void toggleAll() {
        boolean value = !allSelected();
        for (ReplayPlayer player : players) PathTrails.setPlayerSelected(player.getUuid(), value);
    }

    private void renderMobs(class_4587 matrices, class_327 textRenderer, int mouseX, int mouseY) {
        for (int index = 0; index < entries.size(); index++) {
            PathTrails.Entry entry = entries.get(index);
            int rowX = x + 3;
            int rowY = rowY(index);

            ReplayStyle.drawBox(matrices, rowX, rowY, width - 6, ROW_HEIGHT, isOnRow(mouseX, mouseY, index), entry.isSelected());
            drawSwatch(matrices, rowX, rowY, ROW_HEIGHT, entry.getColour(), entry.isSelected());
            textRenderer.method_1720(matrices, entry.getLabel(),
                    rowX + 3 + SWATCH_SIZE + 3,
                    rowY + 4 + 1,
                    entry.isSelected() ? 0xFFFFFFFF : 0xFFA8A8B4);

            // Only picked entries get the remove mark. Its highlight uses the same row-plus-x test
            // that click uses to decide between remove and toggle.
            if (entry.isPicked()) {
                boolean overRemove = isOnRow(mouseX, mouseY, index) && isOnRemove(mouseX);
                textRenderer.method_1720(matrices, "x", removeX(), rowY + ROW_HEIGHT / 2F - 4.0F,
                        overRemove ? 0xFFE0604F : 0xFFA8A8B4);
            }
        }

        if (entries.isEmpty()) {
            int rows = messageRows();
            int available = rows * ROW_HEIGHT + (rows - 1) * 4;
            // Centres the text block in the rows reserved for it. Example: 2 rows give 36 px, and
            // 3 lines take 27 px, so the text starts 4.5 px below the first row.
            float lineY = rowY(0) + (available - emptyMobLines.size() * LINE_HEIGHT) / 2F;
            for (class_5348 line : emptyMobLines) {
                textRenderer.method_27517(matrices, line,
                        x + (width - textRenderer.method_27525(line)) / 2F, lineY, 0xFFA8A8B4);
                lineY += LINE_HEIGHT;
            }
        }

        // The advanced row comes right after the entries and the message rows, and the back row
        // follows it. click uses the same indices, so the drawn and clickable rows match.
        int advanced = entries.size() + messageRows();
        if (!ghostMode) {
            drawRow(matrices, textRenderer, advanced, mouseX, mouseY, false, new class_2588("projectelo.text.advanced_selection").getString());
        }
        drawRow(matrices, textRenderer, advanced + advancedRows(), mouseX, mouseY, false, backLabel());
    }

    /**
     * The pager is hidden for a single page, and each arrow appears only when there is a page in
     * its direction.
     */
    private void renderPager(class_4587 matrices, class_327 textRenderer, int mouseX, int mouseY) {
        if (pageCount() <= 1) return;
        int pagerY = pagerY();
        String label = pagerLabel();
        textRenderer.method_1720(matrices, label, labelX(), pagerY + 3.0F, 0xFFFFFFFF);
        if (page > 0) {
            renderArrow(matrices, previousX(), pagerY, mouseX, mouseY, false);
        }
        if (page < pageCount() - 1) {
            renderArrow(matrices, nextX(), pagerY, mouseX, mouseY, true);
        }
    }

    private void renderArrow(class_4587 matrices, int pagerX, int pagerY, int mouseX, int mouseY, boolean pointRight) {
        ReplayStyle.drawBox(matrices, pagerX, pagerY, 14, 14, isInPager(mouseX, mouseY, pagerX, pagerY), false);
        ReplayStyle.drawTriangle(matrices, pagerX + (14 - ARROW_SIZE) / 2,
                pagerY + 3, ARROW_SIZE, pointRight, 0xFFFFFFFF);
    }

    private void drawBackRow(class_4587 matrices, class_327 textRenderer, int mouseX, int mouseY) {
        int rowX = x + 3;
        int rowY = pagerY();
        String label = backLabel();
        ReplayStyle.drawBox(matrices, rowX, rowY, backWidth(), 14, isOnBackRow(mouseX, mouseY), false);
        textRenderer.method_1720(matrices, label, rowX + 3, rowY + 3.0F, 0xFFFFFFFF);
    }

    /**
     * Full-width list row with its label centred horizontally.
     */
    private void drawRow(class_4587 matrices, class_327 textRenderer, int index, int mouseX, int mouseY, boolean active, String label) {
        int rowX = x + 3;
        int rowY = rowY(index);
        ReplayStyle.drawBox(matrices, rowX, rowY, width - 6, ROW_HEIGHT, isOnRow(mouseX, mouseY, index), active);
        textRenderer.method_1720(matrices, label,
                rowX + (width - 6 - textRenderer.method_1727(label)) / 2,
                rowY + 4 + 1, 0xFFFFFFFF);
    }

    /**
     * The colour is made fully opaque by forcing the alpha byte; off swatches use a faint
     * translucent white.
     */
    private void drawSwatch(class_4587 matrices, int rowX, int rowY, int height, int colour, boolean on) {
        int swatchY = rowY + (height - SWATCH_SIZE) / 2;
        class_332.method_25294(matrices, rowX + 3, swatchY,
                rowX + 3 + SWATCH_SIZE, swatchY + SWATCH_SIZE,
                on ? (0xFF000000 | colour) : 0x33FFFFFF);
    }

    /**
     * Always returns true, so a click is consumed even when it hits no control. The click sound
     * plays only when an action actually happened.
     */
    public boolean mouseClicked(double mouseX, double mouseY) {
        if (PathTrails.getPage() == PathTrails.Page.PLAYERS) {
            if (clickPlayers(mouseX, mouseY)) ReplayStyle.playClick();
            return true;
        }

        for (int index = 0; index < rowCount; index++) {
            if (!isOnRow(mouseX, mouseY, index)) continue;
            if (click(index, mouseX)) ReplayStyle.playClick();
            return true;
        }
        return true;
    }

    /**
     * Order matters: the pager arrows, the toggle-all button and the back button share one line,
     * so they are tested before the cells. Back is tested last and returns false when nothing was
     * hit.
     */
    private boolean clickPlayers(double mouseX, double mouseY) {
        if (handlePagerClick(mouseX, mouseY)) return true;

        if (isOnToggleAll(mouseX, mouseY)) {
            toggleAll();
            return true;
        }

        int size = pageSize();
        int first = page * size;
        for (int i = 0; i < size && first + i < players.size(); i++) {
            if (isInCell(mouseX, mouseY, i)) {
                PathTrails.togglePlayer(players.get(first + i).getUuid());
                return true;
            }
        }

        if (!isOnBackRow(mouseX, mouseY)) return false;

        PathTrails.setPage(PathTrails.Page.ROOT);
        return true;
    }

    /**
     * The bounds checks mirror renderPager, so a hidden arrow cannot be clicked.
     */
    private boolean handlePagerClick(double mouseX, double mouseY) {
        if (pageCount() <= 1) return false;
        int pagerY = pagerY();
        if (page > 0 && isInPager(mouseX, mouseY, previousX(), pagerY)) {
            page--;
            return true;
        }
        if (page < pageCount() - 1 && isInPager(mouseX, mouseY, nextX(), pagerY)) {
            page++;
            return true;
        }
        return false;
    }

    /**
     * Returns whether the click did something. On the MOBS page, rows between the entries and the
     * advanced row are message rows and do nothing. The advanced row starts PathPicker and closes
     * the panel. Any later row is the back row. On the root page, row 0 opens the players page at
     * page 0, and any other row opens the mobs page.
     */
    private boolean click(int index, double mouseX) {
        switch (PathTrails.getPage()) {
            case MOBS: {
                int advanced = entries.size() + messageRows();
                if (index < entries.size()) {
                    PathTrails.Entry entry = entries.get(index);
                    if (entry.isPicked() && isOnRemove(mouseX)) {
                        PathTrails.remove(entry);
                    } else {
                        PathTrails.toggle(entry);
                    }
                    return true;
                }
                if (!ghostMode && index == advanced) {
                    PathPicker.start();
                    setOpen(false);
                    return true;
                }
                if (index < advanced + advancedRows()) {
                    return false;
                }
                PathTrails.setPage(PathTrails.Page.ROOT);
                return true;
            }
            default: {
                if (index == 0) {
                    page = 0;
                    PathTrails.setPage(PathTrails.Page.PLAYERS);
                } else {
                    PathTrails.setPage(PathTrails.Page.MOBS);
                }
                return true;
            }
        }
    }

    /**
     * One-based for display, for example "2 / 3".
     */
    private String pagerLabel() {
        return (page + 1) + " / " + pageCount();
    }

    /**
     * The label is centred in the panel, and previousX and nextX place the 14 px arrows 3 px to
     * each side of it.
     */
    private int labelX() {
        return x + (width - class_310.method_1551().field_1772.method_1727(pagerLabel())) / 2;
    }

    private int previousX() {
        return labelX() - 3 - 14;
    }

    private int nextX() {
        return labelX() + class_310.method_1551().field_1772.method_1727(pagerLabel()) + 3;
    }

    private boolean isInPager(double mouseX, double mouseY, int pagerX, int pagerY) {
        return mouseX >= pagerX && mouseX < pagerX + 14 && mouseY >= pagerY && mouseY < pagerY + 14;
    }

    /**
     * This matches controlRowY: 3 px padding, an 8 px title and a 4 px gap below the panel top.
     */
    private int gridTop() {
        return y + 3 + TITLE_HEIGHT + 4;
    }

    private int gridBottom() {
        return gridTop() + rows * CELL_HEIGHT + (rows - 1) * CELL_GAP;
    }

    /**
     * The pager, back and toggle-all line sits 4 px below the last grid row, so it moves with the
     * row count.
     */
    private int pagerY() {
        return gridBottom() + 4;
    }

    private int backWidth() {
        return class_310.method_1551().field_1772.method_1727(backLabel()) + 6;
    }

    /**
     * The width follows the current label, so the button resizes when selection changes from all
     * to not all.
     */
    private int toggleAllWidth() {
        return class_310.method_1551().field_1772.method_1727(toggleAllLabel(allSelected())) + 6;
    }

    private int toggleAllX() {
        return x + width - 3 - toggleAllWidth();
    }

    private boolean isOnToggleAll(double mouseX, double mouseY) {
        if (players.isEmpty()) return false;
        int rowX = toggleAllX();
        int rowY = pagerY();
        return mouseX >= rowX && mouseX < rowX + toggleAllWidth() && mouseY >= rowY && mouseY < rowY + 14;
    }

    private boolean isOnBackRow(double mouseX, double mouseY) {
        int rowX = x + 3;
        int rowY = pagerY();
        return mouseX >= rowX && mouseX < rowX + backWidth() && mouseY >= rowY && mouseY < rowY + 14;
    }

    private int cellX(int index) {
        return x + 3 + (index % columns) * (cellWidth + CELL_GAP);
    }

    private int cellY(int index) {
        return gridTop() + (index / columns) * (CELL_HEIGHT + CELL_GAP);
    }

    private boolean isInCell(double mouseX, double mouseY, int index) {
        int cellX = cellX(index);
        int cellY = cellY(index);
        return mouseX >= cellX && mouseX < cellX + cellWidth
                && mouseY >= cellY && mouseY < cellY + CELL_HEIGHT;
    }

    /**
     * The remove mark sits 12 px inside the right edge. isOnRemove tests only x, starting 3 px
     * left of the mark, so callers pair it with isOnRow.
     */
    private int removeX() {
        return x + width - REMOVE_INSET;
    }

    private boolean isOnRemove(double mouseX) {
        return mouseX >= removeX() - 3;
    }

    private boolean isOnRow(double mouseX, double mouseY, int index) {
        int rowY = rowY(index);
        return mouseX >= x + 3 && mouseX < x + width - 3
                && mouseY >= rowY && mouseY < rowY + ROW_HEIGHT;
    }

    /**
     * Rows are spaced 20 px apart, a 16 px row plus a 4 px gap, starting at controlRowY.
     */
    private int rowY(int index) {
        return controlRowY() + index * (ROW_HEIGHT + 4);
    }

    private static String backLabel() {
        return new class_2588("projectelo.text.back").getString();
    }

    private static String toggleAllLabel(boolean allSelected) {
        return new class_2588(allSelected ? "projectelo.text.clear_all" : "projectelo.text.select_all").getString();
    }

    private static String title() {
        return new class_2588("projectelo.title.pathing").getString();
    }

}
