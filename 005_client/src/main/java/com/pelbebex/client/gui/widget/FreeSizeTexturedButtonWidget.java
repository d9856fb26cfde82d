/*
 * Draws a button as one stretched region of its own texture and shifts that region while
 * method_25367 holds, to give a separate hover look. No message text is drawn.
 */
package com.pelbebex.client.gui.widget;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_2585;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4185;
import net.minecraft.class_4587;

public class FreeSizeTexturedButtonWidget extends class_4185 {

    private final class_2960 texture;
    private final int u;
    private final int v;
    /**
     * Added to u and v while hovered. Both start equal to u and v, so without setHoveredOffset a
     * region at u 0, v 20 is drawn from v 40 when hovered.
     */
    private int hoveredUOffset;
    private int hoveredVOffset;
    private final int drawWidth;
    private final int drawHeight;
    private final int textureWidth;
    private final int textureHeight;

    public FreeSizeTexturedButtonWidget(int x, int y, int width, int height, int u, int v, int drawWidth, int drawHeight, class_2960 texture, int textureWidth, int textureHeight, class_4185.class_4241 pressAction, class_4185.class_5316 tooltipSupplier) {
        super(x, y, width, height, class_2585.field_24366, pressAction, tooltipSupplier);
        this.drawWidth = drawWidth;
        this.drawHeight = drawHeight;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
        this.u = u;
        this.v = v;
        this.hoveredUOffset = u;
        this.hoveredVOffset = v;
        this.texture = texture;
    }

    public void setHoveredOffset(int hoveredUOffset, int hoveredVOffset) {
        this.hoveredUOffset = hoveredUOffset;
        this.hoveredVOffset = hoveredVOffset;
    }

    @Override
    public void method_25359(class_4587 matrixStack, int mouseX, int mouseY, float delta) {
        class_310 client = class_310.method_1551();
        client.method_1531().method_22813(this.texture);
        int newV = this.v;
        int newU = this.u;

        // The offsets are added to the base coordinates rather than replacing them.
        if (this.method_25367()) {
            newU += this.hoveredUOffset;
            newV += this.hoveredVOffset;
        }

        RenderSystem.enableDepthTest();
        // Scales the drawWidth x drawHeight source region to the button's field_22758 x
        // field_22759 size. textureWidth and textureHeight give the sheet size.
        method_25293(matrixStack, this.field_22760, this.field_22761, this.field_22758, this.field_22759, newU, newV, drawWidth, drawHeight, textureWidth, textureHeight);

        // method_25352 receives the mouse position only while hovered.
        if (this.method_25367()) {
            this.method_25352(matrixStack, mouseX, mouseY);
        }
    }
}
