/*
 * Holds an id-to-entries whitelist parsed once from a bundled JSON resource, and leaves to
 * subclasses how a file matches those entries. verify does the id lookup itself and passes only
 * listed files on to compareFiles. Subclasses supply that comparison, the hashing in fileToHash,
 * the three phase hooks and the resource path given to the constructor.
 */
package com.pelbebex.client.anticheat.file.verifiers;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * One anti-cheat check, run at the launch phases. A verifier of files of type T compares each file
 * with the whitelist entries of its id, loaded from a JSON resource shipped with the mod.
 */
public abstract class FileVerifier<T> {

    /**
     * Why a file was refused. The message names the file and what kind of file it is.
     */
    public enum RejectionReason {
        // The id is not on the whitelist.
        ID("Unknown %s: %s"),
        // The id is listed, but the file is none of the listed builds.
        HASH("Modified %s: %s");

        /**
         * Has two %s slots, filled with the type first and the name second.
         */
        private final String format;

        RejectionReason(String format) {
            this.format = format;
        }

        /**
         * For example ID with "pack.zip" and "Resource Pack" gives "Unknown Resource Pack:
         * pack.zip".
         */
        public String getRejectionMessage(String name, String type) {
            return String.format(this.format, type, name);
        }
    }

    /**
     * One whitelist entry. A null hash accepts any file with this id; otherwise the file's hash
     * must equal it.
     */
    public static class VerifiableFile {
        private final String id;
        @Nullable private final String hash;

        public VerifiableFile(String id, @Nullable String hash) {
            this.id = id;
            this.hash = hash;
        }

        public String getId() {
            return this.id;
        }

        @Nullable
        public String getHash() {
            return this.hash;
        }
    }

    /**
     * Entries grouped by id; an id may list several accepted builds.
     */
    private final Map<String, Set<VerifiableFile>> whitelist;

    /**
     * Loads the whitelist from the resource at whitelistPath, a JSON array of objects with an "id"
     * and an optional "hash". A null path means the verifier checks no files.
     *
     * @throws IOException when the resource is missing or unreadable
     * @throws IllegalStateException when the data is not an array of such objects
     */
    public FileVerifier(@Nullable String whitelistPath) throws IOException, IllegalStateException {
        if (whitelistPath == null) {
            // An empty map makes every lookup miss, so verify refuses every file with ID.
            this.whitelist = Collections.emptyMap();
            return;
        }

        // Per Class.getResourceAsStream, the path is resolved relative to this class's package
        // unless it starts with a slash.
        InputStream stream = FileVerifier.class.getResourceAsStream(whitelistPath);
        if (stream == null) throw new IOException("Missing resource " + whitelistPath);

        Map<String, Set<VerifiableFile>> whitelist = Maps.newHashMap();
        // try-with-resources closes the reader, and with it the stream, even when parsing throws.
        try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            // Gson's getAsJsonArray and getAsJsonObject throw IllegalStateException when the data
            // has another shape; this is where the declared exception comes from.
            for (JsonElement element : new JsonParser().parse(reader).getAsJsonArray()) {
                JsonObject entry = element.getAsJsonObject();
                if (!entry.has("id")) throw new IllegalStateException("Whitelist entry without id: " + entry);

                String id = entry.get("id").getAsString();
                String hash = entry.has("hash") ? entry.get("hash").getAsString() : null;
                // Entries go into a hash set, but VerifiableFile keeps identity equality, so two
                // identical JSON entries stay as two.
                whitelist.computeIfAbsent(id, key -> Sets.newHashSet()).add(new VerifiableFile(id, hash));
            }
        }
        // Assigned only after the whole array has parsed; any exception above ends construction
        // first.
        this.whitelist = whitelist;
    }

    /**
     * A file whose id is not listed is refused with ID; otherwise compareFiles decides.
     */
    public Optional<RejectionReason> verify(String id, T file) {
        Set<VerifiableFile> verifiableFiles = this.whitelist.get(id);
        // Ids are matched exactly, case included, as HashMap keys.
        if (verifiableFiles == null) return Optional.of(RejectionReason.ID);
        // All accepted builds for the id go to compareFiles together.
        return this.compareFiles(file, verifiableFiles);
    }

    /**
     * Runs when the anti-cheat starts, before the game's classes are loaded.
     */
    public abstract void preMixin();

    public abstract void preLaunch();

    public abstract void preClient();

    /**
     * Compares a file with the whitelist entries of its id. Empty means the file is accepted.
     */
    public abstract Optional<RejectionReason> compareFiles(T file, Set<VerifiableFile> verifiableFile);

    /**
     * The file's digest as lower-case hex, or empty when it cannot be read.
     */
    public abstract Optional<String> fileToHash(T file, String algorithm);
}
