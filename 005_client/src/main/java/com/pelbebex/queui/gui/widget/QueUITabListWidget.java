/*
 * Vertical column of tabs inside a fixed rectangle. Page tabs stack downward from y and bottom
 * tabs stack upward from the bottom edge, each 20 pixels tall with a 2-pixel gap. A page tab's
 * action calls setPage on the screen's Pagination, and a page tab is drawn as selected when its
 * number equals the current page. Render highlights the selected and hovered tabs and queues the
 * hovered tab's tooltip on the screen. A left click on any tab plays a click sound and runs that
 * tab's action.
 */
package com.pelbebex.queui.gui.widget;

import com.google.common.collect.Lists;
import com.pelbebex.queui.gui.overlay.TooltipOverlay;
import com.pelbebex.queui.gui.screen.QueUIScreen;

import java.util.List;

import net.minecraft.class_1109;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_4587;

/**
 * A column of tabs. Page tabs are stacked from the top and switch the screen's page; bottom tabs
 * are stacked from the bottom and run an action.
 */
public class QueUITabListWidget extends class_332 implements class_4068, class_364 {
    private static final int TAB_HEIGHT = 20;
    private static final int TAB_GAP = 2;

    private final QueUIScreen screen;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final List<Tab> pageTabs = Lists.newArrayList();
    private final List<Tab> bottomTabs = Lists.newArrayList();

    public QueUITabListWidget(QueUIScreen screen, int x, int y, int width, int height) {
        this.screen = screen;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public Tab addPageTab(class_2561 text, int page) {
        // The page number is captured in the action, so the tab always selects that page.
        Tab tab = new Tab(text, () -> this.screen.getPagination().setPage(page), page);
        this.pageTabs.add(tab);
        return tab;
    }

    public Tab addBottomTab(class_2561 text, Runnable action) {
        // -1 marks a bottom tab, so it is never drawn as selected.
        Tab tab = new Tab(text, action, -1);
        this.bottomTabs.add(tab);
        return tab;
    }

    private int tabY(Tab tab) {
        int index = this.pageTabs.indexOf(tab);
        // The third page tab (index 2) starts at y + 2 * 22 = y + 44.
        if (index >= 0) return this.y + index * (TAB_HEIGHT + TAB_GAP);
        // Bottom tabs count up from the bottom edge, the first one added lowest.
        return this.y + this.height - (this.bottomTabs.indexOf(tab) + 1) * (TAB_HEIGHT + TAB_GAP);
    }

    private Tab tabAt(double mouseX, double mouseY) {
        // Only the horizontal bounds are checked here; where a page tab and a bottom tab overlap,
        // the page tab wins because it comes first in allTabs.
        if (mouseX < this.x || mouseX >= this.x + this.width) return null;
        for (Tab tab : this.allTabs()) {
            int tabY = this.tabY(tab);
            if (mouseY >= tabY && mouseY < tabY + TAB_HEIGHT) return tab;
        }
        return null;
    }

    private List<Tab> allTabs() {
        // A fresh list on each call, with page tabs first and then bottom tabs.
        List<Tab> tabs = Lists.newArrayList(this.pageTabs);
        tabs.addAll(this.bottomTabs);
        return tabs;
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        class_327 textRenderer = class_310.method_1551().field_1772;
        Tab hovered = this.tabAt(mouseX, mouseY);
        for (Tab tab : this.allTabs()) {
            int tabY = this.tabY(tab);
            // If several page tabs share a page number, they all show as selected.
            boolean selected = tab.page >= 0 && tab.page == this.screen.getPagination().getPage();
            if (selected) {
                class_332.method_25294(matrices, this.x, tabY, this.x + this.width, tabY + TAB_HEIGHT, 0x60FFFFFF);
                // A 2-pixel bar on the left edge marks the selected tab.
                class_332.method_25294(matrices, this.x, tabY, this.x + 2, tabY + TAB_HEIGHT, 0xFFFFFFFF);
            } else if (tab == hovered) {
                class_332.method_25294(matrices, this.x, tabY, this.x + this.width, tabY + TAB_HEIGHT, 0x30FFFFFF);
            }
            // Text longer than the tab is cut at its right edge.
            String text = textRenderer.method_27523(tab.text.getString(), this.width - 10);
            // Text starts 6 pixels in and is trimmed to width - 10 pixels; selected or hovered
            // tabs use the first color.
            textRenderer.method_1720(matrices, text, this.x + 6, tabY + (TAB_HEIGHT - 8) / 2.0F, selected || tab == hovered ? 0xFFFFFF : 0xA0A0A0);
        }
        if (hovered != null && hovered.tooltip != null) {
            // No wrap width is set, unlike the category list; the overlay is drawn in the screen's
            // postRender.
            this.screen.addOverlay(new TooltipOverlay.Builder().setText(hovered.tooltip).build(this.screen));
        }
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return mouseX >= this.x && mouseX < this.x + this.width && mouseY >= this.y && mouseY < this.y + this.height;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only the first mouse button is handled; other buttons return false and are left to other
        // handlers.
        if (button != 0) return false;
        Tab tab = this.tabAt(mouseX, mouseY);
        if (tab == null) return false;
        class_310.method_1551().method_1483().method_4873(class_1109.method_4758(class_3417.field_15015, 1.0F));
        // Runs even for the tab that is already selected, so that page's change listener fires
        // again.
        tab.action.run();
        return true;
    }

    public static class Tab {
        private final class_2561 text;
        private final Runnable action;
        /**
         * The page a page tab selects; -1 for a bottom tab.
         */
        private final int page;
        /**
         * Null means the tab shows no tooltip.
         */
        private class_2561 tooltip = null;

        private Tab(class_2561 text, Runnable action, int page) {
            this.text = text;
            this.action = action;
            this.page = page;
        }

        public Tab setTooltip(class_2561 tooltip) {
            this.tooltip = tooltip;
            return this;
        }
    }
}
