/*
 * Each queued toast gives ToastHud a title, a body text and an icon drawn at a given corner.
 */
package com.pelbebex.client.gui.toast;

import net.minecraft.class_2561;
import net.minecraft.class_4587;
import net.minecraft.class_5250;

public interface ToastContext {

    class_5250 getTitleText();

    class_2561 getText();

    void renderIcon(class_4587 matrixStack, int x, int y);

}
