/*
 * Draws a button of any width and height. It copies a 3-pixel border from the texture field_22757
 * and fills the inside with translucent black instead of stretching the texture. The texture row
 * comes from method_25356 applied to method_25367. Each row's border sits 20 pixels below the
 * previous one.
 */
package com.pelbebex.client.gui.widget;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_4185;
import net.minecraft.class_4587;
import net.minecraft.class_5253;

public class FreeSizeButtonWidget extends class_4185 {

    /**
     * Alpha 150 behind an active button, 80 behind an inactive one.
     */
    private static final int BG_COLOR = class_5253.class_5254.method_27764(150, 0, 0, 0);
    private static final int BG_INACTIVE_COLOR = class_5253.class_5254.method_27764(80, 0, 0, 0);

    public FreeSizeButtonWidget(int x, int y, int width, int height, class_2561 message, class_4185.class_4241 onPress) {
        super(x, y, width, height, message, onPress);
    }

    public FreeSizeButtonWidget(int x, int y, int width, int height, class_2561 message, class_4185.class_4241 onPress, class_4185.class_5316 tooltipSupplier) {
        super(x, y, width, height, message, onPress, tooltipSupplier);
    }

    @Override
    public void method_25359(class_4587 matrixStack, int mouseX, int mouseY, float delta) {
        class_310 client = class_310.method_1551();
        class_327 textRenderer = client.field_1772;
        client.method_1531().method_22813(field_22757);
        RenderSystem.pushMatrix();
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, this.field_22765);
        // Row index into the texture: i = 1 puts the top border at v 66 and the bottom border at v
        // 83.
        int i = this.method_25356(this.method_25367());
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.enableDepthTest();
        // Corners are copied as 3x3 squares from u 0 and u 197. The edges between them stretch a
        // 1-pixel strip through method_25293 over the 256x256 sheet, so any size keeps sharp
        // corners.
        this.method_25302(matrixStack, this.field_22760, this.field_22761, 0, 46 + i * 20, 3, 3);
        class_332.method_25293(matrixStack, this.field_22760 + 3, this.field_22761, this.field_22758 - 6, 3, 3.0F, 46 + i * 20, 1, 3, 256, 256);
        this.method_25302(matrixStack, this.field_22760 + this.field_22758 - 3, this.field_22761, 197, 46 + i * 20, 3, 3);
        class_332.method_25293(matrixStack, this.field_22760, this.field_22761 + 3, 3, this.field_22759 - 6, 0.0F, 49 + i * 20, 3, 1, 256, 256);
        this.method_25302(matrixStack, this.field_22760, this.field_22761 + this.field_22759 - 3, 0, 63 + i * 20, 3, 3);
        class_332.method_25293(matrixStack, this.field_22760 + 3, this.field_22761 + this.field_22759 - 3, this.field_22758 - 6, 3, 3.0F, 63 + i * 20, 1, 3, 256, 256);
        this.method_25302(matrixStack, this.field_22760 + this.field_22758 - 3, this.field_22761 + this.field_22759 - 3, 197, 63 + i * 20, 3, 3);
        class_332.method_25293(matrixStack, this.field_22760 + this.field_22758 - 3, this.field_22761 + 3, 3, this.field_22759 - 6, 197.0F, 49 + i * 20, 3, 1, 256, 256);
        // The fill stops 3 pixels inside every edge, so it never covers the border.
        class_332.method_25294(matrixStack, field_22760 + 3, field_22761 + 3, field_22760 + field_22758 - 3, field_22761 + field_22759 - 3, this.field_22763 ? BG_COLOR : BG_INACTIVE_COLOR);
        // Uses the second, greyer colour when field_22763 is false. Alpha is field_22765 scaled to
        // 0-255, rounded up and shifted into the top byte.
        int j = this.field_22763 ? 16777215 : 10526880;
        // The offset (height - 8) / 2 centres an 8-pixel-high line of text vertically.
        method_27534(matrixStack, textRenderer, this.method_25369(), this.field_22760 + this.field_22758 / 2, this.field_22761 + (this.field_22759 - 8) / 2, j | class_3532.method_15386(this.field_22765 * 255.0F) << 24);
        // method_25352 gets the mouse position only while method_25367 and field_22763 both hold.
        if (this.method_25367() && this.field_22763) {
            this.method_25352(matrixStack, mouseX, mouseY);
        }
        RenderSystem.disableBlend();
        RenderSystem.disableAlphaTest();
        RenderSystem.popMatrix();
    }
}
