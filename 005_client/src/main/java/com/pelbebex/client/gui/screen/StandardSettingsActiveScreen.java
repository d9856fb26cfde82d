/*
 * Asks the player a yes-or-no question and, whichever answer is chosen, stores today's formatted
 * date under the STANDARD_SETTINGS_CHECKED option before opening the screen it was given. The two
 * buttons differ only in the flag passed to CompatibleWorker.setResetStandardSettings. That flag
 * carries the answer, while the stored date shows the question has been answered. The question
 * text is wrapped and drawn line by line on every render.
 */
package com.pelbebex.client.gui.screen;

import com.google.common.collect.Lists;
import com.pelbebex.client.compatible.CompatibleWorker;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.utils.ClientUtils;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.util.Date;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5348;

public class StandardSettingsActiveScreen extends RankedScreen {

    /**
     * Kept apart from the null parent passed to super, and opened by both buttons once the answer
     * has been recorded.
     */
    private final class_437 target;

    public StandardSettingsActiveScreen(class_437 target) {
        super(null, class_2585.field_24366);
        this.target = target;
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // The buttons are 100 wide and sit 4 apart around the centre: on a screen 320 wide they
        // start at x 58 and 162, 66 above the bottom edge.
        this.method_25411(new class_4185(this.field_22789/2 - 102, this.field_22790 - 66, 100, 20, new class_2588("projectelo.button.yes_i_do").method_27695(class_124.field_1061, class_124.field_1067), button -> {
            SpeedRunOption.setOption(RankedOptions.STANDARD_SETTINGS_CHECKED, ClientUtils.getDateFormat(new Date(), false));
            CompatibleWorker.setResetStandardSettings(true);
            openScreen(this.target);
        }));

        this.method_25411(new class_4185(this.field_22789/2 + 2, this.field_22790 - 66, 100, 20, new class_2588("projectelo.button.no_i_do_not").method_27695(class_124.field_1054, class_124.field_1067), button -> {
            SpeedRunOption.setOption(RankedOptions.STANDARD_SETTINGS_CHECKED, ClientUtils.getDateFormat(new Date(), false));
            CompatibleWorker.setResetStandardSettings(false);
            openScreen(this.target);
        }));
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.method_25420(matrices);
        super.method_25394(matrices, mouseX, mouseY, delta);

        List<class_5348> strings = Lists.newArrayList();
        // Wraps the question to 80% of the screen width, for example 256 pixels at width 320, so
        // that each wrapped line is centred on its own.
        strings.addAll(this.field_22793.method_1728(new class_2588("projectelo.text.standard_settings_question").method_27692(class_124.field_1054), (int) (this.field_22789 * 0.8)));

        int line = 0;
        for (class_5348 string : strings) {
            drawCenteredTextWithShadow(matrices, this.field_22793, string, this.field_22789 / 2, 40 + (line++ * this.field_22793.field_2000 + 2), 0xFFFFFF);
        }
    }
}
