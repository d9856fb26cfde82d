/*
 * Slider that maps its inherited field_22753, used as a 0..1 fraction, onto minValue..maxValue.
 * The result is optionally rounded to a step and converted to the value type V. A getter and
 * setter pair links it to stored data. Setting the updater, the range or the step reads the stored
 * value into the position, and each position change writes the stepped value back through the
 * setter. The label is rebuilt from textFunction whenever method_25346 runs, and the hover
 * listener is called after drawing while the mouse is over the visible slider.
 */
package com.pelbebex.queui.gui.widget;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_357;
import net.minecraft.class_4587;

/**
 * A slider over a number range. The value type V is given as a class (Integer, Float, Double or
 * Long), and the value is read and stored through the updater pair. Setters return the subclass
 * type T, so they can be chained.
 */
public class QueUISliderWidget<T extends QueUISliderWidget<T, V>, V extends Number> extends class_357 {
    /**
     * Compared by identity in toValueType; any class other than Integer, Long or Float is treated
     * as Double, so the cast fails for other Number types.
     */
    private final Class<V> valueType;
    /**
     * The range is 0..1 until setValueRange is called, so before then the value equals the
     * position.
     */
    private double minValue = 0.0D;
    private double maxValue = 1.0D;
    /**
     * Zero means the value is not rounded to steps.
     */
    private double valueStep = 0.0D;
    private Supplier<V> valueGetter = null;
    private Consumer<V> valueSetter = null;
    private Function<T, class_2561> textFunction = null;
    private MouseHoverListener<T> onMouseHover = null;

    public QueUISliderWidget(int x, int y, int width, int height, Class<V> valueType) {
        // Starts with an empty label at position 0 until a text function or updater is set.
        super(x, y, width, height, class_2585.field_24366, 0.0D);
        this.valueType = valueType;
    }

    @SuppressWarnings("unchecked")
    public T setText(Function<T, class_2561> textFunction) {
        this.textFunction = textFunction;
        // Applied at once, so the label is right before the first position change.
        this.method_25346();
        return (T) this;
    }

    public T setTextAsString(Function<T, String> textFunction) {
        return this.setText(button -> new class_2585(textFunction.apply(button)));
    }

    @SuppressWarnings("unchecked")
    public T setValueRange(double minValue, double maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        // The position is recomputed from the stored value against the new range: stored 5 in
        // range 0..10 sits at 0.5.
        this.readValue();
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setValueStep(double valueStep) {
        this.valueStep = valueStep;
        this.readValue();
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setValueUpdater(Supplier<V> valueGetter, Consumer<V> valueSetter) {
        this.valueGetter = valueGetter;
        this.valueSetter = valueSetter;
        this.readValue();
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setOnMouseHover(MouseHoverListener<T> onMouseHover) {
        this.onMouseHover = onMouseHover;
        return (T) this;
    }

    /**
     * The value at the slider's position, rounded to the step: range 0..16 with step 1 at
     * position 0.5 gives 8.
     */
    public V getValue() {
        return this.toValueType(this.stepped(this.minValue + this.field_22753 * (this.maxValue - this.minValue)));
    }

    private double stepped(double value) {
        // Step 0.25 turns 0.6 into round(2.4) * 0.25 = 0.5; the clamp then keeps rounding at the
        // ends inside the range, so range 0..10 with step 4 turns 10 into 12 and then back into
        // 10.
        if (this.valueStep > 0.0D) value = Math.round(value / this.valueStep) * this.valueStep;
        return Math.max(this.minValue, Math.min(this.maxValue, value));
    }

    private V toValueType(double value) {
        // Integer and Long round to the nearest whole number instead of truncating, so 7.6 gives
        // 8.
        if (this.valueType == Integer.class) return this.valueType.cast((int) Math.round(value));
        if (this.valueType == Long.class) return this.valueType.cast(Math.round(value));
        if (this.valueType == Float.class) return this.valueType.cast((float) value);
        return this.valueType.cast(value);
    }

    /**
     * Moves the slider to the stored value, clamped to the range.
     */
    private void readValue() {
        // An empty or inverted range leaves the position unchanged, which avoids dividing by zero;
        // the label is refreshed in either case.
        if (this.valueGetter != null && this.maxValue > this.minValue) {
            V value = this.valueGetter.get();
            // Stored 15 in range 0..10 gives 1.5, which the next line clamps to 1.
            double position = (value.doubleValue() - this.minValue) / (this.maxValue - this.minValue);
            this.field_22753 = Math.max(0.0D, Math.min(1.0D, position));
        }
        this.method_25346();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void method_25346() {
        if (this.textFunction != null) this.method_25355(this.textFunction.apply((T) this));
    }

    @Override
    protected void method_25344() {
        // The position snaps to the step, so the knob sits where the stored value is.
        double value = this.stepped(this.minValue + this.field_22753 * (this.maxValue - this.minValue));
        // Range 0..10, step 5, position 0.3: 3 rounds to 5, so the position becomes 0.5.
        if (this.maxValue > this.minValue) this.field_22753 = (value - this.minValue) / (this.maxValue - this.minValue);
        // The setter receives the stepped value converted to V, never the raw position.
        if (this.valueSetter != null) this.valueSetter.accept(this.toValueType(value));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        super.method_25394(matrices, mouseX, mouseY, delta);
        if (this.onMouseHover != null && this.field_22764 && this.method_25405(mouseX, mouseY)) {
            // Called after the slider has drawn, so the listener can draw over it; a hidden slider
            // never calls it.
            this.onMouseHover.onHover((T) this, matrices, mouseX, mouseY, mouseX - this.field_22760, mouseY - this.field_22761);
        }
    }

    /**
     * Gets the slider, the mouse position on the screen, and the mouse position relative to the
     * slider's top-left corner.
     */
    @FunctionalInterface
    public interface MouseHoverListener<T> {
        void onHover(T button, class_4587 matrices, int mouseX, int mouseY, int rawX, int rawY);
    }
}
