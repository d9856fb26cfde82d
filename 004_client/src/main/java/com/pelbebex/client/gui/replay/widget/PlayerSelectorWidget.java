package com.pelbebex.client.gui.replay.widget;

import com.pelbebex.client.anticheat.replay.playback.ReplayPlayback;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayer;
import com.pelbebex.client.config.keybinding.ReplayKeyBindings;
import com.pelbebex.client.gui.replay.ReplayStyle;
import com.pelbebex.client.utils.RenderUtils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;

/**
 * The {@link ReplayKeyBindings#SWITCH_PLAYER} player picker.
 *
 * <p>Two mechanisms share this widget, switching at {@link PlayerGridWidget#MAX_DROP_UP_PLAYERS}:
 *
 * <ul>
 *   <li>At or below it: this widget itself drops upward, listing the non-focused players beneath
 *       the focused one.</li>
 *   <li>Above it: clicking the collapsed box opens the grid pop-up instead.</li>
 * </ul>
 *
 * <p>Selecting a tracked player in the upward mode refocuses the playback onto that player.
 */
public class PlayerSelectorWidget extends DropUpWidget {

    private static final int FACE_SIZE = 8;
    private static final int FACE_GAP = 3;

    private final ReplayPlayback playback;
    private final Runnable openGrid;

    public PlayerSelectorWidget(ReplayPlayback playback, int rightEdge, int y, Runnable openGrid) {
        super(rightEdge, y, ReplayStyle.tooltip(ReplayKeyBindings.SWITCH_PLAYER));
        this.playback = playback;
        this.openGrid = openGrid;
    }

    private boolean usesGrid() {
        // Strictly above the threshold: 2 players use the drop-up, 3 use the grid.
        return this.playback.getPlayers().size() > PlayerGridWidget.MAX_DROP_UP_PLAYERS;
    }

    @Override
    protected boolean isInteractive() {
        // With no other player there is nothing to switch to.
        return this.usesGrid() || this.getRowCount() > 0;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // A selector with nobody to switch to leaves the click unhandled.
        if (!this.isInteractive()) {
            return false;
        }
        if (this.usesGrid()) {
            // In grid mode only the collapsed box reacts; clicks elsewhere are left unhandled.
            if (!this.isOnCollapsed(mouseX, mouseY)) {
                return false;
            }
            this.openGrid.run();
            this.method_25354(class_310.method_1551().method_1483());
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    /** Every player except the focused one — shared by the rows and selection. */
    private List<ReplayPlayer> getSelectablePlayers() {
        // Rebuilt on every call, so row index i always means element i of the current list and
        // focus.
        List<ReplayPlayer> others = new ArrayList<>();
        for (ReplayPlayer player : this.playback.getPlayers()) {
            // If the focus matches no player, every player is listed, including the first one,
            // which the collapsed box shows.
            if (!player.getUuid().equals(this.playback.getFocusedPlayer())) {
                others.add(player);
            }
        }
        return others;
    }

    @Override
    protected int getRowCount() {
        return this.getSelectablePlayers().size();
    }

    @Override
    protected int measureBox(class_327 textRenderer) {
        // Every row is the same width, so it is sized once, to the player with the longest name.
        return this.isFacesOnly(textRenderer) ? this.faceWidth() : this.widthWithName(this.widestName(textRenderer));
    }

    @Override
    protected int measureCollapsed(class_327 textRenderer) {
        return this.isFacesOnly(textRenderer) ? this.faceWidth() : this.widthWithName(this.focusedName(textRenderer));
    }

    @Override
    public int getNaturalWidth() {
        // Unlike measureCollapsed, this ignores the faces-only limit.
        return this.widthWithName(this.focusedName(class_310.method_1551().field_1772));
    }

    /** Whether names would make the box wider than allowed, so only faces are drawn. */
    private boolean isFacesOnly(class_327 textRenderer) {
        // The grid mode shows only the collapsed box, so only the focused name must fit. The
        // drop-up lists every name, so the widest decides, and all rows switch together.
        int name = this.usesGrid() ? this.focusedName(textRenderer) : this.widestName(textRenderer);
        return this.widthWithName(name) > this.getMaxWidth();
    }

    private int widthWithName(int name) {
        // 2 * 3 is the 3-pixel inset on both sides, matching the boxX + 3 offsets in drawPlayer. A
        // 50-wide name gives 6 + 8 + 3 + 50 + arrowSpace().
        return 2 * 3 + FACE_SIZE + FACE_GAP + name + this.arrowSpace();
    }

    private int faceWidth() {
        return 2 * 3 + FACE_SIZE + this.arrowSpace();
    }

    private int widestName(class_327 textRenderer) {
        int widest = 0;
        for (ReplayPlayer player : this.playback.getPlayers()) {
            widest = Math.max(widest, textRenderer.method_1727(player.getNickname()));
        }
        return widest;
    }

    private int focusedName(class_327 textRenderer) {
        ReplayPlayer focused = this.getFocusedPlayer();
        // With no players only the face and arrow width remain.
        return focused == null ? 0 : textRenderer.method_1727(focused.getNickname());
    }

    @Override
    protected void renderCollapsed(class_4587 matrices, class_327 textRenderer, int boxX, int boxY, int boxWidth) {
        this.drawPlayer(matrices, textRenderer, this.getFocusedPlayer(), boxX, boxY, boxWidth);
    }

    @Override
    protected void renderRow(class_4587 matrices, class_327 textRenderer, int index, int boxX, int boxY, int boxWidth) {
        this.drawPlayer(matrices, textRenderer, this.getSelectablePlayers().get(index), boxX, boxY, boxWidth);
    }

    private void drawPlayer(class_4587 matrices, class_327 textRenderer, ReplayPlayer player, int boxX, int boxY, int boxWidth) {
        // player is null only when there are no players; the face then gets a null uuid and the
        // name an empty string.
        RenderUtils.renderPlayerHead(player == null ? null : player.getUuid(), matrices,
                boxX + 3, boxY + 3, FACE_SIZE, FACE_SIZE);

        // Same test that sized the box, so names are never drawn into a box measured for faces
        // only.
        if (this.isFacesOnly(textRenderer)) {
            return;
        }

        // Untracked names use the same colour value as in PlayerGridWidget.
        textRenderer.method_1720(matrices, player == null ? "" : player.getNickname(),
                boxX + 3 + FACE_SIZE + FACE_GAP, boxY + 3,
                player == null || player.isTracked() ? -1 : -5723980);
    }

    private ReplayPlayer getFocusedPlayer() {
        List<ReplayPlayer> players = this.playback.getPlayers();
        for (ReplayPlayer player : players) {
            if (player.getUuid().equals(this.playback.getFocusedPlayer())) {
                return player;
            }
        }
        // No player matches the focus, so fall back to the first one rather than render nothing.
        return players.isEmpty() ? null : players.get(0);
    }

    @Override
    protected void onSelect(int index) {
        // index refers to the same list, in the same order, that the rows were drawn from.
        ReplayPlayer player = this.getSelectablePlayers().get(index);
        // Untracked players cannot be focused.
        if (!player.isTracked()) {
            return;
        }
        this.playback.setFocusedPlayer(player.getUuid());
    }

}
