/*
 * Static client helpers. They start the in-game timer for a match, close screens and change
 * players' game mode. They also parse seeds, fetch JSON from the API with a 30-second cache, and
 * format durations, dates and counts. Sounds and chat messages are queued onto the client thread.
 * The class also checks disk space, heap size and Java version, and draws outlined text. The only
 * shared state is the API response cache and the two PrettyTime formatters built once at class
 * load.
 */
package com.pelbebex.client.utils;

import com.google.common.collect.Maps;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.widget.MatchChatWidget;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.race.WeeklyRace;
import com.redlimerl.speedrunigt.option.SpeedRunOption;
import com.redlimerl.speedrunigt.timer.InGameTimer;
import com.redlimerl.speedrunigt.timer.running.RunType;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;

import net.minecraft.class_1109;
import net.minecraft.class_1132;
import net.minecraft.class_1160;
import net.minecraft.class_1297;
import net.minecraft.class_1934;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_327;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_3545;
import net.minecraft.class_445;
import net.minecraft.class_4587;

import org.apache.commons.io.FileUtils;
import org.jetbrains.annotations.Nullable;
import org.ocpsoft.prettytime.PrettyTime;
import org.ocpsoft.prettytime.format.SimpleTimeFormat;
import org.ocpsoft.prettytime.units.Day;
import org.ocpsoft.prettytime.units.Hour;
import org.ocpsoft.prettytime.units.JustNow;
import org.ocpsoft.prettytime.units.Minute;
import org.ocpsoft.prettytime.units.Second;

public class ClientUtils {

    /**
     * Starts the timer as a set-seed run under worldName. Only while the match is playing and
     * startTime is non-zero, the match start becomes startTime minus its time addition, e.g. 10000
     * and 1500 give 8500. The game mode hook runs last, so it receives the adjusted match.
     */
    public static void initTimer(OnlineMatch match, String worldName, long startTime) {
        InGameTimer.start(worldName, RunType.SET_SEED);

        InGameTimer timer = InGameTimer.getInstance();
        if (match.getStatus().isPlaying() && startTime != 0) {
            match.setStartTime(startTime - match.getTimeAddition());
        }
        match.getOption().getGameMode().onTimerInitialize(timer, match);
    }

    public static void closeScreen() {
        class_310 mcClient = class_310.method_1551();
        // A class_445 screen is closed through its own method_25419; any other screen is replaced
        // with null through method_1507.
        if (mcClient.field_1755 instanceof class_445) {
            ((class_445) mcClient.field_1755).method_25419();
        } else {
            mcClient.method_1507(null);
        }
    }

    public static void changeSpectate() {
        class_310 mcClient = class_310.method_1551();
        class_1132 server = mcClient.method_1576();
        // Does nothing without an integrated server; otherwise every player in its list is set to
        // game mode field_9219.
        if (server != null) {
            for (class_3222 serverPlayerEntity : server.method_3760().method_14571()) {
                serverPlayerEntity.method_7336(class_1934.field_9219);
            }
        }
    }

    /**
     * Numeric text parses as a long; anything else, e.g. "abc", falls back to String.hashCode, so
     * text seeds always lie in int range.
     */
    public static long getSeedFromString(String seedString) {
        try {
            return Long.parseLong(seedString);
        } catch (NumberFormatException e) {
            return seedString.hashCode();
        }
    }

    /**
     * Maps each request target to a pair of its store time in milliseconds and its parsed JSON;
     * stale entries are dropped only when looked up again.
     */
    private static final HashMap<String, class_3545<Long, JsonElement>> apiResponseCache = Maps.newHashMap();

    /**
     * Forces the next getApiResponse for this target to go to the network.
     */
    public static void deleteApiResponseCache(String target) {
        apiResponseCache.remove(target);
    }

    /**
     * Returns null on a non-200 status or on any exception, including connection and parse errors,
     * and caches neither, so the next call retries.
     */
    @Nullable
    public static JsonElement getApiResponse(String target) {
        try {
            // Targets not starting with "http" are paths under the server's /api/ and have their
            // "data" member unwrapped; full URLs are fetched and returned whole.
            boolean isProdApi = !target.startsWith("http");

            if (apiResponseCache.containsKey(target)) {
                // An entry stored at t is served while now is at most t + 30000. For example, an
                // entry stored at 100000 is reused until 130000, then removed and refetched from
                // 130001.
                if (apiResponseCache.get(target).method_15442() + 30000 >= System.currentTimeMillis()) {
                    return apiResponseCache.get(target).method_15441();
                } else {
                    apiResponseCache.remove(target);
                }
            }

            String targetUrl = isProdApi ? PelbeBexClient.getServerUrl("http") + "/api/" + target : target;

            URL url = new URL(targetUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            if (conn instanceof HttpsURLConnection) {
                ((HttpsURLConnection) conn).setSSLSocketFactory(SSLFixer.SOCKET_FACTORY);
            }

            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setRequestProperty("User-Agent", "MCSR-Ranked (game-client.example)");
            // Waits up to 5 seconds to connect and 10 seconds for each read.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);

            conn.setDoOutput(true);

            if (conn.getResponseCode() != 200) {
                System.out.println("RES CODE: " + conn.getResponseCode());
                return null;
            }
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            String inputLine;
            // Lines are joined without their line breaks, which the JSON parser does not need.
            while ((inputLine = br.readLine()) != null) {
                sb.append(inputLine);
            }
            br.close();

            JsonElement result = new JsonParser().parse(sb.toString());
            if (isProdApi) {
                // A body without a "data" member makes result null, and that null is then cached
                // for 30 seconds like any other result.
                result = result.getAsJsonObject().get("data");
            }
            // The key is the original target, not the built URL.
            apiResponseCache.put(target, new class_3545<>(System.currentTimeMillis(), result));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only just-now, second, minute, hour and day units are registered, so no span is expressed in
     * anything above days.
     */
    private static final PrettyTime DEFAULT_TIME = new PrettyTime(Locale.getDefault())
            .setUnits(new JustNow(), new Second(), new Minute(), new Hour(), new Day());

    /**
     * Treats time as an epoch-millisecond instant and describes its distance from now without
     * rounding.
     */
    public static String timeToDurationFormat(long time) {
        Date date = new Date(time);
        return DEFAULT_TIME.formatUnrounded(date);
    }

    /**
     * An English formatter cleared of its default units and given only minutes and hours. Each is
     * printed as the number followed by m or h, with no past or future words, e.g. "2h".
     */
    private static final PrettyTime HOUR_DEFAULT_TIME = new PrettyTime(Locale.ENGLISH);
    static {
        HOUR_DEFAULT_TIME.clearUnits();
        HOUR_DEFAULT_TIME.registerUnit(new Minute(), new SimpleTimeFormat() {{
            this.setSingularName("m");
            this.setPluralName("m");
            this.setPattern("%n%u");
            this.setFuturePrefix("");
            this.setFutureSuffix("");
            this.setPastPrefix("");
            this.setPastSuffix("");
        }});
        HOUR_DEFAULT_TIME.registerUnit(new Hour(), new SimpleTimeFormat() {{
            this.setSingularName("h");
            this.setPluralName("h");
            this.setPattern("%n%u");
            this.setFuturePrefix("");
            this.setFutureSuffix("");
            this.setPastPrefix("");
            this.setPastSuffix("");
        }});
    }

    public static String timeToHourDurationFormat(long time) {
        Date date = new Date(time);
        return HOUR_DEFAULT_TIME.formatUnrounded(date);
    }

    /**
     * The date is SHORT when shorten is true, otherwise MEDIUM; the time is always SHORT, in the
     * default locale. Narrow no-break spaces (U+202F) are turned into plain spaces, and the short
     * name of the default zone is appended.
     */
    public static String getDateFormat(Date date, boolean shorten) {
        DateFormat dateFormat = DateFormat.getDateTimeInstance(shorten ? DateFormat.SHORT : DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault());
        String result = dateFormat.format(date);
        return result.replace("\u202F", " ") + " " + TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
    }

    public static String getThousandFormat(int value) {
        // Values of 1000 and up are cut to whole thousands, e.g. 1999 gives "1k"; anything below
        // 1000, negatives included, is printed as it is.
        if (value < 1000) {
            return String.valueOf(value);
        } else {
            return (value / 1000) + "k";
        }
    }

    public static void playSound(class_3414 soundEvents, float pitch, float volume) {
        class_310 client = class_310.method_1551();
        // Like every sound and chat helper here, this queues its work with execute, so it runs on
        // the client thread.
        client.execute(() -> client.method_1483().method_4873(class_1109.method_4757(soundEvents, pitch, volume)));
    }

    public static void playSound(class_3414 soundEvents, class_3419 soundCategory, class_1297 entity, float pitch) {
        // Volume defaults to 1.0F.
        playSound(soundEvents, soundCategory, entity, 1.0F, pitch);
    }
    public static void playSound(class_3414 soundEvents, class_3419 soundCategory, class_1297 entity, float volume, float pitch) {
        class_310 client = class_310.method_1551();
        // The entity's position is read when the task runs on the client thread, not when this
        // method is called.
        client.execute(() -> client.method_1483().method_4873(new class_1109(soundEvents, soundCategory, volume, pitch, entity.method_24515())));
    }

    public static void stopSound() {
        class_310 client = class_310.method_1551();
        client.execute(() -> client.method_1483().method_4881());
    }

    public static void addMessage(class_2561 text) {
        class_310 client = class_310.method_1551();
        // The system chat line is added on the client thread, with true as the second argument.
        client.execute(() -> MatchChatWidget.addSystemChat(text, true));
    }

    public static boolean shouldPreGenerateAllDimension() {
        // A playing weekly race alone is enough; otherwise the PRE_GENERATE_ALL_DIM option must be
        // on and an online match must be playing.
        if (PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false)) {
            return true;
        }
        return SpeedRunOption.getOption(RankedOptions.PRE_GENERATE_ALL_DIM) && PelbeBexClient.getOnlineMatch().map(match -> match.getStatus().isPlaying()).orElse(false);
    }

    public static class_1160 vec3dToVector3f(class_243 vec3d) {
        return new class_1160((float) vec3d.method_10216(), (float) vec3d.method_10214(), (float) vec3d.method_10215());
    }

    public static int getUsableSpaceInDrive() {
        // Usable bytes on the drive holding GLOBAL_PATH, divided by FileUtils.ONE_MB_BI (1048576)
        // and narrowed to int.
        return BigInteger.valueOf(PelbeBexClient.GLOBAL_PATH.toFile().getUsableSpace()).divide(FileUtils.ONE_MB_BI).intValue();
    }

    public static boolean hasEnoughSpaceForReplay() {
        // Requires at least 150 of those megabyte units to be free.
        return getUsableSpaceInDrive() >= 150;
    }

    public static int getUnixTime() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    public static boolean isAprilFirst() {
        // Calendar months count from 0, so 3 is April; day 1 or 2 of it passes, in the default
        // time zone.
        return Calendar.getInstance().get(Calendar.MONTH) == 3 && (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 1 || Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 2);
    }

    public static void drawTextWithOutLine(class_327 textRenderer, class_4587 matrixStack, class_2561 text, int x, int y, int color) {
        // Draws the text in colour 0 at the eight one-pixel offsets around (x, y), then in the
        // given color at (x, y) last so the fill sits on top of the outline.
        textRenderer.method_27528(matrixStack, text, (float)(x + 1), (float)(y + 1), 0);
        textRenderer.method_27528(matrixStack, text, (float)(x + 1), (float)(y), 0);
        textRenderer.method_27528(matrixStack, text, (float)(x + 1), (float)(y - 1), 0);
        textRenderer.method_27528(matrixStack, text, (float)(x), (float)(y - 1), 0);
        textRenderer.method_27528(matrixStack, text, (float)(x), (float)(y + 1), 0);
        textRenderer.method_27528(matrixStack, text, (float)(x - 1), (float)(y + 1), 0);
        textRenderer.method_27528(matrixStack, text, (float)(x - 1), (float)(y), 0);
        textRenderer.method_27528(matrixStack, text, (float)(x - 1), (float)(y - 1), 0);
        textRenderer.method_27528(matrixStack, text, (float)(x), (float)(y), color);
    }

    public static long getMaxMemoryMB() {
        // Maximum heap in MiB, rounded down by integer division.
        return Runtime.getRuntime().maxMemory() / 1024 / 1024;
    }

    /**
     * Reads the major Java version from both "1.8.0_x" and "17.0.x" style version strings.
     */
    public static int getJavaVersion() {
        String version = System.getProperty("java.version");
        if (version.startsWith("1.")) {
            // Keeps the single character after "1.", e.g. "1.8.0_392" gives 8.
            version = version.substring(2, 3);
        } else {
            // Keeps the text before the first dot, e.g. "17.0.2" gives 17; a version with no dot,
            // such as "21", is parsed whole.
            int dot = version.indexOf(".");
            if (dot != -1) { version = version.substring(0, dot); }
        } return Integer.parseInt(version);
    }
}
