/*
 * Button whose label comes either from fixed text or from a supplier read each time the label is
 * asked for. Its press action receives the button itself, typed as the subclass T. The superclass
 * press callback forwards to press, which runs onPress only when one is set.
 */
package com.pelbebex.queui.gui.widget;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_4185;

/**
 * A button whose setters return the subclass type T, so they can be chained.
 */
public class QueUIButtonWidget<T extends QueUIButtonWidget<T>> extends class_4185 {
    private Supplier<class_2561> textSupplier = null;
    private Consumer<T> onPress = null;

    public QueUIButtonWidget(int x, int y, int width, int height) {
        // The label starts empty until setText is called.
        super(x, y, width, height, class_2585.field_24366, button -> ((QueUIButtonWidget<?>) button).press());
    }

    @SuppressWarnings("unchecked")
    private void press() {
        if (this.onPress != null) this.onPress.accept((T) this);
    }

    @SuppressWarnings("unchecked")
    public T setText(String text) {
        // Dropping the supplier makes method_25369 fall back to the fixed text stored by the
        // superclass.
        this.textSupplier = null;
        this.method_25355(new class_2585(text));
        return (T) this;
    }

    /**
     * The supplier is asked each time the label is read, so the label follows what it shows.
     */
    @SuppressWarnings("unchecked")
    public T setText(Supplier<class_2561> textSupplier) {
        this.textSupplier = textSupplier;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setOnPress(Consumer<T> onPress) {
        this.onPress = onPress;
        return (T) this;
    }

    @Override
    public class_2561 method_25369() {
        return this.textSupplier != null ? this.textSupplier.get() : super.method_25369();
    }
}
