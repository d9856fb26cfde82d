package com.pelbebex.client.world;

import com.google.common.collect.Lists;
import com.redlimerl.speedrunigt.timer.InGameTimer;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.OptionalLong;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import net.minecraft.class_1132;
import net.minecraft.class_1267;
import net.minecraft.class_1923;
import net.minecraft.class_1928;
import net.minecraft.class_1934;
import net.minecraft.class_1940;
import net.minecraft.class_2487;
import net.minecraft.class_2791;
import net.minecraft.class_2852;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_5219;
import net.minecraft.class_5285;
import net.minecraft.class_5318;
import net.minecraft.class_5321;
import net.minecraft.class_5359;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Holds the settings for creating one world and creates, resets and stops it. Instances come from
 * WorldCreatorBuilder; the one started last is the current instance returned by getInstance().
 * Worlds made here are named to match WORLD_NAME_REGEX, so the world list can hide them, and their
 * saves are skipped.
 */
public class WorldCreator {

    public static final Pattern WORLD_NAME_REGEX = Pattern.compile("^Ranked World #\\d+$");
    /**
     * True while the client builds an integrated server.
     */
    public static final AtomicBoolean LOADING_INTEGRATED_SERVER = new AtomicBoolean(false);
    private static final AtomicInteger WORLD_COUNT = new AtomicInteger(0);

    /**
     * Never null: before anything is started this is an idle creator that is not running.
     */
    private static WorldCreator INSTANCE = new WorldCreatorBuilder(0L, 0L).build();

    public static WorldCreator getInstance() {
        return INSTANCE;
    }

    @FunctionalInterface
    public interface TimerInitializer {
        void accept(InGameTimer timer, WorldServerInfo serverInfo);
    }

    @FunctionalInterface
    public interface DataPacksModifier {
        void accept(List<String> enabled, List<String> disabled);
    }

    private final long overworldSeed;
    private final long netherSeed;
    private final long theEndSeed;
    private final long rngSeed;
    private final int queueCount;
    private final int queuePriority;

    private final boolean spectate;
    @Nullable private final class_1934 defaultGameMode;
    private final boolean hardcore;
    private final boolean allowCommands;
    private final TimerInitializer timerInitializer;
    private final DataPacksModifier dataPacksModifier;
    private final Runnable afterServerSetup;
    private final Runnable beforeReset;
    private final Runnable beforeLeave;
    private final Consumer<class_1928> gameRulesConsumer;
    private final Consumer<WorldCreator> beforeJoin;

    private boolean enableCheat = false;
    private boolean running = false;
    @Nullable private String currentWorldName = null;
    @Nullable private class_5285 currentGeneratorOptions = null;
    @Nullable private WorldServerInfo currentServer = null;
    private WorldCacheStatus cacheStatus = WorldCacheStatus.NONE;
    private List<class_1923> cachedStrongholds = Collections.emptyList();
    /**
     * Chunk tags of the first world by dimension and position. Chunks are generated on worker
     * threads, hence the concurrent maps.
     */
    private final Map<class_5321, Map<class_1923, class_2487>> cachedChunks = new ConcurrentHashMap<>();

    /**
     * Nothing is checked for null here. The builder supplies no-op defaults for the callbacks and
     * the game-rule consumer.
     */
    WorldCreator(long overworldSeed, long netherSeed, long theEndSeed, long rngSeed, int queueCount, int queuePriority, boolean spectate,
                 @Nullable class_1934 defaultGameMode, boolean hardcore, boolean allowCommands, TimerInitializer timerInitializer,
                 DataPacksModifier dataPacksModifier, Runnable afterServerSetup, Runnable beforeReset, Runnable beforeLeave,
                 Consumer<class_1928> gameRulesConsumer, Consumer<WorldCreator> beforeJoin) {
        this.overworldSeed = overworldSeed;
        this.netherSeed = netherSeed;
        this.theEndSeed = theEndSeed;
        this.rngSeed = rngSeed;
        this.queueCount = queueCount;
        this.queuePriority = queuePriority;
        this.spectate = spectate;
        this.defaultGameMode = defaultGameMode;
        this.hardcore = hardcore;
        this.allowCommands = allowCommands;
        this.timerInitializer = timerInitializer;
        this.dataPacksModifier = dataPacksModifier;
        this.afterServerSetup = afterServerSetup;
        this.beforeReset = beforeReset;
        this.beforeLeave = beforeLeave;
        this.gameRulesConsumer = gameRulesConsumer;
        this.beforeJoin = beforeJoin;
    }

    public long getOverworldSeed() {
        return overworldSeed;
    }

    public long getNetherSeed() {
        return netherSeed;
    }

    public long getTheEndSeed() {
        return theEndSeed;
    }

    public long getRNGSeed() {
        return rngSeed;
    }

    public int getQueueCount() {
        return queueCount;
    }

    public int getQueuePriority() {
        return queuePriority;
    }

    public boolean isSpectate() {
        return this.spectate;
    }

    public boolean isHardcore() {
        return this.hardcore;
    }

    /**
     * Set by the game mode just before the world is joined (scouting with cheats).
     */
    public void setEnableCheat(boolean enableCheat) {
        this.enableCheat = enableCheat;
    }

    public boolean isAllowCommands() {
        return this.allowCommands || this.enableCheat;
    }

    public Consumer<class_1928> getGameRulesConsumer() {
        return this.gameRulesConsumer;
    }

    // Lifecycle

    public boolean isRunning() {
        return this.running;
    }

    /**
     * Becomes the current creator and creates its first world. A creator still running is shut
     * down first. Call on the client thread.
     */
    public void start() {
        if (INSTANCE != this && INSTANCE.isRunning()) INSTANCE.shutdown();
        INSTANCE = this;
        this.running = true;
        this.cacheStatus = WorldCacheStatus.CACHING;
        this.createWorld();
    }

    /**
     * Leaves the current world and creates a new one from the same seeds. The first world's
     * stronghold positions are reused from then on.
     */
    public void resetWorld() {
        if (!this.running) return;
        this.beforeReset.run();
        this.leaveWorld();
        if (this.cacheStatus == WorldCacheStatus.CACHING) this.cacheStatus = WorldCacheStatus.READY;
        this.createWorld();
    }

    /**
     * Leaves the world; the creator stays current but no longer runs.
     */
    public void stopWorld() {
        if (!this.running) return;
        this.beforeLeave.run();
        this.leaveWorld();
        this.running = false;
    }

    /**
     * Stops without leaving: used when the client itself is already leaving the world or closing.
     */
    public void shutdown() {
        if (!this.running) return;
        this.beforeLeave.run();
        this.running = false;
        this.currentServer = null;
        this.currentWorldName = null;
        this.currentGeneratorOptions = null;
        this.cacheStatus = WorldCacheStatus.NONE;
        this.cachedStrongholds = Collections.emptyList();
        this.cachedChunks.clear();
    }

    private void leaveWorld() {
        class_310 client = class_310.method_1551();
        if (client.field_1687 != null) client.field_1687.method_8525();
        this.currentServer = null;
        this.currentWorldName = null;
        this.currentGeneratorOptions = null;
    }

    private void createWorld() {
        class_310 client = class_310.method_1551();
        String worldName = "Ranked World #" + WORLD_COUNT.incrementAndGet();
        this.currentWorldName = worldName;

        class_1928 gameRules = new class_1928();
        this.gameRulesConsumer.accept(gameRules);

        List<String> enabledPacks = Lists.newArrayList("vanilla");
        List<String> disabledPacks = Lists.newArrayList();
        this.dataPacksModifier.accept(enabledPacks, disabledPacks);

        this.beforeJoin.accept(this);

        class_1940 levelInfo = new class_1940(worldName, this.defaultGameMode == null ? class_1934.field_9215 : this.defaultGameMode,
                this.hardcore, class_1267.field_5805, this.isAllowCommands(), gameRules, new class_5359(enabledPacks, disabledPacks));
        class_5285 generatorOptions = class_5285.method_28009().method_28024(this.hardcore, OptionalLong.of(this.overworldSeed));
        SeedSeparateHelper seeds = (SeedSeparateHelper) generatorOptions;
        seeds.ss$setNetherSeed(this.netherSeed);
        seeds.ss$setTheEndSeed(this.theEndSeed);
        seeds.ss$setRNGSeed(this.rngSeed);
        this.currentGeneratorOptions = generatorOptions;

        client.method_29607(worldName, levelInfo, class_5318.method_29117(), generatorOptions);

        class_1132 server = client.method_1576();
        if (server != null && this.isInCreator(server)) {
            this.currentServer = new WorldServerInfo(worldName, server, null);
            this.timerInitializer.accept(InGameTimer.getInstance(), this.currentServer);
            this.afterServerSetup.run();
        }
    }

    /**
     * Only a server whose tracker is known is handed out, as its readers use the tracker.
     */
    @Nullable
    public WorldServerInfo getCurrentServer() {
        return this.currentServer != null && this.currentServer.getTracker() != null ? this.currentServer : null;
    }

    public List<WorldServerInfo> getServers() {
        WorldServerInfo server = this.currentServer;
        return server == null ? Collections.emptyList() : Collections.singletonList(server);
    }

    /**
     * The save properties of a world created here carry the generator options made for it.
     */
    public boolean isInCreator(class_5219 saveProperties) {
        return this.running && this.currentGeneratorOptions != null && saveProperties.method_28057() == this.currentGeneratorOptions;
    }

    public boolean isInCreator(MinecraftServer server) {
        return this.isInCreator(server.method_27728());
    }

    // Stronghold cache: positions found in the first world are reused by its resets.

    public WorldCacheStatus getCacheStatus() {
        return this.cacheStatus;
    }

    public List<class_1923> getCachedStrongholds() {
        return this.cachedStrongholds;
    }

    public void updateCachedStrongholds(List<class_1923> strongholds) {
        this.cachedStrongholds = strongholds;
    }

    // Chunk cache: the first world's chunks are saved as they are generated and loaded in place
    // of generating them again in its resets.

    /**
     * Serialized right away, so later changes to the live chunk do not reach the cache. A chunk
     * generated again (a later status) replaces its earlier tag.
     */
    public void addCachedChunk(class_1923 pos, class_2791 chunk, class_3218 world) {
        this.cachedChunks.computeIfAbsent(world.method_27983(), key -> new ConcurrentHashMap<>()).put(pos, class_2852.method_12410(world, chunk));
    }

    /**
     * Null when the chunk was not cached for this dimension, so it is generated as usual.
     */
    @Nullable
    public class_2487 getCachedChunkTag(class_1923 pos, class_3218 world) {
        Map<class_1923, class_2487> chunks = this.cachedChunks.get(world.method_27983());
        return chunks == null ? null : chunks.get(pos);
    }
}
