/*
 * Builds an on/off button configured through chained calls. The self-referencing type parameter T
 * lets setOnOffMessage, setToggleUpdater and setActive return the subclass type with an unchecked
 * cast. The label comes from the overridden method_25369, which picks one of the two stored labels
 * once a getter is set. The widget keeps no boolean of its own, so whoever supplies the getter and
 * setter holds the actual on/off value.
 */
package com.pelbebex.queui.gui.widget;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_4185;

/**
 * An on/off button. Its state is read from the getter each time, and a press stores the opposite
 * through the setter.
 */
public class QueUIToggleButtonWidget<T extends QueUIToggleButtonWidget<T>> extends class_4185 {
    public static final class_2561 ON_TEXT = new class_2585("ON").method_27692(class_124.field_1060);
    public static final class_2561 OFF_TEXT = new class_2585("OFF").method_27692(class_124.field_1061);

    private class_2561 onMessage = ON_TEXT;
    private class_2561 offMessage = OFF_TEXT;
    private Supplier<Boolean> toggleGetter = null;
    private Consumer<Boolean> toggleSetter = null;

    public QueUIToggleButtonWidget(int x, int y, int width, int height) {
        // The press callback casts the button back to this class because Java forbids referring to
        // this inside the superclass constructor call. OFF_TEXT is only the label the superclass
        // starts with.
        super(x, y, width, height, OFF_TEXT, button -> ((QueUIToggleButtonWidget<?>) button).toggle());
    }

    private void toggle() {
        // A press does nothing until both getter and setter are set. For example, if the getter
        // returns true, the setter receives false.
        if (this.toggleGetter != null && this.toggleSetter != null) this.toggleSetter.accept(!this.toggleGetter.get());
    }

    @SuppressWarnings("unchecked")
    public T setOnOffMessage(class_2561 onMessage, class_2561 offMessage) {
        this.onMessage = onMessage;
        this.offMessage = offMessage;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setToggleUpdater(Supplier<Boolean> toggleGetter, Consumer<Boolean> toggleSetter) {
        this.toggleGetter = toggleGetter;
        this.toggleSetter = toggleSetter;
        return (T) this;
    }

    public Supplier<Boolean> getToggleGetter() {
        return this.toggleGetter;
    }

    public Consumer<Boolean> getToggleSetter() {
        return this.toggleSetter;
    }

    @SuppressWarnings("unchecked")
    public T setActive(boolean active) {
        this.field_22763 = active;
        return (T) this;
    }

    @Override
    public class_2561 method_25369() {
        // Without a getter, the result falls back to the superclass, which starts from the
        // OFF_TEXT passed in the constructor.
        if (this.toggleGetter == null) return super.method_25369();
        return this.toggleGetter.get() ? this.onMessage : this.offMessage;
    }
}
