/*
 * Rejects client start when a loaded mod fails the mod whitelist. preClient walks every mod
 * container the Fabric loader reports, skips nested ones, and passes each mod id with each of its
 * file paths (or a single null path) to the inherited verify. compareFiles and fileToHash are the
 * overrides that decide the hash check: an entry with no hash accepts the mod, otherwise the
 * file's digest must equal one of the entries' hashes. All rejection messages are gathered first
 * and thrown as one RuntimeException. preMixin and preLaunch do nothing here.
 */
package com.pelbebex.client.anticheat.file.verifiers;

import com.google.common.collect.Lists;
import com.pelbebex.client.anticheat.AntiCheatConfig;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.metadata.ModOrigin;

/**
 * Checks every loaded mod against the mod whitelist when the client starts, and refuses to start
 * when any is not listed or is not a listed build.
 */
public class ModVerifier extends FileVerifier<Path> {

    /**
     * The whitelist path goes straight to FileVerifier, which declares IOException and
     * IllegalStateException; this constructor adds no checks of its own.
     */
    public ModVerifier(String whitelistPath) throws IOException, IllegalStateException {
        super(whitelistPath);
    }

    @Override
    public void preMixin() {
    }

    @Override
    public void preLaunch() {
    }

    @Override
    public void preClient() {
        // Collected across every mod, so one exception names every rejected mod instead of
        // stopping at the first.
        List<String> rejections = Lists.newArrayList();
        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            // A nested mod ships inside another mod's jar, which is checked itself.
            if (mod.getOrigin().getKind() == ModOrigin.Kind.NESTED) continue;

            String id = mod.getMetadata().getId();
            // Mods not loaded from files (such as the Java runtime) are checked by id alone.
            List<Path> files = mod.getOrigin().getKind() == ModOrigin.Kind.PATH ? mod.getOrigin().getPaths() : Collections.singletonList(null);
            // A mod with several origin paths is checked once per path, so it can add several
            // rejections that all carry the same id.
            for (Path file : files) {
                this.verify(id, file).ifPresent(reason -> rejections.add(reason.getRejectionMessage(id, "Mod")));
            }
        }

        // With no rejections, startup simply continues.
        if (rejections.isEmpty()) return;

        RuntimeException exception = new RuntimeException("Illegal mods were detected: " + String.join(", ", rejections));
        // The stack trace is emptied so the error shows only its message.
        exception.setStackTrace(new StackTraceElement[0]);
        throw exception;
    }

    @Override
    public Optional<RejectionReason> compareFiles(Path file, Set<VerifiableFile> verifiableFile) {
        // An entry without a hash accepts any build of the mod.
        if (verifiableFile.stream().anyMatch(entry -> entry.getHash() == null)) return Optional.empty();

        // An empty hash (null path, not a regular file, unreadable, or unknown algorithm) can
        // never match below, so it falls through to a HASH rejection.
        Optional<String> hash = this.fileToHash(file, AntiCheatConfig.FILE_HASH_DIGEST_ALGORITHM);
        // Case is ignored, so an entry hash written in upper-case hex still matches the lower-case
        // digest from fileToHash; null entry hashes were already handled above.
        if (hash.isPresent() && verifiableFile.stream().anyMatch(entry -> hash.get().equalsIgnoreCase(entry.getHash()))) {
            return Optional.empty();
        }
        return Optional.of(RejectionReason.HASH);
    }

    @Override
    public Optional<String> fileToHash(Path file, String algorithm) {
        // A null path comes from mods with no file origin; such a mod passes compareFiles only
        // through an entry without a hash.
        if (file == null || !Files.isRegularFile(file)) return Optional.empty();

        try (InputStream stream = Files.newInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            // Reads in 8192-byte chunks, so a large jar is hashed without being loaded whole.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }

            StringBuilder builder = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x writes each byte as two lower-case hex digits and keeps leading zeros, e.g.
                // 0x0A becomes "0a" and -1 becomes "ff"; a 32-byte digest gives 64 characters.
                builder.append(String.format("%02x", b));
            }
            return Optional.of(builder.toString());
        } catch (IOException | NoSuchAlgorithmException e) {
            return Optional.empty();
        }
    }
}
