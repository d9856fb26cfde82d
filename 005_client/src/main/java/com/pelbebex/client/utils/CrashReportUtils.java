/*
 * Finds the newest file in a crash-reports folder, builds a full thread dump as text, and uploads
 * text to a paste service. init compares the newest report's name with the one saved in the ranked
 * options on the previous run. It sets LAST_CRASH_REPORT only when a different report has appeared
 * since then. submitCrash posts the text and returns the paste id, or null on failure.
 */
package com.pelbebex.client.utils;

import com.google.common.collect.Lists;
import com.google.gson.JsonObject;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.config.RankedOptions;
import com.mojang.datafixers.util.Pair;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.List;

import net.minecraft.class_310;

public class CrashReportUtils {

    public static final String MCLO_GS_PRIVACY = "https://aternos.gmbh/en/mclogs/privacy";
    private static final String API_URL = "https://api.mclo.gs/1/log";


    /**
     * Stays null unless init found a crash report other than the one recorded on the previous run.
     */
    public static File LAST_CRASH_REPORT = null;

    public static void init() {
        File crashReports = new File(class_310.method_1551().field_1697, "crash-reports");
        if (!crashReports.exists() || !crashReports.isDirectory()) return;

        // Read before the new name is saved below, because the comparison needs the previous run's
        // value.
        String lastCrashReportName = SpeedRunOption.getOption(RankedOptions.LAST_CRASH_REPORT);
        File[] files = crashReports.listFiles();
        if (files == null || files.length == 0) return;

        // Files whose attributes cannot be read are left out of the list, with their stack trace
        // printed.
        List<Pair<File, BasicFileAttributes>> fileList = Lists.newArrayList();
        for (File file : files) {
            try {
                fileList.add(new Pair<>(file, Files.readAttributes(file.toPath(), BasicFileAttributes.class)));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Sorts newest first by creation time, so index 0 is the most recent report; creation
        // times 300, 100, 200 sort to 300, 200, 100.
        fileList.sort((file1, file2) -> Long.compare(file2.getSecond().creationTime().toMillis(), file1.getSecond().creationTime().toMillis()));

        String newName = fileList.get(0).getFirst().getName();
        SpeedRunOption.setOption(RankedOptions.LAST_CRASH_REPORT, newName);
        // An empty saved name means no earlier report was recorded, so the first report seen is
        // stored without being flagged as new.
        if (!lastCrashReportName.isEmpty() && !lastCrashReportName.equals(newName)) {
            LAST_CRASH_REPORT = fileList.get(0).getFirst();
        }
    }

    public static String getThreadDump() {
        ThreadMXBean threadMxBean = ManagementFactory.getThreadMXBean();
        // The two true flags ask for locked monitors and locked synchronizers in each ThreadInfo.
        ThreadInfo[] threadInfos = threadMxBean.dumpAllThreads(true, true);
        StringBuilder stringBuilder = new StringBuilder();

        for (ThreadInfo threadInfo : threadInfos) {
            stringBuilder.append(threadInfo.toString()).append("\n");
            // ThreadInfo.toString lists only a limited number of frames, so every frame is
            // appended again in full after it.
            for (StackTraceElement element : threadInfo.getStackTrace()) {
                stringBuilder.append("\tat ").append(element.toString()).append("\n");
            }
            stringBuilder.append("\n");
        }

        return stringBuilder.toString();
    }

    public static String submitCrash(String raw) {
        try {
            // The pelbebex.pasteUrl system property overrides the endpoint; without it API_URL is
            // used.
            URL apiUrl = new URL(System.getProperty("pelbebex.pasteUrl", API_URL));
            HttpURLConnection connection = (HttpURLConnection) apiUrl.openConnection();

            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setDoOutput(true);

            // The body is a single form field named content, URL-encoded as UTF-8 to match the
            // declared Content-Type.
            String urlEncodedContent = "content=" + URLEncoder.encode(raw, "UTF-8");

            try (OutputStream os = connection.getOutputStream()) {
                os.write(urlEncodedContent.getBytes(StandardCharsets.UTF_8));
                os.flush();
            }

            int responseCode = connection.getResponseCode();
            // Any status other than 200 falls through to return null, as does any exception, so
            // callers must handle null.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                try (BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                    JsonObject jsonObject = PelbeBexClient.GSON.fromJson(br, JsonObject.class);
                    // The reply is parsed as a JSON object, and only its id field is returned.
                    return jsonObject.get("id").getAsString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
