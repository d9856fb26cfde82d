/*
 * Builds the agreement screen. Initialisation adds a 2x2 grid of buttons: two pass the guidelines
 * and privacy paths, built from PelbeBexClient.getServerUrl("http"), to class_156's method_670;
 * one records the current date in PRODUCT_AGREEMENT and opens RankedMainScreen.create(); and one
 * cancels. Rendering draws the background, the widgets, the title and the agreement text wrapped
 * to 80% of the width. The screen keeps no state, because the agreement lives in RankedOptions.
 */
package com.pelbebex.client.gui.screen;

import com.google.common.collect.Lists;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.utils.ClientUtils;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.util.Date;
import java.util.List;

import net.minecraft.class_156;
import net.minecraft.class_2588;
import net.minecraft.class_4185;
import net.minecraft.class_4587;
import net.minecraft.class_5348;

/**
 * Shown by RankedMainScreen.create() until the player agrees to the guidelines and the privacy
 * policy. Agreeing stores the date in PRODUCT_AGREEMENT and opens the main menu.
 */
public class ContentsAgreementScreen extends RankedScreen {

    public ContentsAgreementScreen() {
        super(null, new class_2588("projectelo.title.contents_agreement"));
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // Columns start at centre - 155 and centre + 5, each 150 wide with a 10-pixel gap; rows
        // are 90 and 60 pixels above the bottom. For a width of 320, the left column starts at x =
        // 5 and the right one at x = 165.
        this.method_25411(new class_4185(this.field_22789 / 2 - 155, this.field_22790 - 90, 150, 20,
                new class_2588("projectelo.button.guidelines"),
                button -> class_156.method_668().method_670(PelbeBexClient.getServerUrl("http") + "/guidelines")));

        this.method_25411(new class_4185(this.field_22789 / 2 + 5, this.field_22790 - 90, 150, 20,
                new class_2588("projectelo.button.privacy_policy"),
                button -> class_156.method_668().method_670(PelbeBexClient.getServerUrl("http") + "/privacy")));

        this.method_25411(new class_4185(this.field_22789 / 2 - 155, this.field_22790 - 60, 150, 20,
                new class_2588("projectelo.button.agree"), button -> {
            // Stored before opening the main screen, so RankedMainScreen.create() already sees the
            // agreement and does not return this screen again.
            SpeedRunOption.setOption(RankedOptions.PRODUCT_AGREEMENT, ClientUtils.getDateFormat(new Date(), false));
            openScreen(RankedMainScreen.create());
        }));

        this.method_25411(new class_4185(this.field_22789 / 2 + 5, this.field_22790 - 60, 150, 20,
                RankedScreenTexts.CANCEL.text(), button -> this.method_25419()));
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // The background is drawn first, so the widgets from super and the text after them are
        // drawn on top of it.
        this.method_25420(matrices);
        super.method_25394(matrices, mouseX, mouseY, delta);

        method_27534(matrices, this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFF);

        List<class_5348> strings = Lists.newArrayList();
        // Wrapped to 80% of the width, e.g. 256 pixels on a 320-wide screen; the lines are copied
        // into a list of their own.
        strings.addAll(this.field_22793.method_1728(new class_2588("projectelo.text.contents_agreement"), (int) (this.field_22789 * 0.8)));

        int line = 0;
        for (class_5348 string : strings) {
            // Lines start at y = 45 and step by field_2000 plus one pixel, so if field_2000 is 9,
            // the third line is at 45 + 2 * 10 = 65.
            drawCenteredTextWithShadow(matrices, this.field_22793, string, this.field_22789 / 2, 45 + line++ * (this.field_22793.field_2000 + 1), 0xFFFFFF);
        }
    }
}
