package com.pelbebex.client.gui.screen.race;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.StandInConnection;
import com.pelbebex.client.StandInServer;
import com.pelbebex.client.config.RankedGameRules;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.world.WorldCreator;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_435;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static com.pelbebex.client.PrivateState.read;
import static com.pelbebex.client.StandInConnection.waitFor;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RaceInfoScreenTest {

    @BeforeAll
    static void developmentServer() throws Exception {
        StandInConnection.developmentServer();
    }

    @AfterEach
    void disconnect() throws Exception {
        StandInConnection.reset();
    }

    @Test
    void unknownRaceIdIsNotFound() throws Exception {
        try (StandInServer ignored = StandInServer.start()) {
            StandInConnection.connect();
            // The stand-in's only race is 1 (its page is read in WeeklyRaceTest; building a WeeklyRace
            // here would bind its submit listener to this test's socket).
            RaceInfoScreen unknown = new RaceInfoScreen(null, 2);
            class_310.method_1551().method_1507(unknown);
            loadsDone();
            assertNull(read(unknown, "raceInfo"));
        }
    }

    @Test
    void escWhilePracticeLoadsKeepsThePractice() throws Exception {
        RankedGameRules.init();
        class_310 client = class_310.method_1551();
        RankedOptions.TransitionType transition = SpeedRunOption.getOption(RankedOptions.TRANSITION_SCREEN_TYPE);
        SpeedRunOption.setOption(RankedOptions.TRANSITION_SCREEN_TYPE, RankedOptions.TransitionType.OFF);
        try (StandInServer ignored = StandInServer.start()) {
            StandInConnection.connect();
            RaceInfoScreen page = new RaceInfoScreen(null, 1);
            client.method_1507(page);
            waitFor(() -> read(page, "raceRecordWidget") != null, 5000);
            class_339 practice = page.field_22791.stream().filter(button -> button.method_25369() instanceof class_2588
                    && ((class_2588) button.method_25369()).method_11022().equals("projectelo.button.practice")).findFirst().orElseThrow();
            page.method_25402(practice.field_22760 + 1, practice.field_22761 + 1, 0);

            // Esc while the practice world loads leaves its loading screen open, and the practice on.
            long window = client.method_22683().method_4490();
            for (int action : new int[] {1, 0}) client.field_1774.method_1466(window, 256, 0, action, 0);
            assertInstanceOf(class_435.class, client.field_1755);
            waitFor(() -> client.field_1687 != null, 10000);
            assertTrue(PelbeBexClient.getCurrentRace().get().isPracticing());
        } finally {
            WorldCreator.getInstance().stopWorld();
            client.method_1507(null);
            SpeedRunOption.setOption(RankedOptions.TRANSITION_SCREEN_TYPE, transition);
        }
    }

    /**
     * Waits until both threads of the mod's executor are free, so that every load asked of it
     * before has finished.
     */
    private static void loadsDone() throws InterruptedException {
        CountDownLatch bothThreads = new CountDownLatch(2);
        for (int i = 0; i < 2; i++) {
            PelbeBexClient.THREAD_EXECUTOR.submit(() -> {
                bothThreads.countDown();
                bothThreads.await();
                return null;
            });
        }
        assertTrue(bothThreads.await(10, TimeUnit.SECONDS));
    }
}
