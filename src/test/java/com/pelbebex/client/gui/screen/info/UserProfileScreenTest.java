/*
 * Plays two ranked matches against a StandInServer once for the whole class, then drives the
 * leaderboard, profile, match list, match page, replay download and elo chart screens through the
 * running client and checks what each shows. The class-wide setup leaves state that every test
 * reads: the server, the client's connection, and a local player with two ranked wins whose
 * replays the server holds. The tests read private screen fields by name through read and poll
 * background loads with waitFor. The child and button helpers then find widgets in a screen's
 * child list and buttons in its button list.
 */
package com.pelbebex.client.gui.screen.info;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.StandInConnection;
import com.pelbebex.client.StandInServer;
import com.pelbebex.client.gui.screen.match.MatchBattleScreen;
import com.pelbebex.client.gui.screen.match.MatchTimelineScreen;
import com.pelbebex.client.gui.widget.EloChangeChartWidget;
import com.pelbebex.client.gui.widget.UserLeaderboardWidget;
import com.pelbebex.client.gui.widget.UserMatchListWidget;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.match.server.BaseMatchData;
import com.pelbebex.client.info.match.server.DetailedMatchData;
import com.pelbebex.client.info.player.LeaderboardPlayer;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.info.player.StatisticPlayer;
import com.pelbebex.client.info.player.statistic.PlayerStatistics;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.world.WorldCreator;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static com.pelbebex.client.PrivateState.read;
import static com.pelbebex.client.StandInConnection.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The screens that show what was played, after two ranked matches the local player wins against the
 * stand-in's opponent.
 */
class UserProfileScreenTest {

    /**
     * Started once in playRankedMatches and closed in stop; every test depends on the two matches
     * recorded while it runs.
     */
    private static StandInServer server;

    /**
     * Each of the two passes queues a ranked match and waits up to 10 seconds for it to run. It
     * then emits one timeline event, completes the match, and waits for the END status and for the
     * replay file. The leaderboard test later counts these as 2 played ranked matches per player.
     */
    @BeforeAll
    static void playRankedMatches() throws Exception {
        StandInConnection.developmentServer();
        server = StandInServer.start();
        // The connection is made only after the server has started, so there is a server to reach.
        StandInConnection.connect();
        for (int played = 0; played < 2; played++) {
            MatchBattleScreen.queue(MatchType.RANKED);
            // An absent match maps to false, so the wait keeps polling until a match exists and is
            // RUNNING.
            waitFor(() -> PelbeBexClient.getOnlineMatch().map(match -> match.getStatus() == MatchStatus.RUNNING).orElse(false), 10000);
            OnlineMatch match = PelbeBexClient.getOnlineMatch().get();
            // This event is one of the two timelines the match page later finds, the other being
            // the opponent's echo of it.
            SocketInstance.getInstance().emit("p$timeline", "story.enter_the_nether", true);
            // The local player completes the match; the tests below expect this player to be the
            // winner of both matches.
            match.onComplete();
            waitFor(() -> {
                // Each poll ticks the client once before reading the status, so the status is read
                // after another processed tick.
                class_310.method_1551().method_1574();
                return match.getStatus() == MatchStatus.END;
            }, 5000);
            // The server asks for the match's file at its end and keeps it.
            URL replay = new URL(PelbeBexClient.REPLAY_CDN_URL + match.getMatchId());
            waitFor(() -> {
                try {
                    // Only an HTTP 200 counts as stored; an IOException returns false, so the wait
                    // keeps trying until its 5-second limit.
                    return ((HttpURLConnection) replay.openConnection()).getResponseCode() == 200;
                } catch (IOException e) {
                    return false;
                }
            }, 5000);
        }
    }

    /**
     * Runs after all tests: stops the match world, resets the connection, then closes the server.
     */
    @AfterAll
    static void stop() throws Exception {
        WorldCreator.getInstance().stopWorld();
        StandInConnection.reset();
        server.close();
    }

    /**
     * Walks from the leaderboard to each player's profile and ranked match list, then checks that
     * an unknown nickname ends in the failed state.
     */
    @Test
    void rankedResultIsOnTheLeaderboardAndInBothPlayersProfilesAndMatchLists() throws Exception {
        EloLeaderboardScreen board = open(new EloLeaderboardScreen(null));
        UserLeaderboardWidget rows = child(board, UserLeaderboardWidget.class);
        // Rows arrive from a background load; exactly two are expected, because only the local
        // player and the opponent have played.
        waitFor(() -> rows.method_25396().size() == 2, 5000);

        for (int row = 0; row < 2; row++) {
            // The row's LeaderboardPlayer sits in its private field "player".
            LeaderboardPlayer boardPlayer = read(rows.method_25396().get(row), "player");
            // The winner is first, and each row opens its player's profile.
            assertEquals(row == 0, boardPlayer.isMe());
            // A click at (0, 0) with button 0 replaces the client's current screen with the
            // profile; the cast below fails if it is anything else.
            rows.method_25396().get(row).method_25402(0, 0, 0);
            UserProfileScreen profileScreen = (UserProfileScreen) class_310.method_1551().field_1755;
            // The profile field stays null until the screen's request answers.
            waitFor(() -> read(profileScreen, "profile") != null, 5000);
            StatisticPlayer profile = read(profileScreen, "profile");
            assertEquals(boardPlayer.getNickname(), profile.getNickname());
            // The leaderboard's season elo is an int, so the profile's elo is cast to int before
            // the comparison.
            assertEquals(boardPlayer.getSeasonResult().getEloRate(), (int) profile.getEloRate());
            PlayerStatistics season = profile.getSeasonStatistics();
            assertEquals(2L, season.getPlayedMatches().getRanked());
            // Worked through: row 0 expects 2 wins and 0 losses, row 1 expects 0 wins and 2
            // losses, and both add up to the 2 played.
            assertEquals(row == 0 ? 2L : 0L, season.getWins().getRanked());
            assertEquals(row == 0 ? 0L : 2L, season.getLoses().getRanked());

            // On to the player's ranked match list, which holds the matches.
            button(profileScreen, "projectelo.button.match_history").method_25306();
            UserMatchListWidget matches = child(class_310.method_1551().field_1755, UserMatchListWidget.class);
            waitFor(() -> matches.method_25396().size() == 2, 5000);
            assertTrue(matches.method_25396().get(0).canOpen());
        }

        // A player the server has not seen is not found.
        UserProfileScreen unknown = open(new UserProfileScreen("NoSuchPlayer", null));
        // The wait is the assertion: the private failed flag must turn true within 5 seconds.
        waitFor(() -> read(unknown, "failed"), 5000);
    }

    /**
     * For both board kinds, the screen is resized right after it opens, while its first load may
     * still run. The test waits until the shared executor is idle and at least two rows exist,
     * ticks once more, then requires exactly two rows, so a second load must not append
     * duplicates.
     */
    @Test
    void aResizeWhileTheBoardLoadsListsEachPlayerOnce() throws Exception {
        // The executor's active count tells when every background load has finished.
        ThreadPoolExecutor worker = (ThreadPoolExecutor) PelbeBexClient.THREAD_EXECUTOR;
        for (class_437 board : new class_437[] {new EloLeaderboardScreen(null), new PhaseLeaderboardScreen(null)}) {
            open(board);
            // Re-initialising the screen at its own width and height rebuilds its widgets as a
            // same-size resize would.
            board.method_25423(class_310.method_1551(), board.field_22789, board.field_22790);
            UserLeaderboardWidget rows = child(board, UserLeaderboardWidget.class);
            // The condition is at least two rather than exactly two, so duplicate rows do not
            // stall the wait; the exact count is checked after the next tick.
            waitFor(() -> worker.getActiveCount() == 0 && rows.method_25396().size() >= 2, 5000);
            class_310.method_1551().method_1574();
            assertEquals(2, rows.method_25396().size());
        }
    }

    @Test
    void matchPageOpensFromTheMatchList() throws Exception {
        // The list asks as it is made; even an answer that comes before the screen is built shows.
        ThreadPoolExecutor worker = (ThreadPoolExecutor) PelbeBexClient.THREAD_EXECUTOR;
        // The completed-task count taken before construction lets the loop below wait for the load
        // that the constructor submits.
        long answered = worker.getCompletedTaskCount();
        UserMatchListScreen list = new UserMatchListScreen(null, PelbeBexClient.LOCAL_PLAYER);
        while (worker.getCompletedTaskCount() == answered) Thread.sleep(10);
        open(list);
        UserMatchListWidget matches = child(list, UserMatchListWidget.class);
        // matchLoaded is the screen's private flag for a finished load.
        waitFor(() -> read(list, "matchLoaded"), 5000);
        assertEquals(2, matches.method_25396().size());
        // So does the empty answer of a player who has played none.
        long asked = worker.getCompletedTaskCount();
        // A player given only as an OnlinePlayer parsed from its array form, for whom the server
        // returns an empty list.
        UserMatchListScreen empty = new UserMatchListScreen(null, OnlinePlayer.of("[\"22222222222222222222222222222222\",\"Bob\",0,1500,10,null,0,[],0,0]"));
        while (worker.getCompletedTaskCount() == asked) Thread.sleep(10);
        open(empty);
        waitFor(() -> read(empty, "matchLoaded"), 5000);

        // Clicking the first entry opens that match's UserMatchInfoScreen as the current screen.
        matches.method_25396().get(0).method_25402(0, 0, 0);
        UserMatchInfoScreen page = (UserMatchInfoScreen) class_310.method_1551().field_1755;
        // Each poll ticks the page itself, then checks its private initialized flag.
        waitFor(() -> {
            page.method_25393();
            return read(page, "initialized");
        }, 5000);
        DetailedMatchData match = read(page, "matchData");
        assertEquals(MatchType.RANKED, match.getType());
        assertEquals(PelbeBexClient.LOCAL_PLAYER.getUUID(), match.getResult().getWinner());
        assertEquals(2, match.getPlayers().size());
        assertFalse(match.isForfeited());
        // The timeline sent during the match (and the opponent's echo of it) can be shown.
        assertEquals(2, match.getTimelines().size());
        // field_22763 is the button's active flag; the button is enabled only when there are
        // timelines to show.
        assertTrue(button(page, "projectelo.button.show_all_timelines").field_22763);

        // The server holds the match's replay (asked for at its end): it can be watched and
        // downloaded, and Download saves it under the name typed.
        assertTrue(button(page, "projectelo.button.watch_replay").field_22763);
        // Pressing download opens a separate screen whose first text field takes the file name.
        button(page, "projectelo.button.download_replay").method_25306();
        class_437 download = class_310.method_1551().field_1755;
        child(download, class_342.class).method_1852("viewer_test");
        button(download, "projectelo.button.download").method_25306();
        // The file is expected at GLOBAL_PATH/replays/viewer_test.rpd, with the typed name plus
        // the .rpd extension.
        File saved = PelbeBexClient.GLOBAL_PATH.resolve("replays").resolve("viewer_test.rpd").toFile();
        // The page becoming current again marks the download as finished, so the file check comes
        // only after it.
        waitFor(() -> class_310.method_1551().field_1755 == page, 5000);
        assertTrue(saved.isFile());
        // Deleted so a later run does not find a leftover file.
        saved.delete();

        // The page and its timelines draw.
        page.method_25394(new class_4587(), 0, 0, 0);
        button(page, "projectelo.button.show_all_timelines").method_25306();
        class_437 timelines = class_310.method_1551().field_1755;
        assertInstanceOf(MatchTimelineScreen.class, timelines);
        timelines.method_25394(new class_4587(), 0, 0, 0);
    }

    /**
     * Places the real window cursor on the chart's top-right node, checks the tooltip, clicks it
     * to open that match, and presses Esc to get back to the profile.
     */
    @Test
    void eloChartsNodeShowsTheEloAfterItsMatchAndOpensIt() throws Exception {
        UserProfileScreen profileScreen = open(new UserProfileScreen(PelbeBexClient.LOCAL_PLAYER.getNickname(), null));
        EloChangeChartWidget chart = child(profileScreen, EloChangeChartWidget.class);
        // Ticking while polling lets the chart take in the loaded matches until its private
        // matchCount is 2.
        waitFor(() -> {
            class_310.method_1551().method_1574();
            return (int) read(chart, "matchCount") == 2;
        }, 5000);
        StatisticPlayer profile = read(profileScreen, "profile");
        // The node clicked at the chart's right edge must open the match at index 1 of this list.
        List<BaseMatchData> shown = read(profileScreen, "rankedMatches");

        // The newest match, the higher elo, is the top right node; the cursor over it (at the window's scale) shows its elo in the frame.
        class_310 client = class_310.method_1551();
        long window = client.method_22683().method_4490();
        client.method_18502(null);
        // The target is 8 left of the chart's right edge and 6 below its top, doubled for a GUI
        // scale of 2. Worked through: x 100, width 200, y 50 gives a window position of (584,
        // 112).
        client.field_1729.method_1600(window, ((int) read(chart, "x") + (int) read(chart, "width") - 8) * 2, ((int) read(chart, "y") + 6) * 2);
        // One frame is rendered so the chart works out its tooltip from the new cursor position.
        client.method_1523(false);
        assertEquals("Elo: " + profile.getEloRate(), chart.getTargetToolTip().get(0).getString());

        // Mouse button 0 is pressed (action 1), then released (action 0), at the cursor's
        // position.
        client.field_1729.method_1601(window, 0, 1, 0);
        client.field_1729.method_1601(window, 0, 0, 0);
        UserMatchInfoScreen page = (UserMatchInfoScreen) client.field_1755;
        waitFor(() -> read(page, "matchData") != null, 5000);
        assertEquals(shown.get(1).getID(), ((DetailedMatchData) read(page, "matchData")).getID());
        // Esc (key 256) is pressed, then released; the match page must give way to the profile
        // screen it came from.
        for (int action : new int[] {1, 0}) client.field_1774.method_1466(window, 256, 0, action, 0);
        assertEquals(profileScreen, client.field_1755);
    }

    /**
     * Makes the screen current and returns the same instance with its own type.
     */
    private static <T extends class_437> T open(T screen) {
        class_310.method_1551().method_1507(screen);
        return screen;
    }

    private static <T> T child(class_437 screen, Class<T> type) {
        // Returns the first child of the given type; if there is none, an AssertionError fails the
        // test.
        return type.cast(screen.field_22786.stream().filter(type::isInstance).findFirst().orElseThrow(AssertionError::new));
    }

    /**
     * Finds a button by the translation key of its text; buttons whose text is not translatable
     * are skipped, and a missing key throws AssertionError.
     */
    private static class_4185 button(class_437 screen, String key) {
        for (class_339 button : screen.field_22791) {
            if (button.method_25369() instanceof class_2588 && ((class_2588) button.method_25369()).method_11022().equals(key)) return (class_4185) button;
        }
        throw new AssertionError("no button " + key);
    }
}
