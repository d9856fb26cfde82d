/*
 * Lists the .rpd files in the replays folder and lets the player act on one picked row. reload
 * refills the list from disk, drops a selection whose file is gone and pulls the scroll offset
 * back into range; it runs on every layout and after each delete. The selected file gates Watch
 * and Delete through updateButtons. Clicks map the pointer to a row using the same scroll offset
 * that drawing subtracts. Watching reads the file on its own thread before handing it to
 * ReplayManager.
 */
package com.pelbebex.client.gui.screen.match.replay;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.file.ReplayManager;
import com.pelbebex.client.anticheat.replay.file.ReplayRecordFile;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.screen.match.NoticeMessageScreen;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import net.minecraft.class_156;
import net.minecraft.class_2588;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;

/**
 * "My replays": the replays the player downloaded to keep (GLOBAL_PATH/replays, newest first).
 * A row is selected by clicking it; Watch plays it, Delete removes the file, Open folder shows the
 * folder in the system file browser.
 */
public class ReplayListScreen extends RankedScreen {

    private static final int ROW_HEIGHT = 20;
    private static final int LIST_WIDTH = 260;
    private static final int LIST_TOP = 36;
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Kept newest first by modification time; row i on screen is element i.
     */
    private final List<File> replays = new ArrayList<>();
    /**
     * Compared by File equality, so the same path in a fresh listing still counts as selected.
     */
    @Nullable private File selected;
    /**
     * Pixels scrolled from the top of the content, held within 0..maxScroll by reload and the
     * wheel handler.
     */
    private int scroll;
    private class_4185 watchButton;
    private class_4185 deleteButton;

    public ReplayListScreen(class_437 parent) {
        super(parent, new class_2588("projectelo.title.my_replays"));
    }

    private static File folder() {
        return PelbeBexClient.GLOBAL_PATH.resolve("replays").toFile();
    }

    private void reload() {
        this.replays.clear();
        // listFiles gives null when the folder is missing or unreadable; the list then stays empty
        // instead of failing.
        File[] files = folder().listFiles((dir, name) -> name.endsWith(".rpd"));
        if (files != null) {
            this.replays.addAll(Arrays.asList(files));
            this.replays.sort(Comparator.comparingLong(File::lastModified).reversed());
        }
        // A selection whose file vanished, whether deleted here or outside the game, is cleared so
        // the buttons cannot act on it.
        if (this.selected != null && !this.replays.contains(this.selected)) this.selected = null;
        // Clamped again because the list may have shrunk or the window height may have changed.
        this.scroll = class_3532.method_15340(this.scroll, 0, this.maxScroll());
    }

    @Override
    protected void method_25426() {
        this.reload();
        int y = this.field_22790 - 30;
        this.watchButton = this.method_25411(new class_4185(this.field_22789 / 2 - 154, y, 74, 20, new class_2588("projectelo.button.watch_replay"), button -> this.watch()));
        this.deleteButton = this.method_25411(new class_4185(this.field_22789 / 2 - 76, y, 74, 20, RankedScreenTexts.DELETE.text(), button -> this.delete()));
        this.method_25411(new class_4185(this.field_22789 / 2 + 2, y, 74, 20, new class_2588("projectelo.button.open_folder"), button -> {
            // Created first so that the file browser has a folder to open even before any replay
            // is saved.
            folder().mkdirs();
            class_156.method_668().method_672(folder());
        }));
        this.method_25411(new class_4185(this.field_22789 / 2 + 80, y, 74, 20, RankedScreenTexts.DONE.text(), button -> this.method_25419()));
        // Must come after both buttons exist, since it writes to them; a selection kept across a
        // resize re-enables them.
        this.updateButtons();
    }

    private void updateButtons() {
        this.watchButton.field_22763 = this.selected != null;
        this.deleteButton.field_22763 = this.selected != null;
    }

    private void watch() {
        File file = this.selected;
        // The selection is read into a local before the loading screen replaces this one, so the
        // thread always works on this file.
        if (file == null || this.field_22787 == null) return;
        this.field_22787.method_1507(new ReplayLoadingScreen(this));
        new Thread(() -> {
            // Reading and checking run off the client thread; a failure falls through to the
            // notice screen.
            try {
                ReplayRecordFile replay = ReplayManager.convertReplayFile(file);
                // On success the return skips the failure notice; the loading screen moves on by
                // itself once the replay plays.
                ReplayManager.playReplayProcessor(this, replay);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Switched through execute so that the screen change runs on the client thread, not
            // the loader thread.
            this.field_22787.execute(() -> this.field_22787.method_1507(new NoticeMessageScreen(this, "projectelo.text.loading_replay_failed")));
        }).start();
    }

    private void delete() {
        if (this.selected == null) return;
        // A failed delete is only logged; the reload that follows keeps the file listed if it
        // still exists.
        if (!this.selected.delete()) {
            PelbeBexClient.LOGGER.error("Failed to delete replay {}", this.selected);
        }
        this.selected = null;
        this.reload();
        this.updateButtons();
    }

    private int listX() {
        return (this.field_22789 - LIST_WIDTH) / 2;
    }

    private int listBottom() {
        return this.field_22790 - 40;
    }

    private int maxScroll() {
        // Content height minus visible height, never negative: 20 files make 400 pixels, so a
        // 300-pixel list can scroll at most 100.
        return Math.max(0, this.replays.size() * ROW_HEIGHT - (this.listBottom() - LIST_TOP));
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (mouseX >= this.listX() && mouseX < this.listX() + LIST_WIDTH && mouseY >= LIST_TOP && mouseY < this.listBottom()) {
            // Adding the scroll turns a screen y into a content offset: with scroll 30, a click 15
            // below LIST_TOP is 45 into the content, which is index 2.
            int index = (int) (mouseY - LIST_TOP + this.scroll) / ROW_HEIGHT;
            if (index >= 0 && index < this.replays.size()) {
                File clicked = this.replays.get(index);
                this.selected = clicked;
                this.updateButtons();
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        // A positive amount lowers the offset toward the first row by one row per unit; returning
        // true always keeps the event from the superclass.
        this.scroll = class_3532.method_15340(this.scroll - (int) (amount * ROW_HEIGHT), 0, this.maxScroll());
        return true;
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.method_25420(matrices);
        this.drawCenteredTextWithShadow(matrices, this.field_22793, this.field_22785, this.field_22789 / 2, 14, 0xFFFFFF);

        int x = this.listX();
        int bottom = this.listBottom();
        class_332.method_25294(matrices, x, LIST_TOP, x + LIST_WIDTH, bottom, 0x66000000);
        if (this.replays.isEmpty()) {
            this.drawCenteredTextWithShadow(matrices, this.field_22793, new class_2588("projectelo.text.no_replays"), this.field_22789 / 2, LIST_TOP + 10, 0xA0A0A0);
        }
        for (int i = 0; i < this.replays.size(); i++) {
            int y = LIST_TOP + i * ROW_HEIGHT - this.scroll;
            // Only rows wholly inside the list are drawn.
            if (y < LIST_TOP || y + ROW_HEIGHT > bottom) continue;
            File file = this.replays.get(i);
            boolean hovered = mouseX >= x && mouseX < x + LIST_WIDTH && mouseY >= y && mouseY < y + ROW_HEIGHT;
            // The selected row gets a one-pixel light frame around a black fill; the faint hover
            // highlight only goes on rows that are not selected.
            if (file.equals(this.selected)) {
                class_332.method_25294(matrices, x, y, x + LIST_WIDTH, y + ROW_HEIGHT, 0x80FFFFFF);
                class_332.method_25294(matrices, x + 1, y + 1, x + LIST_WIDTH - 1, y + ROW_HEIGHT - 1, 0xFF000000);
            } else if (hovered) {
                class_332.method_25294(matrices, x, y, x + LIST_WIDTH, y + ROW_HEIGHT, 0x33FFFFFF);
            }
            // Cuts the .rpd suffix, which every listed name has because of the filter in reload.
            String name = file.getName().substring(0, file.getName().length() - ".rpd".length());
            this.field_22793.method_1720(matrices, name, x + 4, y + 6, 0xFFFFFF);
            // Size in whole kilobytes rounded down, so a 1500-byte file shows 1 KB.
            String date = DATE_FORMAT.format(new Date(file.lastModified())) + "  " + (file.length() / 1024) + " KB";
            // Right-aligns the text by subtracting its drawn width from the list's right edge,
            // less a 4-pixel margin.
            this.field_22793.method_1720(matrices, date, x + LIST_WIDTH - 4 - this.field_22793.method_1727(date), y + 6, 0xA0A0A0);
        }
        super.method_25394(matrices, mouseX, mouseY, delta);
    }
}
