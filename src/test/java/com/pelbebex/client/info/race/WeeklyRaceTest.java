/*
 * Runs one weekly race end to end in the real client against the StandInServer. The race page's
 * Start button makes the race world, and a reset key gives a fresh run whose timer has not
 * started. A completed advancement becomes a timeline, and a trip into the End and back opens the
 * credits, which complete the race. The result is then submitted, and a fresh page shows the
 * submitted time. startClient launches the client once for the class; the test swaps the hud,
 * turns transitions off, and restores both, stops the world and closes the screen in finally.
 */
package com.pelbebex.client.info.race;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.StandInConnection;
import com.pelbebex.client.StandInServer;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.screen.race.RaceInfoScreen;
import com.pelbebex.client.world.WorldCreator;
import com.redlimerl.speedrunigt.option.SpeedRunOption;
import com.redlimerl.speedrunigt.timer.InGameTimer;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import net.fabricmc.loader.impl.launch.Main;
import net.minecraft.class_1132;
import net.minecraft.class_161;
import net.minecraft.class_170;
import net.minecraft.class_185;
import net.minecraft.class_1937;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_2985;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_329;
import net.minecraft.class_339;
import net.minecraft.class_746;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static com.pelbebex.client.PrivateState.read;
import static com.pelbebex.client.StandInConnection.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class WeeklyRaceTest {

    @BeforeAll
    static void startClient() throws Exception {
        StandInConnection.developmentServer();
        // The client's start registers the mod's completion hook on the run's timer once, as the loader starts it once a
        // process: the hooks that earlier test classes' starts left are dropped first.
        Field listeners = InGameTimer.class.getDeclaredField("COMPLETE_LISTENERS");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(null)).clear();
        Main.startClient();
    }

    @AfterEach
    void disconnect() throws Exception {
        StandInConnection.reset();
    }

    @Test
    void raceStartedFromItsPageEndsOnTheCreditsAndIsSubmittedWithItsReplayAndTimelinesAndShownOnItsPage() throws Exception {
        class_310 client = class_310.method_1551();
        class_329 hud = client.field_1705;
        client.field_1705 = new class_329();
        RankedOptions.TransitionType transition = SpeedRunOption.getOption(RankedOptions.TRANSITION_SCREEN_TYPE);
        // Transitions are off so that no transition screen is open while the waits below expect no
        // screen at all.
        SpeedRunOption.setOption(RankedOptions.TRANSITION_SCREEN_TYPE, RankedOptions.TransitionType.OFF);
        try (StandInServer ignored = StandInServer.start()) {
            // Connected before WeeklyRace registers its "p$race_phase" listener.
            StandInConnection.connect();
            // The current race's page: Start makes the race's world, which the player joins.
            RaceInfoScreen start = new RaceInfoScreen(null, 0);
            client.method_1507(start);
            waitFor(() -> read(start, "raceRecordWidget") != null, 5000);
            // The Start button's message is a translatable text, so it is matched by its key and
            // not by displayed words.
            class_339 startButton = start.field_22791.stream().filter(button -> button.method_25369() instanceof class_2588
                    && ((class_2588) button.method_25369()).method_11022().equals("projectelo.button.start")).findFirst().orElseThrow();
            // Clicks one pixel inside the button's top-left corner.
            start.method_25402(startButton.field_22760 + 1, startButton.field_22761 + 1, 0);
            // The world counts as joined once there is a player and no screen is open; world
            // creation gets up to 10 s.
            waitFor(() -> client.field_1724 != null && client.field_1755 == null, 10000);
            WeeklyRace race = PelbeBexClient.getCurrentRace().get();
            // ] resets the race's world: the new run's timer waits for an input in its new world, not the key that left the old one.
            long window = client.method_22683().method_4490();
            class_746 left = client.field_1724;
            // Press then release (action 1, then 0) of key 93 on the game window's handle.
            for (int action : new int[] {1, 0}) client.field_1774.method_1466(window, 93, 0, action, 0);
            // The wait needs a different player object, so the old world's player is not taken for
            // the new run's.
            waitFor(() -> client.field_1724 != left && client.field_1724 != null && client.field_1755 == null, 10000);
            // No input has reached the new world yet, so its timer must not have started.
            assertFalse(InGameTimer.getInstance().isStarted());

            // An advancement the player completes becomes one of the race's timelines.
            class_161 advancement = new class_161(new class_2960("story/mine_stone"), null, new class_185(null, null, null, null, null, true, true, false),
                    new class_170(), Collections.emptyMap(), new String[][]{{"get_stone"}});
            // Granting the only criterion must return true, and the race must already list it as a
            // timeline whose type has a dot where the id has a slash.
            assertTrue(new class_2985(null, null, null, null, null).method_12878(advancement, "get_stone"));
            assertEquals("story.mine_stone", race.getCurrentTimelines().get(0).getType());
            // The player's first key starts the race's timer; leaving the End opens the end credits, which complete the race.
            for (int action : new int[] {1, 0}) client.field_1774.method_1466(window, 87, 0, action, 0);
            class_1132 world = client.method_1576();
            class_3222 player = world.method_3760().method_14571().get(0);
            // Both teleports run on the integrated server's thread through execute; the wait
            // between them lets the client reach the End before the player is sent back out.
            world.execute(() -> player.method_5731(world.method_3847(class_1937.field_25181)));
            waitFor(() -> client.field_1687.method_27983() == class_1937.field_25181, 5000);
            world.execute(() -> player.method_5731(world.method_30002()));

            // Submit, replay chunks, timelines, then the server's verdict.
            waitFor(() -> race.getResult() != null && race.getResult().isDone(), 10000);
            assertEquals(4, race.getResult().getSubmitStatus());
            // Its result screen ends 10 s after the completion and goes back to the race's page; the race is over.
            waitFor(() -> client.field_1755 instanceof RaceInfoScreen, 15000);
            assertFalse(race.isPlaying());

            // The race's page shows the submitted time as the player's record and on its board.
            RaceInfoScreen page = new RaceInfoScreen(null, race.getID());
            client.method_1507(page);
            waitFor(() -> read(page, "raceInfo") != null, 5000);
            WeeklyRace shown = read(page, "raceInfo");
            assertEquals(1, shown.getLeaderboard().size());
            assertEquals(PelbeBexClient.LOCAL_PLAYER, shown.getUser().getPlayer());
            // finalTime is read by field name from the result; a positive value shows a time was
            // measured before it is compared with the board's entry.
            long submitted = read(race.getResult(), "finalTime");
            assertTrue(submitted > 0);
            assertEquals(submitted, shown.getUser().getTime());
        } finally {
            // Runs even after a failure: the world is stopped first, then the screen is closed and
            // the hud and transition option are restored.
            WorldCreator.getInstance().stopWorld();
            client.method_1507(null);
            client.field_1705 = hud;
            SpeedRunOption.setOption(RankedOptions.TRANSITION_SCREEN_TYPE, transition);
        }
    }
}
