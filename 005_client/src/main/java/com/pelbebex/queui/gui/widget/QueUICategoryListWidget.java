/*
 * Scrolling list that lays out option rows from top to bottom inside paddingY at top and bottom
 * and paddingX at the sides, with a 4-pixel scrollbar strip on the right. Each row is 24 pixels
 * tall, or 34 when it has a description. Every render clamps the scroll, moves each row's widget
 * to follow its row, and hides the widget when its row is fully outside the list. It then draws
 * the visible rows and the scrollbar and queues the hovered row's tooltip on the owning screen. A
 * press goes to the scrollbar, the row's widget or the row's click action. The pressed widget is
 * remembered, so release and drag reach it wherever the mouse is.
 */
package com.pelbebex.queui.gui.widget;

import com.google.common.collect.Lists;
import com.pelbebex.queui.gui.overlay.TooltipOverlay;
import com.pelbebex.queui.gui.screen.QueUIScreen;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.class_1109;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_3417;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_4587;
import net.minecraft.class_5250;

/**
 * A scrolling list of options. Each row shows the option's name, its category (when set) and its
 * description, with the option's widget at the right edge. A row without a widget runs its click
 * action when clicked.
 */
public class QueUICategoryListWidget extends class_332 implements class_4068, class_364 {
    /**
     * The name line is centred in these pixels: textY = rowY + (24 - 8) / 2 = rowY + 8.
     */
    private static final int ROW_HEIGHT = 24;
    /**
     * Extra height for a row with a description; the description line is drawn this far below the
     * name line.
     */
    private static final int DESCRIPTION_HEIGHT = 10;
    private static final int SCROLLBAR_WIDTH = 4;
    /**
     * Pixels moved per unit of wheel amount, so an amount of 1.0 scrolls 20 pixels toward the top.
     */
    private static final int SCROLL_STEP = 20;

    private final QueUIScreen screen;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final int paddingX;
    private final int paddingY;
    private final List<Option> options;
    /**
     * Zero leaves the wrap width to the tooltip builder; a positive value is passed to
     * setWrapWidth.
     */
    private int tooltipWidth = 0;
    /**
     * Pixels the content is shifted up, kept within 0..maxScroll by setScroll.
     */
    private double scroll = 0.0D;
    /**
     * Widget that accepted the last press; release and drag are forwarded to it until the next
     * release.
     */
    private class_339 pressedElement = null;
    /**
     * True while a press that began on the scrollbar strip is held, so drags move the scroll
     * instead of a widget.
     */
    private boolean scrolling = false;

    public QueUICategoryListWidget(QueUIScreen screen, int x, int y, int width, int height, int paddingX, int paddingY, List<Option> options) {
        this.screen = screen;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.paddingX = paddingX;
        this.paddingY = paddingY;
        // Copied, so later changes to the caller's list do not add or remove rows.
        this.options = Lists.newArrayList(options);
    }

    public void setTooltipWidth(int tooltipWidth) {
        this.tooltipWidth = tooltipWidth;
    }

    private int rowHeight(Option option) {
        return ROW_HEIGHT + (option.getDescription() != null ? DESCRIPTION_HEIGHT : 0);
    }

    private int contentHeight() {
        int total = this.paddingY * 2;
        // Example: paddingY 4 with two rows, one of them with a description, gives 8 + 24 + 34 =
        // 66.
        for (Option option : this.options) total += this.rowHeight(option);
        return total;
    }

    private double maxScroll() {
        // With content 66 and height 50 the list scrolls at most 16 pixels; shorter content gives
        // 0, and the scrollbar is then neither drawn nor draggable.
        return Math.max(0, this.contentHeight() - this.height);
    }

    private void setScroll(double scroll) {
        // Clamped against the current content height, which changes when descriptions are added or
        // removed.
        this.scroll = Math.max(0.0D, Math.min(this.maxScroll(), scroll));
    }

    private int rowLeft() {
        return this.x + this.paddingX;
    }

    private int rowRight() {
        return this.x + this.width - this.paddingX - SCROLLBAR_WIDTH;
    }

    /**
     * Returns the option whose row is at the given height, or null.
     */
    private Option optionAt(double mouseX, double mouseY) {
        // Only the band between the side padding and the scrollbar counts, and the top and bottom
        // padding fall outside every row, so both give null.
        if (!this.method_25405(mouseX, mouseY) || mouseX < this.rowLeft() || mouseX >= this.rowRight()) return null;
        // Same layout as render: rows start below the top padding and move up by the scroll in
        // whole pixels.
        int rowY = this.y + this.paddingY - (int) this.scroll;
        for (Option option : this.options) {
            int rowHeight = this.rowHeight(option);
            if (mouseY >= rowY && mouseY < rowY + rowHeight) return option;
            rowY += rowHeight;
        }
        return null;
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        class_327 textRenderer = class_310.method_1551().field_1772;
        // Clamps the scroll again, because the content height may have changed since it was last
        // set.
        this.setScroll(this.scroll);
        Option hovered = this.optionAt(mouseX, mouseY);

        int rowY = this.y + this.paddingY - (int) this.scroll;
        for (Option option : this.options) {
            int rowHeight = this.rowHeight(option);
            class_339 element = option.getElement();
            if (element != null) {
                // The widget follows its row as the list scrolls.
                element.field_22760 = this.rowRight() - element.method_25368();
                // Centred vertically in the row: a 20-pixel widget in a 34-pixel row sits 7 pixels
                // down.
                element.field_22761 = rowY + (rowHeight - element.method_25364()) / 2;
                // Hidden once its row lies wholly outside the list, which also makes method_25402
                // skip it.
                element.field_22764 = rowY + rowHeight > this.y && rowY < this.y + this.height;
            }

            // A row is drawn when any part of it overlaps the list's height.
            if (rowY + rowHeight > this.y && rowY < this.y + this.height) {
                // Only rows that act on click themselves get the hover highlight; rows with a
                // widget never do.
                if (option == hovered && option.getOnClick() != null && element == null) {
                    class_332.method_25294(matrices, this.rowLeft(), rowY, this.rowRight(), rowY + rowHeight, 0x30FFFFFF);
                }
                int textY = rowY + (ROW_HEIGHT - 8) / 2;
                textRenderer.method_27517(matrices, option.getName(), this.rowLeft() + 4, textY, 0xFFFFFF);
                if (option.getCategory() != null) {
                    // The bracketed category starts 4 pixels after the name ends, because the name
                    // itself starts at rowLeft + 4.
                    int nameWidth = textRenderer.method_27525(option.getName());
                    textRenderer.method_27517(matrices, new class_2585("[" + option.getCategory() + "]").method_27692(class_124.field_1080),
                            this.rowLeft() + 8 + nameWidth, textY, 0xFFFFFF);
                }
                if (option.getDescription() != null) {
                    // The supplier is called every frame, so the description can change while the
                    // list is shown.
                    textRenderer.method_27517(matrices, option.getDescription().get(), this.rowLeft() + 4, textY + DESCRIPTION_HEIGHT, 0xFFFFFF);
                }
                // A thin rule separates the rows.
                class_332.method_25294(matrices, this.rowLeft(), rowY + rowHeight - 1, this.rowRight(), rowY + rowHeight, 0x20FFFFFF);
                // The widget draws after the row text and the rule, so it sits on top of them.
                if (element != null) element.method_25394(matrices, mouseX, mouseY, delta);
            }
            rowY += rowHeight;
        }

        if (this.maxScroll() > 0) {
            // Bar height follows the visible share of the content, with 16 as the minimum: height
            // 50 and content 200 give max(16, 12) = 16.
            int barHeight = Math.max(16, this.height * this.height / this.contentHeight());
            // The bar's top moves from y to y + height - barHeight as scroll goes from 0 to
            // maxScroll.
            int barY = this.y + (int) ((this.height - barHeight) * (this.scroll / this.maxScroll()));
            int barX = this.x + this.width - SCROLLBAR_WIDTH;
            class_332.method_25294(matrices, barX, this.y, barX + SCROLLBAR_WIDTH, this.y + this.height, 0x40000000);
            class_332.method_25294(matrices, barX, barY, barX + SCROLLBAR_WIDTH, barY + barHeight, 0xFFA0A0A0);
        }

        // The tooltip shows only while the name side of a row is hovered, not its widget.
        if (hovered != null && hovered.getTooltip() != null
                && (hovered.getElement() == null || !hovered.getElement().method_25405(mouseX, mouseY))) {
            // Order matters: the list's wrap width is applied first, then the option's builder
            // function, which may override it or return another builder.
            TooltipOverlay.Builder builder = new TooltipOverlay.Builder().setText(new class_2585(hovered.getTooltip()));
            if (this.tooltipWidth > 0) builder.setWrapWidth(this.tooltipWidth);
            if (hovered.getTooltipBuilder() != null) builder = hovered.getTooltipBuilder().apply(builder);
            // Queued on the owning screen and drawn in its postRender, above the whole frame.
            this.screen.addOverlay(builder.build(this.screen));
        }
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return mouseX >= this.x && mouseX < this.x + this.width && mouseY >= this.y && mouseY < this.y + this.height;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!this.method_25405(mouseX, mouseY)) return false;
        // The scrollbar strip takes the press only when there is something to scroll; otherwise
        // the press falls through to optionAt, which excludes that strip anyway.
        if (mouseX >= this.x + this.width - SCROLLBAR_WIDTH && this.maxScroll() > 0) {
            this.scrolling = true;
            this.scrollTo(mouseY);
            return true;
        }
        Option option = this.optionAt(mouseX, mouseY);
        if (option == null) return false;
        class_339 element = option.getElement();
        if (element != null) {
            // A hidden widget, or one that refuses the press, leaves the event unhandled; a row
            // with a widget never runs its click action.
            if (element.field_22764 && element.method_25402(mouseX, mouseY, button)) {
                this.pressedElement = element;
                return true;
            }
            return false;
        }
        // Only the first mouse button runs the click action, after a click sound is played.
        if (option.getOnClick() != null && button == 0) {
            class_310.method_1551().method_1483().method_4873(class_1109.method_4758(class_3417.field_15015, 1.0F));
            option.getOnClick().run();
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Any scrollbar drag ends on every release, even one outside the list.
        this.scrolling = false;
        if (this.pressedElement != null) {
            class_339 element = this.pressedElement;
            this.pressedElement = null;
            // Forwarded wherever the mouse is, so a widget pressed inside the list still receives
            // its release.
            return element.method_25406(mouseX, mouseY, button);
        }
        return false;
    }

    /**
     * Both moves use the absolute mouse position, so a drag handed over twice lands in the same
     * place.
     */
    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (this.scrolling) {
            this.scrollTo(mouseY);
            return true;
        }
        // Drags reach the pressed widget even after the mouse has left it or the list.
        if (this.pressedElement != null) return this.pressedElement.method_25403(mouseX, mouseY, button, deltaX, deltaY);
        return false;
    }

    private void scrollTo(double mouseY) {
        // Centres the content point under the mouse: with height 50, content 200 and the mouse 25
        // pixels below y, 0.5 * 200 - 25 = 75 before clamping.
        this.setScroll((mouseY - this.y) / this.height * this.contentHeight() - this.height / 2.0D);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        if (!this.method_25405(mouseX, mouseY)) return false;
        // A positive amount scrolls toward the top, and the event is consumed anywhere over the
        // list, even when it is already at an end.
        this.setScroll(this.scroll - amount * SCROLL_STEP);
        return true;
    }

    /**
     * One row of the list. The setters return the option, so a row is built in one expression.
     */
    public static class Option {
        private final class_2561 name;
        /**
         * Every field except name is optional and stays null until set; render and press treat
         * null as absent.
         */
        private String category = null;
        private String tooltip = null;
        private Function<TooltipOverlay.Builder, TooltipOverlay.Builder> tooltipBuilder = null;
        private Supplier<class_5250> description = null;
        /**
         * When set, presses go to this widget and the row's own click action is never run.
         */
        private class_339 element = null;
        private Runnable onClick = null;

        public Option(String name) {
            this(new class_2585(name));
        }

        public Option(class_2561 name) {
            this.name = name;
        }

        public Option setCategory(String category) {
            this.category = category;
            return this;
        }

        public Option setTooltip(String tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        /**
         * Changes the tooltip before it is shown, for example its position or wrap width.
         */
        public Option setTooltipBuilder(Function<TooltipOverlay.Builder, TooltipOverlay.Builder> tooltipBuilder) {
            this.tooltipBuilder = tooltipBuilder;
            return this;
        }

        /**
         * A null supplier means no description line.
         */
        public Option setDescription(Supplier<class_5250> description) {
            this.description = description;
            return this;
        }

        public Option setDescription(class_5250 description) {
            // The same component is returned on every frame.
            return this.setDescription(() -> description);
        }

        public Option setElement(class_339 element) {
            this.element = element;
            return this;
        }

        public Option setOnClick(Runnable onClick) {
            this.onClick = onClick;
            return this;
        }

        private class_2561 getName() {
            return this.name;
        }

        private String getCategory() {
            return this.category;
        }

        private String getTooltip() {
            return this.tooltip;
        }

        private Function<TooltipOverlay.Builder, TooltipOverlay.Builder> getTooltipBuilder() {
            return this.tooltipBuilder;
        }

        private Supplier<class_5250> getDescription() {
            return this.description;
        }

        private class_339 getElement() {
            return this.element;
        }

        private Runnable getOnClick() {
            return this.onClick;
        }
    }
}
