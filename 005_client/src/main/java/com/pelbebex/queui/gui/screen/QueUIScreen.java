/*
 * Base screen that keeps the screen it was opened from, counts ticks, groups elements into
 * numbered pages and queues overlays to be drawn after everything else. Pagination is cleared
 * before the superclass init runs, and the current page index survives the clear. During a frame,
 * the current page's renderer and elements draw after the screen's own content. Widgets queue
 * overlays through addOverlay while they draw, and postRender then draws those overlays once and
 * drops them. Input children are the screen's own children plus the current page's elements,
 * gathered fresh on each call.
 */
package com.pelbebex.queui.gui.screen;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.pelbebex.queui.gui.overlay.TooltipOverlay;

import java.util.List;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

/**
 * Base screen of the toolkit. It remembers the screen it was opened from, counts ticks, holds
 * per-page elements (pagination) and draws overlays (tooltips) over everything else.
 */
public abstract class QueUIScreen extends class_437 {

    /**
     * Screen that close goes back to; it is passed on unchanged, so a null parent reaches
     * method_1507 as well.
     */
    private final class_437 parent;
    private final Pagination pagination = new Pagination();
    /**
     * Overlays are added while a frame is drawn and dropped once they have been drawn, so a
     * tooltip stays only while its caller keeps adding it.
     */
    private final List<class_4068> overlays = Lists.newArrayList();
    /**
     * Increased once per method_25393 call and never reset, so it counts ticks since construction,
     * not since the last init.
     */
    private int ticks = 0;

    public QueUIScreen(class_437 parent, class_2561 title) {
        super(title);
        this.parent = parent;
    }

    public class_437 getParent() {
        return this.parent;
    }

    public class_310 getClient() {
        return this.field_22787;
    }

    public int getTicks() {
        return this.ticks;
    }

    public Pagination getPagination() {
        return this.pagination;
    }

    public void openScreen(class_437 screen) {
        // Does nothing while field_22787 is still null, so calling this before the screen has a
        // client has no effect.
        if (this.field_22787 != null) this.field_22787.method_1507(screen);
    }

    /**
     * Goes back to the screen this one was opened from.
     */
    public void close() {
        this.openScreen(this.parent);
    }

    @Override
    public void method_25419() {
        // Goes through close, so a subclass that overrides close also changes this path.
        this.close();
    }

    public void addOverlay(class_4068 overlay) {
        this.overlays.add(overlay);
    }

    public void setTooltip(class_2561 text) {
        // Each call queues a new overlay built against this screen; two calls in one frame queue
        // two tooltips, and both are drawn.
        this.addOverlay(new TooltipOverlay.Builder().setText(text).build(this));
    }

    public void setTooltipWithWrap(class_2561 text, int wrapWidth) {
        this.addOverlay(new TooltipOverlay.Builder().setText(text).setWrapWidth(wrapWidth).build(this));
    }

    @Override
    public void method_25423(class_310 client, int width, int height) {
        // Every init rebuilds the page contents, so the old ones are dropped first. The current
        // page index is kept, so a resize stays on the same page.
        this.pagination.clear();
        super.method_25423(client, width, height);
    }

    @Override
    public void method_25393() {
        this.ticks++;
        super.method_25393();
    }

    /**
     * The current page's elements take input together with the screen's own children.
     */
    @Override
    public List<? extends class_364> method_25396() {
        // The superclass list is copied, so the page elements are added without changing it; the
        // contains check keeps an element that is both a child and a page element from taking
        // input twice.
        List<class_364> children = Lists.newArrayList(super.method_25396());
        for (class_364 element : this.pagination.getElements()) {
            if (!children.contains(element)) children.add(element);
        }
        return children;
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        super.method_25394(matrices, mouseX, mouseY, delta);
        // Page contents draw after the superclass render, so they sit above the screen's own
        // content but below the overlays drawn in postRender.
        this.pagination.render(matrices, mouseX, mouseY, delta);
    }

    /**
     * Called by the game renderer once the whole screen has drawn (subclasses add their tooltips
     * after calling the super render), so the overlays of this frame go over everything.
     */
    public void postRender(class_4587 matrices, int mouseX, int mouseY) {
        // Copied first, so an overlay that adds another while drawing does not break the loop.
        List<class_4068> drawing = Lists.newArrayList(this.overlays);
        // Because the list is cleared before drawing, an overlay queued during this loop waits for
        // the next postRender.
        this.overlays.clear();
        for (class_4068 overlay : drawing) {
            overlay.method_25394(matrices, mouseX, mouseY, 0.0F);
        }
    }

    /**
     * Pages hold elements, an optional renderer, an optional button that selects the page and an
     * optional listener that runs when the page is selected.
     */
    public class Pagination {
        /**
         * Every map is keyed by page number; pages need not start at zero or be contiguous, and a
         * page with nothing registered simply shows nothing.
         */
        private final Map<Integer, List<class_364>> elements = Maps.newHashMap();
        private final Map<Integer, class_4068> renderers = Maps.newHashMap();
        private final Map<Integer, class_4185> selectButtons = Maps.newHashMap();
        private final Map<Integer, Runnable> changeListeners = Maps.newHashMap();
        /**
         * Left alone by clear, so the page chosen before a resize is still current after init.
         */
        private int page = 0;

        public void addElement(int page, class_364 element) {
            this.elements.computeIfAbsent(page, p -> Lists.newArrayList()).add(element);
        }

        public void setRenderPage(int page, class_4068 renderer) {
            this.renderers.put(page, renderer);
        }

        /**
         * The button is added to the screen and is inactive while its page is shown.
         */
        public void setPageSelectButton(int page, class_4185 button) {
            this.selectButtons.put(page, button);
            QueUIScreen.this.method_25411(button);
            // Set against the page that is current when the button is registered; later changes go
            // through setPage.
            button.field_22763 = page != this.page;
        }

        public void setPageChangeListener(int page, Runnable listener) {
            this.changeListeners.put(page, listener);
        }

        public void setPage(int page) {
            // No check that the page exists: an unknown number shows an empty page and makes every
            // select button active.
            this.page = page;
            // The focused element may belong to the page being left.
            QueUIScreen.this.method_25395(null);
            for (Map.Entry<Integer, class_4185> entry : this.selectButtons.entrySet()) {
                entry.getValue().field_22763 = entry.getKey() != page;
            }
            Runnable listener = this.changeListeners.get(page);
            // The listener runs after the buttons are updated, and it also runs when the page was
            // already current.
            if (listener != null) listener.run();
        }

        public int getPage() {
            return this.page;
        }

        private List<class_364> getElements() {
            // Falls back to a fresh empty list, so adding to the result for an empty page
            // registers nothing.
            return this.elements.getOrDefault(this.page, Lists.newArrayList());
        }

        private void render(class_4587 matrices, int mouseX, int mouseY, float delta) {
            class_4068 renderer = this.renderers.get(this.page);
            if (renderer != null) renderer.method_25394(matrices, mouseX, mouseY, delta);
            for (class_364 element : this.getElements()) {
                // Elements that cannot draw still take input through method_25396 but are skipped
                // here.
                if (element instanceof class_4068) ((class_4068) element).method_25394(matrices, mouseX, mouseY, delta);
            }
        }

        private void clear() {
            this.elements.clear();
            this.renderers.clear();
            this.selectButtons.clear();
            this.changeListeners.clear();
        }
    }
}
