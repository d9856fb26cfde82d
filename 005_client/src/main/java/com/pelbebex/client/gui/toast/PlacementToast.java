/*
 * Supplies the toast content for placement progress. It has a translated title, a translated text
 * line carrying the progress as a percentage string, and an item icon drawn at the same 1.5 scale
 * and offset as the personal best toast.
 */
package com.pelbebex.client.gui.toast;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_5250;

public class PlacementToast implements ToastContext {

    /**
     * Formatted as given with one decimal and a percent sign, so 12.04 shows as "12.0%" and no
     * scaling to percent happens here.
     */
    private final double progress;

    public PlacementToast(double progress) {
        this.progress = progress;
    }

    @Override
    public class_5250 getTitleText() {
        return new class_2588("projectelo.text.profile.placement_progress");
    }

    @Override
    public class_2561 getText() {
        return new class_2588("projectelo.text.update_placement_progress", String.format("%.1f%%", progress));
    }

    @Override
    public void renderIcon(class_4587 matrixStack, int x, int y) {
        // The same 1.5 scale and -x/3, -y/3 shift keeps the icon's corner at (x, y + 2.25).
        RenderSystem.pushMatrix();
        RenderSystem.scalef(1.5f, 1.5f, 1);
        RenderSystem.translatef(-x/3f, -y/3f + 1.5f, 0);

        class_1799 itemStack = new class_1799(class_1802.field_8335);
        class_310.method_1551().method_1480().method_4010(itemStack, x, y);

        RenderSystem.popMatrix();
    }

}
