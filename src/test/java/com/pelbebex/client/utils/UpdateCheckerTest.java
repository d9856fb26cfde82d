/*
 * Starts the whole client against a StandInServer that advertises a higher version, then follows
 * the update flow. The check runs on a thread named UpdateChecker while the client starts, and its
 * answer brings up ModUpdateScreen at the first client tick. The download button writes the new
 * jar into the mods folder, and close instance leaves the client on class_424.
 * ModUpdateScreen.CHECKED is reset first so the check runs again; press finds buttons by their
 * translation key.
 */
package com.pelbebex.client.utils;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.StandInServer;
import com.pelbebex.client.gui.screen.ModUpdateScreen;

import java.nio.file.Files;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.launch.Main;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_424;
import net.minecraft.class_442;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

class UpdateCheckerTest {

    @Test
    void newerServerVersionOpensTheUpdateScreen() throws Exception {
        // Development mode and a game directory are set before the URL check; a temporary
        // directory is made only when none is given.
        System.setProperty("fabric.development", "true");
        if (System.getProperty("fabric.gameDir") == null) System.setProperty("fabric.gameDir", Files.createTempDirectory("pelbebex-test").toString());
        // Never the real address: this test runs only against the stand-in.
        assertEquals("http://localhost", PelbeBexClient.getServerUrl("http"), "needs the development switch: -Dfabric.development=true and env dev-server=1");

        // 999.0.0 is above any released version, so the client sees an update. try-with-resources
        // closes the server even when an assertion fails.
        try (StandInServer ignored = StandInServer.start("LATEST_VERSION=999.0.0", "DOWNLOAD_FILE=pom.xml")) {
            ModUpdateScreen.CHECKED = false;
            // The start: the client entrypoint checks while the client is made, then the title screen opens.
            Main.startClient();
            class_310 client = class_310.method_1551();
            // Every thread named UpdateChecker is joined for up to 15 seconds, so the check has
            // finished before the screen is inspected.
            for (Thread thread : Thread.getAllStackTraces().keySet()) if (thread.getName().equals("UpdateChecker")) thread.join(15000);
            assertInstanceOf(class_442.class, client.field_1755);

            // The answer waits for the client's first tick, which brings the update screen over the title screen.
            client.method_1574();
            assertInstanceOf(ModUpdateScreen.class, client.field_1755);

            // Download, then "close instance": the new jar is in the mods folder and the client stops (behind the saving screen).
            press(client, "projectelo.button.download");
            // The download also runs on an UpdateChecker thread, so it is joined before the file
            // is looked for. The jar's name comes from the advertised version, whatever file the
            // server sends.
            for (Thread thread : Thread.getAllStackTraces().keySet()) if (thread.getName().equals("UpdateChecker")) thread.join(15000);
            assertTrue(Files.exists(FabricLoader.getInstance().getGameDir().resolve("mods/pelbebex-999.0.0.jar")));
            press(client, "projectelo.button.close_instance");
            assertInstanceOf(class_424.class, client.field_1755);
        }
    }

    /**
     * Finds the first button whose message is a class_2588 with the given key and clicks one pixel
     * inside its corner. A message of another type fails the cast, and a missing key throws from
     * orElseThrow.
     */
    private static void press(class_310 client, String key) {
        class_339 button = client.field_1755.field_22791.stream().filter(b -> key.equals(((class_2588) b.method_25369()).method_11022())).findFirst().orElseThrow();
        client.field_1755.method_25402(button.field_22760 + 1, button.field_22761 + 1, 0);
    }
}
