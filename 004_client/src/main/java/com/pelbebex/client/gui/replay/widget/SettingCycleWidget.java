package com.pelbebex.client.gui.replay.widget;

import com.pelbebex.client.gui.replay.ReplayStyle;

import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;

/**
 * A cycling setting row: its name on the left, the current value on the right. Clicking it runs
 * {@code onPress}, which advances the value.
 *
 * <p>Reads like {@link SettingToggleWidget} (a labelled box) but shows whatever value
 * {@code getter} supplies rather than ON/OFF.
 */
public class SettingCycleWidget extends ReplayPressableWidget {

    private final String label;
    private final Supplier<class_2561> getter;
    private final Runnable onPress;

    public SettingCycleWidget(int x, int y, int width, int height, String label, Supplier<class_2561> getter, Runnable onPress) {
        super(x, y, width, height, class_2585.field_24366);
        this.label = label;
        this.getter = getter;
        this.onPress = onPress;
    }

    @Override
    public void method_25306() {
        this.onPress.run();
    }

    @Override
    public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // Never drawn as selected; only hover changes the box.
        ReplayStyle.drawBox(matrices, this.field_22760, this.field_22761, this.field_22758, this.field_22759,
                this.method_25367(), false);

        class_327 textRenderer = class_310.method_1551().field_1772;
        // Centres 8-pixel-tall text: a 20-high row draws at y + 6.
        int textY = this.field_22761 + (this.field_22759 - 8) / 2;
        // The label sits 3 + 1 in from the left; the value mirrors that inset on the right.
        textRenderer.method_1720(matrices, this.label, this.field_22760 + 3 + 1, textY, -1);

        // Read from getter every frame, so the shown value follows onPress without a rebuild.
        String value = this.getter.get().getString();
        textRenderer.method_1720(matrices, value,
                this.field_22760 + this.field_22758 - 3 - 1 - textRenderer.method_1727(value), textY, -1);
    }
}
