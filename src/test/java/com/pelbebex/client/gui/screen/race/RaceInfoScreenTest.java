/*
 * Drives RaceInfoScreen against a local StandInServer. One test opens the page of a race id the
 * server does not have and checks that no race info is kept. The other hovers the page's "<"
 * button and reads the tooltip that the client's next frame draws. Each test connects inside its
 * own server block, and disconnect resets the connection after every test. loadsDone lets a test
 * wait for the mod's background loads by taking both executor threads at once.
 */
package com.pelbebex.client.gui.screen.race;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.StandInConnection;
import com.pelbebex.client.StandInServer;
import com.pelbebex.client.gui.screen.match.MatchBattleScreenTest;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_4587;
import net.minecraft.class_5348;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static com.pelbebex.client.PrivateState.read;
import static com.pelbebex.client.StandInConnection.waitFor;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RaceInfoScreenTest {

    @BeforeAll
    static void developmentServer() throws Exception {
        // Runs once for the class, before any test connects.
        StandInConnection.developmentServer();
    }

    @AfterEach
    void disconnect() throws Exception {
        // Runs after every test, a failed one too, so a connection one test opened does not carry
        // into the next.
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
            // The page's load runs on the executor, so raceInfo is read only after every load
            // queued before this point has finished; a field that has not loaded yet would also
            // read null and pass for the wrong reason.
            loadsDone();
            assertNull(read(unknown, "raceInfo"));
        }
    }

    /** Hovered, the current race's "<" asks for its tooltip, which the client's next frame draws over the page. */
    @Test
    void hoveredButtonsTooltipIsDrawnByTheFrame() throws Exception {
        try (StandInServer ignored = StandInServer.start()) {
            StandInConnection.connect();
            class_310 client = class_310.method_1551();
            // No transition an earlier test's title screen started is drawn in the page's place.
            client.method_18502(null);
            RaceInfoScreen page = new RaceInfoScreen(null, 0);
            client.method_1507(page);
            // Waits up to 5000 ms for the record widget before the buttons are searched.
            waitFor(() -> read(page, "raceRecordWidget") != null, 5000);
            class_339 previous = page.field_22791.stream().filter(button -> button.method_25369().getString().equals("<")).findFirst().orElseThrow();
            // Renders the page with the mouse one pixel inside the button's top-left corner, so
            // the button counts as hovered during this pass.
            page.method_25394(new class_4587(), previous.field_22760 + 1, previous.field_22761 + 1, 0);
            List<class_5348> lines;
            try {
                // The screen is cleared in finally so that a failed frame read does not leave this
                // page open for later tests.
                lines = MatchBattleScreenTest.frameLines(client);
            } finally {
                client.method_1507(null);
            }
            // The tooltip is compared by its untranslated key, and the failure message lists every
            // line that was drawn.
            assertTrue(lines.stream().anyMatch(line -> line.getString().equals("projectelo.text.hold_shift_to_insert_id")), lines.toString());
        }
    }

    /**
     * Waits until both threads of the mod's executor are free, so that every load asked of it
     * before has finished.
     */
    private static void loadsDone() throws InterruptedException {
        // Each task counts down and then blocks until the other has counted down too, so both can
        // finish only when two threads run them at the same time. That happens only once every
        // task queued earlier has left both threads. If a thread stays busy, the await gives up
        // after 10 s and the assertion fails.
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
