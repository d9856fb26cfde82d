package com.pelbebex.client.gui.screen.match;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.StandInConnection;
import com.pelbebex.client.StandInServer;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.info.match.online.OnlineEloChange;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.match.online.OnlineMatchResult;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static com.pelbebex.client.StandInConnection.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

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
}
