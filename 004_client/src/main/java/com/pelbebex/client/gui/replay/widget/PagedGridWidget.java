package com.pelbebex.client.gui.replay.widget;

import com.pelbebex.client.gui.replay.ReplayStyle;

import net.minecraft.class_2585;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;

/**
 * Shared paging behaviour for grid pop-ups: a panel showing a page of cells, with prev/next pager
 * controls.
 *
 * <p>Subclasses define the grid's layout and rendering; this class owns the open/close state, the
 * page index, and the pager. They must call {@link #updateBounds()} whenever the layout changes
 * and {@link #renderPager} / {@link #handlePagerClick} from {@code render} / their own click
 * handler.
 */
public abstract class PagedGridWidget extends ReplayWidget {

    /** Tiny filled triangles standing in for < and > on the pager arrows. */
    private static final int ARROW_SIZE = 3;

    /**
     * Zero-based. It can fall out of range when pageCount() shrinks, which is why clampPage() must
     * run before drawing.
     */
    protected int page;

    private boolean open;

    protected PagedGridWidget() {
        // Starts with zero size at the origin; subclasses set the real bounds in updateBounds().
        super(0, 0, 0, 0, class_2585.field_24366);
    }

    public boolean isOpen() {
        return this.open;
    }

    /** Opens the grid on its first page. */
    public void open() {
        this.open = true;
        // Reopening always returns to the first page. Bounds are refreshed because the contents
        // may have changed while the grid was closed.
        this.page = 0;
        this.updateBounds();
    }

    public void close() {
        this.open = false;
    }

    /** Clamps the current page into {@code [0, pageCount() - 1]}. Call before rendering a grid. */
    protected void clampPage() {
        // The outer max covers a pageCount() of 0, where the inner min would give -1.
        this.page = Math.max(0, Math.min(this.page, this.pageCount() - 1));
    }

    protected abstract int pageCount();

    /** Recomputes the panel's position and size from the grid's current contents. */
    protected abstract void updateBounds();

    protected boolean isInsidePanel(double mouseX, double mouseY) {
        return ReplayStyle.isWithin(mouseX, mouseY, this.field_22760, this.field_22761,
                this.field_22758, this.field_22759);
    }

    /** The y of the pager row — the bottom strip of the panel. */
    protected int pagerY() {
        // The row is 14 high, matching the arrow boxes, with 3 pixels below it: a panel bottom of
        // 200 puts the row at 183.
        return this.field_22761 + this.field_22759 - 3 - 14;
    }

    /** Draws the "page / total" label and its prev/next controls, when there is more than one page. */
    protected void renderPager(class_4587 matrices, class_327 textRenderer, int mouseX, int mouseY) {
        // handlePagerClick makes the same check, so nothing undrawn can be clicked.
        if (this.pageCount() <= 1) {
            return;
        }
        int pagerY = this.pagerY();
        // The +3 centres 8-pixel-tall text in the 14-high row.
        textRenderer.method_1720(matrices, this.pagerLabel(), this.labelX(), pagerY + 3.0F, -1);
        // An arrow is drawn only where a page exists in that direction; handlePagerClick tests the
        // same conditions.
        if (this.page > 0) {
            this.renderArrow(matrices, this.previousX(), pagerY, mouseX, mouseY, false);
        }
        if (this.page < this.pageCount() - 1) {
            this.renderArrow(matrices, this.nextX(), pagerY, mouseX, mouseY, true);
        }
    }

    private void renderArrow(class_4587 matrices, int pagerX, int pagerY, int mouseX, int mouseY,
                             boolean pointRight) {
        ReplayStyle.drawBox(matrices, pagerX, pagerY, 14, 14,
                this.isInPager(mouseX, mouseY, pagerX, pagerY), false);
        ReplayStyle.drawTriangle(matrices,
                pagerX + 5, pagerY + 3,
                ARROW_SIZE, pointRight, -1);
    }

    private String pagerLabel() {
        return (this.page + 1) + " / " + this.pageCount();
    }

    /**
     * Measured from the live label, so the arrows move as the digit count changes, e.g. from "9 /
     * 12" to "10 / 12".
     */
    private int labelWidth() {
        return class_310.method_1551().field_1772.method_1727(this.pagerLabel());
    }

    /** The label is centred on the panel; the arrows sit on either side of it. */
    private int labelX() {
        return this.field_22760 + (this.field_22758 - this.labelWidth()) / 2;
    }

    private int previousX() {
        // A 3-pixel gap separates the label from the 14-wide previous box.
        return this.labelX() - 3 - 14;
    }

    private int nextX() {
        return this.labelX() + this.labelWidth() + 3;
    }

    private boolean isInPager(double mouseX, double mouseY, int pagerX, int pagerY) {
        // Half-open bounds, so a pixel on the shared edge is claimed by only one box.
        return mouseX >= pagerX && mouseX < pagerX + 14 && mouseY >= pagerY && mouseY < pagerY + 14;
    }

    /**
     * Handles a click on the prev/next arrows, if it lands on one.
     *
     * @return whether the click was consumed
     */
    protected boolean handlePagerClick(double mouseX, double mouseY) {
        if (this.pageCount() <= 1) {
            return false;
        }
        int pagerY = this.pagerY();
        // Arrow positions are recomputed from the current label, so a click lands where the arrow
        // was drawn.
        if (this.page > 0 && this.isInPager(mouseX, mouseY, this.previousX(), pagerY)) {
            --this.page;
            this.turnPage();
            return true;
        }
        if (this.page < this.pageCount() - 1 && this.isInPager(mouseX, mouseY, this.nextX(), pagerY)) {
            ++this.page;
            this.turnPage();
            return true;
        }
        return false;
    }

    private void turnPage() {
        // The bounds are refreshed because the new page can change what updateBounds measures.
        this.updateBounds();
        this.method_25354(class_310.method_1551().method_1483());
    }
}
