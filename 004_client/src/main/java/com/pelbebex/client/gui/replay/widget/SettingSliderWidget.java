/*
 * Edits a bounded number with a horizontal replay-styled bar. Each click or drag maps the mouse x
 * to a fraction of the track, snaps the result to the step grid, stores it and pushes it to the
 * setter. Rendering reads only the stored value: it draws the fill in proportion to it and the
 * labeller's text centred on top.
 */
package com.pelbebex.client.gui.replay.widget;

import com.pelbebex.client.gui.replay.ReplayStyle;

import java.util.function.DoubleConsumer;
import java.util.function.DoubleFunction;

import net.minecraft.class_2585;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_3532;
import net.minecraft.class_4587;

/**
 * A continuous-value slider rendered in the same visual language as {@link SettingToggleWidget}
 * and {@link SettingCycleWidget}: a replay box with a fill tracking the current value and the
 * formatted value centred on it. Dragging or clicking snaps the value to {@code step} and passes
 * it to {@code setter} immediately.
 */
public class SettingSliderWidget extends ReplayWidget {

    private static final int TRACK_INSET = 1;

    private final double min;
    private final double max;
    private final double step;
    private final DoubleConsumer setter;
    private final DoubleFunction<String> labeller;
    /**
     * Kept within [min, max]: the constructor clamps the initial value, and every mouse update
     * clamps after snapping.
     */
    private double value;

    public SettingSliderWidget(int x, int y, int width, int height, double min, double max, double step,
                               double initial, DoubleConsumer setter, DoubleFunction<String> labeller) {
        super(x, y, width, height, class_2585.field_24366);
        this.min = min;
        this.max = max;
        this.step = step;
        this.setter = setter;
        this.labeller = labeller;
        // The initial value is only clamped, not snapped and not passed to the setter. The setter
        // first hears from the slider on a click or drag.
        this.value = class_3532.method_15350(initial, min, max);
    }

    private void setFromMouse(double mouseX) {
        double fraction = ReplayStyle.sliderFraction(mouseX, this.field_22760, this.field_22758, TRACK_INSET);
        double rawValue = this.min + fraction * (this.max - this.min);
        // Snaps to a multiple of step counted from zero, then clamps. With min 0, max 2, step 0.25
        // and fraction 0.4, raw is 0.8; 0.8 / 0.25 = 3.2 rounds to 3, giving a value of 0.75.
        this.value = class_3532.method_15350(Math.round(rawValue / this.step) * this.step, this.min, this.max);
        // Runs on every click and drag event, even when the snapped value is unchanged.
        this.setter.accept(this.value);
    }

    @Override
    public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
        ReplayStyle.drawBox(matrices, this.field_22760, this.field_22761, this.field_22758, this.field_22759,
                this.method_25367(), false);
        // The fill fraction is the value's position in the range, so 0.75 in a range of 0 to 2
        // draws 0.375 of the track.
        ReplayStyle.drawSliderTrack(matrices, this.field_22760, this.field_22761, this.field_22758, this.field_22759,
        TRACK_INSET, (this.value - this.min) / (this.max - this.min), true);

        class_327 textRenderer = class_310.method_1551().field_1772;
        String label = this.labeller.apply(this.value);
        textRenderer.method_1720(matrices, label,
                this.field_22760 + (this.field_22758 - textRenderer.method_1727(label)) / 2,
                this.field_22761 + (this.field_22759 - 8) / 2, -1);
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        this.setFromMouse(mouseX);
    }

    @Override
    protected void method_25349(double mouseX, double mouseY, double deltaX, double deltaY) {
        this.setFromMouse(mouseX);
    }
}
