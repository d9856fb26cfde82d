package com.pelbebex.client.world;

import com.pelbebex.client.utils.ClientUtils;

import java.util.function.Consumer;

import net.minecraft.class_1928;
import net.minecraft.class_1934;

/**
 * Builder to create WorldCreator.
 * Gamerule consumers can be added multiple times.
 *
 * Usage:
 *   new WorldCreatorBuilder(overworldSeed, netherSeed)
 *       .setTheEndSeed("12345") // can be omitted
 *       .setDef.. // rest of them are optional
 *       .build(); // returns built WorldCreator
 */
public class WorldCreatorBuilder {
    /**
     * Only the two constructor seeds are required. The callbacks default to no-ops, so build hands
     * no null to WorldCreator unless a setter was given null.
     */
    private final long overworldSeed;
    private final long netherSeed;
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

    /**
     * @param overworldSeed seed of the overworld
     * @param netherSeed seed of the nether
     */
    public WorldCreatorBuilder(long overworldSeed, long netherSeed) {
        // The end and RNG seeds start equal to the overworld seed until overridden. For example,
        // seeds (5, 7) give end seed 5 and RNG seed 5.
        this.overworldSeed = overworldSeed;
        this.netherSeed = netherSeed;
        // default values
        this.theEndSeed = this.overworldSeed;
        this.rngSeed = this.overworldSeed;
    }

    /**
     * @param overworldSeed seed of the overworld, string
     * @param netherSeed seed of the nether, string
     */
    public WorldCreatorBuilder(String overworldSeed, String netherSeed) {
        // Both strings go through ClientUtils.getSeedFromString before the long constructor
        // applies its defaults.
        this(ClientUtils.getSeedFromString(overworldSeed), ClientUtils.getSeedFromString(netherSeed));
    }

    /**
     * set seed of the random number generator
     */
    public WorldCreatorBuilder setRNGSeed(long rngSeed) {
        this.rngSeed = rngSeed;
        return this;
    }

    /**
     * set seed of the end
     */
    public WorldCreatorBuilder setTheEndSeed(long theEndSeed) {
        this.theEndSeed = theEndSeed;
        return this;
    }

    public WorldCreatorBuilder setRNGSeed(String rngSeed) {
        this.setRNGSeed(ClientUtils.getSeedFromString(rngSeed));
        return this;
    }

    public WorldCreatorBuilder setTheEndSeed(String theEndSeed) {
        this.setTheEndSeed(ClientUtils.getSeedFromString(theEndSeed));
        return this;
    }

    /**
     * set the default game mode of the world
     */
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

    /**
     * run when server is set up and ready to use.
     */
    public WorldCreatorBuilder setAfterServerSetup(Runnable afterServerSetup) {
        this.afterServerSetup = afterServerSetup;
        return this;
    }

    /**
     * run before resetting the server and world.
     */
    public WorldCreatorBuilder setBeforeReset(Runnable beforeReset) {
        this.beforeReset = beforeReset;
        return this;
    }

    /**
     * run before leaving the created world.
     */
    public WorldCreatorBuilder setBeforeLeave(Runnable beforeLeave) {
        this.beforeLeave = beforeLeave;
        return this;
    }

    /**
     * add the gamerule consumer.
     * multiple consumers can be added.
     */
    public WorldCreatorBuilder addGameRulesConsumer(Consumer<class_1928> gameRulesConsumer) {
        // andThen keeps call order, so consumers run in the order added and a later consumer
        // setting the same rule wins.
        this.gameRulesConsumer = this.gameRulesConsumer.andThen(gameRulesConsumer);
        return this;
    }

    /**
     * set the timer initializer.
     * calling this again replaces the previous one.
     */
    public WorldCreatorBuilder setTimerConsumer(WorldCreator.TimerInitializer timerConsumer) {
        this.timerConsumer = timerConsumer;
        return this;
    }

    /**
     * set the datapack modifier.
     * calling this again replaces the previous one.
     */
    public WorldCreatorBuilder setDataPacksModifier(WorldCreator.DataPacksModifier dataPacksModifier) {
        this.dataPacksModifier = dataPacksModifier;
        return this;
    }

    /**
     * set the consumer called just before joining to the created world.
     * calling this again replaces the previous one.
     */
    public void setJoinConsumer(Consumer<WorldCreator> beforeJoin) {
        // Unlike the other setters this returns nothing, so it must be a separate statement, not
        // part of a chain.
        this.beforeJoin = beforeJoin;
    }

    /* pre-defined builder options */

    /**
     * (optional) set spectate to true to use spectator join mode.
     * this method is last method to call. don't use more than once.
     */
    public WorldCreatorBuilder spectate() {
        // This overwrites game mode, commands and queue settings, so a later setter for those
        // undoes it. Calling it twice appends the gamerule consumer a second time.
        this.spectate = true;
        this.defaultGameMode = class_1934.field_9219;
        this.allowCommands = true;
        // This is appended, not replacing, so consumers added earlier still run first and these
        // rules override theirs.
        this.addGameRulesConsumer(gameRules -> {
            gameRules.method_20746(class_1928.field_19399).method_20777("0");
            gameRules.method_20746(class_1928.field_19406).method_20758(false, null);
            gameRules.method_20746(class_1928.field_19396).method_20758(false, null);
            gameRules.method_20746(class_1928.field_19393).method_20758(false, null);
            gameRules.method_20746(class_1928.field_19392).method_20758(false, null);
            gameRules.method_20746(class_1928.field_19387).method_20758(false, null);
            gameRules.method_20746(class_1928.field_19409).method_20758(false, null);
            gameRules.method_20746(class_1928.field_19402).method_20758(true, null);
        });
        setQueueSettings(0, 1);
        return this;
    }

    /**
     * (optional) set the queue options. uses default option if omitted.
     * (normal creation, default = (1, 3))
     * (spectator creation, default = (0, 1))
     *
     * @param queueCount queue count
     * @param queuePriority queue priority
     */
    public WorldCreatorBuilder setQueueSettings(int queueCount, int queuePriority) {
        // No range check; values pass straight to WorldCreator.
        this.queueCount = queueCount;
        this.queuePriority = queuePriority;
        return this;
    }

    /* run build */
    public WorldCreator build() {
        // Each call makes a new WorldCreator from the current fields, but callback objects are
        // shared between builds.
        return new WorldCreator(overworldSeed, netherSeed, theEndSeed, rngSeed, queueCount, queuePriority, spectate,
                defaultGameMode, hardcore, allowCommands, timerConsumer, dataPacksModifier,
                afterServerSetup, beforeReset, beforeLeave, gameRulesConsumer, beforeJoin);
    }
}
