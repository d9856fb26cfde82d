package com.pelbebex.client.utils;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.StandInServer;
import com.pelbebex.client.gui.screen.ModUpdateScreen;

import java.nio.file.Files;

import net.fabricmc.loader.impl.launch.Main;
import net.minecraft.class_310;
import net.minecraft.class_442;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

class UpdateCheckerTest {

    @Test
    void newerServerVersionOpensTheUpdateScreen() throws Exception {
        System.setProperty("fabric.development", "true");
        if (System.getProperty("fabric.gameDir") == null) System.setProperty("fabric.gameDir", Files.createTempDirectory("pelbebex-test").toString());
        // Never the real address: this test runs only against the stand-in.
        assertEquals("http://localhost", PelbeBexClient.getServerUrl("http"), "needs the development switch: -Dfabric.development=true and env dev-server=1");

        try (StandInServer ignored = StandInServer.start("LATEST_VERSION=999.0.0")) {
            ModUpdateScreen.CHECKED = false;
            // The start: the client entrypoint checks while the client is made, then the title screen opens.
            Main.startClient();
            class_310 client = class_310.method_1551();
            for (Thread thread : Thread.getAllStackTraces().keySet()) if (thread.getName().equals("UpdateChecker")) thread.join(15000);
            assertInstanceOf(class_442.class, client.field_1755);

            // The answer waits for the client's first tick, which brings the update screen over the title screen.
            client.method_1574();
            assertInstanceOf(ModUpdateScreen.class, client.field_1755);
        }
    }
}
