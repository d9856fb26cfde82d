/*
 * Shows a boolean setting as a labelled box with its translated on/off state on the right, and
 * flips it through the setter when pressed. The widget keeps no copy of the setting; the getter is
 * read on every press and every frame, so a change made elsewhere shows at once.
 */
package com.pelbebex.client.gui.replay.widget;

import com.pelbebex.client.gui.replay.ReplayStyle;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;

/**
 * A toggle setting row: its name on the left, {@code ON}/{@code OFF} on the right. Clicking it flips
 * the setting.
 */
public class SettingToggleWidget extends ReplayPressableWidget {

    private final String label;
    private final BooleanSupplier getter;
    private final Consumer<Boolean> setter;

    public SettingToggleWidget(int x, int y, int width, int height, String label, BooleanSupplier getter, Consumer<Boolean> setter) {
        super(x, y, width, height, class_2585.field_24366);
        this.label = label;
        this.getter = getter;
        this.setter = setter;
    }

    @Override
    public void method_25306() {
        // Negates whatever the getter reports at press time, so a value changed elsewhere is never
        // overwritten with a stale one.
        this.setter.accept(!this.getter.getAsBoolean());
    }

    @Override
    public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
        boolean on = this.getter.getAsBoolean();
        ReplayStyle.drawBox(matrices, this.field_22760, this.field_22761, this.field_22758, this.field_22759,
                this.method_25367(), on);

        class_327 textRenderer = class_310.method_1551().field_1772;
        int textY = this.field_22761 + (this.field_22759 - 8) / 2;
        textRenderer.method_1720(matrices, this.label, this.field_22760 + 3 + 1, textY, -1);

        // The text comes from the options.on and options.off translation keys, so it follows the
        // game language. The off state is drawn in the second colour.
        String state = new class_2588(on ? "options.on" : "options.off").getString();
        // Right-aligns with the same 4-pixel margin the label gets on the left. For example, a
        // width of 100 and a state 16 pixels wide put it at x + 80.
        textRenderer.method_1720(matrices, state,
                this.field_22760 + this.field_22758 - 3 - 1 - textRenderer.method_1727(state), textY, on ? -1 : -5723980);
    }
}
