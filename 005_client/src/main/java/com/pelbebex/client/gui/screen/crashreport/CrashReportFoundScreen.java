/*
 * Offers to upload a crash report file found on disk. On yes, it opens CrashReportSubmitScreen
 * with this screen's parent and reads the file as UTF-8 on PelbeBexClient.THREAD_EXECUTOR, so the
 * read happens off the calling thread. The submit screen starts its upload as soon as the text
 * arrives. Choosing no leaves through method_25419 without reading the file.
 */
package com.pelbebex.client.gui.screen.crashreport;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import net.minecraft.class_156;
import net.minecraft.class_2588;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5348;

import org.apache.commons.io.FileUtils;

public class CrashReportFoundScreen extends RankedScreen {

    /**
     * Read only when the player chooses yes, and never reassigned after construction.
     */
    private final File crashReportFile;

    public CrashReportFoundScreen(class_437 parent, File crashReportFile) {
        super(parent, new class_2588("projectelo.text.new_crash_report_found"));
        this.crashReportFile = crashReportFile;
    }

    @Override
    protected void method_25426() {
        this.method_25411(new class_4185(this.field_22789/2 - 60, this.field_22790 - 90, 120, 20, new class_2588("projectelo.button.privacy_policy"), button -> class_156.method_668().method_670("https://aternos.gmbh/en/mclogs/privacy")));
        this.method_25411(new class_4185(this.field_22789/2 - 75, this.field_22790 - 60, 73, 20, RankedScreenTexts.YES.text(), button -> submit()));
        this.method_25411(new class_4185(this.field_22789/2 + 2, this.field_22790 - 60, 73, 20, RankedScreenTexts.NO.text(), button -> method_25419()));
    }

    public void submit() {
        CrashReportSubmitScreen submitScreen = new CrashReportSubmitScreen(this.getParent());
        openScreen(submitScreen);

        PelbeBexClient.THREAD_EXECUTOR.submit(() -> {
            try {
                submitScreen.setRawData(FileUtils.readFileToString(this.crashReportFile, StandardCharsets.UTF_8));
            } catch (IOException e) {
                e.printStackTrace();
                submitScreen.setRawData("");
            }
        });
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.method_25420(matrices);
        super.method_25394(matrices, mouseX, mouseY, delta);

        int line = 0;
        // The title given in the constructor is wrapped to 70% of the width and drawn from 20
        // above the centre, one font height plus 1 per line.
        for (class_5348 text : this.field_22793.method_1728(this.method_25440(), (int) (this.field_22789 * 0.7))) {
            method_27534(matrices, this.field_22793, text, this.field_22789 / 2, this.field_22790/2 - 20 + line, 0xFFFFFF);
            line += (this.field_22793.field_2000 + 1);
        }
    }
}
