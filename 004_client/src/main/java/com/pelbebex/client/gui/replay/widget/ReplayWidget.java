/*
 * Gives replay widgets one constructor that passes the tooltip text up as the widget's message,
 * and makes every subclass supply its own drawing while input methods stay theirs to override.
 */
package com.pelbebex.client.gui.replay.widget;

import net.minecraft.class_2561;
import net.minecraft.class_339;
import net.minecraft.class_4587;

/**
 * Base of the replay HUD widgets that handle their own input (sliders, dropdowns, grids). The text
 * given to the constructor is not drawn as a label: it is the tooltip the replay screen shows
 * while the widget is hovered. Each widget draws itself in the replay style.
 */
public abstract class ReplayWidget extends class_339 {

    protected ReplayWidget(int x, int y, int width, int height, class_2561 tooltip) {
        super(x, y, width, height, tooltip);
    }

    @Override
    public abstract void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta);
}
