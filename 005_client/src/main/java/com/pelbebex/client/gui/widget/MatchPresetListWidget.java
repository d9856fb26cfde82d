/*
 * Lists match presets stored as .rsp JSON files in the presets folder under
 * PelbeBexClient.GLOBAL_PATH, with one entry for each file that MatchPreset.fromJsonLatest can
 * parse. The constructor loads the folder once. tryImport copies a file the user picks into that
 * folder, and tryExport writes the current online match's option to a new file once checkName
 * accepts the name. deleteFromPresets removes the file and the entry returned by method_25334.
 * apply copies that entry's option into the current online match, limited by the player's
 * permissions.
 */
package com.pelbebex.client.gui.widget;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.MessageToast;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.info.match.MatchPreset;
import com.pelbebex.client.info.match.online.MatchOption;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.queui.gui.overlay.TooltipOverlay;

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

public class MatchPresetListWidget extends class_4280<MatchPresetListWidget.MatchPresetEntry> implements RankedEntryListWidget {

    private static final Path PRESETS_PATH = PelbeBexClient.GLOBAL_PATH.resolve("presets");
    private final RankedScreen screen;

    public MatchPresetListWidget(class_310 minecraftClient, RankedScreen currentScreen) {
        // The width is the screen's field_22789 minus 80, and method_25333 gets the same 80.
        // method_25329 below adds 80 to its super result, so these three numbers must change
        // together.
        super(minecraftClient, currentScreen.field_22789 - 80, currentScreen.field_22790, 24, currentScreen.field_22790 - 40, 20);
        this.screen = currentScreen;
        this.method_25333(80);

        File presetDir = PRESETS_PATH.toFile();
        // mkdir creates only the final folder level. If listFiles then returns null,
        // requireNonNull throws and the constructor fails.
        presetDir.mkdir();
        for (File file : Objects.requireNonNull(presetDir.listFiles())) {
            // Each file is parsed on its own, so a file that can't be read or parsed is logged and
            // skipped without stopping the rest.
            try {
                MatchPreset preset = MatchPreset.fromJsonLatest(FileUtils.readFileToString(file, Charset.defaultCharset()));
                this.method_25321(new MatchPresetEntry(preset, file.toPath()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected int method_25329() {
        return super.method_25329() + 80;
    }

    public void tryImport() {
        // The native dialog blocks until the user closes it, so it runs on its own thread. The
        // entry and the toasts are then added on the client thread.
        new Thread(() -> {
            // The memory stack is pushed on this worker thread and closed at the end of the same
            // lambda; the filter buffer built from it is only used between those two points.
            MemoryStack stack = MemoryStack.stackPush();
            PointerBuffer filters = stack.mallocPointer(1);
            filters.put(stack.UTF8("*.rsp"));
            filters.flip();
            String selectedFile = TinyFileDialogs.tinyfd_openFileDialog("Import Private Room Settings Preset", PRESETS_PATH.toString(), filters, "Preset File (*.rsp)", false);
            // A null result means the dialog closed with no file chosen, and then nothing else
            // happens.
            if (selectedFile != null) {
                Path path = Paths.get(selectedFile);
                try {
                    String data = FileUtils.readFileToString(path.toFile(), Charset.defaultCharset());
                    String nextName = path.toFile().getName();
                    String originalName = nextName;
                    int dupIndex = 0;
                    // Append a numeric suffix until the name no longer collides with an existing preset
                    while (PRESETS_PATH.resolve(nextName).toFile().exists()) {
                        String newBaseName = FilenameUtils.getBaseName(originalName) + "_" + ++dupIndex;
                        // Example: importing foo.rsp when foo.rsp and foo_1.rsp already exist
                        // gives foo_2.rsp. The base name with its suffix is cut to 200 characters,
                        // and the original extension is kept.
                        nextName = (newBaseName.length() > 200 ? newBaseName.substring(0, 200) : newBaseName) + "." + FilenameUtils.getExtension(originalName);
                    }
                    FileUtils.writeStringToFile(PRESETS_PATH.resolve(nextName).toFile(), data, Charset.defaultCharset());
                    // Any exception from reading, writing or parsing goes to the catch, which
                    // shows the failure toast on the client thread.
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
        // A null path from checkName (blank, rejected or already existing name) ends the call
        // silently, with no toast.
        Path finalPath = checkName(name);
        if (finalPath != null) {
            // The preset stores the untrimmed name, while the file uses the trimmed one. With no
            // online match, its option is null.
            MatchPreset preset = new MatchPreset(PelbeBexClient.LOCAL_PLAYER.getNickname(), name, PelbeBexClient.getOnlineMatch().map(OnlineMatch::getOption).orElse(null));
            String json = PelbeBexClient.GSON.toJson(preset);
            try {
                FileUtils.writeStringToFile(finalPath.toFile(), json, Charset.defaultCharset());
                this.field_22740.method_1566().method_1999(new MessageToast(class_1074.method_4662("projectelo.text.preset_export_success")));
                // The entry is added only after the write succeeded, so a failed write leaves the
                // list unchanged.
                this.method_25321(new MatchPresetEntry(preset, finalPath));
                if (class_156.method_668() == class_156.class_158.field_1133) {
                    // On Windows, open Explorer with the exported file selected
                    String windowsDirectory = System.getenv("WINDIR");
                    String explorerFilePath = windowsDirectory + "\\explorer.exe";

                    // A failure to launch the process is only logged; the export has already
                    // succeeded and shown its toast.
                    ProcessBuilder builder = new ProcessBuilder(explorerFilePath, "/select,", finalPath.toString());
                    try {
                        builder.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // On other systems the whole presets folder is passed to method_672, not the
                    // single file.
                    class_156.method_668().method_672(PRESETS_PATH.toFile());
                }
            } catch (IOException e) {
                e.printStackTrace();
                this.field_22740.method_1566().method_1999(new MessageToast(class_1074.method_4662("projectelo.text.preset_export_fail")));
            }
        }
    }

    /**
     * Returns the .rsp path for the trimmed name, or null when the trimmed name is empty, when
     * either class_4239 check fails, or when a file already exists there. Example: "  Speed  "
     * gives presets/Speed.rsp unless Speed.rsp is already present.
     */
    public Path checkName(String name) {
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
                // The file is deleted first and the entry is removed only if that works, so a
                // failed delete keeps the entry and its path.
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
            // With no online match, the previous values come from a new MatchOption.
            MatchOption prevOption = PelbeBexClient.getOnlineMatch().map(OnlineMatch::getOption).orElse(new MatchOption());
            // Changes go to the result of copy(), so the permission limits below act on that
            // object rather than on the option the preset holds.
            MatchOption option = selected.getPreset().getOption().copy();
            // Players without custom seed permission keep the current seed type and bastion type
            // flag values instead of the preset's values.
            if (!PelbeBexClient.PLAYER_PERMISSION.isCustomSeedType()) {
                option.getSeedType().setFlagValue(prevOption.getSeedType().getFlagValue());
                option.getBastionType().setFlagValue(prevOption.getBastionType().getFlagValue());
            }
            if (!PelbeBexClient.PLAYER_PERMISSION.canActivePrivateRoomBot()) {
                option.setAvailableFakePlayer(false);
            }
            // The success toast is shown even when there is no online match to receive the option.
            PelbeBexClient.getOnlineMatch().ifPresent(match -> match.setOption(option));
            this.field_22740.method_1566().method_1999(new MessageToast(class_1074.method_4662("projectelo.text.preset_applied_success")));
        }
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        super.method_25394(matrices, mouseX, mouseY, delta);
        // When there are no entries, the translated preset_none text is wrapped to the width from
        // method_25322. It is drawn centered horizontally between field_19088 and the screen's
        // field_22789.
        if (this.method_25396().isEmpty()) {
            List<class_5348> texts = this.field_22740.field_1772.method_1728(new class_2588("projectelo.text.preset_none"), this.method_25322());
            // index starts at -1 and goes up by one per line. With 3 lines (texts.size() / 2 = 1),
            // the offsets are -2, -1 and 0 steps of field_2000 + 1 from field_22743 / 2.
            int index = -1;
            for (class_5348 text : texts) {
                this.method_27534(matrices, this.field_22740.field_1772, text, (this.screen.field_22789 + this.field_19088) / 2, this.field_22743 / 2 + (-(texts.size() / 2) + index++) * (this.field_22740.field_1772.field_2000 + 1), 0xFFFFFF);
            }
        }
    }

    @Nullable
    public class_364 method_25399() {
        return super.method_25336();
    }

    /**
     * Row for one preset. It draws the preset's name, shows a name-and-author tooltip while
     * hovered, and holds the file path that deleteFromPresets removes.
     */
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
            // The name is vertically centered: with entryHeight 20 and field_2000 9, it is drawn
            // at y + 5, because (20 - 9) / 2 rounds down.
            screen.method_27535(matrices, textRenderer, new class_2585(this.getPreset().getName()), x + 2, y + (entryHeight - textRenderer.field_2000) / 2, 0xFFFFFF);
            if (this.method_25405(mouseX, mouseY)) {
                // The tooltip overlay is added again on every frame in which method_25405 is true
                // for the mouse position.
                MatchPresetListWidget.this.screen.addOverlay(new TooltipOverlay.Builder().setText(new class_2585(this.getPreset().getName() + " by " + this.getPreset().getAuthor())).build(MatchPresetListWidget.this.screen));
            }
        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            // Only button 0 passes this entry to method_25313; every click still reaches the super
            // handler.
            if (button == 0) {
                MatchPresetListWidget.this.method_25313(this);
            }
            return super.method_25402(mouseX, mouseY, button);
        }

        public MatchPreset getPreset() {
            return this.preset;
        }

        public Path getPath() {
            return this.path;
        }
    }
}
