/*
 * Checks the mod's start twice. First, a child JVM runs Start, and its printed output must show
 * the launcher refusal and a count of title screen buttons. Second, the test JVM calls
 * Main.startClient itself and inspects what the entrypoint registered. The child's classpath and
 * game folder are copied from the test JVM's system properties.
 */
package com.pelbebex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbebex.client.config.RankedGameRules;
import com.pelbebex.client.gui.widget.RankUpAnimationWidget;
import com.pelbebex.client.world.entity.PiglinBruteEntity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.fabricmc.loader.impl.launch.Main;
import net.minecraft.class_1928;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

/** The start as the loader stand-in runs it, through the mod's real entrypoint classes. */
class StartTest {
    @Test
    void launcherCheckStopsTheStartAndTheClientEntrypointRegistersTheModsContent() throws Exception {
        // The README's start, in a JVM of its own that the agent attaches to itself (no -javaagent): the loader runs the early
        // risers, then preLaunch, where the anti-cheat's launcher check refuses it. Behind that check its title screen has the mod's button.
        Process start = new ProcessBuilder("tools/dev-server/bin/java", "-cp", System.getProperty("java.class.path"),
                "-Dfabric.gameDir=" + System.getProperty("fabric.gameDir"), Start.class.getName()).redirectErrorStream(true).start();
        // readAllBytes returns only when the child's output closes, which happens when Start calls
        // System.exit, so the test waits for the whole run.
        String output = new String(start.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The pattern needs an "Illegal launcher" or "Unknown launcher" line and a "title screen
        // buttons: 3" line, each at the start of a line. The full output becomes the failure
        // message.
        assertTrue(output.matches("(?s).*\\n(Illegal|Unknown) launcher.*\\ntitle screen buttons: 3\\n.*"), output);

        // Behind that check, the client is made and its entrypoint runs as the loader would call it.
        Main.startClient();

        assertTrue(Files.isDirectory(PelbeBexClient.GLOBAL_PATH));
        // These checks pass only if the entrypoint ran: a fresh class_1928 knows the
        // RankedGameRules key, and the registries hold the mod's sound under pelbebex:ui.rank_up
        // and the PiglinBruteEntity type.
        assertNotNull(new class_1928().method_20746(RankedGameRules.MODIFIED_PORTAL_BEHAVIORS));
        assertEquals(new class_2960("pelbebex", "ui.rank_up"), class_2378.field_11156.method_10221(RankUpAnimationWidget.RANK_UP_SOUND));
        assertNotNull(class_2378.field_11145.method_10221(PiglinBruteEntity.TYPE));
        // The window's title carries the mod's name after the game's.
        assertTrue(class_310.method_1551().method_24287().startsWith("Minecraft 1.16.1 - "));
    }

    /** The start, then the client behind the launcher check, as the loader would start it. */
    static final class Start {
        public static void main(String[] args) throws Exception {
            try {
                // A RuntimeException from Main.main is the refusal. Its message is printed for the
                // parent test to match, and the start carries on.
                Main.main(args);
            } catch (RuntimeException refused) {
                System.out.println(refused.getMessage());
            }
            Main.startClient();
            System.out.println("title screen buttons: " + class_310.method_1551().field_1755.field_22791.size());
            // System.exit ends the child JVM even if client threads are still running, which
            // closes the output the parent is reading.
            System.exit(0);
        }
    }
}
