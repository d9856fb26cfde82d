package com.pelbebex.client.gui.screen.match;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.StandInConnection;
import com.pelbebex.client.StandInServer;
import com.pelbebex.client.info.match.MatchTimeline;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.info.match.online.OnlineEloChange;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.match.online.OnlineMatchResult;
import com.pelbebex.client.gui.screen.info.UserReportListScreen;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.info.player.ReportSample;
import com.pelbebex.client.interaction.PlayerMuteManager;
import com.pelbebex.client.socket.SocketInstance;

import io.socket.thread.EventThread;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_350;
import net.minecraft.class_4069;
import net.minecraft.class_4185;
import net.minecraft.class_4264;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_4587;
import net.minecraft.class_5348;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.pelbebex.client.StandInConnection.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

public class MatchBattleScreenTest {

    @BeforeAll
    static void developmentServer() throws Exception {
        // Called once for the whole class, before any test connects.
        StandInConnection.developmentServer();
    }

    @AfterEach
    void disconnect() throws Exception {
        // Called after every test, including one that failed midway, so what that test connected
        // is reset before the next test connects.
        StandInConnection.reset();
    }

    @Test
    void rankedMatchEndLeadsToTheRankUpAndAReportableOpponent(@TempDir Path dir) throws Exception {
        // The global path is swapped for this test's temporary directory and restored in the
        // finally block, so what the match saves and ReportSample.load reads back stay inside this
        // test.
        Path globalPath = PelbeBexClient.GLOBAL_PATH;
        PelbeBexClient.GLOBAL_PATH = dir;
        // Cleared here and again in the finally block, so samples never pass from one test to
        // another.
        PelbeBexClient.REPORT_SAMPLES.clear();
        class_310 client = class_310.method_1551();
        try (StandInServer ignored = StandInServer.start()) {
            StandInConnection.connect();

            MatchBattleScreen.queue(MatchType.RANKED);
            // The match arrives through the socket's thread, so this polls for up to 10 s. An
            // absent match maps to false and keeps the wait going until a match exists and is
            // RUNNING.
            waitFor(() -> PelbeBexClient.getOnlineMatch().map(match -> match.getStatus() == MatchStatus.RUNNING).orElse(false), 10000);
            OnlineMatch match = PelbeBexClient.getOnlineMatch().get();
            // The opponent is the first player not flagged as the local one. get() fails the test
            // if the match has no such player.
            OnlinePlayer opponent = match.getPlayers().stream().filter(player -> !player.isMe()).findFirst().get();
            assertFalse(PelbeBexClient.getCurrentQueue().isPresent());

            // The first to complete wins; the result names the winner and a change for each player.
            match.onComplete();
            // Polls the client's current screen for up to 5 s until completion has opened the
            // result screen.
            waitFor(() -> client.field_1755 instanceof MatchResultScreen, 5000);
            // Nothing is recorded once the match is over: the ticks after the socket's thread has
            // opened the result screen leave the match's tracker off.
            CountDownLatch opened = new CountDownLatch(1);
            // EventThread runs its tasks one at a time in order, so this countdown runs only after
            // the task that opened the result screen. Awaiting the latch proves that thread has
            // caught up before the ticks.
            EventThread.exec(opened::countDown);
            assertTrue(opened.await(5, TimeUnit.SECONDS));
            // Three ticks give the client room to start a tracker if it would; the check below
            // then sees none.
            for (int tick = 0; tick < 3; tick++) client.method_1574();
            assertFalse(PelbeBexClient.getCurrentReplayTracker().isPresent());
            OnlineMatchResult result = match.getResult();
            // Only the local player completed, so it is the winner.
            assertEquals(PelbeBexClient.LOCAL_PLAYER.getUUID(), result.getWinner());
            // The players and the changes are compared as sets of UUIDs, so order is ignored.
            // Every player needs a change, and no change may name a player outside the match.
            assertEquals(match.getPlayers().stream().map(OnlinePlayer::getUUID).collect(Collectors.toSet()),
                    result.getChanges().stream().map(OnlineEloChange::getUUID).collect(Collectors.toSet()));

            // The opponent of this match was saved to the report list of the local player.
            PelbeBexClient.REPORT_SAMPLES.clear();
            // Because the list was just cleared, the single sample must come from what load reads
            // back for the local player, not from what the match left in memory.
            ReportSample.load(PelbeBexClient.LOCAL_PLAYER);
            assertEquals(1, PelbeBexClient.REPORT_SAMPLES.size());
            // Two unset ids would match each other, so the id is first checked to be positive.
            assertTrue(match.getMatchId() > 0);
            assertEquals(match.getMatchId(), PelbeBexClient.REPORT_SAMPLES.getFirst().getMatchId());
            assertEquals(opponent.getUUID(), PelbeBexClient.REPORT_SAMPLES.getFirst().getPlayer().getUUID());

            // Done leaves the match and its world; the first ranked match gave the unrated player a tier.
            ((class_4185) client.field_1755.field_22791.get(0)).method_25306();
            // Pressing the result screen's first child ends the match, so the online match is
            // already gone once the rank-up screen shows.
            waitFor(() -> client.field_1755 instanceof MatchRankUpScreen, 5000);
            assertFalse(PelbeBexClient.getOnlineMatch().isPresent());
            // It fades in and animates the new tier; Space passes it (to the mod's menu) once the animation has been drawn to its end.
            class_437 rankUp = client.field_1755;
            // The window handle is what the keyboard callback takes, so simulated keys go through
            // the same path real ones do.
            long window = client.method_22683().method_4490();
            // Each poll draws one frame of the rank-up screen to advance its animation and then
            // sends a Space press and release. The poll succeeds once that screen has been
            // replaced, which the 12 s limit must cover.
            waitFor(() -> {
                if (client.field_1755 != rankUp) return true;
                rankUp.method_25394(new class_4587(), 0, 0, 0);
                for (int action : new int[] {1, 0}) client.field_1774.method_1466(window, 32, 0, action, 0);
                return false;
            }, 12000);

            // The opponent is reported from the report list: one reason checked, then submitted; with no world, the title screen follows.
            client.method_1507(new UserReportListScreen(null));
            // The row list is found by type among the screen's children. With exactly one saved
            // sample, it has one row.
            class_350<?> rows = (class_350<?>) client.field_1755.method_25396().stream().filter(child -> child instanceof class_350).findFirst().get();
            assertEquals(1, rows.method_25396().size());
            ((class_4185) ((class_4069) rows.method_25396().get(0)).method_25396().get(0)).method_25306();
            // Pressing the row's first button opened the report form, which is now the current
            // screen.
            class_437 form = client.field_1755;
            // Child 4 is held as the submit button before a reason is checked, so its flag can be
            // read afterwards.
            class_4264 submit = (class_4264) form.field_22791.get(4);
            ((class_4264) form.field_22791.get(1)).method_25306();
            // One draw of the form comes between checking the reason and asserting the submit
            // button's flag.
            form.method_25394(new class_4587(), 0, 0, 0);
            assertTrue(submit.field_22763);
            submit.method_25306();
            // Submitting also mutes the reported player. The mute is removed below so it does not
            // carry into later tests.
            assertTrue(PlayerMuteManager.isMutedPlayer(opponent.getUUID()));
            assertInstanceOf(class_442.class, client.field_1755);
            PlayerMuteManager.removePlayer(opponent.getUUID());
        } finally {
            // Runs even when an assertion fails: closes any screen and undoes the sample list and
            // global path changes made at the start.
            client.method_1507(null);
            PelbeBexClient.REPORT_SAMPLES.clear();
            PelbeBexClient.GLOBAL_PATH = globalPath;
        }
    }

    @Test
    void cancelledQueueStaysCancelled() throws Exception {
        // The stand-in loses the first queue request, so it is unacknowledged when cancelled.
        try (StandInServer ignored = StandInServer.start("DROP_FIRST=p$queue")) {
            // The socket is kept so its pending packets can be resent by hand once the wait for an
            // acknowledgement has run out.
            SocketInstance socket = StandInConnection.connect();
            class_310 client = class_310.method_1551();
            client.method_1507(new MatchBattleScreen(null, MatchType.CASUAL));
            assertTrue(PelbeBexClient.getCurrentQueue().isPresent());
            // Esc leaves the queue screen to wait in the background, still queued; Ctrl+Z there
            // cancels, through the keyboard's callback (left control, then Z, then both up).
            long window = client.method_22683().method_4490();
            // Each key is sent as a press and then a release, through the same callback a real key
            // would use.
            for (int action : new int[] {1, 0}) client.field_1774.method_1466(window, 256, 0, action, 0);
            assertFalse(client.field_1755 instanceof MatchBattleScreen);
            assertTrue(PelbeBexClient.getCurrentQueue().isPresent());
            // Each pair is a key and an action, so left control stays down across both Z events,
            // as in a real chord.
            for (int[] key : new int[][] {{341, 1}, {90, 1}, {90, 0}, {341, 0}}) client.field_1774.method_1466(window, key[0], 0, key[1], 0);

            // What waited 10 s for its acknowledgement is resent.
            Thread.sleep(10100);
            // The resend hands the server a queue request that arrives after the cancel. The
            // checks one second later show it brought back neither the queue nor a match.
            socket.sendPendingPackets();
            Thread.sleep(1000);
            assertFalse(PelbeBexClient.getOnlineMatch().isPresent());
            assertFalse(PelbeBexClient.getCurrentQueue().isPresent());
        }
    }

    @Test
    void queueLeftInTheBackgroundShowsHowToCancelIt() throws Exception {
        // The stand-in loses the queue request, so the player stays queued.
        try (StandInServer ignored = StandInServer.start("DROP_FIRST=p$queue")) {
            StandInConnection.connect();
            class_310 client = class_310.method_1551();
            client.method_1507(new MatchBattleScreen(null, MatchType.CASUAL));
            // Closing the battle screen right after opening it leaves the queue running in the
            // background, because the dropped request is never answered.
            client.field_1755.method_25419();
            // The queue's hud, drawn in the client's frame over what comes next, measures its
            // lines: the second is the hint with the cancel binding's keys.
            List<class_5348> lines = frameLines(client);
            // Index 1 is the second text the frame measured. The hint's key and first argument are
            // checked instead of its rendered words.
            class_2588 hint = (class_2588) lines.get(1);
            assertEquals("projectelo.text.queue_in_background_cancel", hint.method_11022());
            assertEquals("key.keyboard.left.control+Z", hint.method_11023()[0]);
        }
    }

    @Test
    void opponentTimelineReachesTheMatch() throws Exception {
        try (StandInServer ignored = StandInServer.start()) {
            StandInConnection.connect();

            // Same wait as in the ranked test: poll until a match exists and is RUNNING.
            MatchBattleScreen.queue(MatchType.CASUAL);
            waitFor(() -> PelbeBexClient.getOnlineMatch().map(match -> match.getStatus() == MatchStatus.RUNNING).orElse(false), 10000);
            OnlineMatch match = PelbeBexClient.getOnlineMatch().get();
            OnlinePlayer opponent = match.getPlayers().stream().filter(player -> !player.isMe()).findFirst().get();

            // Sent as a reset sends it; the server-made opponent sends the same entry back.
            SocketInstance.getInstance().emit("p$timeline", "projectelo.timeline.reset", true, "1, 64, 1");
            // Only an entry under the opponent's UUID ends the wait, so the local player's own
            // entry cannot satisfy it.
            waitFor(() -> match.getTimelines().stream().anyMatch(timeline -> timeline.getUUID().equals(opponent.getUUID())), 5000);
            MatchTimeline timeline = match.getTimelines().stream().filter(entry -> entry.getUUID().equals(opponent.getUUID())).findFirst().get();
            assertTrue(timeline.isReset() && timeline.isShown());
            // The echoed entry keeps the data string unchanged as its first element.
            assertEquals("1, 64, 1", timeline.getData().get(0));
        }
    }

    /** The texts the client's next frame measures (what its huds and its screen draw). */
    public static List<class_5348> frameLines(class_310 client) {
        // Texts are added in the order they are measured, so callers can pick a line by its index.
        List<class_5348> lines = new ArrayList<>();
        class_327 font = client.field_1772;
        // The client's font is swapped for a subclass that records every text passed to
        // method_27525 and then measures it as before, so what is drawn does not change.
        client.field_1772 = new class_327() {
            @Override
            public int method_27525(class_5348 text) {
                lines.add(text);
                return super.method_27525(text);
            }
        };
        try {
            // One call renders the frame whose measured texts are collected.
            client.method_1523(true);
        } finally {
            // Restored in finally, so a render that throws still leaves the client with its own
            // font.
            client.field_1772 = font;
        }
        // The list is empty if nothing in that frame measured a text.
        return lines;
    }
}
