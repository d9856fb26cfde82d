/*
 * Mutable per-match state kept on the client behind getters and setters. The forfeit and armor
 * markers can only be switched on, maxDragonDamage only grows, and movementCount never drops below
 * zero. The completion flag, blind level, refresher and ticks are plain overwrites.
 */
package com.pelbebex.client.info.match.online;

import net.minecraft.class_2382;

public class LocalData {
    /**
     * Null until setCompletionRefresher is called, so callers must check it before calling run.
     */
    private Runnable completionRefresher = null;
    private int completionTicks = 0;

    private boolean hasForfeit = false;
    private class_2382 lastOverworldPos = null;
    private int maxDragonDamage = 0;

    private boolean hasEquipArmor = false;
    private boolean hasCompleted = false;

    private long movementCount = 0;

    private int blindLevel = 0;

    public boolean hasForfeit() {
        return this.hasForfeit;
    }

    public void setHasForfeit() {
        this.hasForfeit = true;
    }

    public class_2382 getLastOverworldPos() {
        return this.lastOverworldPos;
    }

    public void setLastOverworldPos(class_2382 lastOverworldPos) {
        this.lastOverworldPos = lastOverworldPos;
    }


    public int getMaxDragonDamage() {
        return this.maxDragonDamage;
    }

    public void setMaxDragonDamage(int dragonDamage) {
        // Keeps the highest value seen: after 8, a call with 5 leaves 8 and a call with 12 raises
        // it to 12.
        this.maxDragonDamage = Math.max(dragonDamage, this.maxDragonDamage);
    }

    public boolean hasEquipArmor() {
        return this.hasEquipArmor;
    }

    public void setHasEquipArmor() {
        this.hasEquipArmor = true;
    }

    public void setCompleted(boolean completed) {
        this.hasCompleted = completed;
    }

    public boolean hasCompleted() {
        return hasCompleted;
    }

    public long getMovementCount() {
        return movementCount;
    }

    public void addMovementCount(long to) {
        // Negative amounts are allowed but clamp at zero: 4 plus -10 gives 0, not -6.
        this.movementCount = Math.max(this.movementCount + to, 0);
    }

    public int getBlindLevel() {
        return blindLevel;
    }

    public void setBlindLevel(int blindLevel) {
        this.blindLevel = blindLevel;
    }

    public Runnable getCompletionRefresher() {
        return completionRefresher;
    }

    public void setCompletionRefresher(Runnable completionRefresher) {
        this.completionRefresher = completionRefresher;
    }

    public int getCompletionTicks() {
        return completionTicks;
    }

    public void setCompletionTicks(int completionTicks) {
        this.completionTicks = completionTicks;
    }
}
