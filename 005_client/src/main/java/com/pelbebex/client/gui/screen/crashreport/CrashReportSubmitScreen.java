/*
 * Shows the progress of sending a crash report or thread dump and lets the player leave once it
 * has finished. The text arrives through setRawData, usually from a background task, and that call
 * starts the upload on PelbeBexClient.THREAD_EXECUTOR. A returned id is sent over the socket as a
 * p$crash event. rawData and uploadStatus together choose the status line, and the Done button
 * stays disabled until uploadStatus leaves 0.
 */
package com.pelbebex.client.gui.screen.crashreport;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.utils.CrashReportUtils;

import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5348;

public class CrashReportSubmitScreen extends RankedScreen {

    private String rawData = null;
    /**
     * 0 while pending, 1 after a successful upload, and -1 after a failure or when there was
     * nothing to send.
     */
    private int uploadStatus = 0;
    private class_4185 doneButton;

    public CrashReportSubmitScreen(class_437 parent) {
        super(parent, class_2585.field_24366);
    }

    @Override
    protected void method_25426() {
        // Disabled right away; method_25394 enables it on the first frame after the status becomes
        // 1 or -1.
        this.doneButton = this.method_25411(new class_4185(this.field_22789/2 - 75, this.field_22790 - 40, 150, 20, RankedScreenTexts.DONE.text(), button -> method_25419()));
        this.doneButton.field_22763 = false;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;

        this.submit();
    }

    public void submit() {
        // Null or empty text is never uploaded: the status goes straight to -1 on the calling
        // thread.
        if (this.rawData != null && !this.rawData.isEmpty()) {
            PelbeBexClient.THREAD_EXECUTOR.submit(() -> {
                String resultId = CrashReportUtils.submitCrash(this.rawData);
                if (resultId != null) {
                    SocketInstance.getInstance().emit("p$crash", resultId);
                    this.uploadStatus = 1;
                } else {
                    this.uploadStatus = -1;
                }
            });

            return;
        }

        this.uploadStatus = -1;
    }

    @Override
    public boolean method_25422() {
        return false;
    }

    public class_2561 getStatusText() {
        // rawData is checked first, so the reading message shows until text arrives even though
        // uploadStatus is still 0.
        if (this.rawData == null) {
            return new class_2588("projectelo.text.reading_crash_report");
        } else if (this.uploadStatus == 0) {
            return new class_2588("projectelo.text.uploading_crash_report");
        } else if (this.uploadStatus == 1) {
            return new class_2588("projectelo.text.submit_crash_report_success");
        } else if (this.uploadStatus == -1) {
            return new class_2588("projectelo.text.submit_crash_report_failed");
        }

        return class_2585.field_24366;
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.method_25420(matrices);
        if (this.uploadStatus != 0) {
            this.doneButton.field_22763 = true;
        }

        super.method_25394(matrices, mouseX, mouseY, delta);

        int line = 0;
        for (class_5348 text : this.field_22793.method_1728(getStatusText(), (int) (this.field_22789 * 0.7))) {
            method_27534(matrices, this.field_22793, text, this.field_22789 / 2, this.field_22790/2 - 20 + line, 0xFFFFFF);
            line += (this.field_22793.field_2000 + 1);
        }
    }
}
