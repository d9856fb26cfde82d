/*
 * Manages the life cycle of generated worlds, plus client helpers. createWorld names each world
 * from a random nine-character code and keeps a stack of those codes to cap how many stay on disk.
 * It trims the overflow on a background executor and queues the actual creation on the client
 * thread. resetWorld chains leaveWorld, the creator's reset hook, createWorld and initTimer, with
 * LATEST_WORLD_CREATOR and LATEST_WORLD_NAME as the state they share. The remaining helpers fetch
 * API JSON through a 30-second per-target cache, format relative times, queue sound and chat work
 * onto the client thread, and draw outlined text.
 */
package com.pelbebex.client.utils;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.info.match.online.MatchFlag;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.race.WeeklyRace;
import com.pelbebex.client.standardrng.SeedSeparator;
import com.pelbebex.client.vanillafix.GenerationShutdownOwner;
import com.pelbebex.client.vanillafix.WorldLeaveWorker;
import com.pelbebex.client.world.WorldCreator;
import com.pelbebex.client.world.WorldCreatorBuilder;
import com.redlimerl.speedrunigt.option.SpeedRunOption;
import com.redlimerl.speedrunigt.timer.InGameTimer;
import com.redlimerl.speedrunigt.timer.running.RunType;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.OptionalLong;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import net.minecraft.class_1109;
import net.minecraft.class_1132;
import net.minecraft.class_1160;
import net.minecraft.class_1267;
import net.minecraft.class_1928;
import net.minecraft.class_1934;
import net.minecraft.class_1940;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_32;
import net.minecraft.class_3222;
import net.minecraft.class_327;
import net.minecraft.class_3414;
import net.minecraft.class_3545;
import net.minecraft.class_424;
import net.minecraft.class_435;
import net.minecraft.class_445;
import net.minecraft.class_4587;
import net.minecraft.class_5285;
import net.minecraft.class_5318;
import net.minecraft.class_5359;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.RandomStringUtils;
import org.jetbrains.annotations.Nullable;
import org.ocpsoft.prettytime.PrettyTime;
import org.ocpsoft.prettytime.units.Day;
import org.ocpsoft.prettytime.units.Hour;
import org.ocpsoft.prettytime.units.JustNow;
import org.ocpsoft.prettytime.units.Minute;
import org.ocpsoft.prettytime.units.Second;

public class ClientUtils {

    /**
     * Only names ending in "pelbebex #" plus nine letters or digits count as ranked worlds.
     * find() is not anchored at the start, so text before "pelbebex" still matches. This must
     * stay in step with getWorldName and the nine-character code made in createWorld.
     */
    public static final Pattern WORLD_NAME_REGEX = Pattern.compile("pelbebex #([a-zA-Z0-9]{9})$");
    /**
     * Holds world codes, oldest at index 0. createWorld appends on the calling thread, while the
     * trim task removes from it on THREAD_EXECUTOR.
     */
    public static final List<String> CURRENT_WORLD_STACK = Lists.newArrayList();
    /**
     * resetWorld reuses whatever creator was last passed to createWorld; before any call, it is
     * one built from seeds 0L and 0L.
     */
    public static WorldCreator LATEST_WORLD_CREATOR = new WorldCreatorBuilder(0L, 0L).build();
    /**
     * Empty until the first createWorld. initTimer starts the timer under this name, so it must
     * run after a world was created.
     */
    private static String LATEST_WORLD_NAME = "";
    /**
     * True only for the duration of resetWorld.
     */
    public static boolean RESETTING_WORLD = false;

    /**
     * Set true inside the task queued by createWorld and not cleared in this class.
     */
    public static boolean AVAILABLE_WORLD_CREATION = true;

    /**
     * Inverse of WORLD_NAME_REGEX: code "a1B2c3D4e" gives "pelbebex #a1B2c3D4e".
     */
    private static String getWorldName(String code) {
        return "pelbebex #"+code;
    }

    public static void createWorld(WorldCreator worldCreator) {
        // Latest world creator load
        if (worldCreator != LATEST_WORLD_CREATOR) LATEST_WORLD_CREATOR = worldCreator;

        class_310 client = class_310.method_1551();
        class_32 levelStorage = client.method_1586();

        // Nine letters or digits, which always satisfies WORLD_NAME_REGEX, so the trim logic will
        // later recognise this world.
        String index = RandomStringUtils.randomAlphanumeric(9);

        // Rebuilt from disk only when the stack is empty, which covers the first call. Folders are
        // sorted by lastModified, so the oldest worlds sit at the front and are trimmed first.
        if (CURRENT_WORLD_STACK.isEmpty()) {
            File[] saves = levelStorage.method_19636().toFile().listFiles();
            if (saves != null) {
                Arrays.stream(saves).sorted(Comparator.comparingLong(File::lastModified)).forEach(save -> {
                    if (save.isDirectory()) {
                        Matcher nameMatcher = WORLD_NAME_REGEX.matcher(save.getName());
                        // Only directories whose names match contribute their nine-character code.
                        // Other saves are never touched by the trim.
                        if (nameMatcher.find()) CURRENT_WORLD_STACK.add(nameMatcher.group(1));
                    }
                });
            }
        }

        // The new name is deleted first, clearing any folder left over under the same code before
        // creation.
        String worldName = getWorldName(index);

        // Delete Only ranked world
        deleteWorld(levelStorage, worldName);

        //Disable auto reset
        CompatibleWorker.disableAtumResetting();

        // Delete ranked world if it exceed max count
        PelbeBexClient.THREAD_EXECUTOR.submit(() -> {
            // Example: with WORLD_MAX_SAVE at 5 and seven codes stored, the two oldest are removed
            // and their folders deleted. The new code is appended on the calling thread and may be
            // counted or not, depending on which thread runs first.
            int worldCount = SpeedRunOption.getOption(RankedOptions.WORLD_MAX_SAVE);
            while (CURRENT_WORLD_STACK.size() > worldCount) {
                String target = CURRENT_WORLD_STACK.remove(0);
                deleteWorld(levelStorage, getWorldName(target));
            }
        });

        // Add to stack
        CURRENT_WORLD_STACK.add(index);

        // Set latest_world_name
        LATEST_WORLD_NAME = worldName;

        // Set GameRule
        class_1928 gameRule = new class_1928();
        worldCreator.getGameRulesConsumer().accept(gameRule);
        // Hardcore picks class_1267.field_5807 and everything else picks field_5805. The data pack
        // settings enable only "vanilla" and disable none.
        class_1940 levelInfo = new class_1940(worldName, worldCreator.getDefaultGameMode(), worldCreator.isHardcore(), worldCreator.isHardcore() ? class_1267.field_5807 : class_1267.field_5805, worldCreator.isAllowCommands(), gameRule, new class_5359(ImmutableList.of("vanilla"), ImmutableList.of()));

        // Set seed splitter for hashed seed
        SeedSeparator.SEED = new long[]{worldCreator.getOverworldSeed(), worldCreator.getNetherSeed()};

        // Clear any title shown on the HUD
        client.field_1705.method_1763(null, null, -1, -1, -1);

        // The two conditional calls below return a replacement object that is reassigned. The
        // final copy exists only because the queued lambda must capture an effectively final
        // value.
        class_5285 generatorOptions = class_5285.method_28009().method_28024(false, OptionalLong.of(worldCreator.getOverworldSeed()));
        if (!generatorOptions.method_28029()) generatorOptions = generatorOptions.method_28037();
        if (generatorOptions.method_28030()) generatorOptions = generatorOptions.method_28038();

        final class_5285 finalGeneratorOptions = generatorOptions;
        // Steps run in this order on the client thread: the creator's beforeCreate hook, then
        // standardSettingsInit, the progress screen and world creation, and finally
        // standardSettingsTail. Spectate worlds skip both settings hooks.
        client.execute(() -> {
            worldCreator.getBeforeCreate().run();
            if (!worldCreator.isSpectate()) CompatibleWorker.standardSettingsInit();
            AVAILABLE_WORLD_CREATION = true;
            class_435 progressScreen = new class_435();
            progressScreen.method_15412(new class_2588("menu.generatingLevel").method_27693("..."));
            client.method_29970(progressScreen);
            client.method_29607(worldName, levelInfo, class_5318.method_29117(), finalGeneratorOptions);
            if (!worldCreator.isSpectate()) CompatibleWorker.standardSettingsTail();
        });
    }

    /**
     * Acts only when method_230 reports the name. IOExceptions are printed and swallowed, so
     * callers cannot tell whether the folder was removed.
     */
    public static void deleteWorld(class_32 levelStorage, String worldName) {
        if (levelStorage.method_230(worldName)) {
            try {
                class_32.class_5143 session = levelStorage.method_27002(worldName);
                session.method_27015();
                session.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Defaults to skipping the save, which is the path resetWorld uses.
     */
    public static void leaveWorld() {
        leaveWorld(true);
    }

    /**
     * With skipSave, the fast-reset hook brackets the disconnect and the result is an already
     * completed future. Without it, the future completes after a one-second sleep that then sets
     * client.field_1759 to false.
     */
    public static CompletableFuture<?> leaveWorld(boolean skipSave) {
        class_310 client = class_310.method_1551();
        if (skipSave) CompatibleWorker.setFastResetActivate(true);
        boolean hasDisconnected = false;
        // There are two disconnect paths. With a server but no field_1687, the server is shut down
        // through GenerationShutdownOwner. With field_1687 present, method_8525 is called. Either
        // path makes the saving-level screen appear.
        if (client.method_1576() != null && client.field_1687 == null) {
            ((GenerationShutdownOwner)client.method_1576()).ranked$shutdown();
            hasDisconnected = true;
        }
        if (client.field_1687 != null) {
            client.field_1687.method_8525();
            hasDisconnected = true;
        }
        // This runs whether or not anything was disconnected.
        client.field_1690.field_1880 = false;
        if (hasDisconnected) client.method_18096(new class_424(new class_2588("menu.savingLevel")));

        PelbeBexClient.exitReplay();
        ((WorldLeaveWorker)client).ranked$resetWorldCache();
        // This pairs with the activate call above on the same thread, which a ThreadLocal-backed
        // fast-reset flag needs.
        if (skipSave) CompatibleWorker.setFastResetActivate(false);
        return skipSave ? CompletableFuture.completedFuture(null) : CompletableFuture.runAsync(() -> {
            try {
                Thread.sleep(1000);
                client.field_1759 = false;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * The order matters. Leaving first, then running the reset hook, then creating means initTimer
     * sees the new LATEST_WORLD_NAME.
     */
    public static void resetWorld() throws IOException {
        RESETTING_WORLD = true;
        ClientUtils.leaveWorld();
        LATEST_WORLD_CREATOR.getBeforeReset().run();
        createWorld(LATEST_WORLD_CREATOR);
        // Example: in a match with start time T, the timer restarts at T, so match time already
        // elapsed keeps counting. With no match, it starts from the current time.
        if (LATEST_WORLD_CREATOR.shouldTimerResetInit()) initTimer(PelbeBexClient.getOnlineMatch().map(OnlineMatch::getStartTime).orElse(System.currentTimeMillis()));
        RESETTING_WORLD = false;
    }

    public static void initTimer(long startTime) {
        // The timer is keyed by LATEST_WORLD_NAME, so createWorld must have run before this.
        InGameTimer.start(LATEST_WORLD_NAME, RunType.RANDOM_SEED);
        InGameTimer timer = InGameTimer.getInstance();
        PelbeBexClient.getOnlineMatch().ifPresent(matchInfo -> {
            // This return only skips the match-specific setup; unpausing and the start time below
            // still apply.
            if (!matchInfo.getStatus().isPlaying()) return;
            matchInfo.setStartTime(startTime);
            timer.setCategory(matchInfo.getOption().getCategory(), false);
            // RTA mode is forced on whenever the match options lack the IGT_MODE flag.
            if (!matchInfo.getOption().getFlag().isEnableFlag(MatchFlag.Type.IGT_MODE)) timer.setRTAMode(true);
        });
        timer.setPause(false, "start the timer for elo");
        timer.setStartTime(startTime);
    }

    /**
     * Queued on the client thread. Every player on the integrated server is set to
     * class_1934.field_9219, and then a credits screen is closed through its own method_25419,
     * while any other screen is replaced with null.
     */
    public static void changeCompleteState() {
        class_310 mcClient = class_310.method_1551();
        mcClient.execute(() -> {
            class_1132 server = mcClient.method_1576();
            if (server != null) {
                for (class_3222 serverPlayerEntity : server.method_3760().method_14571()) {
                    serverPlayerEntity.method_7336(class_1934.field_9219);
                }
            }
            if (mcClient.field_1755 instanceof class_445) {
                class_445 creditScreen = (class_445) mcClient.field_1755;
                creditScreen.method_25419();
            } else {
                mcClient.method_1507(null);
            }
        });
    }

    /**
     * Numeric text parses directly: "123" gives 123 and "-5" gives -5. Anything else, including
     * digits beyond the long range, falls back to String.hashCode, so "abc" gives 96354.
     */
    public static long getSeedFromString(String seedString) {
        try {
            return Long.parseLong(seedString);
        } catch (NumberFormatException ignored) {
            return seedString.hashCode();
        }
    }

    /**
     * Keyed by API target, each value pairs the fetch time in milliseconds with the "data"
     * element. It is a plain HashMap with no size limit.
     */
    private static final HashMap<String, class_3545<Long, JsonElement>> apiResponseCache = Maps.newHashMap();

    public static void deleteApiResponseCache(String target) {
        apiResponseCache.remove(target);
    }

    @Nullable
    public static JsonElement getApiResponse(String target) {
        try {
            //Caching for 30sec
            if (apiResponseCache.containsKey(target)) {
                // An entry is fresh while stored time + 30000 >= now. One stored at 1,000,000 ms
                // is served through 1,030,000 ms inclusive and refetched after that.
                if (apiResponseCache.get(target).method_15442() + 30000L >= System.currentTimeMillis()) {
                    return apiResponseCache.get(target).method_15441();
                } else {
                    apiResponseCache.remove(target);
                }
            }

            // target is appended as given, with no encoding, after "/api/" on the server URL.
            URL url = new URL(PelbeBexClient.getServerUrl("http") + "/api/"+target);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only HTTPS connections get the SSLFixer socket factory; plain HTTP ones keep their
            // defaults.
            if (conn instanceof HttpsURLConnection) ((HttpsURLConnection)conn).setSSLSocketFactory(SSLFixer.SOCKET_FACTORY);

            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            // Any non-200 status returns null without caching, so the next call retries at once.
            if (conn.getResponseCode() != 200) return null;

            BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            String inputLine;
            while ((inputLine = br.readLine()) != null) {
                sb.append(inputLine);
            }
            br.close();
            // Only the "data" member is kept. If it is absent, null is cached, and containsKey
            // then returns that null for 30 seconds.
            JsonElement result = new JsonParser().parse(sb.toString()).getAsJsonObject().get("data");
            apiResponseCache.put(target, new class_3545<>(System.currentTimeMillis(), result));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Units stop at Day, so spans longer than a day are expressed in days.
     */
    private static final PrettyTime DEFAULT_TIME = new PrettyTime(Locale.getDefault()).setUnits(new JustNow(), new Second(), new Minute(), new Hour(), new Day());

    public static String timeToDateFormat(long time) {
        Date date = new Date(time);
        return DEFAULT_TIME.formatUnrounded(date);
    }

    /**
     * Queued onto the client thread. pitch and volume pass through in that order to method_4757.
     */
    public static void playSound(class_3414 soundEvents, float pitch, float volume) {
        class_310 client = class_310.method_1551();
        client.execute(() -> client.method_1483().method_4873(class_1109.method_4757(soundEvents, pitch, volume)));
    }

    public static void stopSound() {
        class_310 client = class_310.method_1551();
        client.execute(() -> client.method_1483().method_4881());
    }

    public static void addMessage(class_2561 text) {
        class_310 client = class_310.method_1551();
        client.execute(() -> client.field_1705.method_1743().method_1812(text));
    }

    /**
     * A playing weekly race forces pre-generation regardless of the option. Otherwise both the
     * option and a playing online match are required.
     */
    public static boolean shouldPreGenerateAllDimension() {
        if (PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false)) return true;
        return SpeedRunOption.getOption(RankedOptions.PRE_GENERATE_ALL_DIM) && PelbeBexClient.getOnlineMatch().map(match -> match.getStatus().isPlaying()).orElse(false);
    }

    /**
     * Each double component is narrowed to float, which loses precision for large coordinates.
     */
    public static class_1160 vec3dToVector3f(class_243 vec3d) {
        return new class_1160((float) vec3d.method_10216(), (float) vec3d.method_10214(), (float) vec3d.method_10215());
    }

    public static int getUsableSpaceInDrive() {
        // Usable bytes are divided by ONE_MB_BI and truncated to whole mebibytes. For example,
        // 157,286,399 bytes gives 149.
        return BigInteger.valueOf(PelbeBexClient.GLOBAL_PATH.toFile().getUsableSpace()).divide(FileUtils.ONE_MB_BI).intValue();
    }

    public static boolean hasEnoughSpaceForReplay() {
        // Example: 149 MB free returns false and 150 MB returns true.
        return getUsableSpaceInDrive() >= 150;
    }

    public static int getUnixTime() {
        // Seconds since the epoch, truncated toward zero and narrowed to int.
        return (int) (System.currentTimeMillis() / 1000);
    }

    public static boolean isAprilFirst() {
        // Uses the default time zone and locale calendar, reading month and day from two separate
        // instances.
        return Calendar.getInstance().get(Calendar.MONTH) == Calendar.APRIL && Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 1;
    }

    /**
     * Eight copies in colour 0 are offset by one pixel in every direction around (x, y). The real
     * text is drawn last so it sits on top of that outline.
     */
    public static void drawTextWithOutLine(class_327 textRenderer, class_4587 matrixStack, class_2561 text, int x, int y, int color) {
        textRenderer.method_27528(matrixStack, text, x + 1, y + 1, 0);
        textRenderer.method_27528(matrixStack, text, x + 1, y, 0);
        textRenderer.method_27528(matrixStack, text, x + 1, y - 1, 0);
        textRenderer.method_27528(matrixStack, text, x, y - 1f, 0);
        textRenderer.method_27528(matrixStack, text, x, y + 1f, 0);
        textRenderer.method_27528(matrixStack, text, x - 1, y + 1f, 0);
        textRenderer.method_27528(matrixStack, text, x - 1, y, 0);
        textRenderer.method_27528(matrixStack, text, x - 1, y - 1f, 0);
        textRenderer.method_27528(matrixStack, text, x, y, color);
    }

}
