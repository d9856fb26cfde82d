package com.pelbebex.client.command;

import static com.pelbebex.client.StandInConnection.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.RankedEarlyRiser;
import com.pelbebex.client.StandInConnection;
import com.pelbebex.client.StandInServer;
import com.pelbebex.client.config.RankedGameRules;
import com.pelbebex.client.gui.screen.match.MatchBattleScreen;
import com.pelbebex.client.gui.screen.match.MatchPlayersScreen;
import com.pelbebex.client.gui.screen.match.MatchSplitScreen;
import com.pelbebex.client.gui.screen.match.MatchTimelineScreen;
import com.pelbebex.client.info.match.MatchSplit;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.world.RunSplitState;
import com.pelbebex.client.world.WorldCreator;

import net.minecraft.class_1132;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_408;
import net.minecraft.class_5289;

import org.junit.jupiter.api.Test;

/**
 * /matchspectate as a spectator types it in the world of a running match: the command is in the
 * world's command manager, and each menu opens its screen, also typed in the chat and from the F3+F4 switcher; outside a
 * match it is refused. The spectator's hotbar menu teleports it to its run's splits.
 */
class MatchSpectateCommandTest {

    @Test
    void spectatorOfARunningMatchOpensTheMatchMenusAndNobodyElseCan() throws Exception {
        StandInConnection.developmentServer();
        // The match world's game rules, as the early riser and the client entrypoint add them.
        new RankedEarlyRiser().run();
        RankedGameRules.init();
        class_310 client = class_310.method_1551();
        try (StandInServer ignored = StandInServer.start("SPECTATORS=" + client.method_1548().method_1676())) {
            StandInConnection.connect();
            MatchBattleScreen.queue(MatchType.CASUAL);
            // Polls for up to 10 s; with no match yet the empty Optional maps to false, so the
            // wait continues until a match exists and its status is RUNNING.
            waitFor(() -> PelbeBexClient.getOnlineMatch().map(match -> match.getStatus() == MatchStatus.RUNNING).orElse(false), 10000);
            assertTrue(PelbeBexClient.LOCAL_PLAYER.isSpectator());

            class_1132 server = client.method_1576();
            class_2170 commands = server.method_3734();
            // A command source built from the integrated server. The dispatch result is 1 when the
            // menu opens and 0 when the command is refused, as the assertions here check.
            class_2168 source = new class_2168(server, server);
            // Typed in the chat, it runs in the world's server's tick: the screen opens in a later
            // client tick, after the chat has closed, and stays.
            long window = client.method_22683().method_4490();
            // An empty chat screen is opened first so that the typed characters land in its input.
            client.method_1507(new class_408(""));
            for (char typed : "/matchspectate timelines".toCharArray()) client.field_1755.method_25400(typed, 0);
            // GLFW key 257, Enter, is pressed (action 1) and then released (action 0) through the
            // keyboard handler, which submits the chat line.
            for (int action : new int[] {1, 0}) client.field_1774.method_1466(window, 257, 0, action, 0);
            // The command runs on the server side, so the screen appears only on a later client
            // tick; the wait of up to 5 s covers that instead of asserting at once.
            waitFor(() -> client.field_1755 instanceof MatchTimelineScreen, 5000);
            // Dispatched on this thread, the new screen is expected as soon as the call returns,
            // so a plain assertion follows.
            assertEquals(1, commands.method_9249(source, "/matchspectate split_compare"));
            assertTrue(client.field_1755 instanceof MatchSplitScreen);
            assertEquals(1, commands.method_9249(source, "/matchspectate players"));
            assertTrue(client.field_1755 instanceof MatchPlayersScreen);

            // F3+F4 opens the game mode switcher on its empty entry; F4 moves on to the match
            // timelines, and letting F3 go runs its command.
            client.method_1507(null);
            // GLFW codes 292 and 293 are F3 and F4: F3 is held while F4 is pressed and released,
            // which opens the switcher asserted below.
            client.field_1774.method_1466(window, 292, 0, 1, 0);
            client.field_1774.method_1466(window, 293, 0, 1, 0);
            client.field_1774.method_1466(window, 293, 0, 0, 0);
            assertTrue(client.field_1755 instanceof class_5289);
            // A second F4 press moves the selection on to the match timelines entry, and releasing
            // F3 next commits it.
            client.field_1774.method_1466(window, 293, 0, 1, 0);
            client.field_1774.method_1466(window, 292, 0, 0, 0);
            waitFor(() -> client.field_1755 instanceof MatchTimelineScreen, 5000);

            // The spectator's hotbar menu offers the teleports to its own run's splits: key 1 opens
            // it, the wheel selects the start and the middle button takes the player 5 above it.
            client.method_1507(null);
            // The STARTED split's position, read from the server-side run state, is the teleport
            // target whose y and x are checked below.
            class_243 start = RunSplitState.fromServer(server).getSplitPosMap().get(MatchSplit.STARTED).getPos();
            class_3222 player = server.method_3760().method_14571().get(0);
            // The server player is first given 40, 0, -30, away from the start, so the position
            // check can only pass through the teleport.
            player.method_23327(40, 0, -30);
            // GLFW 49 is the 1 key, pressed and released to open the hotbar menu, which a tick
            // then brings up before the mouse input.
            for (int action : new int[] {1, 0}) client.field_1774.method_1466(window, 49, 0, action, 0);
            client.method_1574();
            // A vertical scroll of -1 selects the start entry, and button 2 pressed (action 1)
            // takes the teleport.
            client.field_1729.method_1598(window, 0, -1);
            client.field_1729.method_1601(window, 2, 1, 0);
            // The client player is polled because the new position arrives from the server; exact
            // equality holds because the target is the split's y plus exactly 5.
            waitFor(() -> client.field_1724.method_23318() == start.field_1351 + 5, 5000);
            assertEquals(start.field_1352, player.method_23317());

            client.method_1507(null);
            // With the connection reset there is no running match, so the same command now returns
            // 0 and leaves no screen open.
            StandInConnection.reset();
            assertEquals(0, commands.method_9249(source, "/matchspectate players"));
            assertNull(client.field_1755);
        } finally {
            // Repeated in finally so that a failed assertion does not leave the connection or the
            // world behind for later tests.
            StandInConnection.reset();
            WorldCreator.getInstance().stopWorld();
            client.method_1507(null);
        }
    }
}
