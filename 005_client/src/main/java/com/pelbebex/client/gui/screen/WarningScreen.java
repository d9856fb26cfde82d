/*
 * Shows a warning with proceed and cancel buttons and passes the player's choice to a consumer
 * supplied by the caller. The constructor is private, so callers must go through the static check.
 * It runs their test once and opens the screen only when the test reports true. Neither button
 * closes the screen here, so the consumer decides what is shown next.
 */
package com.pelbebex.client.gui.screen;

import com.pelbebex.client.gui.RankedScreenTexts;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_310;
import net.minecraft.class_4185;
import net.minecraft.class_4587;
import net.minecraft.class_5348;

public class WarningScreen extends RankedScreen {

    private final class_2561 warningMessage;
    private final Consumer<Boolean> consumer;

    /**
     * Returns the test result so the caller can hold back its own action while a warning is shown
     * and wait for the consumer instead. A false result opens nothing, and the consumer is only
     * ever called from the buttons.
     */
    public static boolean check(Supplier<Boolean> checkWarning, Consumer<Boolean> booleanConsumer, class_2561 warningMessage) {
        boolean result = checkWarning.get();
        if (result) {
            class_310.method_1551().method_1507(new WarningScreen(warningMessage, booleanConsumer));
        }

        return result;
    }

    private WarningScreen(class_2561 warningMessage, Consumer<Boolean> consumer) {
        super(null, class_2585.field_24366);
        this.warningMessage = warningMessage;
        this.consumer = consumer;
    }

    @Override
    public boolean method_25422() {
        return false;
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        this.method_25411(new class_4185(this.field_22789/2 - 102, this.field_22790/2 + 40, 100, 20, RankedScreenTexts.PROCEED.text(), button -> consumer.accept(true)));
        this.method_25411(new class_4185(this.field_22789/2 + 2, this.field_22790/2 + 40, 100, 20, RankedScreenTexts.CANCEL.text(), button -> consumer.accept(false)));
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.method_25420(matrices);
        super.method_25394(matrices, mouseX, mouseY, delta);

        method_27534(matrices, this.field_22793, new class_2585("WARNING!!!").method_27695(class_124.field_1061, class_124.field_1067), this.field_22789 / 2, this.field_22790/2 - 50, 0xFFFFFF);

        int line = 0;
        if (this.warningMessage != null) {
            // A null message leaves only the heading. Otherwise the text is wrapped to 70% of the
            // width and stacked from 30 above the centre, each line one font height plus 1 lower
            // than the last.
            for (class_5348 text : this.field_22793.method_1728(this.warningMessage, (int) (this.field_22789 * 0.7))) {
                method_27534(matrices, this.field_22793, text, this.field_22789 / 2, this.field_22790/2 - 30 + line, 0xFFFFFF);
                line += (this.field_22793.field_2000 + 1);
            }
        }
    }
}
