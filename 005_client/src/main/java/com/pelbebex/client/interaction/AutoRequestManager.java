/*
 * load() swaps in a whole new entry set after reading the file, and contains() checks a normalized
 * name or UUID against whichever set is current.
 */
package com.pelbebex.client.interaction;

import com.google.common.collect.Sets;
import com.pelbebex.client.PelbeBexClient;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Set;

/**
 * Join requests to a private room from the players listed in GLOBAL_PATH/auto_accept.txt (one
 * nickname or UUID per line, '#' starts a comment) are accepted without asking. load() runs every
 * 60 client ticks and re-reads the file only when it has changed.
 */
public class AutoRequestManager {

    /**
     * Volatile and replaced as a whole, never changed in place, so contains() sees either the old
     * set or the new one, never a set half filled.
     */
    private static volatile Set<String> ENTRIES = Sets.newHashSet();
    /**
     * -1 means no file has been read, so the first load that finds a file always parses it.
     */
    private static long lastModified = -1L;

    private static Path getFile() {
        return PelbeBexClient.GLOBAL_PATH.resolve("auto_accept.txt");
    }

    public static synchronized void load() {
        Path file = getFile();
        // Deleting the file turns auto-accept off at the next load.
        if (!Files.exists(file)) {
            ENTRIES = Sets.newHashSet();
            lastModified = -1L;
            return;
        }
        try {
            long modified = Files.getLastModifiedTime(file).toMillis();
            if (modified == lastModified) return;

            Set<String> entries = Sets.newHashSet();
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                String entry = line.trim();
                if (entry.isEmpty() || entry.startsWith("#")) continue;
                entries.add(normalize(entry));
            }
            // Both fields are assigned only after a full read, so an IOException keeps the
            // previous entries and timestamp, and the next load tries again.
            ENTRIES = entries;
            lastModified = modified;
        } catch (IOException e) {
            PelbeBexClient.LOGGER.error("Failed to load auto accept list", e);
        }
    }

    /**
     * Nicknames are compared without case, UUIDs with or without dashes.
     */
    private static String normalize(String entry) {
        // Example: "Ab-Cd" becomes "abcd", and a dashed UUID matches its undashed form; dashes in
        // nicknames are dropped too.
        return entry.replace("-", "").toLowerCase(Locale.ROOT);
    }

    public static boolean contains(String nicknameOrUUID) {
        // A null name or UUID matches no entry.
        if (nicknameOrUUID == null) return false;
        return ENTRIES.contains(normalize(nicknameOrUUID));
    }
}
