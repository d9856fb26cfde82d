/*
 * Shows one message, built from a translation key with arguments or given as ready text, centered
 * and wrapped over the background, with one button that closes the screen.
 */
package com.pelbebex.client.gui.screen.match;

import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5348;

public class NoticeMessageScreen extends RankedScreen {

    public NoticeMessageScreen(class_437 parent, String reason, Object... addition) {
        super(parent, new class_2588(reason, addition));
    }

    public NoticeMessageScreen(class_437 parent, class_2561 text) {
        super(parent, text);
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // The 200-pixel button is centered horizontally and sits 70 pixels above the bottom edge.
        this.method_25411(new class_4185(field_22789 / 2 - 100, field_22790 - 70, 200, 20, RankedScreenTexts.CANCEL.text(), (button) -> {
            this.method_25419();
        }));
    }

    @Override
    public void method_25394(class_4587 matrix, int mouseX, int mouseY, float renderTick) {
        this.method_25420(matrix);

        // Wraps the message passed to the superclass at 80% of the width, so a 400-pixel screen
        // gives 320-pixel lines.
        List<class_5348> lines = this.field_22793.method_1728(this.field_22785, (int) ((double) this.field_22789 * 0.8D));
        int yPos = 0;
        for (class_5348 line : lines) {
            // The block is raised 4 pixels per line, so with 3 lines and height 240 the rows land
            // at 96, 106 and 116.
            method_27534(matrix, this.field_22793, line, this.field_22789 / 2, this.field_22790 / 2 - 12 + yPos - (lines.size() * 4), 16777215);
            // font height plus one pixel of spacing
            yPos += 9 + 1;
        }

        super.method_25394(matrix, mouseX, mouseY, renderTick);
    }

}
