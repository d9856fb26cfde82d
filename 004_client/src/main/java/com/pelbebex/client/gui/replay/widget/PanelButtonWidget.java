/*
 * Draws a clickable replay-styled box with a centred text label and runs the supplied action when
 * pressed. The selected supplier is polled on every frame to draw the box highlighted.
 * measureWidth lets a caller size a button to its label before constructing it.
 */
package com.pelbebex.client.gui.replay.widget;

import com.pelbebex.client.gui.replay.ReplayStyle;

import java.util.function.BooleanSupplier;

import net.minecraft.class_2585;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;

/**
 * A replay-styled button with a centred label, optionally drawn as selected. {@link #measureWidth}
 * gives the width that fits a label.
 */
public class PanelButtonWidget extends ReplayPressableWidget {

    public static final int PADDING = 6;

    private final String label;
    private final Runnable onPress;
    /**
     * Read on every render; the shorter constructor passes one that always returns false, so such
     * a button is never drawn selected.
     */
    private final BooleanSupplier selected;

    public PanelButtonWidget(int x, int y, int width, int height, String label, Runnable onPress) {
        this(x, y, width, height, label, onPress, () -> false);
    }

    public PanelButtonWidget(int x, int y, int width, int height, String label, Runnable onPress,
                             BooleanSupplier selected) {
        super(x, y, width, height, class_2585.field_24366);
        this.label = label;
        this.onPress = onPress;
        this.selected = selected;
    }

    /** The width that fits {@code label} with breathing room around it. */
    public static int measureWidth(class_327 textRenderer, String label) {
        // Adds PADDING on each side of the measured label. For example, a 40-pixel label gives 52,
        // and the centring in render then leaves 6 pixels on either side.
        return textRenderer.method_1727(label) + 2 * PADDING;
    }

    @Override
    public void method_25306() {
        this.onPress.run();
    }

    @Override
    public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
        ReplayStyle.drawBox(matrices, this.field_22760, this.field_22761, this.field_22758, this.field_22759,
                this.method_25367(), this.selected.getAsBoolean());
        class_327 textRenderer = class_310.method_1551().field_1772;
        // Centres the label horizontally by its measured width and vertically by treating text as
        // 8 pixels tall, so a height of 20 puts it 6 down. The second colour is used when
        // field_22763 is false.
        textRenderer.method_1720(matrices, this.label,
                this.field_22760 + (this.field_22758 - textRenderer.method_1727(this.label)) / 2,
                this.field_22761 + (this.field_22759 - 8) / 2,
                this.field_22763 ? -1 : -5723980);
    }
}
