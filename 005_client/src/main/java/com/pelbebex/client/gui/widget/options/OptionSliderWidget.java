/*
 * A slider that maps an option in the range min to max onto a position from 0 to 1 in field_22753.
 * When the value changes it maps the position back, optionally rounds it to a step size, and
 * passes it to the updateValue consumer. The label is then read again from messageUpdater.
 * Tooltips are wrapped and drawn the same way as in OptionButtonWidget.
 */
package com.pelbebex.client.gui.widget.options;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_357;
import net.minecraft.class_4587;
import net.minecraft.class_5348;

public class OptionSliderWidget extends class_357 {
    private final Supplier<class_2561> messageUpdater;
    private final Consumer<Double> updateValue;
    private final double minValue;
    private final double maxValue;
    private final Supplier<List<? extends class_5348>> tooltipSupplier;
    /**
     * Null means values are passed on unrounded.
     */
    private Double steps = null;

    public OptionSliderWidget(Supplier<class_2561> messageUpdater, Consumer<Double> updateValue, double optionValue, double minValue, double maxValue) {
        this(messageUpdater, updateValue, optionValue, minValue, maxValue, ImmutableList::of);
    }

    public OptionSliderWidget(Supplier<class_2561> messageUpdater, Consumer<Double> updateValue, double optionValue, double minValue, double maxValue, class_2561 text) {
        this(messageUpdater, updateValue, optionValue, minValue, maxValue, () -> Lists.newArrayList(text));
    }

    public OptionSliderWidget(Supplier<class_2561> messageUpdater, Consumer<Double> updateValue, double optionValue, double minValue, double maxValue, Supplier<List<? extends class_5348>> tooltipSupplier) {
        // The starting position is normalised and clamped: option 75 in 50 to 100 gives 0.5, while
        // 120 gives 1.4, which is clamped to 1.0.
        super(0, 0, 0, 20, messageUpdater.get(), class_3532.method_15350((optionValue - minValue) / (maxValue - minValue), 0.0, 1.0));
        this.messageUpdater = messageUpdater;
        this.updateValue = updateValue;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.tooltipSupplier = tooltipSupplier;
    }

    /**
     * The height stays at the 20 set in the constructor.
     */
    public OptionSliderWidget setDimension(int x, int y, int width) {
        this.field_22760 = x;
        this.field_22761 = y;
        this.field_22758 = width;
        return this;
    }

    public OptionSliderWidget setSteps(double steps) {
        this.steps = steps;
        return this;
    }

    @Override
    protected void method_25346() {
        // The label comes only from the supplier, so the supplier has to reflect what updateValue
        // stored for the label to follow the slider.
        this.method_25355(this.messageUpdater.get());
    }

    @Override
    protected void method_25344() {
        // Position 0.37 with min 0 and max 10 gives 3.7; with steps 0.5, Math.round(7.4) is 7, so
        // 3.5 is passed on. Only the passed value is rounded; field_22753 keeps the unrounded
        // position.
        double resultValue = this.field_22753 * (this.maxValue - this.minValue) + this.minValue;
        this.updateValue.accept(this.steps != null ? Math.round(resultValue / this.steps) * this.steps : resultValue);
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        // The hit test matches OptionButtonWidget: field_22764 must be true, and the right and
        // bottom edges are excluded.
        return this.field_22764 && mouseX >= (double) this.field_22760 && mouseY >= (double) this.field_22761 && mouseX < (double) (this.field_22760 + this.field_22758) && mouseY < (double) (this.field_22761 + this.field_22759);
    }

    @Override
    public void method_25352(class_4587 matrices, int mouseX, int mouseY) {
        // An empty list draws nothing; each line is wrapped to 0.7 times method_4486, and the
        // tooltip is drawn only when field_1755 is not null.
        List<? extends class_5348> supplierList = tooltipSupplier.get();
        if (supplierList.isEmpty()) return;

        List<class_5348> toolTipList = Lists.newArrayList();
        class_310 client = class_310.method_1551();
        for (class_5348 stringRenderable : supplierList) {
            toolTipList.addAll(client.field_1772.method_1728(stringRenderable, (int) (client.method_22683().method_4486() * 0.7f)));
        }
        if (client.field_1755 != null) {
            client.field_1755.method_25417(matrices, toolTipList, mouseX, mouseY);
        }
    }
}
