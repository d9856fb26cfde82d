/*
 * Screen built from a mod name that shows a formatted incompatibility message with two buttons,
 * one opening a download page and one calling method_1592 on field_22787. Drawing paints the
 * special background, a full-area fill of 0x66000000 and the wrapped title lines before the
 * superclass draw call runs.
 */
package com.pelbebex.client.compatible;

import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;

import java.util.List;
import java.util.Objects;

import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_2588;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_4587;
import net.minecraft.class_5348;

public class CompatibleWarningScreen extends RankedScreen {

    public CompatibleWarningScreen(String modName) {
        // The parent argument is null, and the title is built from the
        // "projectelo.text.incompatible" key with modName as its argument, then styled with two
        // class_124 values.
        super(null, new class_2588("projectelo.text.incompatible", modName).method_27695(class_124.field_1054, class_124.field_1067));
    }

    @Override
    protected void method_25426() {
        // Both buttons are 200 wide at field_22789 / 2 - 100, so they share a centre; with
        // field_22790 = 240 they sit at y 178 and 200, leaving 2 pixels between the 20-high
        // buttons.
        this.method_25411(new class_4185(this.field_22789 / 2 - 100, this.field_22790 - 62, 200, 20, new class_2588("projectelo.button.download"), button -> class_156.method_668().method_670("https://mods.download.example/")));
        this.method_25411(new class_4185(this.field_22789 / 2 - 100, this.field_22790 - 40, 200, 20, RankedScreenTexts.DONE.text(), button -> Objects.requireNonNull(this.field_22787).method_1592()));
    }

    @Override
    public boolean method_25422() {
        return false;
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.renderSpecialBackground(matrices);
        class_332.method_25294(matrices, 0, 0, this.field_22789, this.field_22790, 0x66000000);

        // Lines wrap at 80% of field_22789, for example 320 when it is 400; they start at
        // field_22790 / 2 - 20 and step 10 each, so with 240 three lines land at 100, 110 and 120.
        List<class_5348> lines = this.field_22793.method_1728(this.method_25440(), (int) (this.field_22789 * 0.8f));
        for (int i = 0; i < lines.size(); ++i) {
            this.drawCenteredTextWithShadow(matrices, this.field_22793, lines.get(i), this.field_22789 / 2, this.field_22790 / 2 - 20 + i * 10, 0xFFFFFF);
        }

        // Called last, so whatever the superclass draws lands on top of the background and text.
        super.method_25394(matrices, mouseX, mouseY, delta);
    }

}
