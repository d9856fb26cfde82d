/*
 * The whole in-memory set is the source of truth: load() refills it from the file, and every real
 * change through addPlayer or removePlayer rewrites the file from the set.
 */
package com.pelbebex.client.interaction;

import com.google.common.collect.Sets;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pelbebex.client.PelbeBexClient;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.UUID;

/**
 * Players muted by the local player. The list is kept in GLOBAL_PATH/muted_players.json as a JSON
 * array of UUID strings and written again on every change.
 */
public class PlayerMuteManager {

    /**
     * A concurrent set, so isMutedPlayer can run while the set is being changed.
     */
    private static final Set<UUID> MUTED_PLAYERS = Sets.newConcurrentHashSet();

    private static Path getFile() {
        return PelbeBexClient.GLOBAL_PATH.resolve("muted_players.json");
    }

    public static void load() {
        // Cleared first, so a reload replaces the set rather than merging, and a missing file
        // leaves no one muted.
        MUTED_PLAYERS.clear();
        Path file = getFile();
        if (!Files.exists(file)) return;
        try {
            JsonArray array = new JsonParser().parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonArray();
            for (JsonElement element : array) {
                // An entry that is not a valid UUID is skipped with a warning and the rest are
                // read; any other error ends the load, keeping the entries read so far.
                try {
                    MUTED_PLAYERS.add(UUID.fromString(element.getAsString()));
                } catch (IllegalArgumentException e) {
                    PelbeBexClient.LOGGER.warn("Skipped invalid muted player: " + element);
                }
            }
        } catch (Exception e) {
            PelbeBexClient.LOGGER.error("Failed to load muted players", e);
        }
    }

    private static void save() {
        JsonArray array = new JsonArray();
        // The iteration order of the set is unspecified, so the order of entries in the file may
        // change between saves.
        for (UUID uuid : MUTED_PLAYERS) array.add(uuid.toString());
        try {
            // The folder is created if needed, so the first save works on a fresh install.
            Files.createDirectories(getFile().getParent());
            Files.write(getFile(), array.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A failed write is only logged; the in-memory set keeps the change.
            PelbeBexClient.LOGGER.error("Failed to save muted players", e);
        }
    }

    public static boolean isMutedPlayer(UUID uuid) {
        return MUTED_PLAYERS.contains(uuid);
    }

    public static void addPlayer(UUID uuid) {
        // Writes only when the set really changed: adding a muted player again, or removing one
        // not muted, writes nothing.
        if (MUTED_PLAYERS.add(uuid)) save();
    }

    public static void removePlayer(UUID uuid) {
        if (MUTED_PLAYERS.remove(uuid)) save();
    }
}
