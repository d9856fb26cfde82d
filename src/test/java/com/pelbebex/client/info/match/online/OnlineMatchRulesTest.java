/*
 * Checks OnlineMatch's vote and forfeit rules on matches built directly, with no connection.
 * Ending a vote clears the opponent wait and stores the next vote time, and under a scout game
 * mode the vote type reads -1. Setting DISABLE_FORFEIT blocks forfeiting.
 */
package com.pelbebex.client.info.match.online;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.gamemode.ScoutRouteGameMode;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

class OnlineMatchRulesTest {

    private static OnlineMatch match(MatchType type, MatchOption option) {
        // Only the type and the option vary; the remaining constructor arguments are empty
        // collections, nulls and fixed values.
        return new OnlineMatch(type, null, Lists.newArrayList(), null, Sets.newCopyOnWriteArraySet(), "ABCD", 2, null, option);
    }

    @Test
    void voteEndClearsWaitingAndSeedChangeFollowsGameMode() {
        OnlineMatch match = match(MatchType.RANKED, new MatchOption());
        match.updateVote(0, true, 0L);
        match.setVoteWaitingOpponent(true);
        // Ending the vote must both clear the waiting state set just above and keep 5000 as the
        // next vote time.
        match.updateVote(0, false, 5000L);
        assertFalse(match.isVoteWaitingOpponent());
        assertEquals(0, match.getVoteType());
        assertEquals(5000L, match.getNextVoteAvailableTime());

        MatchOption scout = new MatchOption();
        scout.setGameMode(new ScoutRouteGameMode());
        OnlineMatch scoutMatch = match(MatchType.RANKED, scout);
        scoutMatch.updateVote(0, false, 0L);
        // With the scout mode, the same call leaves the vote type at -1 instead of 0.
        assertEquals(-1, scoutMatch.getVoteType());
    }

    @Test
    void forfeitFlagDisablesForfeit() {
        MatchOption option = new MatchOption();
        option.getFlag().setFlag(MatchFlag.Type.DISABLE_FORFEIT, true);
        assertFalse(match(MatchType.PRIVATE, option).canForfeit());
    }
}
