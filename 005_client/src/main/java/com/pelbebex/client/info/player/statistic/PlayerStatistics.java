/*
 * Groups nine match statistics into one immutable block, each split into a ranked and a casual
 * value. StatisticPlayer keeps these blocks under keys such as "season" and "total".
 */
package com.pelbebex.client.info.player.statistic;

public class PlayerStatistics {

    private final Element bestTime;
    private final Element highestWinStreak;
    private final Element currentWinStreak;
    private final Element playedMatches;
    private final Element playtime;
    private final Element forfeits;
    private final Element completions;
    private final Element wins;
    private final Element loses;

    /**
     * Both values are boxed Long and may be null, so unboxing them to long without a check can
     * throw NullPointerException.
     */
    public static class Element {
        private final Long ranked;
        private final Long casual;

        public Element(Long ranked, Long casual) {
            this.ranked = ranked;
            this.casual = casual;
        }

        public Long getRanked() {
            return ranked;
        }

        public Long getCasual() {
            return casual;
        }
    }

    /**
     * The arguments go in by position, from bestTime through loses, and their order differs from
     * the getter order; since all nine are Element, swapped arguments still compile.
     */
    public PlayerStatistics(Element bestTime, Element highestWinStreak, Element currentWinStreak, Element playedMatches, Element playtime, Element forfeits, Element completions, Element wins, Element loses) {
        this.bestTime = bestTime;
        this.highestWinStreak = highestWinStreak;
        this.currentWinStreak = currentWinStreak;
        this.playedMatches = playedMatches;
        this.playtime = playtime;
        this.forfeits = forfeits;
        this.completions = completions;
        this.wins = wins;
        this.loses = loses;
    }

    public Element getBestTime() {
        return bestTime;
    }

    public Element getCompletions() {
        return completions;
    }

    public Element getCurrentWinStreak() {
        return currentWinStreak;
    }

    public Element getForfeits() {
        return forfeits;
    }

    public Element getHighestWinStreak() {
        return highestWinStreak;
    }

    public Element getLoses() {
        return loses;
    }

    public Element getPlayedMatches() {
        return playedMatches;
    }

    public Element getPlaytime() {
        return playtime;
    }

    public Element getWins() {
        return wins;
    }
}
