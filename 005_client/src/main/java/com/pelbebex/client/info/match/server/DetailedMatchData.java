/*
 * Extends the base match with what a full match view needs: whether a replay exists, the
 * completions and the timeline entries. The first thirteen arguments go straight to the base
 * constructor in its order, so both signatures must stay aligned. The flag and the two lists are
 * stored and returned without copies.
 */
package com.pelbebex.client.info.match.server;

import com.pelbebex.client.info.match.MatchCompletion;
import com.pelbebex.client.info.match.MatchTimeline;
import com.pelbebex.client.info.player.BasePlayer;

import java.util.List;

public class DetailedMatchData extends BaseMatchData {
    private final  boolean replayExist;
    private final  List<MatchCompletion> completions;
    private final  List<MatchTimeline> timelines;

    public DetailedMatchData(int id, int type, int season, String category, int date, List<BasePlayer> players, List<BasePlayer> spectators, MatchResult result, boolean forfeited, boolean decayed, List<EloChange> changes, String seedType, String bastionType, boolean replayExist, List<MatchCompletion> completions, List<MatchTimeline> timelines) {
        super(id, type, season, category, date, players, spectators, result, forfeited, decayed, changes, seedType, bastionType);
        this.replayExist = replayExist;
        this.completions = completions;
        this.timelines = timelines;
    }

    public boolean isReplayExist() {
        return replayExist;
    }

    public List<MatchCompletion> getCompletions() {
        return completions;
    }

    public List<MatchTimeline> getTimelines() {
        return timelines;
    }
}
