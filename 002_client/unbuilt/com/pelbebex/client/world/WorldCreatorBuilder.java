/*
 * Collects the settings for a WorldCreator, starting from seeds and defaults of no-op callbacks, a
 * fixed default game mode, no hardcore, no commands and timer re-initialisation on reset. Setters
 * return the builder for chaining and build() passes the collected values to the creator.
 * spectate() overwrites the game mode and command setting and appends a game-rule consumer, so
 * setters called after it can undo those overwrites.
 */
package com.pelbebex.client.world;

import com.pelbebex.client.utils.ClientUtils;

import java.util.function.Consumer;

import net.minecraft.class_1928;
import net.minecraft.class_1934;

public class WorldCreatorBuilder {

    private final long overworldSeed;
    private final long netherSeed;

    private class_1934 defaultGameMode = class_1934.field_9215;
    private boolean hardcore = false;
    private boolean allowCommands = false;
    private Runnable beforeCreate = () -> {};
    private Runnable beforeReset = () -> {};
    private boolean spectate = false;
    private boolean timerResetInit = true;
    private Consumer<class_1928> gameRulesConsumer = (gamerules) -> {};

    public WorldCreatorBuilder(long overworldSeed, long netherSeed) {
        this.overworldSeed = overworldSeed;
        this.netherSeed = netherSeed;
    }

    public WorldCreatorBuilder(String overworldSeed, String netherSeed) {
        // Both strings go through ClientUtils.getSeedFromString before the long constructor.
        this(ClientUtils.getSeedFromString(overworldSeed), ClientUtils.getSeedFromString(netherSeed));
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

    public WorldCreatorBuilder setBeforeCreate(Runnable beforeCreate) {
        this.beforeCreate = beforeCreate;
        return this;
    }

    public WorldCreatorBuilder setBeforeReset(Runnable beforeReset) {
        this.beforeReset = beforeReset;
        return this;
    }

    public void addGameRulesConsumer(Consumer<class_1928> gameRulesConsumer) {
        // Chains with andThen, so consumers run in the order they were added, after the initial
        // no-op; unlike the setters it returns nothing and cannot be chained.
        this.gameRulesConsumer = this.gameRulesConsumer.andThen(gameRulesConsumer);
    }

    public WorldCreatorBuilder disableTimerResetInit() {
        this.timerResetInit = false;
        return this;
    }

    /**
     * Turns on spectating with commands allowed and adds rules that set one value from the string
     * "0", turn six flags off and one on.
     */
    public WorldCreatorBuilder spectate() {
        this.spectate = true;
        this.defaultGameMode = class_1934.field_9219;
        this.allowCommands = true;
        this.addGameRulesConsumer(gameRules -> {
            ((class_1928.class_4312) gameRules.method_20746(class_1928.field_19399)).method_20777("0");
            ((class_1928.class_4310) gameRules.method_20746(class_1928.field_19406)).method_20758(false, null);
            ((class_1928.class_4310) gameRules.method_20746(class_1928.field_19396)).method_20758(false, null);
            ((class_1928.class_4310) gameRules.method_20746(class_1928.field_19393)).method_20758(false, null);
            ((class_1928.class_4310) gameRules.method_20746(class_1928.field_19392)).method_20758(false, null);
            ((class_1928.class_4310) gameRules.method_20746(class_1928.field_19387)).method_20758(false, null);
            ((class_1928.class_4310) gameRules.method_20746(class_1928.field_19409)).method_20758(false, null);
            ((class_1928.class_4310) gameRules.method_20746(class_1928.field_19402)).method_20758(true, null);
        });
        return this;
    }

    /**
     * Each call makes a new creator from the builder's current values, so one builder can yield
     * several.
     */
    public WorldCreator build() {
        return new WorldCreator(this.overworldSeed, this.netherSeed, this.spectate, this.defaultGameMode, this.hardcore, this.allowCommands, this.timerResetInit, this.beforeCreate, this.beforeReset, this.gameRulesConsumer);
    }

}
