package com.pelbebex.client.gui.replay.widget;

import com.pelbebex.client.gui.replay.ReplayStyle;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;

/**
 * Shared base for right-anchored dropdowns that expand upward. The collapsed
 * box is right-aligned at rightEdge on the row y; clicking it toggles the
 * rows, which stack above it only while expanded. The up arrow sits inside
 * the collapsed box's right edge.
 *
 * Callers keep it positioned with setRightEdge/setRowY and call collapse()
 * when the panel closes.
 */
public abstract class DropUpWidget extends ReplayWidget {

    public static final int ARROW_WIDTH = 5;
    /** Floor for the width cap. */
    private static final int MIN_BOX_WIDTH = 28;

    private int rightEdge;
    /** Collapsed box y; expanded rows stack above it. */
    private int anchorY;
    /** Width cap; long labels truncate to fit whenever the cap bites. */
    private int maxWidth = Integer.MAX_VALUE;
    private boolean expanded;

    protected DropUpWidget(int rightEdge, int y, class_2561 tooltip) {
        // Starts with zero width and x at rightEdge; updateBounds sets the real geometry, at the
        // latest on the first render.
        super(rightEdge, y, 0, 14, tooltip);
        this.rightEdge = rightEdge;
        this.anchorY = y;
    }

    // ===== Subclass surface =====

    /** Number of selectable rows while expanded. */
    protected abstract int getRowCount();

    /** Width of the widest expanded row. */
    protected abstract int measureBox(class_327 textRenderer);

    /** Width of the collapsed box. */
    protected abstract int measureCollapsed(class_327 textRenderer);

    /** Whether the box can expand at all. Non-interactive widgets force-collapse
     *  and show no arrow. */
    protected boolean isInteractive() { return true; }

    /** Draw the collapsed text; the arrow is added by the base when interactive. */
    protected abstract void renderCollapsed(class_4587 matrices, class_327 textRenderer,
                                            int boxX, int boxY, int boxWidth);

    /** Draw one expanded row's text at (boxX, boxY). */
    protected abstract void renderRow(class_4587 matrices, class_327 textRenderer,
                                      int index, int boxX, int boxY, int boxWidth);

    /** Commit row {@code index}'s selection (the base then collapses). */
    protected abstract void onSelect(int index);

    // ===== Geometry =====

    /** Right space reserved for the arrow glyph. */
    protected int arrowSpace() {
        return isInteractive() ? ARROW_WIDTH + 4 : 0;
    }

    private static class_327 textRenderer() {
        return class_310.method_1551().field_1772;
    }

    public boolean isExpanded() { return expanded; }

    /** Cancels any expansion (panel closed / widget hidden). */
    public void collapse() {
        expanded = false;
        updateBounds();
    }

    public void setRightEdge(int rightEdge) {
        this.rightEdge = rightEdge;
        updateBounds();
    }

    public void setRowY(int rowY) {
        this.anchorY = rowY;
        updateBounds();
    }

    public int getRowY() {
        return anchorY;
    }

    public int getLeftEdge() {
        // Based on the collapsed box only; expanded rows may reach further left.
        return rightEdge - getBoxWidth();
    }

    /** Collapsed-box width ignoring the width cap. */
    public int getNaturalWidth() {
        return measureCollapsed(textRenderer());
    }

    public void setMaxWidth(int maxWidth) {
        // Never below 28 px; for example setMaxWidth(10) stores 28.
        this.maxWidth = Math.max(MIN_BOX_WIDTH, maxWidth);
    }

    protected int getMaxWidth() {
        return maxWidth;
    }

    public int getBoxWidth() {
        return Math.min(measureCollapsed(textRenderer()), maxWidth);
    }

    protected int getRowWidth() {
        return Math.min(measureBox(textRenderer()), maxWidth);
    }

    private void updateBounds() {
        if (!isInteractive()) {
            // Runs before the row count is read, so a locked widget always gets collapsed bounds.
            expanded = false; // locked: stray clicks can never open it
        }
        int rows = expanded ? getRowCount() : 0;
        // Bounds grow upward from the collapsed box. For 3 rows at anchorY 200, the top is 158 and
        // the height is 56.
        this.field_22761 = anchorY - rows * 14;
        this.field_22759 = (rows + 1) * 14;
        // Right-aligned: the wider of the box and its rows sets the width, and x is derived from
        // the right edge.
        this.field_22758 = expanded ? Math.max(getBoxWidth(), getRowWidth()) : getBoxWidth();
        this.field_22760 = rightEdge - this.field_22758;
    }

    protected int getBoxX() {
        return rightEdge - getBoxWidth();
    }

    /** Row top y; {@code index} == getRowCount() is the collapsed box itself. */
    protected int getRowY(int index) {
        // Index 0 is the top row; each later index is 14 px lower, ending at anchorY.
        return anchorY - (getRowCount() - index) * 14;
    }

    protected boolean isInBox(double mouseX, double mouseY, int boxX, int boxY, int boxWidth) {
        return mouseX >= boxX && mouseX < boxX + boxWidth
                && mouseY >= boxY && mouseY < boxY + 14;
    }

    protected boolean isOnCollapsed(double mouseX, double mouseY) {
        return isInBox(mouseX, mouseY, getBoxX(), anchorY, getBoxWidth());
    }

    // ===== Rendering =====

    public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
        class_327 textRenderer = textRenderer();
        // Recomputed every frame so label width or row count changes take effect before drawing
        // and hit tests.
        updateBounds(); // defensive: keep geometry current even if a caller forgot
        // Only interactive widgets are active.
        this.field_22763 = isInteractive();

        int boxX = getBoxX();
        int boxWidth = getBoxWidth();

        // Rows drawn first, so the always-visible collapsed box sits on top.
        if (expanded) {
            int rowWidth = getRowWidth();
            int rowX = rightEdge - rowWidth;
            for (int i = 0; i < getRowCount(); i++) {
                int rowY = getRowY(i);
                boolean hover = isInBox(mouseX, mouseY, rowX, rowY, rowWidth);
                ReplayStyle.drawBox(matrices, rowX, rowY, rowWidth, 14, hover, false);
                renderRow(matrices, textRenderer, i, rowX, rowY, rowWidth);
            }
        }

        // A locked box never shows hover.
        boolean hoverCollapsed = isInteractive() && isOnCollapsed(mouseX, mouseY);
        ReplayStyle.drawBox(matrices, boxX, anchorY, boxWidth, 14, hoverCollapsed, false);
        renderCollapsed(matrices, textRenderer, boxX, anchorY, boxWidth);
        if (isInteractive()) {
            // The arrow sits 3 px inside the box's right edge, within the space the measure
            // methods reserve.
            ReplayStyle.drawUpArrow(matrices, boxX + boxWidth - 3 - ARROW_WIDTH, anchorY + 5, 0xFFFFFFFF);
        }
    }

    // ===== Input =====

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // A locked widget consumes no clicks, so they pass to whatever lies beneath.
        if (!isInteractive()) {
            return false;
        }
        // Checked before the rows, so clicking the box while expanded closes it.
        if (isOnCollapsed(mouseX, mouseY)) {
            expanded = !expanded;
            updateBounds();
            method_25354(class_310.method_1551().method_1483());
            return true;
        }
        if (expanded) {
            int rowWidth = getRowWidth();
            int rowX = rightEdge - rowWidth;
            for (int i = 0; i < getRowCount(); i++) {
                if (isInBox(mouseX, mouseY, rowX, getRowY(i), rowWidth)) {
                    // Commit comes before collapse so the new bounds are measured from the newly
                    // selected label.
                    onSelect(i);
                    collapse();
                    method_25354(class_310.method_1551().method_1483());
                    return true;
                }
            }
        }
        return false;
    }
}
