/*
 * A scrolling list that lays out buttons in rows, two per row by default, or one centred per row
 * when singleColumn is set. addButtonEntry sets each button's width and x position. The row's
 * render step sets its y to the row position on each frame, so callers only supply the widget.
 * getHoveredButton searches every row for the button under the mouse.
 */
package com.pelbebex.client.gui.widget;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_4265;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;

public class ButtonLikeListWidget extends class_4265<ButtonLikeListWidget.ButtonEntry> implements RankedEntryListWidget {
    private final boolean singleColumn;
    /**
     * In two-column mode, this is the row still holding a single button. The next button joins it
     * and clears it, so buttons pair up in the order they are added.
     */
    private ButtonEntry latestInsertedEntry = null;

    public ButtonLikeListWidget(class_310 minecraftClient, int width, int height, int top, int bottom, int Item_offset, boolean singleColumn) {
        super(minecraftClient, width, height, top, bottom, Item_offset);
        this.singleColumn = singleColumn;
        this.field_22744 = false;
    }

    public <T extends class_339> T addButtonEntry(T buttonWidget) {
        // Each button is 150 wide. The left column starts 155 left of half of field_22742 and the
        // right column 160 further on, leaving a 10 gap, so with field_22742 of 400 x is 45 and
        // 205.
        buttonWidget.method_25358(150);
        buttonWidget.field_22760 = this.field_22742 / 2 - 155;

        if (latestInsertedEntry != null && !singleColumn) {
            buttonWidget.field_22760 += 160;
            latestInsertedEntry.buttons.add(buttonWidget);
            latestInsertedEntry = null;
        } else {
            ButtonEntry entry = new ButtonEntry(Lists.newArrayList(buttonWidget));
            this.method_25321(entry);
            latestInsertedEntry = entry;
            // Adding 80 puts x at half of field_22742 minus 75, which centres the 150-wide button.
            if (singleColumn) buttonWidget.field_22760 += 80;
        }

        return buttonWidget;
    }

    @Override
    public int method_25322() {
        return 400;
    }

    @Override
    protected int method_25329() {
        return super.method_25329() + 32;
    }

    public Optional<class_339> getHoveredButton(double mouseX, double mouseY) {
        for (ButtonEntry buttonEntry : this.method_25396()) {
            for (class_339 abstractButtonWidget : buttonEntry.buttons) {
                if (abstractButtonWidget.method_25405(mouseX, mouseY)) return Optional.of(abstractButtonWidget);
            }
        }

        return Optional.empty();
    }

    @Nullable
    @Override
    public class_364 method_25399() {
        return super.method_25336();
    }

    public static class ButtonEntry extends class_4265.class_4266<ButtonEntry> {
        private final List<class_339> buttons;

        private ButtonEntry(List<class_339> buttons) {
            this.buttons = buttons;
        }

        @Override
        public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
            for (class_339 button : this.buttons) {
                // y is reassigned on each frame because scrolling moves the row, so a y set by the
                // caller is overwritten.
                button.field_22761 = y;
                button.method_25394(matrices, mouseX, mouseY, tickDelta);
            }
        }

        @Override
        public List<? extends class_364> method_25396() {
            return this.buttons;
        }

    }
}
