package com.pelbebex.client.world;

import com.google.common.collect.Lists;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.utils.ClientUtils;
import com.redlimerl.speedrunigt.option.SpeedRunOption;
import com.redlimerl.speedrunigt.timer.InGameTimer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.OptionalLong;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.class_1132;
import net.minecraft.class_1267;
import net.minecraft.class_1923;
import net.minecraft.class_1928;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_1940;
import net.minecraft.class_2487;
import net.minecraft.class_2791;
import net.minecraft.class_2852;
import net.minecraft.class_310;
import net.minecraft.class_32;
import net.minecraft.class_3218;
import net.minecraft.class_5219;
import net.minecraft.class_5285;
import net.minecraft.class_5318;
import net.minecraft.class_5321;
import net.minecraft.class_5359;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Holds the settings for creating worlds from one set of seeds and runs them: the current world
 * and getQueueCount() worlds made ahead, which generate behind it, held paused by
 * mixin.resetqueue.MixinIntegratedServer, until a reset switches to the next one. Instances come
 * from WorldCreatorBuilder; the one started last is the current instance returned by
 * getInstance(). Worlds made here are named to match WORLD_NAME_REGEX and numbered on from the
 * highest such save, so the world list can hide them; their saves are skipped, and the oldest of
 * them are deleted past WORLD_MAX_SAVE.
 */
public class WorldCreator {

    public static final Pattern WORLD_NAME_REGEX = Pattern.compile("^Ranked World #\\d+$");
    /**
     * True while the client builds an integrated server.
     */
    public static final AtomicBoolean LOADING_INTEGRATED_SERVER = new AtomicBoolean(false);
    private static final AtomicInteger WORLD_COUNT = new AtomicInteger(0);
    private static final int PRE_GENERATE_RADIUS = 8;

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

    private final boolean timerResetInit;
    private final Runnable beforeCreate;

    private boolean enableCheat = false;
    private boolean running = false;
    /**
     * The current world first, then the worlds made ahead in the order a reset takes them. Server
     * threads read it (stronghold placement, the pause of the held servers), hence copy-on-write.
     */
    private final List<World> worlds = new CopyOnWriteArrayList<>();
    /** The worlds ended by any creator whose server has not stopped yet (its shutdown still saves them). */
    private static final List<World> STOPPING = new CopyOnWriteArrayList<>();
    /**
     * The generator options of every world made in this run, added before the game starts its
     * server, so that server is known as the creator's from its first moment.
     */
    private final Set<class_5285> generatorOptions = Collections.newSetFromMap(Collections.synchronizedMap(new IdentityHashMap<>()));
    /**
     * The thread the game gave the server being started (see setServerThread).
     */
    @Nullable private Thread startingThread = null;
    private WorldCacheStatus cacheStatus = WorldCacheStatus.NONE;
    private List<class_1923> cachedStrongholds = Collections.emptyList();
    /**
     * Chunk tags of the first world by dimension and position. Chunks are generated on worker
     * threads, hence the concurrent maps.
     */
    private final Map<class_5321, Map<class_1923, class_2487>> cachedChunks = new ConcurrentHashMap<>();

    /**
     * Nothing is checked for null here. The builder supplies no-op defaults for the callbacks and
     * the game-rule consumer. The builder has no switch for the timer any more, so every world
     * switched to initialises it; before each world is made the join consumer settles the
     * settings that go into it (commands while scouting).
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
        this.timerResetInit = true;
        this.beforeCreate = () -> this.beforeJoin.accept(this);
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

    @Nullable
    public class_1934 getDefaultGameMode() {
        return this.defaultGameMode;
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

    public Runnable getBeforeCreate() {
        return this.beforeCreate;
    }

    public Runnable getBeforeReset() {
        return this.beforeReset;
    }

    /**
     * Whether a reset initialises the timer again; the start always does.
     */
    public boolean shouldTimerResetInit() { return this.timerResetInit; }

    public Consumer<class_1928> getGameRulesConsumer() {
        return this.gameRulesConsumer;
    }

    // Lifecycle

    public boolean isRunning() {
        return this.running;
    }

    /**
     * Becomes the current creator, creates its first world and getQueueCount() worlds ahead. A
     * creator still running is shut down first. World numbers go on from the highest save. Call on
     * the client thread.
     */
    public void start() {
        if (INSTANCE != this && INSTANCE.isRunning()) INSTANCE.shutdown();
        INSTANCE = this;
        this.running = true;
        this.cacheStatus = WorldCacheStatus.CACHING;
        this.generatorOptions.clear();
        WORLD_COUNT.accumulateAndGet(highestSavedWorld(), Math::max);
        World world = this.createWorld(false);
        if (world != null) this.joinWorld(world, true);
        this.fillQueue();
    }

    /**
     * Leaves the current world and switches to the next one made ahead (one is made at once when
     * none is ready), then makes another ahead. Worlds made ahead with another command setting
     * than the join consumer now asks for are ended first. The first world's stronghold positions
     * are reused from then on.
     */
    public void resetWorld() {
        if (!this.running) return;
        this.getBeforeReset().run();
        this.leaveWorld();
        if (this.cacheStatus == WorldCacheStatus.CACHING) this.cacheStatus = WorldCacheStatus.READY;
        this.beforeJoin.accept(this);
        for (World world : this.worlds) {
            if (world.allowCommands != this.isAllowCommands()) this.endWorld(world);
        }
        World next = this.worlds.isEmpty() ? this.createWorld(false) : this.worlds.get(0);
        if (next != null) this.joinWorld(next, false);
        this.fillQueue();
    }

    /**
     * Leaves the world and ends the worlds made ahead; the creator stays current but no longer
     * runs. The client leaves the world as the game's quit does, behind the saving screen.
     */
    public void stopWorld() {
        if (!this.running) return;
        this.beforeLeave.run();
        this.leaveWorld();
        this.worlds.forEach(this::endWorld);
        this.running = false;
        class_310.method_1551().method_18099();
    }

    /**
     * Stops without leaving: used when the client itself is already leaving the world or closing.
     * Every world of the creator is ended.
     */
    public void shutdown() {
        if (!this.running) return;
        this.beforeLeave.run();
        this.running = false;
        this.worlds.forEach(this::endWorld);
        this.generatorOptions.clear();
        this.cacheStatus = WorldCacheStatus.NONE;
        this.cachedStrongholds = Collections.emptyList();
        this.cachedChunks.clear();
    }

    private void leaveWorld() {
        class_310 client = class_310.method_1551();
        if (client.field_1687 != null) client.field_1687.method_8525();
        World current = this.getCurrentWorld();
        if (current != null) this.endWorld(current);
    }

    /**
     * Stops the world's server at once, without its tasks and saves.
     */
    private void endWorld(World world) {
        this.worlds.remove(world);
        STOPPING.add(world);
        class_1132 server = world.info.getServer();
        ((ServerTaskClearer) server).ranked$stopAllTasks();
    }

    /**
     * Makes worlds ahead until getQueueCount() of them wait behind the current one.
     */
    private void fillQueue() {
        while (this.running && this.worlds.size() <= this.queueCount) {
            if (this.createWorld(true) == null) return;
        }
    }

    /**
     * Makes the world current: the client holds its server, which runs at normal priority and is
     * no longer paused; the timer is initialised (at the start, and on a reset when
     * shouldTimerResetInit()) and the after-setup callback runs.
     */
    private void joinWorld(World world, boolean start) {
        this.worlds.remove(world);
        this.worlds.add(0, world);
        class_310 client = class_310.method_1551();
        client.field_1766 = world.info.getServer();
        if (world.thread != null) world.thread.setPriority(Thread.NORM_PRIORITY);
        if (start || this.shouldTimerResetInit()) this.timerInitializer.accept(InGameTimer.getInstance(), world.info);
        this.afterServerSetup.run();
    }

    /**
     * Makes one world through the game's own start and keeps the server and progress tracker the
     * game gives it. A world made ahead (held) leaves the client with the current server; its
     * server thread runs at getQueuePriority(), and with PRE_GENERATE_ALL_DIM it generates the
     * nether and the end around their centres too. Null when the game gave no server.
     */
    @Nullable
    private World createWorld(boolean held) {
        class_310 client = class_310.method_1551();
        String worldName = "Ranked World #" + WORLD_COUNT.incrementAndGet();
        this.getBeforeCreate().run();

        class_1928 gameRules = new class_1928();
        this.gameRulesConsumer.accept(gameRules);

        List<String> enabledPacks = Lists.newArrayList("vanilla");
        List<String> disabledPacks = Lists.newArrayList();
        this.dataPacksModifier.accept(enabledPacks, disabledPacks);

        class_1940 levelInfo = new class_1940(worldName, this.getDefaultGameMode() == null ? class_1934.field_9215 : this.getDefaultGameMode(),
                this.hardcore, class_1267.field_5805, this.isAllowCommands(), gameRules, new class_5359(enabledPacks, disabledPacks));
        class_5285 generatorOptions = class_5285.method_28009().method_28024(this.hardcore, OptionalLong.of(this.overworldSeed));
        SeedSeparateHelper seeds = (SeedSeparateHelper) generatorOptions;
        seeds.ss$setNetherSeed(this.netherSeed);
        seeds.ss$setTheEndSeed(this.theEndSeed);
        seeds.ss$setRNGSeed(this.rngSeed);
        this.generatorOptions.add(generatorOptions);

        class_1132 current = client.field_1766;
        class_638 currentWorld = client.field_1687;
        class_746 currentPlayer = client.field_1724;
        this.startingThread = null;
        client.method_29607(worldName, levelInfo, class_5318.method_29117(), generatorOptions);
        class_1132 server = client.method_1576();
        Thread thread = this.startingThread;
        this.startingThread = null;
        if (held) {
            client.field_1766 = current;
            client.field_1687 = currentWorld;
            client.field_1724 = currentPlayer;
        }
        if (server == null || !this.isInCreator(server)) return null;

        World world = new World(new WorldServerInfo(worldName, server, client.field_17405.get()), this.isAllowCommands(), thread);
        this.worlds.add(world);
        if (held) {
            if (thread != null) thread.setPriority(this.queuePriority);
            if (ClientUtils.shouldPreGenerateAllDimension()) preGenerateOtherDimensions(server);
        }
        this.deleteOldSaves();
        return world;
    }

    /**
     * Called by the game's server start (mixin.shutdown.MixinMinecraftClient) with the thread of a
     * server of this creator.
     */
    public void setServerThread(Thread thread) {
        this.startingThread = thread;
    }

    /**
     * Queues on the server the chunks of the nether and the end within PRE_GENERATE_RADIUS of their
     * centres: together about as many as the overworld's spawn area, the second phase the progress
     * logger counts.
     */
    private static void preGenerateOtherDimensions(class_1132 server) {
        for (class_5321 dimension : Arrays.asList(class_1937.field_25180, class_1937.field_25181)) {
            class_3218 world = server.method_3847(dimension);
            for (int x = -PRE_GENERATE_RADIUS; x <= PRE_GENERATE_RADIUS; x++) {
                for (int z = -PRE_GENERATE_RADIUS; z <= PRE_GENERATE_RADIUS; z++) {
                    int chunkX = x, chunkZ = z;
                    server.execute(() -> world.method_8497(chunkX, chunkZ));
                }
            }
        }
    }

    /**
     * The saves named as the worlds made here, by number.
     */
    private static TreeMap<Integer, String> savedWorlds() {
        TreeMap<Integer, String> saves = new TreeMap<>();
        Path savesDirectory = class_310.method_1551().method_1586().method_19636();
        if (!Files.isDirectory(savesDirectory)) return saves;
        try (Stream<Path> files = Files.list(savesDirectory)) {
            files.map(file -> file.getFileName().toString()).filter(name -> WORLD_NAME_REGEX.matcher(name).matches())
                    .forEach(name -> saves.put(Integer.parseInt(name.substring(name.indexOf('#') + 1)), name));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return saves;
    }

    private static int highestSavedWorld() {
        TreeMap<Integer, String> saves = savedWorlds();
        return saves.isEmpty() ? 0 : saves.lastKey();
    }

    /**
     * Deletes the oldest saves of worlds made here, except this creator's own and those of ended
     * worlds still stopping, this creator's or an earlier one's (a later prune takes them), while
     * more than WORLD_MAX_SAVE are left.
     */
    private void deleteOldSaves() {
        STOPPING.removeIf(world -> world.info.getServer().method_3750());
        TreeMap<Integer, String> saves = savedWorlds();
        int left = saves.size();
        int maxSave = SpeedRunOption.getOption(RankedOptions.WORLD_MAX_SAVE);
        class_32 levelStorage = class_310.method_1551().method_1586();
        for (String name : saves.values()) {
            if (left <= maxSave) return;
            if (Stream.concat(this.worlds.stream(), STOPPING.stream()).anyMatch(world -> world.info.getWorldName().equals(name))) continue;
            try (class_32.class_5143 session = levelStorage.method_27002(name)) {
                session.method_27015();
                left--;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Nullable
    private World getCurrentWorld() {
        Iterator<World> worlds = this.worlds.iterator();
        return worlds.hasNext() ? worlds.next() : null;
    }

    /**
     * Only a server whose tracker is known is handed out, as its readers use the tracker.
     */
    @Nullable
    public WorldServerInfo getCurrentServer() {
        World current = this.getCurrentWorld();
        return current != null && current.info.getTracker() != null ? current.info : null;
    }

    /**
     * The current world's server first, then those made ahead.
     */
    public List<WorldServerInfo> getServers() {
        return this.worlds.stream().map(world -> world.info).collect(Collectors.toList());
    }

    /**
     * The save properties of a world created here carry the generator options made for it.
     */
    public boolean isInCreator(class_5219 saveProperties) {
        return this.running && this.generatorOptions.contains(saveProperties.method_28057());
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

    /**
     * A world of the creator: its server, the command setting it was made with and the thread the
     * game gave its server (null when not known).
     */
    private static final class World {
        private final WorldServerInfo info;
        private final boolean allowCommands;
        @Nullable private final Thread thread;

        private World(WorldServerInfo info, boolean allowCommands, @Nullable Thread thread) {
            this.info = info;
            this.allowCommands = allowCommands;
            this.thread = thread;
        }
    }
}
