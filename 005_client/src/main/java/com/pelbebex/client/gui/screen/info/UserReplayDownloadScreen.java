/*
 * Lets the user name a replay of one match and download it through ReplayManager. Init builds a
 * name field capped at 64 characters. The field's change listener enables the download button only
 * for names ReplayManager.isValidReplayName accepts, and only while no download is running. A
 * click starts a separate thread for the download and then hands the result back through the
 * client's execute. Success shows a toast and closes the screen, while failure shows a failure
 * toast and enables the button again.
 */
package com.pelbebex.client.gui.screen.info;

import com.pelbebex.client.anticheat.replay.file.ReplayManager;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;

import java.io.File;

import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_342;
import net.minecraft.class_370;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

public class UserReplayDownloadScreen extends RankedScreen {

    private final int matchID;
    private boolean isDownloading = false;
    private class_4185 downloadButton;
    private class_342 replayNameField;

    public UserReplayDownloadScreen(class_437 parent, int matchID) {
        super(parent, class_2585.field_24366);
        this.matchID = matchID;
    }

    @Override
    protected void method_25426() {
        if (this.field_22787 != null) {
            this.field_22787.field_1774.method_1462(true);
        }
        this.replayNameField = method_25429(new class_342(this.field_22793, this.field_22789 / 2 - 60, this.field_22790 / 2 - 25, 120, 20, class_2585.field_24366));
        this.replayNameField.method_1880(64);
        // The listener runs on each edit, so with isDownloading set, typing during a download
        // cannot switch the button back on.
        this.replayNameField.method_1863(text -> this.downloadButton.field_22763 = ReplayManager.isValidReplayName(text) && !this.isDownloading);
        this.downloadButton = method_25411(new class_4185(this.field_22789 / 2 - 60, this.field_22790 / 2, 120, 20, new class_2588("projectelo.button.download"), button -> {
            this.isDownloading = true;
            button.field_22763 = false;
            new Thread(() -> {
                // This runs on its own thread with the current field text; a null File is treated
                // as a failed download.
                File downloadable = ReplayManager.downloadReplayFile(this.matchID, this.replayNameField.method_1882(), false);
                assert this.field_22787 != null;
                this.field_22787.execute(() -> {
                    if (downloadable != null) {
                        field_22787.method_1566().method_1999(class_370.method_29047(this.field_22787, class_370.class_371.field_25039, new class_2588("projectelo.toast.success"), new class_2588("projectelo.toast.replay_download_success")));
                        method_25419();
                    }
                    else {
                        field_22787.method_1566().method_1999(class_370.method_29047(this.field_22787, class_370.class_371.field_23774, new class_2588("projectelo.toast.failed"),
                                new class_2588("projectelo.toast.downloading_replay_failed")));
                        // isDownloading is cleared here so that later edits and this retry can
                        // enable the button again.
                        this.isDownloading = false;
                        button.field_22763 = true;
                    }
                });
            }).start();
        }));
        // The button stays off until the change listener sees a name that ReplayManager accepts.
        this.downloadButton.field_22763 = false;
        method_25411(new class_4185(this.field_22789 / 2 - 60, this.field_22790 / 2 + 35, 120, 20, RankedScreenTexts.CANCEL.text(), button -> method_25419()));
        method_20085(this.replayNameField);
    }

    @Override
    public void method_25393() {
        super.method_25393();
        this.replayNameField.method_1865();
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        method_25420(matrices);
        method_27535(matrices, this.field_22793, new class_2588("projectelo.text.change_replay_name").method_27693("..."), replayNameField.field_22760, replayNameField.field_22761 - 11, 0xFFFFFF);
        this.replayNameField.method_25394(matrices, mouseX, mouseY, delta);
        super.method_25394(matrices, mouseX, mouseY, delta);
    }
}
