/*
 * Checks for a newer mod release and downloads it. check runs on its own thread and compares the
 * server's version field with the installed metadata; if the server's is higher, it opens the
 * update screen. downloadUrl streams to a temporary file beside the target and renames it into
 * place only once the whole body has arrived.
 */
package com.pelbebex.client.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.screen.ModUpdateScreen;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import javax.net.ssl.HttpsURLConnection;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.Version;
import net.minecraft.class_310;
import net.minecraft.class_442;

public class UpdateChecker {

    /**
     * Asks the server for the newest mod version off the calling thread. If it is newer than the
     * installed one, the update screen opens over the title screen, once.
     */
    public static void check() {
        new Thread(() -> {
            try {
                JsonElement result = ClientUtils.getApiResponse("version");
                // A null response ends the check without a message.
                if (result == null) return;

                JsonObject latest = result.getAsJsonObject();
                String version = latest.get("version").getAsString();
                String downloadUrl = latest.get("url").getAsString();
                // Version.parse throws on a malformed string, which lands in the catch below. Only
                // a strictly greater version opens the screen, so equal or older releases are
                // ignored.
                if (Version.parse(version).compareTo(PelbeBexClient.MOD_CONTAINER.getMetadata().getVersion()) > 0) {
                    PelbeBexClient.LOGGER.info("New version found: " + version);
                    // The screen is opened through the client's execute rather than from this
                    // background thread, and CHECKED is read there, at the moment the screen would
                    // open.
                    class_310.method_1551().execute(() -> {
                        if (!ModUpdateScreen.CHECKED) class_310.method_1551().method_1507(new ModUpdateScreen(downloadUrl, version, new class_442()));
                    });
                }
            } catch (Exception e) {
                PelbeBexClient.LOGGER.error("Failed to check the mod version", e);
            }
        }, "UpdateChecker").start();
    }

    /**
     * Downloads the new jar into the mods folder. When that works, the running jar is deleted as
     * the game closes, so only the new one is loaded on the next launch.
     */
    public static boolean downloadUrl(String fileName, String url) {
        Path modsPath = FabricLoader.getInstance().getGameDir().resolve("mods");
        Path target = modsPath.resolve(fileName);
        // Writing to fileName plus .download first means a broken download never leaves a partial
        // jar under the real name.
        Path temp = modsPath.resolve(fileName + ".download");
        try {
            Files.createDirectories(modsPath);

            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn instanceof HttpsURLConnection) ((HttpsURLConnection) conn).setSSLSocketFactory(SSLFixer.SOCKET_FACTORY);
            // The connection may take 5 s to open and each read may wait 30 s before an exception
            // ends the download.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != 200) {
                PelbeBexClient.LOGGER.error("Failed to download the update: response " + conn.getResponseCode());
                return false;
            }
            try (InputStream inputStream = conn.getInputStream()) {
                Files.copy(inputStream, temp, StandardCopyOption.REPLACE_EXISTING);
            }
            Files.move(temp, target, StandardCopyOption.REPLACE_EXISTING);

            File running = new File(UpdateChecker.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            // Deletion is skipped when the code does not run from a jar file, and when the running
            // jar has the target's path, since deleting it then would remove the new download.
            if (running.isFile() && running.getName().endsWith(".jar") && !running.toPath().toAbsolutePath().equals(target.toAbsolutePath())) {
                running.deleteOnExit();
            }
            return true;
        } catch (Exception e) {
            PelbeBexClient.LOGGER.error("Failed to download the update", e);
            try {
                // Removes the partial temporary file; a failure here is ignored, so the original
                // error is the one that gets logged.
                Files.deleteIfExists(temp);
            } catch (Exception ignored) {}
            return false;
        }
    }
}
