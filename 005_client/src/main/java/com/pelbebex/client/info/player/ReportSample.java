/*
 * Pairs a match id with a player, and stores the shared PelbeBexClient.REPORT_SAMPLES collection
 * as JSON in a per-player file under GLOBAL_PATH. save writes the whole collection, and load
 * replaces its contents from that same file. Both methods build the file name from the local
 * player's UUID string, so they must be given the same player to meet.
 */
package com.pelbebex.client.info.player;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.pelbebex.client.PelbeBexClient;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;

public class ReportSample {

    private final int matchId;
    private final BasePlayer player;

    public ReportSample(int matchId, BasePlayer player) {
        this.matchId = matchId;
        this.player = player;
    }

    public BasePlayer getPlayer() {
        return player;
    }

    public int getMatchId() {
        return matchId;
    }

    public static void save(BasePlayer localPlayer) {
        // The file name is matches-<UUID string>.json, so each local player keeps a separate file,
        // and each save overwrites that file's previous content.
        File reportFile = PelbeBexClient.GLOBAL_PATH.resolve("matches-" + localPlayer.getUUIDString() + ".json").toFile();
        String data = PelbeBexClient.GSON.toJson(PelbeBexClient.REPORT_SAMPLES);
        try {
            FileUtils.writeStringToFile(reportFile, data, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A write failure is only logged; the caller gets no sign that the save did not
            // happen.
            PelbeBexClient.LOGGER.error(e.getMessage(), e);
        }
    }

    public static void load(BasePlayer localPlayer) {
        File reportFile = PelbeBexClient.GLOBAL_PATH.resolve("matches-" + localPlayer.getUUIDString() + ".json").toFile();
        // A missing file is not an error; the current samples stay as they are.
        if (!reportFile.exists()) return;

        long fileSizeInBytes = reportFile.length();
        long maxSafeSize = 20 * 1024 * 1024; // 20MBを超えたら読み込まない

        // The check is strictly greater, so a file of exactly 20,971,520 bytes is still read and
        // one byte more is skipped.
        if (maxSafeSize < fileSizeInBytes) return;

        try {
            // The file is read and parsed before the list is cleared, so a failed read or an
            // empty or malformed file leaves the old samples in place.
            JsonArray reports = PelbeBexClient.GSON.fromJson(
                    FileUtils.readFileToString(reportFile, StandardCharsets.UTF_8), JsonArray.class);
            if (reports == null) return;
            // If a later element fails to parse, the exception leaves the list holding only the
            // elements added before it.
            PelbeBexClient.REPORT_SAMPLES.clear();
            for (JsonElement report : reports) {
                ReportSample reportSample = PelbeBexClient.GSON.fromJson(report, ReportSample.class);
                PelbeBexClient.REPORT_SAMPLES.add(reportSample);
            }
        } catch (IOException | JsonParseException e) {
            PelbeBexClient.LOGGER.error(e.getMessage(), e);
        }
    }
}
