/*
 * Shows a title text wrapped and centred over a cancel button, optionally paired with a
 * caller-supplied side button. The string constructor turns a key and arguments into a class_2588,
 * and all constructors chain to the three-argument one.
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

    /**
     * Null means no side button and a single wide cancel button.
     */
    private final class_4185 sideButton;

    public NoticeMessageScreen(class_437 parent, String reason, Object... addition) {
        this(parent, new class_2588(reason, addition));
    }

    public NoticeMessageScreen(class_437 parent, class_2561 text) {
        this(parent, text, null);
    }

    public NoticeMessageScreen(class_437 parent, class_2561 text, class_4185 sideButton) {
        super(parent, text);
        this.sideButton = sideButton;
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        if (this.sideButton != null) {
            // The side button is resized and moved on every method_25426 call, so its original
            // bounds are ignored. It sits left of centre, 123 wide, beside a cancel button of the
            // same size.
            this.sideButton.method_25358(123);
            this.sideButton.field_22759 = 20;
            this.sideButton.field_22760 = this.field_22789 / 2 - 125;
            this.sideButton.field_22761 = this.field_22790 - 70;
            this.method_25411(this.sideButton);
            this.method_25411(new class_4185(this.field_22789 / 2 + 2, this.field_22790 - 70, 123, 20, RankedScreenTexts.CANCEL.text(), button -> method_25419()));
        } else this.method_25411(new class_4185(this.field_22789 / 2 - 125, this.field_22790 - 70, 250, 20, RankedScreenTexts.CANCEL.text(), button -> method_25419()));
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.method_25420(matrices);
        // Wraps the title to 80 percent of field_22789.
        List<class_5348> texts = this.field_22793.method_1728(this.field_22785, (int) (this.field_22789 * 0.8));

        int yPos = 0;
        for (class_5348 text : texts) {
            // Each line is shifted up by 4 per wrapped line to keep the block roughly centred.
            // With three lines the first sits at field_22790 / 2 - 24, and each next line is
            // field_2000 + 1 lower.
            method_27534(matrices, this.field_22793, text, this.field_22789 / 2, this.field_22790 / 2 - 12 + yPos - texts.size() * 4, 0xFFFFFF);
            yPos += this.field_22793.field_2000 + 1;
        }

        super.method_25394(matrices, mouseX, mouseY, delta);
    }
}
