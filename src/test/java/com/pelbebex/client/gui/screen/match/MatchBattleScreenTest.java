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
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.socket.SocketInstance;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static com.pelbebex.client.StandInConnection.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MatchBattleScreenTest {

    @BeforeAll
    static void developmentServer() throws Exception {
        StandInConnection.developmentServer();
    }

    @AfterEach
    void disconnect() throws Exception {
        StandInConnection.reset();
    }

    @Test
    void queuedMatchRunsAndEndsWithEloChanges() throws Exception {
        try (StandInServer ignored = StandInServer.start()) {
            StandInConnection.connect();

            MatchBattleScreen.queue(MatchType.RANKED);
            waitFor(() -> PelbeBexClient.getOnlineMatch().map(match -> match.getStatus() == MatchStatus.RUNNING).orElse(false), 10000);
            OnlineMatch match = PelbeBexClient.getOnlineMatch().get();
            assertEquals(MatchType.RANKED, match.getType());
            assertEquals(2, match.getPlayers().size());
            assertFalse(PelbeBexClient.getCurrentQueue().isPresent());

            // The first to complete wins; ranked elo moves both ways.
            match.onComplete();
            waitFor(() -> match.getStatus() == MatchStatus.END, 5000);
            OnlineMatchResult result = match.getResult();
            assertEquals(PelbeBexClient.LOCAL_PLAYER.getUUID(), result.getWinner());
            assertEquals(2, result.getChanges().size());
            for (OnlineEloChange change : result.getChanges()) {
                assertEquals(change.getUUID().equals(result.getWinner()) ? 15 : -15, change.getChange());
            }
        }
    }

    @Test
    void opponentTimelineReachesTheMatch() throws Exception {
        try (StandInServer ignored = StandInServer.start()) {
            StandInConnection.connect();

            MatchBattleScreen.queue(MatchType.CASUAL);
            waitFor(() -> PelbeBexClient.getOnlineMatch().map(match -> match.getStatus() == MatchStatus.RUNNING).orElse(false), 10000);
            OnlineMatch match = PelbeBexClient.getOnlineMatch().get();
            OnlinePlayer opponent = match.getPlayers().stream().filter(player -> !player.isMe()).findFirst().get();

            // Sent as a reset sends it; the server-made opponent sends the same entry back.
            SocketInstance.getInstance().emit("p$timeline", "projectelo.timeline.reset", true, "1, 64, 1");
            waitFor(() -> match.getTimelines().stream().anyMatch(timeline -> timeline.getUUID().equals(opponent.getUUID())), 5000);
            MatchTimeline timeline = match.getTimelines().stream().filter(entry -> entry.getUUID().equals(opponent.getUUID())).findFirst().get();
            assertTrue(timeline.isReset() && timeline.isShown());
            assertEquals("1, 64, 1", timeline.getData().get(0));
        }
    }
}
