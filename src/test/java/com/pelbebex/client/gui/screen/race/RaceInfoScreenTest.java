package com.pelbebex.client.gui.screen.race;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.StandInConnection;
import com.pelbebex.client.StandInServer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_310;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static com.pelbebex.client.PrivateState.read;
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
