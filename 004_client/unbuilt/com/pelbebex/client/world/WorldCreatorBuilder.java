/*
 * Collects settings for a WorldCreator through chained setters and hands them all to its
 * constructor in build(). Every field starts with a usable default: empty callbacks, one queued
 * server at priority 3, no default game mode, and End and RNG seeds copied from the overworld
 * seed. Game-rule consumers accumulate in the order they are added, while every other setter
 * overwrites the earlier value. Call order therefore matters wherever spectate() touches the same
 * fields.
 */
package com.pelbebex.client.world;

import com.pelbebex.client.utils.ClientUtils;

import java.util.function.Consumer;

import net.minecraft.class_1928;
import net.minecraft.class_1934;

public class WorldCreatorBuilder {
    private final long overworldSeed;
    private final long netherSeed;
    /**
     * Not final because the constructor copies the overworld seed here and setters may replace it
     * afterwards.
     */
    private long theEndSeed;
    private long rngSeed;
    private class_1934 defaultGameMode = null;
    private boolean hardcore = false;
    private boolean allowCommands = false;
    private Runnable afterServerSetup = () -> {};
    private Runnable beforeReset = () -> {};
    private Runnable beforeLeave = () -> {};
    private boolean spectate = false;
    private WorldCreator.TimerInitializer timerConsumer = (timer, server) -> {};
    private WorldCreator.DataPacksModifier dataPacksModifier = (enabled, disabled) -> {};
    private Consumer<class_1928> gameRulesConsumer = gamerules -> {};
    private int queueCount = 1;
    private int queuePriority = 3;
    private Consumer<WorldCreator> beforeJoin = creator -> {};

    public WorldCreatorBuilder(long overworldSeed, long netherSeed) {
        this.overworldSeed = overworldSeed;
        this.netherSeed = netherSeed;
        this.theEndSeed = this.overworldSeed;
        this.rngSeed = this.overworldSeed;
    }

    /**
     * Both strings go through ClientUtils.getSeedFromString before reaching the long constructor,
     * so the End and RNG seeds still default to the converted overworld seed.
     */
    public WorldCreatorBuilder(String overworldSeed, String netherSeed) {
        this(ClientUtils.getSeedFromString(overworldSeed), ClientUtils.getSeedFromString(netherSeed));
    }

    public WorldCreatorBuilder setRNGSeed(long rngSeed) {
        this.rngSeed = rngSeed;
        return this;
    }

    public WorldCreatorBuilder setTheEndSeed(long theEndSeed) {
        this.theEndSeed = theEndSeed;
        return this;
    }

    /**
     * Converts the string, then delegates to the long overload.
     */
    public WorldCreatorBuilder setRNGSeed(String rngSeed) {
        setRNGSeed(ClientUtils.getSeedFromString(rngSeed));
        return this;
    }

    public WorldCreatorBuilder setTheEndSeed(String theEndSeed) {
        setTheEndSeed(ClientUtils.getSeedFromString(theEndSeed));
        return this;
    }

    public WorldCreatorBuilder setDefaultGameMode(class_1934 defaultGameMode) {
        this.defaultGameMode = defaultGameMode;
        return this;
    }

    public WorldCreatorBuilder setHardcore(boolean hardcore) {
        this.hardcore = hardcore;
        return this;
    }

    public WorldCreatorBuilder setAllowCommands(boolean allowCommands) {
        this.allowCommands = allowCommands;
        return this;
    }

    public WorldCreatorBuilder setAfterServerSetup(Runnable afterServerSetup) {
        this.afterServerSetup = afterServerSetup;
        return this;
    }

    public WorldCreatorBuilder setBeforeReset(Runnable beforeReset) {
        this.beforeReset = beforeReset;
        return this;
    }

    public WorldCreatorBuilder setBeforeLeave(Runnable beforeLeave) {
        this.beforeLeave = beforeLeave;
        return this;
    }

    public WorldCreatorBuilder addGameRulesConsumer(Consumer<class_1928> gameRulesConsumer) {
        // Chains with andThen instead of replacing. Example: spectate() followed by
        // addGameRulesConsumer(c) runs the spectate rules first, then c.
        this.gameRulesConsumer = this.gameRulesConsumer.andThen(gameRulesConsumer);
        return this;
    }

    public WorldCreatorBuilder setTimerConsumer(WorldCreator.TimerInitializer timerConsumer) {
        this.timerConsumer = timerConsumer;
        return this;
    }

    public WorldCreatorBuilder setDataPacksModifier(WorldCreator.DataPacksModifier dataPacksModifier) {
        this.dataPacksModifier = dataPacksModifier;
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it cannot sit inside a call chain.
     */
    public void setJoinConsumer(Consumer<WorldCreator> beforeJoin) {
        this.beforeJoin = beforeJoin;
    }

    /**
     * Overwrites the game mode, command flag and queue settings, so setter calls made before
     * spectate() on those fields are lost, and calls made after it replace its values.
     */
    public WorldCreatorBuilder spectate() {
        spectate = true;
        defaultGameMode = class_1934.field_9219;
        allowCommands = true;
        addGameRulesConsumer((gameRules) -> {
            gameRules.method_20746(class_1928.field_19399).method_20777("0");
            gameRules.method_20746(class_1928.field_19406).method_20758(false, null);
            gameRules.method_20746(class_1928.field_19396).method_20758(false, null);
            gameRules.method_20746(class_1928.field_19393).method_20758(false, null);
            gameRules.method_20746(class_1928.field_19392).method_20758(false, null);
            gameRules.method_20746(class_1928.field_19387).method_20758(false, null);
            gameRules.method_20746(class_1928.field_19390).method_20758(false, null);
            gameRules.method_20746(class_1928.field_19409).method_20758(false, null);
            gameRules.method_20746(class_1928.field_19402).method_20758(true, null);
        });
        // Queue count 0 and priority 1 replace the defaults of 1 and 3.
        setQueueSettings(0, 1);
        return this;
    }

    public WorldCreatorBuilder setQueueSettings(int serverQueueCount, int queuePriority) {
        this.queueCount = serverQueueCount;
        this.queuePriority = queuePriority;
        return this;
    }

    /**
     * Reads the current fields, so build() can be called again after further changes. Each built
     * WorldCreator receives references to the same callback objects.
     */
    public WorldCreator build() {
        return new WorldCreator(overworldSeed, netherSeed, theEndSeed, rngSeed, queueCount, queuePriority, spectate, defaultGameMode, hardcore, allowCommands, timerConsumer, dataPacksModifier, afterServerSetup, beforeReset, beforeLeave, gameRulesConsumer, beforeJoin);
    }
}
