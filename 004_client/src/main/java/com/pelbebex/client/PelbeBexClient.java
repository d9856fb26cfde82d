/*
 * Acts as the mod's client entry point and as a static store of shared session state. The static
 * initializer runs first, on class load, and fixes the data folder, replay paths and anti-cheat
 * manager. Fabric then calls onPreLaunch before the game starts, and later onInitializeClient,
 * which registers entities, rules and the timer completion hook. The current online match, queue,
 * weekly race, replay processor and tracker sit in static fields behind Optional getters.
 * getCurrentTimer and getReplayProcessor choose among them, checking the online match first.
 * setOnlineMatch, resetOnlinePlay and exitReplay clear this state in a set order.
 */
package com.pelbebex.client;

import com.google.common.collect.Queues;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelbebex.client.anticheat.AntiCheatManager;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.file.ReplayManager;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;
import com.pelbebex.client.compatible.CompatibleWorker;
import com.pelbebex.client.config.RankedAPIOptions;
import com.pelbebex.client.config.RankedGameRules;
import com.pelbebex.client.discord.DiscordGameSDK;
import com.pelbebex.client.gui.screen.RankedMainScreen;
import com.pelbebex.client.gui.screen.match.MatchRoomScreen;
import com.pelbebex.client.gui.widget.MatchChatWidget;
import com.pelbebex.client.gui.widget.RankUpAnimationWidget;
import com.pelbebex.client.info.BannerInfo;
import com.pelbebex.client.info.RunTimer;
import com.pelbebex.client.info.match.EventMode;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchArgument;
import com.pelbebex.client.info.match.online.MatchOption;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.match.online.OnlineQueue;
import com.pelbebex.client.info.match.online.gamemode.GameMode;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.info.player.PlayerConnections;
import com.pelbebex.client.info.player.PlayerCountry;
import com.pelbebex.client.info.player.PlayerPermission;
import com.pelbebex.client.info.player.ReportSample;
import com.pelbebex.client.info.race.WeeklyRace;
import com.pelbebex.client.interaction.AutoRequestManager;
import com.pelbebex.client.interaction.PlayerMuteManager;
import com.pelbebex.client.remote.ReplayRemoteFrame;
import com.pelbebex.client.utils.ChatFilterUtils;
import com.pelbebex.client.utils.CrashReportUtils;
import com.pelbebex.client.utils.SSLFixer;
import com.pelbebex.client.utils.UpdateChecker;
import com.pelbebex.client.world.SeedSeparateHelper;
import com.pelbebex.client.world.entity.PiglinBarterStat;
import com.pelbebex.client.world.entity.PiglinBruteEntity;
import com.pelbebex.client.world.entity.PiglinBruteRenderer;
import com.pelbebex.client.world.loot.RankedModifiedLootCondition;
import com.redlimerl.speedrunigt.timer.InGameTimer;

import exersolver.mobspawnstandardization.MobSpawnStandardization;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Security;
import java.util.Deque;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendereregistry.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.event.EventFactory;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.entrypoint.PreLaunchEntrypoint;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_437;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.Nullable;

@Environment(EnvType.CLIENT)
public class PelbeBexClient implements ClientModInitializer, PreLaunchEntrypoint {

    public static final String MOD_ID = "pelbebex";
    public static final Logger LOGGER = LogManager.getLogger("MCSR-Ranked");
    /**
     * True only inside a development environment when the environment variable dev-server is
     * exactly "1"; every other case targets the public host.
     */
    private static final boolean DEV_SERVER = FabricLoader.getInstance().isDevelopmentEnvironment() && "1".equals(System.getenv("dev-server"));
    public static final String SERVER_URL = DEV_SERVER ? "localhost" : "pelbebex.com";
    /**
     * Where replays are downloaded from; the system property pelbebex.replayUrl points it elsewhere
     * (at the server stand-in on this machine, for local runs and tests).
     */
    public static final String REPLAY_CDN_URL = System.getProperty("pelbebex.replayUrl", DEV_SERVER ? "https://replay-dev.pelbebex.com/" : "https://replay.pelbebex.com/");
    public static final ModContainer MOD_CONTAINER;
    public static Path GLOBAL_PATH;
    public static final File TEMP_REPLAY_FILE;
    public static final Path REPLAY_CACHE_PATH;

    /**
     * Holds two worker threads, so at most two submitted tasks run at once and the rest wait in
     * the pool's queue.
     */
    public static final ExecutorService THREAD_EXECUTOR = Executors.newFixedThreadPool(2);
    /**
     * Writes null fields instead of dropping them and pretty-prints its output; the GameMode
     * adapter factory handles GameMode values.
     */
    public static final Gson GSON = new GsonBuilder().serializeNulls().setPrettyPrinting()
            .registerTypeAdapterFactory(GameMode.GSON_ADAPTER)
            .create();

    private static RankedAPIOptions OPTIONS;
    private static OnlineMatch ONLINE_MATCH = null;
    private static OnlineQueue ONLINE_QUEUE = null;
    private static WeeklyRace SEED_RACE = null;
    public static ReplayProcessor CURRENT_REPLAY = null;
    private static PersonalPlayerTracker CURRENT_TRACKER = null;
    public static Deque<ReportSample> REPORT_SAMPLES = Queues.newArrayDeque();
    public static OnlinePlayer LOCAL_PLAYER = null;
    public static String LOCAL_REPLAY_SIGNED_KEY = null;
    public static PlayerConnections PLAYER_CONNECTIONS = null;
    public static MatchArgument MATCH_ARGUMENT = null;
    public static EventMode CURRENT_EVENT = null;
    public static int REFRESH_CACHED = 0;
    public static BannerInfo BANNER_INFO = null;
    public static PlayerPermission PLAYER_PERMISSION = null;
    public static MatchOption LAST_MATCH_OPTION = null;
    public static boolean PRIVATE_CHAT_MODE = false;
    public static boolean AVAILABLE_TELEPORT = true;
    public static String LAST_CUSTOM_BACKGROUND_URL = null;
    private static boolean IS_MOD_INITIALIZED = false;

    /**
     * Stays null when the whitelist data fails to load, and getAntiCheatManager then returns an
     * empty Optional, so the preClient and preLaunch calls are skipped.
     */
    private static final AntiCheatManager antiCheatManager;

    public static Optional<OnlineMatch> getOnlineMatch() {
        return Optional.ofNullable(ONLINE_MATCH);
    }

    /**
     * When a different match replaces the current one, including null, the old match's tracker
     * first records its resume state under that match's signed key. The global tracker is cleared
     * only if it is that same tracker. Passing the match already stored changes nothing.
     */
    public static void setOnlineMatch(@Nullable OnlineMatch onlineMatch) {
        if (ONLINE_MATCH != null && ONLINE_MATCH != onlineMatch) {
            PersonalPlayerTracker previousTracker = ONLINE_MATCH.getReplay().getPersonalPlayerTracker();
            previousTracker.rememberResumeState(ONLINE_MATCH.getReplaySignedKey());
            if (CURRENT_TRACKER == previousTracker) setCurrentReplayTracker(null);
        }
        ONLINE_MATCH = onlineMatch;
    }

    public static Optional<OnlineQueue> getCurrentQueue() {
        return Optional.ofNullable(ONLINE_QUEUE);
    }

    /**
     * Null clears the queue. A non-null type creates a queue only when none exists, so an existing
     * queue is kept whatever type it was made with.
     */
    public static void setCurrentQueue(@Nullable MatchType matchType) {
        if (matchType == null) {
            ONLINE_QUEUE = null;
        } else {
            if (ONLINE_QUEUE == null) {
                ONLINE_QUEUE = new OnlineQueue(matchType);
            }
        }
    }

    public static Optional<WeeklyRace> getCurrentRace() {
        return Optional.ofNullable(SEED_RACE);
    }

    public static void setCurrentRace(WeeklyRace race) {
        SEED_RACE = race;
    }

    /**
     * An online match that is playing wins over a playing weekly race. When neither is playing the
     * result is empty, even if a race or match object is stored.
     */
    public static Optional<RunTimer> getCurrentTimer() {
        if (getOnlineMatch().map(match -> match.getStatus().isPlaying()).orElse(false)) return Optional.of(getOnlineMatch().get().getRunTimer());
        if (getCurrentRace().map(WeeklyRace::isPlaying).orElse(false)) return Optional.of(getCurrentRace().get().getRunTimer());
        return Optional.empty();
    }

    public static Optional<PersonalPlayerTracker> getCurrentReplayTracker() {
        return Optional.ofNullable(CURRENT_TRACKER);
    }

    public static void setCurrentReplayTracker(PersonalPlayerTracker tracker) {
        CURRENT_TRACKER = tracker;
    }

    public static RankedAPIOptions getOptions() {
        return OPTIONS;
    }

    public static void setOptions(RankedAPIOptions options) {
        OPTIONS = options;
    }

    /**
     * The online match is checked first, then the race. Once one of them is playing, its processor
     * is returned even if it is null, without falling back. CURRENT_REPLAY is used only when
     * neither is playing.
     */
    public static Optional<ReplayProcessor> getReplayProcessor() {
        Optional<OnlineMatch> onlineMatch = getOnlineMatch();
        if (onlineMatch.map(matchInfo -> matchInfo.getStatus().isPlaying()).orElse(false)) {
            return Optional.ofNullable(onlineMatch.get().getReplay().getReplayProcessor());
        }

        Optional<WeeklyRace> currentRace = getCurrentRace();
        if (currentRace.map(WeeklyRace::isPlaying).orElse(false)) {
            return Optional.ofNullable(currentRace.get().getReplayProcessor());
        }

        return Optional.ofNullable(CURRENT_REPLAY);
    }

    static {
        // Failures from the SSL setup are printed and ignored, so loading continues.
        try {
            SSLFixer.fixer();
        } catch (Exception e) {
            e.printStackTrace();
        }

        AntiCheatManager loadedManager;
        try { loadedManager = new AntiCheatManager(); }
        catch (IOException e) {
            LOGGER.error("Failed to load mod whitelist data. [{}]", e.getMessage());
            loadedManager = null;
        }
        antiCheatManager = loadedManager;

        Optional<ModContainer> container = FabricLoader.getInstance().getModContainer(MOD_ID);
        // Without the container the class fails to initialize, so the mod cannot start.
        if (!container.isPresent()) throw new RuntimeException("Mod container has not found.");
        MOD_CONTAINER = container.get();

        File globalPath = new File(System.getProperty("user.home").replace("\\", "/"), "pelbebex");
        // Files.isReadable and isWritable return false for a missing path. On a first run without
        // the folder in the home directory, the data goes under the game directory instead.
        if (Files.isReadable(globalPath.toPath()) && Files.isWritable(globalPath.toPath())) {
            GLOBAL_PATH = globalPath.toPath();
        } else {
            GLOBAL_PATH = FabricLoader.getInstance().getGameDir().resolve("pelbebex");
        }

        TEMP_REPLAY_FILE = GLOBAL_PATH.resolve("replay_temp.rpd").toFile();
        // The temporary replay file is deleted only when the JVM exits normally.
        TEMP_REPLAY_FILE.deleteOnExit();
        REPLAY_CACHE_PATH = GLOBAL_PATH.resolve("replay-cached");
        REPLAY_CACHE_PATH.toFile().mkdir();
    }

    @Override
    public void onInitializeClient() {
        // Creates the data folder chosen in the static initializer; an existing folder is left as
        // it is.
        GLOBAL_PATH.toFile().mkdir();

        PlayerMuteManager.load();
        UpdateChecker.check();

        // Runs the anti-cheat client step only when the manager loaded.
        getAntiCheatManager().ifPresent(AntiCheatManager::preClient);
        LOGGER.info("System Java Runtime Build: {}", System.getProperties().getProperty("java.runtime.version"));

        // Registers the completion hook before the rest of the setup, so a finished timer can
        // reach the race or match.
        initCompletion();
        RankedGameRules.init();
        RankedModifiedLootCondition.builder(true, class_2960.method_12829("minecraft:overworld")).build();
        CrashReportUtils.init();
        ChatFilterUtils.init();

        EntityRendererRegistry.INSTANCE.register(PiglinBruteEntity.TYPE, (f, ctx) -> new PiglinBruteRenderer(f));
        FabricDefaultAttributeRegistry.register(PiglinBruteEntity.TYPE, PiglinBruteEntity.register());
        class_2378.method_10230(class_2378.field_11156, RankUpAnimationWidget.RANK_UP_SOUND.method_14833(), RankUpAnimationWidget.RANK_UP_SOUND);
        // Touches the barter table so its class is initialized early
        PiglinBarterStat.BARTERS.hashCode();

        CompatibleWorker.initAtumProvider();

        // The spawn standardization code reads its RNG seed through this lambda. The value
        // returned by the two chained calls must implement SeedSeparateHelper, or the cast throws
        // ClassCastException.
        MobSpawnStandardization.rngSeedGetter = server -> ((SeedSeparateHelper) server.method_27728().method_28057()).ss$getRNGSeed();
    }

    public static void onInitializeMod() {
        // The flag makes the body run at most once, and later calls return at once.
        if (IS_MOD_INITIALIZED) return;

        PlayerCountry.of("us");

        IS_MOD_INITIALIZED = true;
    }

    @Override
    public void onPreLaunch() {
        try {
            // Caches resolved host names for 60 seconds, so a changed server address is picked up
            // again.
            Security.setProperty("networkaddress.cache.ttl", "60");

            // Turns off Fabric's event profiling through reflection
            Field profiling = EventFactory.class.getDeclaredField("profilingEnabled");
            profiling.setAccessible(true);
            profiling.setBoolean(null, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Called outside the try, so the anti-cheat pre-launch step still runs when the property
        // or reflection steps fail.
        getAntiCheatManager().ifPresent(AntiCheatManager::preLaunch);
    }

    public static void runningSchedule() {
        AutoRequestManager.load();
    }

    public static Optional<AntiCheatManager> getAntiCheatManager() {
        return Optional.ofNullable(antiCheatManager);
    }

    public static String getServerUrl(String prefix) {
        return getServerUrl(prefix, true);
    }

    public static String getServerUrl(String prefix, boolean ssl) {
        return prefix + (ssl ? ((!SERVER_URL.startsWith("localhost") && !SERVER_URL.contains("sampledev")) ? "s" : "") : "") + "://" + SERVER_URL;
    }

    public static void leavePrivateRoom() {
        class_437 screen = class_310.method_1551().field_1755;
        // Only the match room screen is replaced by the main screen; on any other screen nothing
        // changes.
        if (screen instanceof MatchRoomScreen) {
            class_310.method_1551().method_1507(RankedMainScreen.create());
        }
    }

    public static void resetOnlinePlay() {
        // Going through setOnlineMatch lets the old match save its tracker's resume state before
        // the reference is dropped.
        setOnlineMatch(null);
        // Passes a callback that does nothing to refresh the presence.
        DiscordGameSDK.instance.updateRichPresence(l -> {});
        MatchChatWidget.clearChat();
    }

    /**
     * Stops the race's running and practicing flags and clears the tracker.
     */
    public static void exitReplay() {
        getCurrentRace().ifPresent(seedRace -> {
            seedRace.setRunning(false);
            seedRace.setPracticing(false);
        });
        setCurrentReplayTracker(null);
        // The processor is deactivated before CURRENT_REPLAY is cleared, because
        // getReplayProcessor falls back to CURRENT_REPLAY when no match or race is playing.
        getReplayProcessor().ifPresent(p -> p.setActive(false));
        ReplayManager.REPLAY_LOAD_THREAD = null;
        CURRENT_REPLAY = null;
        OnlineMatch.getRemoteFrame().ifPresent(ReplayRemoteFrame::closeReplay);

        DiscordGameSDK.instance.updateRichPresence(l -> {});
    }

    /**
     * Runs on each timer completion. The race completes only while running, and the match only
     * while its status is RUNNING, which is narrower than the isPlaying check used elsewhere. Both
     * can complete in the same call.
     */
    public static void initCompletion() {
        InGameTimer.onComplete(timer -> {
            if (getCurrentRace().map(WeeklyRace::isRunning).orElse(false)) getCurrentRace().get().onComplete();
            if (getOnlineMatch().map(onlineMatch -> onlineMatch.getStatus() == MatchStatus.RUNNING).orElse(false)) getOnlineMatch().get().onComplete();
        });
    }
}
