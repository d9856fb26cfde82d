/*
 * Keeps a scrollable list of match-settings presets stored as files in a "presets" folder under
 * the client's global path, and lets the player import, export, delete and apply them. The
 * constructor loads every file already in that folder as an entry. tryImport copies an outside
 * file in on a background thread, and tryExport saves the current online match's option under a
 * checked name. apply and deleteFromPresets both act on the currently selected entry. Each entry
 * keeps its parsed preset together with the file it came from, so a delete removes both.
 */
package com.pelbebex.client.gui.widget;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.MessageToast;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.info.match.MatchPreset;
import com.pelbebex.client.info.match.online.MatchOption;
import com.pelbebex.client.info.match.online.OnlineMatch;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Objects;

import net.minecraft.class_1074;
import net.minecraft.class_156;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_364;
import net.minecraft.class_4239;
import net.minecraft.class_4280;
import net.minecraft.class_4587;
import net.minecraft.class_5348;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.jetbrains.annotations.Nullable;
import org.lwjgl.PointerBuffer;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

public class MatchPresetListWidget extends class_4280<MatchPresetListWidget.MatchPresetEntry> {

    /**
     * Shared by every instance; checkName, tryImport and tryExport all resolve file names against
     * this folder.
     */
    private final static Path PRESETS_PATH = PelbeBexClient.GLOBAL_PATH.resolve("presets");
    private final RankedScreen screen;

    public MatchPresetListWidget(class_310 client, RankedScreen screen) {
        super(client, screen.field_22789 - 80, screen.field_22790, 24, screen.field_22790 - 40, 20);
        this.screen = screen;

        // Entries start 80 pixels in from the left; the render method centres its empty-list
        // message using this same left edge.
        this.method_25333(80);

        File path = PRESETS_PATH.toFile();
        path.mkdir();

        // Every file in the folder is parsed, whatever its extension. A file that can't be read or
        // parsed is logged and skipped, so one bad preset doesn't stop the rest from loading.
        for (File file : Objects.requireNonNull(path.listFiles())) {
            try {
                MatchPreset preset = MatchPreset.fromJsonLatest(FileUtils.readFileToString(file, Charset.defaultCharset()));
                this.method_25321(new MatchPresetEntry(preset, file.toPath()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void tryImport() {
        // The native file dialog blocks until the player closes it, so it runs on its own thread.
        // All list and toast changes are then passed back through field_22740.execute.
        new Thread(() -> {
            // The MemoryStack belongs to this new thread. It is closed only after the dialog's
            // filter buffer is no longer needed.
            MemoryStack stack = MemoryStack.stackPush();
            PointerBuffer filters = stack.mallocPointer(1);
            filters.put(stack.UTF8("*.rsp"));
            // The flip sets the limit to the one pattern that was put in, so the dialog sees
            // exactly one filter.
            filters.flip();

            String selectedFile = TinyFileDialogs.tinyfd_openFileDialog(
                    "Import Private Room Settings Preset",
                    PRESETS_PATH.toString(),
                    filters,
                    "Preset File (*.rsp)",
                    false
            );

            // selectedFile is null when the dialog is cancelled; in that case nothing is imported.
            if (selectedFile != null) {
                Path path = Paths.get(selectedFile);

                try {
                    String data = FileUtils.readFileToString(path.toFile(), Charset.defaultCharset());
                    String nextName = path.toFile().getName();
                    int dupIndex = 0;

                    // Append "_<n>" to the base name until no preset with that file name exists
                    String finalName = nextName;
                    // The suffix is built from the unchanged original name, so it replaces the
                    // previous one instead of piling up. For example, if "a.rsp" and "a_1.rsp"
                    // both exist, the import is saved as "a_2.rsp". The base name is cut to 200
                    // characters before the extension is added.
                    while (PRESETS_PATH.resolve(nextName).toFile().exists()) {
                        String base = FilenameUtils.getBaseName(finalName) + "_" + (++dupIndex);
                        nextName = (base.length() > 200 ? base.substring(0, 200) : base) + "." + FilenameUtils.getExtension(finalName);
                    }

                    // The file is copied before its contents are parsed. Data that fails to parse
                    // is therefore still stored in the folder, even though the failure toast is
                    // shown.
                    FileUtils.writeStringToFile(PRESETS_PATH.resolve(nextName).toFile(), data, Charset.defaultCharset());

                    MatchPreset preset = MatchPreset.fromJsonLatest(data);
                    Path presetPath = PRESETS_PATH.resolve(nextName);
                    this.field_22740.execute(() -> {
                        this.method_25321(new MatchPresetEntry(preset, presetPath));

                        this.field_22740.method_1566().method_1999(new MessageToast(class_1074.method_4662("projectelo.text.preset_load_success")));
                    });
                } catch (Exception e) {
                    this.field_22740.execute(() -> this.field_22740.method_1566().method_1999(new MessageToast(class_1074.method_4662("projectelo.text.preset_load_fail"))));
                    e.printStackTrace();
                }
            }

            stack.close();
        }).start();
    }

    public void tryExport(String name) {
        // checkName returns null when the name is blank, not allowed, or already taken. In that
        // case the export does nothing and shows no toast.
        Path finalPath = checkName(name);

        if (finalPath != null) {
            // When there is no online match, the preset is built with a null option. The preset
            // keeps the untrimmed name, while the file name is trimmed.
            MatchPreset preset = new MatchPreset(PelbeBexClient.LOCAL_PLAYER.getNickname(), name, PelbeBexClient.getOnlineMatch().map(OnlineMatch::getOption).orElse(null));
            String json = PelbeBexClient.GSON.toJson(preset);
            try {
                FileUtils.writeStringToFile(finalPath.toFile(), json, Charset.defaultCharset());
                this.field_22740.method_1566().method_1999(new MessageToast(class_1074.method_4662("projectelo.text.preset_export_success")));
                this.method_25321(new MatchPresetEntry(preset, finalPath));

                class_156.method_668().method_672(PRESETS_PATH.toFile());
            } catch (IOException e) {
                e.printStackTrace();
                this.field_22740.method_1566().method_1999(new MessageToast(class_1074.method_4662("projectelo.text.preset_export_fail")));
            }
        }
    }

    public Path checkName(String name) {
        // Example: "  Speed " resolves to "Speed.rsp". The path is returned only if it passes both
        // class_4239 checks and no file exists there yet.
        if (!name.trim().isEmpty()) {
            String finalName = name.trim();
            Path finalPath = PRESETS_PATH.resolve(finalName + ".rsp");

            if (class_4239.method_20201(finalPath) && class_4239.method_20200(finalPath) && !finalPath.toFile().exists()) {
                return finalPath;
            }
        }

        return null;
    }

    public void deleteFromPresets() {
        MatchPresetEntry selected = this.method_25334();
        if (selected != null) {
            try {
                // The file is deleted first, and the entry is removed only if that succeeds, so
                // the list never drops a preset that is still on disk.
                FileUtils.forceDelete(selected.getPath().toFile());
                this.method_25330(selected);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void apply() {
        MatchPresetEntry selected = this.method_25334();

        if (selected != null) {
            // When there is no online match, a default MatchOption supplies the seed-type flag to
            // keep.
            MatchOption prevOption = PelbeBexClient.getOnlineMatch().map(OnlineMatch::getOption).orElse(new MatchOption());
            // The option is copied so that later edits to the match don't change the preset held
            // in this entry.
            MatchOption option = selected.getPreset().getOption().copy();
            // A player without custom seed-type permission keeps the current seed-type flag value;
            // only the rest of the preset is applied.
            if (!PelbeBexClient.PLAYER_PERMISSION.isCustomSeedType()) {
                option.getSeedType().setFlagValue(prevOption.getSeedType().getFlagValue());
            }

            // With no online match, nothing is set, but the success toast below is still shown.
            PelbeBexClient.getOnlineMatch().ifPresent(match -> match.setOption(option));
            this.field_22740.method_1566().method_1999(new MessageToast(class_1074.method_4662("projectelo.text.preset_applied_success")));
        }
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        super.method_25394(matrices, mouseX, mouseY, delta);

        if (this.method_25396().isEmpty()) {
            List<class_5348> texts = this.field_22740.field_1772.method_1728(new class_2588("projectelo.text.preset_none"), this.method_25322());

            // index starts at -1 and is post-incremented, so line i sits at -(n/2) - 1 + i line
            // heights from the vertical middle. Example: with n = 2, the lines go 2 and 1 rows
            // above the centre. Each row is field_2000 plus one pixel.
            int index = -1;
            for (class_5348 text : texts) {
                method_27534(matrices, this.field_22740.field_1772, text, (screen.field_22789 + this.field_19088) / 2, this.field_22743 / 2 + (-(texts.size() / 2) + index++) * (this.field_22740.field_1772.field_2000 + 1), 0xFFFFFF);
            }
        }
    }

    @Nullable
    public class_364 method_25399() {
        return super.method_25336();
    }

    public class MatchPresetEntry extends class_4280.class_4281<MatchPresetEntry> {

        private final MatchPreset preset;
        private final Path path;

        public MatchPresetEntry(MatchPreset preset, Path path) {
            this.preset = preset;
            this.path = path;
        }

        @Override
        public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
            assert field_22740 != null;
            assert field_22740.field_1755 != null;
            class_327 textRenderer = field_22740.field_1772;

            // The name is centred vertically in the row, assuming text 9 pixels high.
            screen.method_27535(matrices, textRenderer, new class_2585(this.getPreset().getName()), x + 2, y + (entryHeight - 9) / 2, 0xffffff);

            if (this.method_25405(mouseX, mouseY)) {
                // On hover, the tooltip shows the name and author, wrapped at 200.
                screen.setTooltipWithWrap(new class_2585(this.getPreset().getName() + " by " + this.getPreset().getAuthor()), 200);
            }
        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            // A left click (button 0) makes this entry the list's selection, which apply and
            // deleteFromPresets then act on.
            if (button == 0) {
                MatchPresetListWidget.this.method_25313(this);
            }
            return super.method_25402(mouseX, mouseY, button);
        }

        public MatchPreset getPreset() {
            return preset;
        }

        public Path getPath() {
            return path;
        }
    }
}
