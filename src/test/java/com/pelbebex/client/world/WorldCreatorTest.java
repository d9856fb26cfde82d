/*
 * Drives WorldCreator through the real client start with a temporary run directory. It covers
 * starting a queue, switching to the next world on each reset, numbering worlds after the highest
 * save and pruning old saves down to WORLD_MAX_SAVE. Helpers read private state through
 * PrivateState to check thread priorities, pausing and player counts. The other tests check that
 * the Select World filter hides the mod's worlds and that Escape while a race world is made keeps
 * the race. Each test restores the client's run directory, options and connection in finally,
 * since all tests share one client.
 */
package com.pelbebex.client.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.PrivateState;
import com.pelbebex.client.StandInConnection;
import com.pelbebex.client.StandInServer;
import com.pelbebex.client.config.RankedGameRules;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.screen.race.RaceInfoScreen;
import com.pelbebex.client.info.race.WeeklyRace;
import com.pelbebex.client.utils.ClientUtils;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.class_1132;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_34;
import net.minecraft.class_4185;
import net.minecraft.class_442;
import net.minecraft.class_526;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

/**
 * The world queue through the game's own start (the stand-in generates nothing): worlds made
 * ahead (held paused, their threads at the queue's priority), the switch on a reset, the numbering
 * from the saves and the pruning of old saves.
 */
class WorldCreatorTest {

    /**
     * A fresh directory for each test becomes the run directory, so saves can be listed and pruned
     * without touching the game's own.
     */
    @TempDir
    Path dir;

    private static List<String> names(WorldCreator creator) {
        // The names come in queue order: the current world first, then those made ahead.
        return creator.getServers().stream().map(WorldServerInfo::getWorldName).collect(Collectors.toList());
    }

    private static String world(int number) {
        return "Ranked World #" + number;
    }

    private static List<String> worlds(int... numbers) {
        return Arrays.stream(numbers).mapToObj(WorldCreatorTest::world).collect(Collectors.toList());
    }

    /**
     * Returns the sorted folder names under saves. The try closes the stream, which Files.list
     * leaves holding the directory open.
     */
    private TreeSet<String> saves() throws IOException {
        try (Stream<Path> files = Files.list(this.dir.resolve("saves"))) {
            return files.map(file -> file.getFileName().toString()).collect(Collectors.toCollection(TreeSet::new));
        }
    }

    private void assertCurrent(WorldCreator creator, String name) {
        WorldServerInfo current = creator.getCurrentServer();
        assertNotNull(current);
        assertEquals(name, current.getWorldName());
        // The current world's tracker must have field_17474 set, and its server must be the one
        // the client runs.
        assertNotNull(current.getTracker().field_17474);
        assertSame(current.getServer(), class_310.method_1551().method_1576());
    }

    /** Whether the server is paused after a tick, run on a thread of its own as the server's loop runs it. */
    private static boolean pausedAfterTick(class_1132 server) throws InterruptedException {
        // A supplier that is always true is passed to method_3748 on a new thread. The join makes
        // the call finish before field_5524 is read.
        Thread tick = new Thread(() -> server.method_3748(() -> true));
        tick.start();
        tick.join();
        return server.field_5524;
    }

    /** The current world's server thread runs at normal priority and ticks, with the player; those made ahead run at the queue's priority, paused, without one. */
    private static void assertHeldUntilTheirTurn(WorldCreator creator) throws InterruptedException {
        // In the private list, index 0 is the current world; each entry holds its thread and its
        // WorldServerInfo.
        List<?> worlds = PrivateState.read(creator, "worlds");
        for (int i = 0; i < worlds.size(); i++) {
            Thread thread = PrivateState.read(worlds.get(i), "thread");
            // Worlds waiting in the queue run at priority 2; only the current one runs at normal
            // priority.
            assertEquals(i == 0 ? Thread.NORM_PRIORITY : 2, thread.getPriority());
            class_1132 server = ((WorldServerInfo) PrivateState.read(worlds.get(i), "info")).getServer();
            assertEquals(i > 0, pausedAfterTick(server));
            // Only the current world's player manager counts a player.
            assertEquals(i == 0 ? 1 : 0, server.method_3760().method_14574());
        }
    }

    @Test
    void queueOfTwoSwitchesToTheNextWorldOnEachResetAndPrunesOldSaves() throws Exception {
        class_310 client = class_310.method_1551();
        File runDirectory = client.field_1697;
        client.field_1697 = this.dir.toFile();
        // The high number forces numbering to start above 90000, and My World is a save the
        // pruning must never remove.
        for (String save : Arrays.asList("Ranked World #3", "Ranked World #90000", "My World")) Files.createDirectories(this.dir.resolve("saves").resolve(save));
        // At most 3 of the mod's saves are kept, which the end of the test counts.
        SpeedRunOption.setOption(RankedOptions.WORLD_MAX_SAVE, 3);
        // With these settings the queue holds three worlds, as the assertions below show.
        WorldCreator creator = new WorldCreatorBuilder(1L, 2L).setQueueSettings(2, 2).build();
        try {
            creator.start();
            // Numbered on from the highest save (or from worlds made earlier in this run).
            int first = Integer.parseInt(names(creator).get(0).substring("Ranked World #".length()));
            assertTrue(first > 90000);
            assertEquals(worlds(first, first + 1, first + 2), names(creator));
            assertCurrent(creator, world(first));
            assertHeldUntilTheirTurn(creator);
            List<WorldServerInfo> made = new ArrayList<>(creator.getServers());

            creator.resetWorld();
            // The oldest saves go, but not a world's whose server still stops (its shutdown still saves it)...
            assertTrue(made.get(0).getServer().method_3750() || saves().contains(world(first)));
            assertEquals(worlds(first + 1, first + 2, first + 3), names(creator));
            assertCurrent(creator, world(first + 1));
            assertHeldUntilTheirTurn(creator);

            creator.resetWorld();
            assertEquals(worlds(first + 2, first + 3, first + 4), names(creator));
            assertCurrent(creator, world(first + 2));
            // ... which a later prune takes once it has stopped.
            StandInConnection.waitFor(() -> made.get(0).getServer().method_3750() && made.get(1).getServer().method_3750(), 5000);
            creator.resetWorld();
            TreeSet<String> saves = saves();
            // After the third reset the three newest must remain. Once they and first + 2, whose
            // server may still be stopping, are removed, only My World may be left.
            assertTrue(saves.containsAll(worlds(first + 3, first + 4, first + 5)));
            saves.removeAll(worlds(first + 2, first + 3, first + 4, first + 5));
            assertEquals(new TreeSet<>(Arrays.asList("My World")), saves);

            // made collects every server started, so the test can wait for all of them to stop
            // before the temporary folder is deleted.
            made.addAll(creator.getServers());
            creator.stopWorld();
            assertFalse(creator.isRunning());
            assertEquals(0, creator.getServers().size());

            // Another queue started at once prunes no save of those worlds while they stop; closing the game stops it and each of its worlds.
            WorldCreator next = new WorldCreatorBuilder(1L, 2L).setQueueSettings(2, 2).build();
            next.start();
            TreeSet<String> kept = saves();
            assertTrue(made.stream().allMatch(info -> info.getServer().method_3750() || kept.contains(info.getWorldName())));
            List<WorldServerInfo> started = next.getServers();
            // method_1490 closes the game, which must stop the queue; afterwards method_3806 is
            // false for each of its servers.
            client.method_1490();
            assertFalse(next.isRunning());
            assertTrue(started.stream().noneMatch(info -> info.getServer().method_3806()));
            // Each saves as it stops, before its folder goes with the test's.
            made.addAll(started);
            StandInConnection.waitFor(() -> made.stream().allMatch(info -> info.getServer().method_3750()), 5000);
        } finally {
            // The run directory is put back even when an assertion fails, since later tests use
            // the same client.
            client.field_1697 = runDirectory;
        }
    }

    /** The names Select World lists. */
    private static List<String> listed(class_526 screen) {
        // Reads each entry's private level field and takes the shown name from method_248, in list
        // order.
        return screen.field_3218.method_25396().stream().map(entry -> ((class_34) PrivateState.read(entry, "level")).method_248()).collect(Collectors.toList());
    }

    @Test
    void selectWorldHidesTheWorldsTheModMadeWhileItsFilterIsOn() throws Exception {
        class_310 client = class_310.method_1551();
        File runDirectory = client.field_1697;
        client.field_1697 = this.dir.toFile();
        for (String save : Arrays.asList("Ranked World #3", "My World")) Files.createDirectories(this.dir.resolve("saves").resolve(save));
        // The filter starts off so both saves are listed; clicking its button turns it on.
        SpeedRunOption.setOption(RankedOptions.WORLD_FILTER, false);
        try {
            // The title screen's Singleplayer.
            client.method_1507(new class_442());
            client.field_1755.method_25402(client.field_1755.field_22789 / 2.0, client.field_1755.field_22790 / 4 + 50, 0);
            class_526 screen = (class_526) client.field_1755;
            assertEquals(Arrays.asList("My World", "Ranked World #3"), listed(screen));
            // The filter's button, left of the search field.
            screen.method_25402(screen.field_3220.field_22760 - 27, screen.field_3220.field_22761 + 1, 0);
            assertEquals(Arrays.asList("My World"), listed(screen));
        } finally {
            // The filter goes back on, as the other tests expect, and the screen and run directory
            // are restored.
            SpeedRunOption.setOption(RankedOptions.WORLD_FILTER, true);
            client.method_1507(null);
            client.field_1697 = runDirectory;
        }
    }

    /** A race's Start shows a progress screen until its world is made behind the fade; Esc there neither leaves it nor the race. */
    @Test
    void escapeWhileTheRaceWorldIsMadeKeepsTheRace() throws Exception {
        StandInConnection.developmentServer();
        // The race's game rules, as the client entrypoint registers them.
        RankedGameRules.init();
        class_310 client = class_310.method_1551();
        try (StandInServer ignored = StandInServer.start()) {
            StandInConnection.connect();
            RaceInfoScreen page = new RaceInfoScreen(null, 1);
            client.method_1507(page);
            // The page loads the race in the background. Waiting for its private raceInfo keeps
            // Start from being looked up before the race is known.
            StandInConnection.waitFor(() -> PrivateState.read(page, "raceInfo") != null, 5000);
            client.method_1574();
            String start = new class_2588("projectelo.button.start").getString();
            ((class_4185) page.field_22791.stream().filter(button -> button.method_25369().getString().equals(start)).findFirst().get()).method_25306();
            // Escape is sent through field_1774 to the client's window while the race world is
            // still being made.
            client.field_1774.method_1466(client.method_22683().method_4490(), GLFW.GLFW_KEY_ESCAPE, 0, 1, 0);
            // Waits up to 10 seconds for field_1724 to be set, which shows the world opened
            // despite Escape.
            StandInConnection.waitFor(() -> client.field_1724 != null, 10000);
            // The race must still be running; an empty result counts as not running.
            assertTrue(PelbeBexClient.getCurrentRace().map(WeeklyRace::isRunning).orElse(false));
        } finally {
            WorldCreator.getInstance().stopWorld();
            client.method_18502(null);
            // A later test's server answers the race anew.
            ClientUtils.deleteApiResponseCache("weekly-race/1?uuid=" + PelbeBexClient.LOCAL_PLAYER.getUUIDString());
            StandInConnection.reset();
        }
    }
}
