/*
 * Builds a paged table whose rows are the splits that any player has reached (RESET_WORLD
 * excluded) and whose columns are the players on the current page; each cell shows that player's
 * time for the split or "-". Rows, columns and bounds are recomputed from ReplayPlayback on every
 * render and click, so the table follows new advancements without extra calls. Clicking a filled
 * cell focuses that player, seeks to the advancement's tick with afterSeek as the callback, and
 * closes the grid. Paging state and the pager come from PagedGridWidget through page, clampPage,
 * renderPager and handlePagerClick.
 */
package com.pelbebex.client.gui.replay.widget;

import com.pelbebex.client.anticheat.replay.playback.ReplayAdvancement;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayback;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayer;
import com.pelbebex.client.anticheat.replay.playback.ReplaySplit;
import com.pelbebex.client.gui.replay.ReplayStyle;
import com.pelbebex.client.gui.replay.ReplayTutorial;
import com.pelbebex.client.utils.RenderUtils;
import com.pelbebex.client.utils.TimeFormat;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;

/** Advancement overview: one row per split, one column per player. */
public class SplitsGridWidget extends PagedGridWidget {
	private static final int MAX_PLAYER_COLUMNS = 3;
	private static final int LABEL_WIDTH = 108;
	private static final int CELL_WIDTH = 74;
	private static final int ROW_HEIGHT = 14;
	private static final int HEADER_HEIGHT = 20;
	private static final int GAP = 2;
	private static final int FACE_SIZE = 8;
	/**
	 * Splits in this set never get a row, even when a player has reached them.
	 */
	private static final Set<ReplaySplit> HIDDEN_SPLITS = EnumSet.of(ReplaySplit.RESET_WORLD);

	private final ReplayPlayback playback;
	private final int screenWidth;
	private final int screenHeight;
	/**
	 * Passed to playback.moveToTick when a cell is clicked.
	 */
	private final Runnable afterSeek;

	public SplitsGridWidget(ReplayPlayback playback, int screenWidth, int screenHeight, Runnable afterSeek) {
		this.playback = playback;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.afterSeek = afterSeek;
	}

	/**
	 * The EnumSet merges the same split reached by several players into one row and iterates in
	 * ReplaySplit declaration order, so rows follow the enum's order, not the order reached.
	 */
	private List<ReplaySplit> getRows() {
		Set<ReplaySplit> reached = EnumSet.noneOf(ReplaySplit.class);

		for (ReplayPlayer player : playback.getAllPlayers()) {
			for (ReplayAdvancement advancement : playback.getAdvancements(player.getUuid())) {
				if (!HIDDEN_SPLITS.contains(advancement.getSplit())) {
					reached.add(advancement.getSplit());
				}
			}
		}

		return new ArrayList<>(reached);
	}

	private int columns() {
		// Space left after a 20-pixel margin, 6 pixels of padding and the label column; for a
		// screen 320 wide, 320 - 20 - 6 - 108 = 186 and 186 / 76 = 2 columns. Negative room on
		// tiny screens still yields 1.
		int room = screenWidth - 20 - 6 - LABEL_WIDTH;

		return Math.max(1, Math.min(MAX_PLAYER_COLUMNS, room / (CELL_WIDTH + GAP)));
	}

	private List<ReplayPlayer> getPagePlayers() {
		List<ReplayPlayer> players = playback.getAllPlayers();
		int columns = columns();
		// Both subList bounds are clamped to the list size, so a page past the last player gives
		// an empty list instead of throwing.
		int first = page * columns;

		return players.subList(Math.min(first, players.size()), Math.min(first + columns, players.size()));
	}

	@Override
	protected int pageCount() {
		int players = playback.getAllPlayers().size();
		int columns = columns();

		// Ceiling division: 7 players in 3 columns give (7 + 2) / 3 = 3 pages, and no players
		// still count as 1 page.
		return Math.max(1, (players + columns - 1) / columns);
	}

	@Nullable
	private ReplayAdvancement findAdvancement(ReplayPlayer player, ReplaySplit split) {
		for (ReplayAdvancement advancement : playback.getAdvancements(player.getUuid())) {
			if (advancement.getSplit() == split) {
				return advancement;
			}
		}

		return null;
	}

	@Override
	protected void updateBounds() {
		// At least one column and one row, so the panel keeps a size when it is empty.
		int columns = Math.max(1, getPagePlayers().size());
		int rows = Math.max(1, getRows().size());

		// 116 is 3 + LABEL_WIDTH + GAP + 3; for 2 columns the width is 116 + 2 * 76 - 2 = 266.
		this.field_22758 = 116 + columns * (CELL_WIDTH + GAP) - GAP;
		// 28 is 3 + HEADER_HEIGHT + GAP + 3, followed by 4 + 14 more pixels below the rows; for 3
		// rows the height is 28 + 48 - 2 + 18 = 92.
		this.field_22759 = 28 + rows * (ROW_HEIGHT + GAP) - GAP + 4 + 14;
		// The panel is centred on screen but never closer than 10 pixels to the top or left edge.
		this.field_22760 = Math.max(10, (screenWidth - field_22758) / 2);
		this.field_22761 = Math.max(10, (screenHeight - field_22759) / 2);
	}

	private int columnX(int column) {
		// Player columns begin after the 3-pixel padding, the split label column and one GAP.
		return this.field_22760 + 3 + LABEL_WIDTH + GAP + column * (CELL_WIDTH + GAP);
	}

	private int rowY(int row) {
		// Rows begin below the header strip of player faces and names.
		return this.field_22761 + 3 + HEADER_HEIGHT + GAP + row * (ROW_HEIGHT + GAP);
	}

	private boolean isInCell(double mouseX, double mouseY, int column, int row) {
		int cellX = columnX(column);
		int cellY = rowY(row);

		return mouseX >= cellX && mouseX < cellX + CELL_WIDTH && mouseY >= cellY && mouseY < cellY + ROW_HEIGHT;
	}

	@Override
	public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
		if (!isOpen()) {
			return;
		}

		// The page is clamped before the layout is computed, because the column set and the bounds
		// both depend on page.
		clampPage();
		updateBounds();
		class_327 textRenderer = class_310.method_1551().field_1772;

		ReplayStyle.drawPanel(matrices, field_22760, field_22761, field_22758, field_22759);

		List<ReplayPlayer> players = getPagePlayers();
		List<ReplaySplit> rows = getRows();

		for (int column = 0; column < players.size(); column++) {
			ReplayPlayer player = players.get(column);
			int headerX = columnX(column);
			int headerY = field_22761 + 3;

			// The face is centred in its column, (74 - 8) / 2 = 33 pixels in.
			RenderUtils.renderPlayerHead(player.getUuid(), matrices, headerX + (CELL_WIDTH - FACE_SIZE) / 2, headerY, FACE_SIZE, FACE_SIZE);

			String name = textRenderer.method_27523(player.getNickname(), CELL_WIDTH);

			textRenderer.method_1720(matrices, name, headerX + (CELL_WIDTH - textRenderer.method_1727(name)) / 2, headerY + FACE_SIZE + 2, -1);
		}

		for (int row = 0; row < rows.size(); row++) {
			ReplaySplit split = rows.get(row);
			int cellY = rowY(row);

			String label = split.getText().getString();
			label = textRenderer.method_27523(label, LABEL_WIDTH - 3);

			textRenderer.method_1720(matrices, label, this.field_22760 + 3, cellY + 3, -1);

			for (int column = 0; column < players.size(); column++) {
				ReplayPlayer player = players.get(column);
				ReplayAdvancement advancement = findAdvancement(player, split);
				int cellX = columnX(column);
				// Empty cells never show a hover highlight, which matches clicks on them doing
				// nothing.
				boolean hovered = advancement != null && isInCell(mouseX, mouseY, column, row);
				// Every cell in the focused player's column is drawn with the highlighted box
				// style.
				boolean focused = player.getUuid().equals(playback.getFocusedPlayer());

				ReplayStyle.drawBox(matrices, cellX, cellY, CELL_WIDTH, ROW_HEIGHT, hovered, focused);

				String text = advancement == null ? "-" : TimeFormat.fromMilliseconds(advancement.getTime());

				// A missing time is drawn in a separate colour from recorded times.
				textRenderer.method_1720(matrices, text, cellX + (CELL_WIDTH - textRenderer.method_1727(text)) / 2, cellY + 3, advancement == null ? 0xFFA8A8B4 : -1);
			}
		}

		renderPager(matrices, textRenderer, mouseX, mouseY);
	}

	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		if (!isOpen()) {
			return false;
		}

		// The pager gets the click first, then the cells, then the outside-panel check.
		if (handlePagerClick(mouseX, mouseY)) {
			return true;
		}

		List<ReplayPlayer> players = getPagePlayers();
		List<ReplaySplit> rows = getRows();

		for (int row = 0; row < rows.size(); row++) {
			for (int column = 0; column < players.size(); column++) {
				if (!isInCell(mouseX, mouseY, column, row)) {
					continue;
				}

				ReplayPlayer player = players.get(column);
				ReplayAdvancement advancement = findAdvancement(player, rows.get(row));

				if (advancement == null) {
					// A click on an empty cell is consumed without seeking or closing.
					return true;
				}

				// Alignment is cleared and the clicked player focused before the seek, so the seek
				// and afterSeek see the new focus.
				playback.clearAlignment();
				playback.setFocusedPlayer(player.getUuid());
				playback.moveToTick(advancement.getTick(), afterSeek);

				ReplayTutorial.signal(ReplayTutorial.Signal.SPLIT_SELECTED);

				close();
				method_25354(class_310.method_1551().method_1483());

				return true;
			}
		}

		// Any click while the grid is open returns true, so nothing behind it receives the click;
		// one outside the panel also closes the grid.
		if (!isInsidePanel(mouseX, mouseY)) {
			close();
			method_25354(class_310.method_1551().method_1483());
		}

		return true;
	}
}
