/*
 * Runs when the JUnit Platform opens a launcher session, before any test class runs. It executes
 * every Runnable registered under the mm:early_risers entrypoint, obtained through the loader's
 * Main.
 */
package com.pelbebex.client;

import net.fabricmc.loader.impl.launch.Main;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/**
 * Runs Fabric-ASM's early risers before any test, as the loader runs them before anything else
 * (registered in META-INF/services): the enum constants they add exist whichever test runs first.
 */
public class EarlyRisersFirst implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        try {
            for (Runnable riser : Main.entrypoints("mm:early_risers", Runnable.class)) riser.run();
        } catch (Exception e) {
            // Any failure aborts the session instead of letting tests run without the constants
            // the risers add.
            throw new IllegalStateException(e);
        }
    }
}
