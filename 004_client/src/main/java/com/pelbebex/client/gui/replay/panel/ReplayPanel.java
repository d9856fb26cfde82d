/*
 * Base for replay pop-up panels: it keeps the panel's position, size, open flag and a list of
 * widgets. setOpen copies the open flag into each widget's field_22764, so those widgets follow
 * the panel. Subclasses call layout to size and centre the panel, then use drawBackground,
 * drawTitle and controlRowY to place their content.
 */
package com.pelbebex.client.gui.replay.panel;

import com.pelbebex.client.gui.replay.ReplayStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_327;
import net.minecraft.class_339;
import net.minecraft.class_4587;

public abstract class ReplayPanel {

    protected final List<class_339> widgets = new ArrayList<>();
    protected int x;
    protected int y;
    protected int width;
    protected int height;

    private boolean open;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
        for (class_339 widget : widgets) {
            widget.field_22764 = open;
        }
    }

    /**
     * Returns a new array each call, in the order x, y, width, height.
     */
    public int[] getBounds() {
        return new int[]{x, y, width, height};
    }

    public List<class_339> getWidgets() {
        return widgets;
    }

    public boolean isInside(double mouseX, double mouseY) {
        return ReplayStyle.isWithin(mouseX, mouseY, x, y, width, height);
    }

    /**
     * Centres horizontally but keeps the top at least 10 px down. Example: screen height 200 and
     * panel height 250 give -25, which becomes 10.
     */
    protected void layout(int screenWidth, int screenHeight, int width, int height) {
        this.width = width;
        this.height = height;
        this.x = (screenWidth - width) / 2;
        this.y = Math.max(10, (screenHeight - height) / 2);
    }

    /**
     * Hands the widget to the sink first, then tracks it so later setOpen calls reach it.
     */
    protected class_339 register(Consumer<class_339> sink, class_339 widget) {
        sink.accept(widget);
        widgets.add(widget);
        return widget;
    }

    protected void drawBackground(class_4587 matrices) {
        ReplayStyle.drawPanel(matrices, x, y, width, height);
    }

    protected void drawTitle(class_4587 matrices, class_327 textRenderer, String title) {
        textRenderer.method_1720(matrices, title,
                x + (width - textRenderer.method_1727(title)) / 2,
                y + 3, 0xFFFFFFFF);
    }

    protected static int titleRowHeight() {
        return 32;
    }

    /**
     * 3 px padding, an 8 px title line and a 4 px gap, so content starts 15 px below the top.
     */
    protected int controlRowY() {
        return y + 3 + 8 + 4;
    }

}
