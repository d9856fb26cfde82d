/*
 * Asks the player a standard-settings question and records the answer through SpeedRunOption, then
 * opens the screen passed to the constructor. Both choices store the current time, formatted with
 * medium date and time styles in English, under STANDARD_SETTINGS_CHECKED. They differ only in the
 * boolean written to ENABLE_STANDARD_SETTINGS_RESET.
 */
package com.pelbebex.client.gui.screen;

import com.google.common.collect.Lists;
import com.pelbebex.client.config.RankedOptions;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5348;

public class StandardSettingsActiveScreen extends RankedScreen {

    /**
     * Screen opened by either choice once the answer has been stored.
     */
    private final class_437 target;

    public StandardSettingsActiveScreen(class_437 screen) {
        // The parent is null, and the title is class_2585.field_24366; the visible wording is the
        // translated question drawn in method_25394.
        super(null, class_2585.field_24366);
        this.target = screen;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Both choices are 100 wide with a 4-pixel gap at the centre, 66 pixels above the bottom;
        // with a width of 400 this one spans x 98 to 198 and the other spans 202 to 302.
        this.method_25411(new class_4185(this.field_22789 / 2 - 102, this.field_22790 - 66, 100, 20, new class_2588("projectelo.button.yes_i_do").method_27695(new class_124[]{class_124.field_1061, class_124.field_1067}), (buttonWidget) -> {
            // Both options are written before target is opened, so the answer is already saved
            // when the next screen appears.
            SpeedRunOption.setOption(RankedOptions.STANDARD_SETTINGS_CHECKED, DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.ENGLISH).format(new Date()));
            SpeedRunOption.setOption(RankedOptions.ENABLE_STANDARD_SETTINGS_RESET, true);
            this.openScreen(this.target);
        }));

        this.method_25411(new class_4185(this.field_22789 / 2 + 2, this.field_22790 - 66, 100, 20, new class_2588("projectelo.button.no_i_do_not").method_27695(new class_124[]{class_124.field_1054, class_124.field_1067}), (buttonWidget) -> {
            SpeedRunOption.setOption(RankedOptions.STANDARD_SETTINGS_CHECKED, DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.ENGLISH).format(new Date()));
            SpeedRunOption.setOption(RankedOptions.ENABLE_STANDARD_SETTINGS_RESET, false);
            this.openScreen(this.target);
        }));
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.method_25420(matrices);
        super.method_25394(matrices, mouseX, mouseY, delta);

        List<class_5348> strings = Lists.newArrayList();
        // The question is wrapped to 80% of the screen width, for example 320 for a width of 400,
        // and each wrapped line is drawn centred from y 42, one font line height (field_2000)
        // apart.
        strings.addAll(this.field_22793.method_1728(new class_2588("projectelo.text.standard_settings_question").method_27692(class_124.field_1054), (int) (this.field_22789 * 0.8)));
        int i = 0;
        for (class_5348 string : strings) {
            this.drawCenteredTextWithShadow(matrices, this.field_22793, string, this.field_22789 / 2, 40 + (i++) * this.field_22793.field_2000 + 2, 0xFFFFFF);
        }
    }

}
