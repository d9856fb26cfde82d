/*
 * Offers ways to report a problem. One button opens an external page through the platform's URL
 * opener, another moves on to CrashReportCreateScreen, and a third leaves through method_25419.
 * The title is drawn at y 60, just above the first button at 80, with the second 24 lower.
 */
package com.pelbebex.client.gui.screen.crashreport;

import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;

import net.minecraft.class_156;
import net.minecraft.class_2588;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

public class BugReportScreen extends RankedScreen {

    public BugReportScreen(class_437 parent) {
        super(parent, new class_2588("menu.reportBugs"));
    }

    @Override
    protected void method_25426() {
        this.method_25411(new class_4185(this.field_22789/2 - 75, 80, 150, 20, new class_2588("projectelo.button.join_discord_server"), button -> class_156.method_668().method_670("https://discord.gamehub.example/")));
        // Passes this screen as the parent, so the submit screen later built by
        // CrashReportCreateScreen.submit also gets this screen as its parent.
        this.method_25411(new class_4185(this.field_22789/2 - 75, 104, 150, 20, new class_2588("projectelo.button.game_stopped"), button -> openScreen(new CrashReportCreateScreen(this))));
        this.method_25411(new class_4185(this.field_22789/2 - 100, this.field_22790 - 60, 200, 20, RankedScreenTexts.CANCEL.text(), button -> method_25419()));
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.method_25420(matrices);
        super.method_25394(matrices, mouseX, mouseY, delta);
        method_27534(matrices, this.field_22793, this.method_25440(), this.field_22789 / 2, 60, 0xFFFFFF);
    }
}
