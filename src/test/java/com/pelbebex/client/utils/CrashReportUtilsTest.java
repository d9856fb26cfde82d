/*
 * Makes a client tick throw so the game writes a crash report into a temporary run directory. It
 * then checks that CrashReportUtils.init picks that report over the one recorded in the
 * LAST_CRASH_REPORT option, and that the text carries the mod's details. A local HttpServer then
 * plays the paste service: submitCrash must post the report as a form field named content and
 * return the id from the JSON answer. The client's run directory and the static LAST_CRASH_REPORT
 * are shared with other tests and restored at the end.
 */
package com.pelbebex.client.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.config.RankedOptions;
import com.redlimerl.speedrunigt.option.SpeedRunOption;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.minecraft.class_2585;
import net.minecraft.class_310;
import net.minecraft.class_437;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CrashReportUtilsTest {

    /**
     * JUnit makes a fresh directory for each test and deletes it afterwards, so crash-reports
     * holds only what this test writes.
     */
    @TempDir
    File runDirectory;

    @Test
    void newCrashReportIsFoundAndSentToThePasteService() throws Exception {
        File reports = new File(runDirectory, "crash-reports");
        reports.mkdirs();
        File older = new File(reports, "crash-older-client.txt");
        Files.write(older.toPath(), "old crash".getBytes(StandardCharsets.UTF_8));
        // The older report is dated a minute back and the sleep adds a gap, so the crash written
        // next has a clearly later modification time.
        older.setLastModified(System.currentTimeMillis() - 60_000);
        Thread.sleep(50);

        // The game crashes in a client tick: its report, with the mod's details, is the newer one.
        File gameRunDirectory = class_310.method_1551().field_1697;
        // Pointing field_1697 at the temporary directory puts the new report in its crash-reports
        // folder, where init finds it.
        class_310.method_1551().field_1697 = runDirectory;
        class_310.method_1551().method_1507(new class_437(new class_2585("")) {
            @Override
            public void method_25393() {
                throw new IllegalStateException("Ticking screen & more");
            }
        });
        // method_1574 runs one client tick; the screen's method_25393 throws, and the exception
        // leaves the tick.
        assertThrows(IllegalStateException.class, () -> class_310.method_1551().method_1574());
        // The throwing screen is removed so later ticks do not crash again.
        class_310.method_1551().method_1507(null);
        // With the older file recorded as the last report seen, init must find a different, newer
        // one.
        SpeedRunOption.setOption(RankedOptions.LAST_CRASH_REPORT, older.getName());
        CrashReportUtils.init();
        assertNotEquals(older, CrashReportUtils.LAST_CRASH_REPORT);
        String report = new String(Files.readAllBytes(CrashReportUtils.LAST_CRASH_REPORT.toPath()), StandardCharsets.UTF_8);
        assertTrue(report.contains("Ticking screen & more"), report);
        // The expected version comes from the loaded mod's metadata, so the check follows whatever
        // version the build has.
        assertTrue(report.contains(" Version: " + PelbeBexClient.MOD_CONTAINER.getMetadata().getVersion().getFriendlyString() + "\n"), report);
        assertTrue(report.contains("\tIn Mid-Match?: NO\n"), report);
        // The mods nested in the mod's jar are left out of its list.
        assertTrue(report.contains("\tMod Versions: pelbebex 1.0.0\n"), report);

        // The paste service, played on localhost
        String[] received = new String[1];
        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // the URL.
        HttpServer paste = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler stores the raw body in a one-slot array, because a lambda can only write
        // through an effectively final reference.
        paste.createContext("/1/log", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                received[0] = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            byte[] answer = "{\"success\":true,\"id\":\"Ab3dE9x\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        paste.start();
        try {
            // submitCrash takes the service address from this property. It is cleared in finally
            // so no later test posts here.
            System.setProperty("pelbebex.pasteUrl", "http://127.0.0.1:" + paste.getAddress().getPort() + "/1/log");
            String id = CrashReportUtils.submitCrash(new String(Files.readAllBytes(CrashReportUtils.LAST_CRASH_REPORT.toPath()), StandardCharsets.UTF_8));

            assertEquals("Ab3dE9x", id);
            // The body is decoded before the comparison and must be exactly content= plus the
            // whole report. The ampersand in the crash message must therefore be encoded rather
            // than split the form.
            assertEquals("content=" + report, URLDecoder.decode(received[0], "UTF-8"));
        } finally {
            System.clearProperty("pelbebex.pasteUrl");
            // stop(0) closes the server at once, without waiting for open exchanges.
            paste.stop(0);
            // Later tests start with no report found and the game's run directory.
            CrashReportUtils.LAST_CRASH_REPORT = null;
            class_310.method_1551().field_1697 = gameRunDirectory;
        }
    }
}
