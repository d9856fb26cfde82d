/*
 * Holds one player's progress in an online match: split times keyed by split, a parsed inventory
 * snapshot, world generation progress, final rank and completion, extra stats and a score. The
 * maps and the list are concurrent collections returned directly, so callers read and change this
 * object's own state.
 */
package com.pelbebex.client.info.match.online;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.pelbebex.client.info.match.MatchSplit;
import com.pelbebex.client.info.match.MatchSplitTime;

import java.util.List;
import java.util.Map;

import net.minecraft.class_1792;

public class PlayLog {

    /**
     * Each split keeps only its latest time, because updateSplit overwrites an earlier entry for
     * the same split.
     */
    private final Map<MatchSplit, Long> splits = Maps.newConcurrentMap();
    private final Map<class_1792, Integer> inventory = Maps.newConcurrentMap();
    /**
     * Starts at STARTED, so getLastSplitData reports time 0 unless a STARTED time was recorded.
     */
    private MatchSplit lastSplit = MatchSplit.STARTED;
    private int worldGenProgress = 0;
    private int resultRank = 0;
    private long completion = 0L;
    private final List<Integer> extraStats = Lists.newCopyOnWriteArrayList();
    private int score = 0;

    public int getWorldGenProgress() {
        return worldGenProgress;
    }

    public void setWorldGenProgress(int worldGenProgress) {
        this.worldGenProgress = worldGenProgress;
    }

    public Map<MatchSplit, Long> getSplits() {
        return splits;
    }

    public void updateSplit(MatchSplit split, long time) {
        this.getSplits().put(split, time);
        this.lastSplit = split;
    }

    public Map<class_1792, Integer> getInventory() {
        return inventory;
    }

    public void updateInventory(String inventoryText) {
        // Clearing before putAll drops items missing from the new text; a reader in between can
        // briefly see an empty map.
        this.getInventory().clear();
        this.getInventory().putAll(InventoryParser.fromString(inventoryText));
    }

    public void setResult(int rank, long completion) {
        this.resultRank = rank;
        this.completion = completion;
    }

    public List<Integer> getExtraStats() {
        return extraStats;
    }

    public int getExtraStat(int index) {
        // An index past the end yields 0 instead of throwing: with size 2, index 5 gives 0. A
        // negative index still throws from get.
        return extraStats.size() <= index ? 0 : extraStats.get(index);
    }

    public int getResultRank() {
        return resultRank;
    }

    public long getCompletion() {
        return completion;
    }

    public MatchSplit getLastSplit() {
        return lastSplit;
    }

    public MatchSplitTime getLastSplitData() {
        return new MatchSplitTime(this.getLastSplit(), getSplits().getOrDefault(this.getLastSplit(), 0L));
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }
}
