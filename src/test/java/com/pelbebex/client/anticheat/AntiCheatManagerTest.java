/*
 * Exercises the anti-cheat's refusal paths: the pre-launch launcher check, mod verification
 * against the whitelist bundled on the classpath (by id, then by file hash), dropping a pack from
 * the run's folder at start plus the warning when it is chosen again, and a match's flags hiding
 * the targeted block's coordinates and the advanced tooltip line. The UI tests work on the one
 * shared client instance. Each changes the run directory, options, screen or current match only
 * inside a try whose finally block puts them back, so nothing leaks into later tests.
 */
package com.pelbebex.client.anticheat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.file.verifiers.FileVerifier;
import com.pelbebex.client.anticheat.file.verifiers.ModVerifier;
import com.pelbebex.client.gui.screen.WarningScreen;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchFlag;
import com.pelbebex.client.info.match.online.MatchOption;
import com.pelbebex.client.info.match.online.OnlineMatch;

import java.io.File;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1922;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2585;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3288;
import net.minecraft.class_339;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_3959;
import net.minecraft.class_4587;
import net.minecraft.class_637;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AntiCheatManagerTest {

    /**
     * JUnit gives each test a fresh directory and deletes it afterwards; it holds the jars hashed
     * below and the run folder with its resourcepacks subfolder.
     */
    @TempDir
    Path directory;

    @Test
    void launcherThatFailsTheCheckIsRefused() {
        // A test run is started by no allowed launcher, so the pre-launch phase must stop it.
        RuntimeException exception = assertThrows(RuntimeException.class, () -> new AntiCheatManager().preLaunch());
        // Only the launcher part of the refusal text is checked; the message doubles as the
        // failure text, so a refusal for any other reason shows what it was.
        assertTrue(exception.getMessage().contains("launcher("), exception.getMessage());
    }

    @Test
    void modMissingFromTheShippedWhitelistIsRefused() throws Exception {
        ModVerifier verifier = new ModVerifier("/pelbebex/mod_whitelist.json");
        // The jar's bytes are arbitrary because verify decides on the id here: an unlisted id is
        // rejected with ID, while the same content under the mod's own id is accepted.
        Path jar = Files.write(this.directory.resolve("mod.jar"), "jar".getBytes(StandardCharsets.UTF_8));

        assertEquals(Optional.of(FileVerifier.RejectionReason.ID), verifier.verify("unlisted-mod", jar));
        assertEquals(Optional.empty(), verifier.verify("pelbebex", jar));
    }

    @Test
    void listedModMustBeOneOfItsListedBuilds() throws Exception {
        ModVerifier verifier = new ModVerifier("/pelbebex/mod_whitelist.json");
        Path jar = Files.write(this.directory.resolve("mod.jar"), "jar".getBytes(StandardCharsets.UTF_8));
        // Hashed with the digest algorithm the verifier is configured with, so the value matches
        // what compareFiles computes for this file; get() assumes a readable file yields a hash.
        String hash = verifier.fileToHash(jar, AntiCheatConfig.FILE_HASH_DIGEST_ALGORITHM).get();

        // compareFiles returns empty when some listed build carries the file's hash and HASH when
        // none does, so the second set, whose only build has another hash, is refused.
        assertEquals(Optional.empty(), verifier.compareFiles(jar, Sets.newHashSet(new FileVerifier.VerifiableFile("some-mod", hash))));
        assertEquals(Optional.of(FileVerifier.RejectionReason.HASH),
                verifier.compareFiles(jar, Sets.newHashSet(new FileVerifier.VerifiableFile("some-mod", "0".repeat(64)))));
        // A file that cannot be read is never taken for a listed build.
        assertEquals(Optional.of(FileVerifier.RejectionReason.HASH),
                verifier.compareFiles(this.directory.resolve("missing.jar"), Sets.newHashSet(new FileVerifier.VerifiableFile("some-mod", hash))));
    }

    /** A click on the screen's button that shows this text. */
    private static void click(class_437 screen, String text) {
        screen.method_25394(new class_4587(), 0, 0, 0);
        // The text must match exactly; orElseThrow fails the test with NoSuchElementException when
        // no widget shows it. The press then lands one pixel inside the button's top-left corner
        // with button 0, so it falls within the widget's bounds.
        class_339 button = screen.field_22791.stream().filter(widget -> widget.method_25369().getString().equals(text)).findFirst().orElseThrow();
        screen.method_25402(button.field_22760 + 1, button.field_22761 + 1, 0);
    }

    private static List<String> enabledPacks(class_310 client) {
        return client.method_1520().enabled().stream().map(class_3288::name).collect(Collectors.toList());
    }

    @Test
    void resourcePackOfTheFolderIsDroppedAtTheStartAndWarnedOfWhenChosen() throws Exception {
        class_310 client = class_310.method_1551();
        File runDirectory = client.field_1697;
        // The run directory points at the temporary folder so the client's pack folder is the one
        // holding xray.zip. The zip has no bytes, so the test depends only on its name and its
        // place in that folder.
        client.field_1697 = this.directory.toFile();
        Files.write(Files.createDirectories(this.directory.resolve("resourcepacks")).resolve("xray.zip"), new byte[0]);
        try {
            // The start enables the packs the options name.
            client.field_1690.resourcePacks = Arrays.asList("vanilla", "file/xray.zip");
            client.field_1690.method_1627(client.method_1520());
            assertEquals(Arrays.asList("vanilla"), enabledPacks(client));

            // Options > Resource Packs: the pack chosen, Done warns; Cancel goes back with the packs as they were.
            client.method_1507(new class_442());
            click(client.field_1755, "menu.options");
            // Kept to prove below that Cancel returns to this very instance rather than to a new
            // options screen.
            class_437 options = client.field_1755;
            click(options, "options.resourcepack");
            click(client.field_1755, "xray.zip");
            click(client.field_1755, "gui.done");
            assertInstanceOf(WarningScreen.class, client.field_1755);
            click(client.field_1755, "projectelo.vanilla.gui.cancel");
            assertSame(options, client.field_1755);
            // Still only vanilla, so the selection made before Cancel was never applied.
            assertEquals(Arrays.asList("vanilla"), enabledPacks(client));
        } finally {
            client.method_1507(null);
            client.field_1690.resourcePacks = Arrays.asList("vanilla");
            client.field_1697 = runDirectory;
        }
    }

    @Test
    void matchWithoutDebugInfoSuggestsNoTargetedBlockAndShowsNoAdvancedTooltip() {
        class_310 client = class_310.method_1551();
        // The player looks down at a block at y 64, with advanced tooltips on (F3+H).
        client.field_1765 = new class_1922() {
            @Override
            public class_2680 method_8320(class_2338 pos) {
                return (pos.method_10264() == 64 ? class_2246.field_10340 : class_2246.field_10124).method_9564();
            }
        }.method_17742(new class_3959(new class_243(0.5, 66, 0.5), new class_243(0.5, 60, 0.5), null, null, null));
        client.field_1690.advancedItemTooltips = true;
        // Built for the client, this source suggests the targeted block's coordinates while no
        // match restricts it.
        class_637 commandSource = new class_637(null, client);
        class_437 screen = new class_437(new class_2585("")) {
        };
        client.method_1507(screen);
        class_1799 stack = new class_1799(class_1802.field_8766);
        try {
            assertEquals(Collections.singleton("0 64 0"), commandSource.method_17772());
            assertEquals(2, screen.method_25408(stack).size());

            MatchOption option = new MatchOption();
            option.getFlag().setFlag(MatchFlag.Type.DISABLE_COPY_LOCATION, true);
            option.getFlag().setFlag(MatchFlag.Type.DISABLE_F3_DEBUGS, true);
            // The match is set through a static on the client class, so every reader sees it until
            // finally clears it; its two flags switch both the suggestions and the tooltip.
            PelbeBexClient.setOnlineMatch(new OnlineMatch(MatchType.RANKED, null, Lists.newArrayList(), null, Sets.newCopyOnWriteArraySet(), "ABCD", 2, null, option));
            // Both suggestion methods fall back to the relative "~ ~ ~" once the flags are on,
            // though the block is still targeted.
            assertEquals(Collections.singleton("~ ~ ~"), commandSource.method_17772());
            assertEquals(Collections.singleton("~ ~ ~"), commandSource.method_17771());
            assertEquals(1, screen.method_25408(stack).size());
        } finally {
            // The match is cleared first, then the hit result, tooltip option and screen, so later
            // tests start from a plain client.
            PelbeBexClient.setOnlineMatch(null);
            client.field_1765 = null;
            client.field_1690.advancedItemTooltips = false;
            client.method_1507(null);
        }
    }
}
