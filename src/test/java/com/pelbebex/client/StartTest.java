package com.pelbebex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbebex.client.config.RankedGameRules;
import com.pelbebex.client.gui.widget.RankUpAnimationWidget;
import com.pelbebex.client.world.entity.PiglinBruteEntity;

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
        // The loader runs the early risers, then preLaunch: the anti-cheat's launcher check refuses this start.
        RuntimeException refused = assertThrows(RuntimeException.class, () -> Main.main(new String[0]));
        assertTrue(refused.getMessage().startsWith("Illegal launcher") || refused.getMessage().startsWith("Unknown launcher"), refused.getMessage());

        // Behind that check, the client is made and its entrypoint runs as the loader would call it.
        Main.startClient();

        assertTrue(Files.isDirectory(PelbeBexClient.GLOBAL_PATH));
        assertNotNull(new class_1928().method_20746(RankedGameRules.MODIFIED_PORTAL_BEHAVIORS));
        assertEquals(new class_2960("pelbebex", "ui.rank_up"), class_2378.field_11156.method_10221(RankUpAnimationWidget.RANK_UP_SOUND));
        assertNotNull(class_2378.field_11145.method_10221(PiglinBruteEntity.TYPE));
        // The window's title carries the mod's name after the game's.
        assertTrue(class_310.method_1551().method_24287().startsWith("Minecraft 1.16.1 - "));
    }
}
