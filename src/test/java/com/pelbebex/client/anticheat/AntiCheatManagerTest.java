package com.pelbebex.client.anticheat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.Sets;
import com.pelbebex.client.anticheat.file.verifiers.FileVerifier;
import com.pelbebex.client.anticheat.file.verifiers.ModVerifier;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AntiCheatManagerTest {

    @TempDir
    Path directory;

    @Test
    void launcherThatFailsTheCheckIsRefused() {
        // A test run is started by no allowed launcher, so the pre-launch phase must stop it.
        RuntimeException exception = assertThrows(RuntimeException.class, () -> new AntiCheatManager().preLaunch());
        assertTrue(exception.getMessage().contains("launcher("), exception.getMessage());
    }

    @Test
    void modMissingFromTheShippedWhitelistIsRefused() throws Exception {
        ModVerifier verifier = new ModVerifier("/pelbebex/mod_whitelist.json");
        Path jar = Files.write(this.directory.resolve("mod.jar"), "jar".getBytes(StandardCharsets.UTF_8));

        assertEquals(Optional.of(FileVerifier.RejectionReason.ID), verifier.verify("unlisted-mod", jar));
        assertEquals(Optional.empty(), verifier.verify("pelbebex", jar));
    }

    @Test
    void listedModMustBeOneOfItsListedBuilds() throws Exception {
        ModVerifier verifier = new ModVerifier("/pelbebex/mod_whitelist.json");
        Path jar = Files.write(this.directory.resolve("mod.jar"), "jar".getBytes(StandardCharsets.UTF_8));
        String hash = verifier.fileToHash(jar, AntiCheatConfig.FILE_HASH_DIGEST_ALGORITHM).get();

        assertEquals(Optional.empty(), verifier.compareFiles(jar, Sets.newHashSet(new FileVerifier.VerifiableFile("some-mod", hash))));
        assertEquals(Optional.of(FileVerifier.RejectionReason.HASH),
                verifier.compareFiles(jar, Sets.newHashSet(new FileVerifier.VerifiableFile("some-mod", "0".repeat(64)))));
        // A file that cannot be read is never taken for a listed build.
        assertEquals(Optional.of(FileVerifier.RejectionReason.HASH),
                verifier.compareFiles(this.directory.resolve("missing.jar"), Sets.newHashSet(new FileVerifier.VerifiableFile("some-mod", hash))));
    }
}
