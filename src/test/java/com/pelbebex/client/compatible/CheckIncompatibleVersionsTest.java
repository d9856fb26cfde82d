/*
 * Checks which of three mixins the CheckIncompatibleVersions plugin allows for different sets of
 * mod versions. Each gate call builds a fresh class loader over the test class path, plus one
 * folder per fake mod that holds only a minimal fabric.mod.json. Through that loader it loads the
 * plugin and asks shouldApplyMixin about each mixin in a fixed order. A new loader per call keeps
 * one case's mods from leaking into the next.
 */
package com.pelbebex.client.compatible;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The gate Mixin asks before it applies each of the mod's mixins. It reads the versions of the
 * loaded mods once, when it is loaded, so each set of mods gets a class loader of its own, as a
 * game started with those mods would.
 */
class CheckIncompatibleVersionsTest {
    /**
     * The three mixins asked about, in the order of the returned list: the title screen warning,
     * the translation storage, and one ordinary mixin standing for all the rest.
     */
    private static final String TITLE_WARNING = "com.pelbebex.client.compatible.mixin.MixinTitleScreen";
    private static final String TRANSLATION = "com.pelbebex.client.mixin.lang.MixinTranslationStorage";
    private static final String ANY_OTHER = "com.pelbebex.client.mixin.gui.MixinOptionsScreen";

    @TempDir
    Path mods;

    /** A game with the mod and the given mods ("id version" each): what the gate answers for each mixin, in order. */
    private List<Boolean> gate(String... modsAndVersions) throws Exception {
        List<URL> classPath = new ArrayList<>();
        // Starts from the running test class path, so the plugin and its dependencies can load in
        // the new loader.
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) classPath.add(new File(entry).toURI().toURL());
        Path game = Files.createTempDirectory(this.mods, "game");
        for (String mod : modsAndVersions) {
            String[] idVersion = mod.split(" ");
            Path folder = Files.createDirectories(game.resolve(idVersion[0]));
            // Only schemaVersion, id and version are written. Each argument must be exactly "id
            // version" with one space, since index 1 of split(" ") is taken as the version.
            Files.write(folder.resolve("fabric.mod.json"), ("{\"schemaVersion\": 1, \"id\": \"" + idVersion[0] + "\", \"version\": \"" + idVersion[1] + "\"}").getBytes(StandardCharsets.UTF_8));
            classPath.add(folder.toUri().toURL());
        }
        // The parent is the platform loader, so the plugin and the mod metadata are loaded fresh
        // rather than shared with the test's own copies. Closing the loader ends its use after the
        // answers are collected.
        try (URLClassLoader loader = new URLClassLoader(classPath.toArray(new URL[0]), ClassLoader.getPlatformClassLoader())) {
            // Passing true initialises the class now, which runs the static code that reads the
            // mod versions.
            Class<?> plugin = Class.forName(CheckIncompatibleVersions.class.getName(), true, loader);
            Object gate = plugin.getDeclaredConstructor().newInstance();
            Method shouldApplyMixin = plugin.getMethod("shouldApplyMixin", String.class, String.class);
            List<Boolean> answers = new ArrayList<>();
            for (String mixin : new String[]{TITLE_WARNING, TRANSLATION, ANY_OTHER}) {
                // The target class name is the same for every call, so only the mixin name varies
                // between answers.
                answers.add((Boolean) shouldApplyMixin.invoke(gate, "net.minecraft.class_442", mixin));
            }
            return answers;
        }
    }

    @Test
    void anOldLoaderStandardSettingsOrAtumLeavesOnlyTheWarningAndTheTranslations() throws Exception {
        // Each line lowers exactly one of the three versions: loader 0.14.21, standardsettings
        // 2.2.9 or atum 2.5. Any one of them turns off every mixin but the first two.
        List<Boolean> onlyWarning = List.of(true, true, false);
        assertEquals(onlyWarning, gate("fabricloader 0.14.21", "standardsettings 2.3.0", "atum 2.6.0"));
        assertEquals(onlyWarning, gate("fabricloader 0.15.11", "standardsettings 2.2.9", "atum 2.6.0"));
        assertEquals(onlyWarning, gate("fabricloader 0.15.11", "standardsettings 2.3.0", "atum 2.5"));

        // With loader 0.15.0, standardsettings "2.3" (fewer parts) and atum 2.6.1, all three
        // mixins apply, so these values pass the gate.
        assertEquals(List.of(true, true, true), gate("fabricloader 0.15.0", "standardsettings 2.3", "atum 2.6.1"));
    }
}
