/*
 * Fixes one constructor for replay buttons, passing the tooltip text up as the widget's message,
 * and leaves the press action and drawing abstract so every subclass must supply both.
 */
package com.pelbebex.client.gui.replay.widget;

import net.minecraft.class_2561;
import net.minecraft.class_4264;
import net.minecraft.class_4587;

/**
 * Base of the replay HUD buttons: a click (or Enter/Space while focused) runs {@code method_25306}.
 * The text given to the constructor is not drawn as a label: it is the tooltip the replay screen
 * shows while the button is hovered. Each button draws itself in the replay style.
 */
public abstract class ReplayPressableWidget extends class_4264 {

    protected ReplayPressableWidget(int x, int y, int width, int height, class_2561 tooltip) {
        super(x, y, width, height, tooltip);
    }

    @Override
    public abstract void method_25306();

    @Override
    public abstract void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta);
}
