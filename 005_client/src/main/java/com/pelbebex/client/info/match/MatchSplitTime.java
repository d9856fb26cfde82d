/*
 * Pairs a match stage with a time.
 */
package com.pelbebex.client.info.match;

public class MatchSplitTime implements Comparable<MatchSplitTime> {

    private final MatchSplit split;
    private final long time;

    public MatchSplitTime(MatchSplit split, long time) {
        this.split = split;
        this.time = time;
    }

    @Override
    public int compareTo(MatchSplitTime o) {
        // Sorts by stage declaration order first, so COMPLETE_MATCH comes before STARTED, and only
        // then by ascending time within the same stage.
        if (this.split == o.split) {
            return Long.compare(this.time, o.time);
        } else {
            return Integer.compare(this.split.ordinal(), o.split.ordinal());
        }
    }

    public MatchSplit getSplit() {
        return split;
    }

    public long getTime() {
        return time;
    }
}
