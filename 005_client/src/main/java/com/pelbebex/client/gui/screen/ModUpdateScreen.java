/*
 * Shows an update prompt that downloads a newer mod jar and then offers to end the running
 * instance. A single Status value drives the screen. The button callback moves it from CHECK to
 * DOWNLOADING, and a worker thread moves it to DONE or FAILED when UpdateChecker.downloadUrl
 * returns. method_25394 picks which lines to draw from that status on every frame. The download
 * button serves both steps, so its callback branches on the status.
 */
package com.pelbebex.client.gui.screen;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.utils.UpdateChecker;

import net.minecraft.class_124;
import net.minecraft.class_2588;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

public class ModUpdateScreen extends RankedScreen {

    /**
     * Set by every constructor call and never cleared here, so once one screen is built it stays
     * true for the rest of the run.
     */
    public static boolean CHECKED = false;

    private final String url;
    private final String version;
    private final String fileName;

    private enum Status { CHECK, DOWNLOADING, DONE, FAILED }
    private Status currentStatus = Status.CHECK;

    private class_4185 closeButton;
    private class_4185 downloadButton;

    public ModUpdateScreen(String downloadUrl, String newVersion, class_437 parent) {
        super(parent, new class_2588("projectelo.text.socketmessage.outdated"));
        this.url = downloadUrl;
        this.version =  newVersion;
        // For a newVersion of "1.2.3" this gives "pelbebex-1.2.3.jar", the name passed to the
        // download and shown while it runs.
        this.fileName = "pelbebex-" + this.version + ".jar";
        CHECKED = true;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Placed 3 px right of centre, while the download button starts 123 px left of centre,
        // leaving a 6 px gap between the two 120 px buttons.
        this.closeButton = method_25411(new class_4185(this.field_22789 / 2 + 3, this.field_22790 - 50, 120, 20, RankedScreenTexts.CANCEL.text(), buttonWidget -> {
            if (this.field_22787 != null) {
                this.method_25419();
            }
        }));
        this.downloadButton = method_25411(new class_4185(this.field_22789 / 2 - 3 - 120, this.field_22790 - 50, 120, 20, new class_2588("projectelo.button.download"), buttonWidget -> {
            // Clicks while DOWNLOADING match neither branch, so a second download cannot be
            // started; the button is also flagged inactive just below.
            if (this.currentStatus == Status.CHECK) {
                this.closeButton.field_22764 = false;
                this.downloadButton.field_22763 = false;
                this.downloadButton.method_25355(new class_2588("projectelo.button.downloading"));
                // 246 is 120 + 6 + 120: starting at centre minus 123, the widened button ends
                // exactly where the cancel button ended.
                this.downloadButton.method_25358(246);
                this.currentStatus = Status.DOWNLOADING;

                // Download runs off the render thread; the button becomes "close instance" when it ends
                new Thread(() -> {
                    // The button flags and the status are written only after this call returns,
                    // whether the download succeeded or not.
                    boolean isDownloaded = UpdateChecker.downloadUrl(this.fileName, this.url);
                    this.downloadButton.field_22763 = true;
                    this.downloadButton.method_25355(new class_2588("projectelo.button.close_instance"));
                    // Written after the label change, so the next frame draws the DONE or FAILED
                    // text.
                    this.currentStatus = isDownloaded ? Status.DONE : Status.FAILED;
                }, "UpdateChecker").start();
            } else if ((this.currentStatus == Status.DONE || this.currentStatus == Status.FAILED) && this.field_22787 != null) {
                this.field_22787.method_1592();
            }
        }));
    }

    @Override
    public boolean method_25422() {
        // Returns false in every state, replacing whatever the parent screen returns.
        return false;
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        method_25420(matrices);

        method_27534(matrices, this.field_22793, this.field_22785, this.field_22789 / 2, 20, 16777215);

        if (this.currentStatus == Status.CHECK) {
            String modVersion = PelbeBexClient.MOD_CONTAINER.getMetadata().getVersion().getFriendlyString();
            this.drawCenteredTextWithShadow(matrices, this.field_22793, new class_2588("projectelo.text.new_update_found", PelbeBexClient.MOD_CONTAINER.getMetadata().getName()).method_27692(class_124.field_1054), this.field_22789 / 2, this.field_22790 / 2 - 20, 16777215);
            // Keeps only the part before the first '+', e.g. "1.4.0+build.7" becomes "1.4.0"; a
            // version without '+' is shown whole.
            this.drawCenteredTextWithShadow(matrices, this.field_22793, new class_2588("projectelo.text.suggest_download_update", modVersion.split("\\+")[0], this.version), this.field_22789 / 2, this.field_22790 / 2 - 9, 16777215);
        } else if (this.currentStatus == Status.DOWNLOADING) {
            this.drawCenteredTextWithShadow(matrices, this.field_22793, new class_2588("projectelo.text.downloading_file", this.fileName), this.field_22789 / 2, this.field_22790 / 2 - 20, 16777215);
        } else if (this.currentStatus == Status.DONE) {
            this.drawCenteredTextWithShadow(matrices, this.field_22793, RankedScreenTexts.DONE.text().method_27693("!"), this.field_22789 / 2, this.field_22790 / 2 - 20, 16777215);
            this.drawCenteredTextWithShadow(matrices, this.field_22793, new class_2588("projectelo.text.relaunch_instance"), this.field_22789 / 2, this.field_22790 / 2 - 9, 16777215);
        } else if (this.currentStatus == Status.FAILED) {
            this.drawCenteredTextWithShadow(matrices, this.field_22793, RankedScreenTexts.FAILED.text(), this.field_22789 / 2, this.field_22790 / 2 - 20, 16777215);
            this.drawCenteredTextWithShadow(matrices, this.field_22793, new class_2588("projectelo.text.manually_update"), this.field_22789 / 2, this.field_22790 / 2 - 9, 16777215);
        }

        // Called last, so whatever the parent draws lands over the background and the text above.
        super.method_25394(matrices, mouseX, mouseY, delta);
    }

}
