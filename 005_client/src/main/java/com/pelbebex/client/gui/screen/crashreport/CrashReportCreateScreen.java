/*
 * Asks whether to send a thread dump. On yes, it swaps to CrashReportSubmitScreen at once and
 * builds the dump on PelbeBexClient.THREAD_EXECUTOR, handing the text to that screen when it is
 * ready. The submitting flag is set once in submit and never cleared. It switches the title text
 * and hides the buttons so the question cannot be answered twice.
 */
package com.pelbebex.client.gui.screen.crashreport;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.utils.CrashReportUtils;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5348;

public class CrashReportCreateScreen extends RankedScreen {

    private boolean submitting = false;

    public CrashReportCreateScreen(class_437 parent) {
        super(parent, new class_2588("projectelo.text.thread_dump_submit_question"));
    }

    @Override
    protected void method_25426() {
        this.method_25411(new class_4185(this.field_22789/2 - 60, this.field_22790 - 90, 120, 20, new class_2588("projectelo.button.privacy_policy"), button -> class_156.method_668().method_670("https://aternos.gmbh/en/mclogs/privacy")));
        this.method_25411(new class_4185(this.field_22789/2 - 75, this.field_22790 - 60, 73, 20, RankedScreenTexts.YES.text(), button -> submit()));
        this.method_25411(new class_4185(this.field_22789/2 + 2, this.field_22790 - 60, 73, 20, RankedScreenTexts.NO.text(), button -> method_25419()));
    }

    public void submit() {
        this.submitting = true;

        // The submit screen gets this screen's parent rather than this screen, so this question
        // screen is not its parent.
        CrashReportSubmitScreen submitScreen = new CrashReportSubmitScreen(this.getParent());
        // When field_22787 is null the screen switch is skipped, yet the dump is still gathered
        // below.
        if (this.field_22787 != null) {
            this.field_22787.method_29970(submitScreen);
        }

        PelbeBexClient.THREAD_EXECUTOR.submit(() -> {
            try {
                submitScreen.setRawData(CrashReportUtils.getThreadDump());
            } catch (Exception e) {
                e.printStackTrace();
                submitScreen.setRawData("");
            }
        });
    }

    @Override
    public class_2561 method_25440() {
        return this.submitting ? new class_2588("projectelo.text.creating_log_file") : super.method_25440();
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.method_25420(matrices);
        // Hide the buttons while the thread dump is being created
        for (class_339 button : this.field_22791) {
            button.field_22764 = !submitting;
        }
        super.method_25394(matrices, mouseX, mouseY, delta);

        int line = 0;
        // Wraps whatever method_25440 returns, so after submit the creating-log text replaces the
        // question.
        for (class_5348 text : this.field_22793.method_1728(this.method_25440(), (int) (this.field_22789 * 0.7))) {
            method_27534(matrices, this.field_22793, text, this.field_22789 / 2, this.field_22790/2 - 20 + line, 0xFFFFFF);
            line += (this.field_22793.field_2000 + 1);
        }
    }

}
