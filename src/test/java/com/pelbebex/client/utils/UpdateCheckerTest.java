package com.pelbebex.client.utils;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.StandInServer;
import com.pelbebex.client.gui.screen.ModUpdateScreen;

import java.nio.file.Files;

import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class UpdateCheckerTest {

    @Test
    void newerServerVersionOpensTheUpdateScreen() throws Exception {
        System.setProperty("fabric.development", "true");
        if (System.getProperty("fabric.gameDir") == null) System.setProperty("fabric.gameDir", Files.createTempDirectory("pelbebex-test").toString());
        // Never the real address: this test runs only against the stand-in.
        assertEquals("http://localhost", PelbeBexClient.getServerUrl("http"), "needs the development switch: -Dfabric.development=true and env dev-server=1");

        try (StandInServer ignored = StandInServer.start("LATEST_VERSION=999.0.0")) {
            ModUpdateScreen.CHECKED = false;
            UpdateChecker.check();

            long end = System.currentTimeMillis() + 15000;
            while (!(class_310.method_1551().field_1755 instanceof ModUpdateScreen)) {
                assertTrue(System.currentTimeMillis() < end, "no update offered");
                Thread.sleep(20);
            }
        }
    }
}
