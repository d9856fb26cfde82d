package com.pelbebex.client.world;

import java.util.function.Consumer;

import net.minecraft.class_1928;
import net.minecraft.class_1934;

/**
 * Holds the settings for creating one world and cannot be changed. The constructor is
 * package-private, so instances come from WorldCreatorBuilder.
 */
public class WorldCreator {

    private final long overworldSeed;
    private final long netherSeed;

    private final boolean spectate;
    private final class_1934 defaultGameMode;
    private final boolean hardcore;
    private final boolean allowCommands;
    private final boolean timerResetInit;
    private final Runnable beforeCreate;
    private final Runnable beforeReset;
    private final Consumer<class_1928> gameRulesConsumer;

    /**
     * Nothing is checked for null here. The builder supplies no-op defaults for both Runnables and
     * the game-rule consumer.
     */
    WorldCreator(long overworldSeed, long netherSeed, boolean spectate, class_1934 defaultGameMode, boolean hardcore, boolean allowCommands,
                 boolean timerResetInit, Runnable beforeCreate, Runnable beforeReset, Consumer<class_1928> gameRulesConsumer) {
        this.overworldSeed = overworldSeed;
        this.netherSeed = netherSeed;
        this.spectate = spectate;
        this.defaultGameMode = defaultGameMode;
        this.hardcore = hardcore;
        this.allowCommands = allowCommands;
        this.timerResetInit = timerResetInit;
        this.beforeCreate = beforeCreate;
        this.beforeReset = beforeReset;
        this.gameRulesConsumer = gameRulesConsumer;
    }

    public long getOverworldSeed() {
        return overworldSeed;
    }

    public long getNetherSeed() {
        return netherSeed;
    }

    public boolean isSpectate() {
        return this.spectate;
    }

    public class_1934 getDefaultGameMode() {
        return this.defaultGameMode;
    }

    public boolean isHardcore() {
        return this.hardcore;
    }

    public boolean isAllowCommands() {
        return this.allowCommands;
    }

    public Runnable getBeforeCreate() {
        return this.beforeCreate;
    }

    public Runnable getBeforeReset() {
        return this.beforeReset;
    }

    /**
     * Defaults to true in the builder and becomes false only through disableTimerResetInit().
     */
    public boolean shouldTimerResetInit() { return this.timerResetInit; }

    public Consumer<class_1928> getGameRulesConsumer() {
        return this.gameRulesConsumer;
    }
}
