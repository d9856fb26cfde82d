/*
 * Plays whole matches against a StandInServer inside the client's match world. It covers the pause
 * menu's reset and forfeit, the chat and its private mode, the bug report, the draw vote, a room's
 * start commands and pause, leaving the End for the credits, the death screen, and the idle
 * forfeit. The client entrypoints run once before all tests. Each test starts its own server and
 * calls playMatch to queue a casual match and join its world. It then sends key events through the
 * keyboard handler, ticks the client by hand and clicks buttons found by translation key. After
 * each test, leave clears the screen, player and world, shuts the world creator down and resets
 * the connection, so every test begins outside a world.
 */
package com.pelbebex.client.gui.screen.match;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.StandInConnection;
import com.pelbebex.client.StandInServer;
import com.pelbebex.client.anticheat.replay.file.ReplayRecordFile;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerPauseTimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.screen.crashreport.BugReportScreen;
import com.pelbebex.client.gui.widget.MatchOptionListWidget;
import com.pelbebex.client.gui.widget.spectator.RootSplitTeleportCommandGroup;
import com.pelbebex.client.info.match.MatchTimeline;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.match.online.gamemode.ScoutRouteGameMode;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.world.CommandSetupState;
import com.pelbebex.client.world.WorldCreator;
import com.pelbebex.client.world.WorldServerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.IntStream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.impl.launch.Main;
import net.minecraft.class_1132;
import net.minecraft.class_1282;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_1923;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_329;
import net.minecraft.class_338;
import net.minecraft.class_339;
import net.minecraft.class_408;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_445;
import net.minecraft.class_4587;
import net.minecraft.class_531;
import net.minecraft.class_746;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static com.pelbebex.client.StandInConnection.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A queue match played in its world (the mixins applied to the game's menu and client): the pause
 * menu's reset, quit, bug report, vote and pause, the chat, and the forfeit of an idle player.
 */
class InWorldMatchTest {

    private final class_310 client = class_310.method_1551();

    @BeforeAll
    static void start() throws Exception {
        StandInConnection.developmentServer();
        // Behind the launcher check, the client entrypoint registers the mod's game rules.
        for (ClientModInitializer entrypoint : Main.entrypoints("client", ClientModInitializer.class)) entrypoint.onInitializeClient();
    }

    @AfterEach
    void leave() throws Exception {
        // The screen is closed and one frame rendered before the client's player and world are
        // dropped. Only then are the creator's worlds shut down and the connection reset.
        this.client.method_1507(null);
        this.client.method_1523(false);
        this.client.field_1724 = null;
        this.client.field_1687 = null;
        WorldCreator.getInstance().shutdown();
        StandInConnection.reset();
    }

    /** A casual match found and running, its world joined by the player. */
    private OnlineMatch playMatch() throws Exception {
        // Connects anew each time, because leave resets the connection after every test.
        StandInConnection.connect();
        MatchBattleScreen.queue(MatchType.CASUAL);
        waitFor(() -> PelbeBexClient.getOnlineMatch().map(match -> match.getStatus() == MatchStatus.RUNNING).orElse(false), 10000);
        // The match world joined: the client's player is the one player of the world's server.
        class_746 player = this.client.field_1724;
        // The integrated server's first player has the client player's UUID, which shows the
        // client joined the match world.
        assertEquals(player.method_5667(), this.client.method_1576().method_3760().method_14571().get(0).method_5667());
        // This position is what the reset timeline records, flooring each axis, so 12.5, 70, -3.5
        // becomes "12, 70, -4". The replay check also looks for x 12.5.
        player.method_23327(12.5, 70, -3.5);
        return PelbeBexClient.getOnlineMatch().get();
    }

    private static UUID opponent(OnlineMatch match) {
        // The first player who is not the local one; get throws if the match has no such player.
        return match.getPlayers().stream().filter(player -> !player.isMe()).findFirst().map(OnlinePlayer::getUUID).get();
    }

    /** The screen drawn, then its button of that translation key clicked. */
    private static void click(class_437 screen, String key) {
        screen.method_25394(new class_4587(), 0, 0, 0);
        class_339 button = screen.field_22791.stream()
                .filter(widget -> widget.method_25369() instanceof class_2588 && key.equals(((class_2588) widget.method_25369()).method_11022()))
                .findFirst().orElseThrow();
        // The click lands at the button's centre. For example, a button at x 100 with width 200 is
        // clicked at x 200.
        screen.method_25402(button.field_22760 + button.method_25368() / 2.0, button.field_22761 + button.method_25364() / 2.0, 0);
    }

    @Test
    void pauseMenuResetsToTheWorldMadeAheadAndQuitForfeits() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            OnlineMatch match = this.playMatch();
            WorldCreator creator = WorldCreator.getInstance();
            // Index 1 of the creator's servers is the world made ahead, which must become current
            // after the reset.
            WorldServerInfo ahead = creator.getServers().get(1);
            class_1132 world = this.client.method_1576();

            // The server's ticks of its player keep the run's splits, whose teleports the spectator menu
            // offers, and send its stats and, once it holds pearls, its inventory (checked every 100 ticks).
            waitFor(() -> new class_531(null).field_3258 instanceof RootSplitTeleportCommandGroup, 5000);
            server.waitForLog(" p$stats ", 5000);
            // Putting 3 of that item into slot 0 of the server player's inventory is what the next
            // inventory message waits on. The wait is 10 seconds because the check runs every 100
            // ticks.
            world.method_3760().method_14571().get(0).field_7514.field_7547.set(0, new class_1799(class_1802.field_8634, 3));
            server.waitForLog(" p$inventory ", 10000);

            // The game menu pauses the world's server, which the recording notes.
            this.client.method_1574();
            this.client.method_1507(new class_433(true));
            // Opening the game menu and rendering one frame lets the world's server pause;
            // field_5524 is read as its paused flag.
            this.client.method_1523(false);
            waitFor(() -> world.field_5524, 5000);
            this.client.method_1574();

            // Esc: the game menu's reset asks first, then switches to the world made ahead; the reset
            // goes on the match's timeline where the player stood.
            this.client.method_1507(new class_433(true));
            // Reset first opens a confirm screen; only Yes switches worlds.
            click(this.client.field_1755, "projectelo.button.reset_world");
            assertInstanceOf(ResetConfirmScreen.class, this.client.field_1755);
            click(this.client.field_1755, RankedScreenTexts.YES.text().method_11022());
            // Same server instance, not merely an equal one: the current server is the one
            // generated ahead.
            assertSame(ahead.getServer(), creator.getCurrentServer().getServer());
            waitFor(() -> match.getTimelines().stream().anyMatch(timeline -> timeline.getUUID().equals(PelbeBexClient.LOCAL_PLAYER.getUUID())), 5000);
            MatchTimeline reset = match.getTimelines().stream().filter(timeline -> timeline.getUUID().equals(PelbeBexClient.LOCAL_PLAYER.getUUID())).findFirst().get();
            assertEquals("projectelo.timeline.reset", reset.getType());
            assertEquals("12, 70, -4", reset.getData().get(0));

            // While that world generates (chunks reported to the tracker the game gave its server),
            // the server is told the progress.
            for (int chunk = 0; chunk < 3; chunk++) creator.getCurrentServer().getTracker().method_17670(new class_1923(chunk, 0), null);
            server.waitForLog(" p$worldgen ", 5000);

            // Quit is the forfeit, confirmed once its cooldown has passed in client ticks.
            this.client.method_1507(new class_433(true));
            click(this.client.field_1755, "projectelo.button.forfeit_match");
            assertInstanceOf(ForfeitMatchConfirmScreen.class, this.client.field_1755);
            // 61 ticks (0 through 60) pass before Yes is clicked, so the confirm screen's cooldown
            // has run out.
            for (int tick = 0; tick <= 60; tick++) this.client.method_1574();
            click(this.client.field_1755, RankedScreenTexts.YES.text().method_11022());
            waitFor(() -> match.getResult() != null, 5000);
            // Quitting by forfeit makes the opponent the winner.
            assertEquals(opponent(match), match.getResult().getWinner());

            // The match's recording, with the pause, is the replay the server receives.
            server.waitForLog(" replay received ", 5000);
            // The replay is read back from the temporary file that was sent, through its
            // processor's focused tracker.
            OpponentPlayerTracker recorded = ReplayRecordFile.read(PelbeBexClient.TEMP_REPLAY_FILE).getProcessor().getFocusedTracker().get();
            // Succeeds if any tick from 0 to the last recorded one holds a PlayerPauseTimeLine
            // whose isPause is true.
            assertTrue(IntStream.rangeClosed(0, recorded.getLastTicks()).anyMatch(tick -> recorded.getTimeLines(tick)
                    .map(timeLines -> timeLines.stream().anyMatch(timeLine -> timeLine instanceof PlayerPauseTimeLine && ((PlayerPauseTimeLine) timeLine).isPause())).orElse(false)));
            // The player's moves reach it from the client's ticks of its world.
            assertTrue(IntStream.rangeClosed(0, recorded.getLastTicks()).mapToObj(recorded.getReplayPlayerTracker()::getStateAt).anyMatch(state -> state != null && state.getPos().field_1352 == 12.5));

            // The result's Done leaves the world (its server stopped) for the mod's menu; closing that shows the title screen.
            click(this.client.field_1755, RankedScreenTexts.DONE.text().method_11022());
            // method_3750 on the ahead server must report true once Done has left the world.
            assertTrue(ahead.getServer().method_3750());
            assertNull(this.client.field_1687);
            assertNull(this.client.field_1724);
            waitFor(() -> this.client.field_1755 instanceof RankedScreen, 5000);
            // Closing the mod's menu must leave the title screen current.
            this.client.field_1755.method_25419();
            assertInstanceOf(class_442.class, this.client.field_1755);
        }
    }

    /**
     * Covers chat and private mode, the bug-report button, the draw vote, then a new room whose
     * start commands run, and finally the host's pause button.
     */
    @Test
    void pauseMenuReportsBugsVotesTheOfferedDrawAndPausesARoomAfterItsStartCommands() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            OnlineMatch match = this.playMatch();
            // T opens the chat in the client's tick; the typed text, sent with Enter, goes to the match and the chat closes.
            long window = this.client.method_22683().method_4490();
            // Key 84 is pressed and released; the next client tick opens the chat.
            for (int action : new int[] {1, 0}) this.client.field_1774.method_1466(window, 84, 0, action, 0);
            this.client.method_1574();
            class_437 chat = this.client.field_1755;
            assertInstanceOf(class_408.class, chat);
            for (char typed : " gl hf ".toCharArray()) chat.method_25400(typed, 0);
            // Enter (257) is pressed and released; the message is sent and the chat closes.
            for (int action : new int[] {1, 0}) this.client.field_1774.method_1466(window, 257, 0, action, 0);
            assertNull(this.client.field_1755);
            server.waitForLog(" p$chat ", 5000);

            // LCtrl+LAlt in the chat turns private mode on: what is sent stays in the game's own chat, marked.
            List<String> chatHud = new ArrayList<>();
            class_329 hud = this.client.field_1705;
            // A HUD whose chat only collects the text added to it replaces the real one, so the
            // privately shown line can be compared. The original is restored before the assertion.
            this.client.field_1705 = new class_329() {
                @Override
                public class_338 method_1743() {
                    return new class_338() {
                        @Override
                        public void method_1812(class_2561 text) {
                            chatHud.add(text.getString());
                        }
                    };
                }
            };
            for (int action : new int[] {1, 0}) this.client.field_1774.method_1466(window, 84, 0, action, 0);
            this.client.method_1574();
            // Left Ctrl (341) and left Alt (342) are pressed, then released in reverse order,
            // which turns private mode on.
            for (int[] key : new int[][] {{341, 1}, {342, 1}, {342, 0}, {341, 0}}) this.client.field_1774.method_1466(window, key[0], 0, key[1], 0);
            for (char typed : "gg".toCharArray()) this.client.field_1755.method_25400(typed, 0);
            for (int action : new int[] {1, 0}) this.client.field_1774.method_1466(window, 257, 0, action, 0);
            this.client.field_1705 = hud;
            // Reset here so a failed assertion does not leave private mode on for later tests.
            PelbeBexClient.PRIVATE_CHAT_MODE = false;
            // Exactly one line is expected, the mark followed by " gg"; nothing else reached the
            // chat.
            assertEquals(List.of("\u24c5 gg"), chatHud);

            // Esc opens the game menu; its report-bugs button opens the mod's bug report.
            for (int action : new int[] {1, 0}) this.client.field_1774.method_1466(window, 256, 0, action, 0);
            class_433 menu = (class_433) this.client.field_1755;
            click(menu, "menu.reportBugs");
            assertInstanceOf(BugReportScreen.class, this.client.field_1755);

            // Its LAN button is the vote the server offers (a draw the opponent started), held off
            // for 20 ticks; voting too ends the match in a draw.
            waitFor(() -> match.getVoteType() == 1, 5000);
            this.client.method_1507(menu);
            // 20 ticks pass before the vote button takes clicks.
            for (int tick = 0; tick < 20; tick++) this.client.method_1574();
            click(menu, "projectelo.button.draw_vote");
            waitFor(() -> {
                this.client.method_1574();
                return match.getResult() != null;
            }, 5000);
            // A null winner is the draw.
            assertNull(match.getResult().getWinner());

            // In a room of its own (a scout route, whose /seed stays open while it runs; its menu picks
            // no game mode), its host types start commands on the settings page: after 20 ticks of
            // play they run as its player on the world's server, which goes on ticking past the failed one.
            StandInConnection.connect();
            // Makes a room with the client, a null argument and an empty string; the wait below
            // needs its match to appear.
            MatchRoomScreen.makeQueue(this.client, null, "");
            waitFor(() -> PelbeBexClient.getOnlineMatch().isPresent(), 5000);
            PelbeBexClient.getOnlineMatch().get().getOption().setGameMode(new ScoutRouteGameMode());
            MatchRoomScreen room = (MatchRoomScreen) this.client.field_1755;
            // Page 2 is the settings page, and it is drawn so its option list exists.
            room.getPagination().setPage(2);
            room.method_25394(new class_4587(), 0, 0, 0);
            MatchOptionListWidget options = (MatchOptionListWidget) room.method_25396().stream().filter(MatchOptionListWidget.class::isInstance).findFirst().get();
            // reduce keeps the last text-field entry, and its first child is the field that gets
            // the click.
            class_339 field = (class_339) options.method_25396().stream().filter(MatchOptionListWidget.MatchTextFieldEntry.class::isInstance).reduce((first, last) -> last).get().method_25396().get(0);
            room.method_25402(field.field_22760 + 1, field.field_22761 + 1, 0);
            // Two commands separated by a semicolon: seed, which runs, and nosuch, which fails.
            for (char typed : "seed;nosuch".toCharArray()) room.method_25400(typed, 0);
            click(room, "projectelo.button.start");
            waitFor(() -> PelbeBexClient.getOnlineMatch().map(running -> running.getStatus() == MatchStatus.RUNNING).orElse(false), 10000);
            class_1132 world = this.client.method_1576();
            // The overworld's saved "command_setup" state is created if missing and polled until
            // it reports the commands set up.
            waitFor(() -> world.method_30002().method_17983().method_17924(CommandSetupState::new, "command_setup").isCommandSetup(), 5000);
            int ticks = world.method_3780();
            // A tick count that keeps rising after the failed command shows that the world's
            // server did not stop.
            waitFor(() -> world.method_3780() > ticks, 5000);

            // Its host's feedback button pauses the running match.
            this.client.method_1507(menu);
            // The menu is reopened, and 20 ticks pass before its buttons take clicks.
            for (int tick = 0; tick < 20; tick++) this.client.method_1574();
            click(menu, "projectelo.button.pause_match");
            // The pause screen appears only after further client ticks, so each poll ticks once.
            waitFor(() -> {
                this.client.method_1574();
                return this.client.field_1755 instanceof MatchPauseScreen;
            }, 5000);
        }
    }

    /**
     * The first key starts the run's timer; leaving the End then opens the credits, which complete
     * the match with a positive time.
     */
    @Test
    void leavingTheEndAfterTheFirstInputOpensTheCreditsWhichCompleteTheMatch() throws Exception {
        try (StandInServer ignored = StandInServer.start()) {
            OnlineMatch match = this.playMatch();
            // The player's first key in the world starts the run's timer.
            long window = this.client.method_22683().method_4490();
            // Key 87 is pressed and released as the player's first input.
            for (int action : new int[] {1, 0}) this.client.field_1774.method_1466(window, 87, 0, action, 0);
            // Through the portals into the End, whose world the client joins, and out of it: the client opens the end credits.
            class_1132 world = this.client.method_1576();
            class_3222 player = world.method_3760().method_14571().get(0);
            // The dimension change is queued onto the integrated server's thread through execute
            // rather than run from the test thread.
            world.execute(() -> player.method_5731(world.method_3847(class_1937.field_25181)));
            waitFor(() -> this.client.field_1687.method_27983() == class_1937.field_25181, 5000);
            world.execute(() -> player.method_5731(world.method_30002()));
            // class_445 is the credits screen that leaving the End opens.
            waitFor(() -> this.client.field_1755 instanceof class_445, 5000);
            // They complete the match, which the player wins with the run's time.
            waitFor(() -> match.getResult() != null, 5000);
            assertEquals(PelbeBexClient.LOCAL_PLAYER.getUUID(), match.getResult().getWinner());
            // The time is positive because the first key started the timer.
            assertTrue(match.getResult().getFinalTime() > 0);
        }
    }

    @Test
    void deathScreenOffersTheResetAndTheForfeit() throws Exception {
        try (StandInServer ignored = StandInServer.start()) {
            OnlineMatch match = this.playMatch();
            // The player dies; the client's tick opens the death screen, whose buttons wait 20 ticks.
            this.client.field_1724.method_5643(new class_1282(), 100);
            this.client.method_1574();
            class_437 death = this.client.field_1755;
            for (int tick = 0; tick < 20; tick++) this.client.method_1574();
            click(death, "projectelo.button.reset_world");
            assertInstanceOf(ResetConfirmScreen.class, this.client.field_1755);

            // Its title-screen button is the forfeit.
            this.client.method_1507(death);
            for (int tick = 0; tick < 20; tick++) this.client.method_1574();
            click(death, "projectelo.button.forfeit_match");
            assertInstanceOf(ForfeitMatchConfirmScreen.class, this.client.field_1755);
            // 61 ticks pass so the forfeit confirm screen's cooldown has run out before Yes.
            for (int tick = 0; tick <= 60; tick++) this.client.method_1574();
            click(this.client.field_1755, RankedScreenTexts.YES.text().method_11022());
            waitFor(() -> match.getResult() != null, 5000);
            assertEquals(opponent(match), match.getResult().getWinner());
        }
    }

    @Test
    void playerIdleFor6000TicksForfeits() throws Exception {
        try (StandInServer ignored = StandInServer.start()) {
            OnlineMatch match = this.playMatch();
            // Development environments are exempt; a player's game is none.
            String development = System.clearProperty("fabric.development");
            try {
                // A move of the window's cursor is play, which takes 5 off the count (not below 0); a still cursor counts a tick.
                long counted = match.getLocalData().getMovementCount();
                // The window cursor moves by 2 on each axis, which counts as play on the next
                // tick.
                this.client.field_1729.method_1600(this.client.method_22683().method_4490(), this.client.field_1729.method_1603() + 2, this.client.field_1729.method_1604() + 2);
                this.client.method_1574();
                assertEquals(Math.max(counted - 5, 0), match.getLocalData().getMovementCount());
                // Still ticks raise the count by one each until it reaches 5999; the next tick
                // makes it 6000, which forfeits.
                for (long tick = match.getLocalData().getMovementCount(); tick < 5999; tick++) this.client.method_1574();
                assertEquals(5999L, match.getLocalData().getMovementCount());
                this.client.method_1574();
            } finally {
                System.setProperty("fabric.development", development);
            }
            waitFor(() -> match.getResult() != null, 5000);
            // The idle player loses, so the opponent is the winner.
            assertEquals(opponent(match), match.getResult().getWinner());
        }
    }
}
