/*
 * Static helpers for the client: match timer setup, screen and game-mode changes, seed parsing,
 * cached JSON fetching, time and number formatting, sounds and chat queued on the client thread,
 * disk, memory and Java checks, and outlined text. The only shared mutable state is the response
 * cache used by getApiResponse and deleteApiResponseCache. The two PrettyTime formatters are
 * configured once at class load.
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
      * The timer is started before the game mode sees it. The start time shifts only while the
      * match is playing and startTime is non-zero, e.g. 100000 with a time addition of 5000 stores
      * 95000.
      */
     public static void initTimer(OnlineMatch match, String worldName, long startTime) {
          InGameTimer.start(worldName, RunType.SET_SEED);
          InGameTimer timer = InGameTimer.getInstance();

          if (match.getStatus().isPlaying()) {
               if (startTime != 0L) match.setStartTime(startTime - match.getTimeAddition());
          }

          match.getOption().getGameMode().onTimerInitialize(timer, match);
     }

     public static void closeScreen() {
          class_310 mcClient = class_310.method_1551();

          // A class_445 screen closes through its own method_25419; any other screen is cleared by
          // passing null to method_1507.
          if (mcClient.field_1755 instanceof class_445) {
               class_445 creditScreen = (class_445) mcClient.field_1755;
               creditScreen.method_25419();
          } else {
               mcClient.method_1507(null);
          }
     }

     public static void changeSpectate() {
          class_310 mcClient = class_310.method_1551();
          class_1132 server = mcClient.method_1576();
          // Does nothing without an integrated server; otherwise each listed player gets game mode
          // field_9219.
          if (server != null) {
               for (class_3222 serverPlayerEntity : server.method_3760().method_14571()) {
                    serverPlayerEntity.method_7336(class_1934.field_9219);
               }
          }
     }

     /**
      * A numeric string is used directly, e.g. "123" gives 123. Anything else, including numbers
      * beyond the long range, falls back to hashCode, e.g. "abc" gives 96354.
      */
     public static long getSeedFromString(String seedString) {
          try {
               return Long.parseLong(seedString);
          } catch (NumberFormatException e) {
               return seedString.hashCode();
          }
     }

     /**
      * Maps each target to its fetch time in milliseconds and its parsed JSON. An entry is removed
      * only on a stale lookup or by deleteApiResponseCache.
      */
     private static final HashMap<String, class_3545<Long, JsonElement>> apiResponseCache = Maps.newHashMap();

     public static void deleteApiResponseCache(String target) {
          apiResponseCache.remove(target);
     }

     @Nullable
     public static JsonElement getApiResponse(String target) {
          try {
               // Targets not starting with http are paths under the server's /api/ route, and only
               // the data member of their reply is kept.
               boolean isProdApi = !target.startsWith("http");

               if (apiResponseCache.containsKey(target)) {
                    // The entry is served while fetch time + 30000 >= now: one stored at 1000000
                    // is served through 1030000 and refetched at 1030001.
                    if (apiResponseCache.get(target).method_15442() + 30 * 1000L >= System.currentTimeMillis()) {
                         return apiResponseCache.get(target).method_15441();
                    } else {
                         apiResponseCache.remove(target);
                    }
               }

               String targetUrl = isProdApi ? PelbeBexClient.getServerUrl("http") + "/api/" + target : target;
               URL url = new URL(targetUrl);
               HttpURLConnection conn = (HttpURLConnection) url.openConnection();
               // HTTPS uses SSLFixer's socket factory. The connect timeout is 5 s and the read
               // timeout 10 s, and a timeout lands in the catch below.
               if (conn instanceof HttpsURLConnection) ((HttpsURLConnection) conn).setSSLSocketFactory(SSLFixer.SOCKET_FACTORY);
               conn.setRequestMethod("GET");
               conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
               conn.setRequestProperty("User-Agent", "MCSR-Ranked (game-client.example)");
               conn.setConnectTimeout(5000);
               conn.setReadTimeout(10000);
               conn.setDoOutput(true);

               // A non-200 reply leaves the cache untouched, so the next call retries.
               if (conn.getResponseCode() != 200) {
                    System.out.println("RES CODE: " + conn.getResponseCode());
                    return null;
               }

               BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8));
               StringBuilder sb = new StringBuilder();
               String inputLine;
               while ((inputLine = br.readLine()) != null) {
                    sb.append(inputLine);
               }
               br.close();
               JsonElement result = new JsonParser().parse(sb.toString());
               if (isProdApi) result = result.getAsJsonObject().get("data");
               // A missing data member is cached as null, so that target returns null until the
               // entry expires.
               apiResponseCache.put(target, new class_3545<>(System.currentTimeMillis(), result));
               return result;
          } catch (Exception e) {
               e.printStackTrace();
               return null;
          }
     }

     /**
      * With no week, month or year units, long spans are stated in days, relative to the current
      * moment.
      */
     private static final PrettyTime DEFAULT_TIME = new PrettyTime(Locale.getDefault())
             .setUnits(new JustNow(), new Second(), new Minute(), new Hour(), new Day());

     public static String timeToDurationFormat(long time) {
          Date date = new Date(time);
          return DEFAULT_TIME.formatUnrounded(date);
     }

     /**
      * Only minutes and hours, printed as number plus unit letter with no prefixes or suffixes,
      * e.g. two hours shows as 2h.
      */
     private static final PrettyTime HOUR_DEFAULT_TIME = new PrettyTime(Locale.ENGLISH);
     static {
          HOUR_DEFAULT_TIME.clearUnits();
          HOUR_DEFAULT_TIME.registerUnit(new Minute(), new SimpleTimeFormat() {{
               setSingularName("m");
               setPluralName("m");
               setPattern("%n%u");
               setFuturePrefix("");
               setFutureSuffix("");
               setPastPrefix("");
               setPastSuffix("");
          }});
          HOUR_DEFAULT_TIME.registerUnit(new Hour(), new SimpleTimeFormat() {{
               setSingularName("h");
               setPluralName("h");
               setPattern("%n%u");
               setFuturePrefix("");
               setFutureSuffix("");
               setPastPrefix("");
               setPastSuffix("");
          }});
     }

     public static String timeToHourDurationFormat(long time) {
          Date date = new Date(time);
          return HOUR_DEFAULT_TIME.formatUnrounded(date);
     }

     public static String getDateFormat(Date date, boolean shorten) {
          // Date style is SHORT or MEDIUM according to shorten; time style is always SHORT, in the
          // default locale.
          DateFormat dateFormat = DateFormat.getDateTimeInstance(shorten ? DateFormat.SHORT : DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault());
          String result = dateFormat.format(date);
          // Narrow no-break spaces become plain spaces. The appended zone name is the short
          // standard-time one, because false asks for the non-daylight name.
          return result.replace("\u202F", " ") + " " + TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
     }

     /**
      * Truncates to whole thousands: 999 stays "999", 1999 gives "1k" and 12500 gives "12k".
      * Negative values are never abbreviated.
      */
     public static String getThousandFormat(int value) {
          if (value < 1000) {
               return String.valueOf(value);
          } else {
               return (value / 1000) + "k";
          }
     }

     public static void playSound(class_3414 soundEvents, float pitch, float volume) {
          class_310 client = class_310.method_1551();
          // Sound and chat helpers hand their work to the client's execute, which runs it on the
          // client thread.
          client.execute(() -> {
               client.method_1483().method_4873(class_1109.method_4757(soundEvents, pitch, volume));
          });
     }

     public static void playSound(class_3414 soundEvents, class_3419 soundCategory, class_1297 entity, float pitch) {
          // Volume comes from the player's setting for the category. The lone float here is pitch,
          // whereas the next overload takes volume before pitch.
          playSound(soundEvents, soundCategory, entity, class_310.method_1551().field_1690.method_1630(soundCategory), pitch);
     }

     public static void playSound(class_3414 soundEvents, class_3419 soundCategory, class_1297 entity, float volume, float pitch) {
          class_310 client = class_310.method_1551();
          client.execute(() -> {
               // The entity's position is read when the task runs, not when playSound is called.
               client.method_1483().method_4873(new class_1109(soundEvents, soundCategory, volume, pitch, entity.method_24515()));
          });
     }

     public static void stopSound() {
          class_310 client = class_310.method_1551();
          client.execute(() -> client.method_1483().method_4881());
     }

     public static void addMessage(class_2561 text) {
          class_310 client = class_310.method_1551();
          client.execute(() -> {
               MatchChatWidget.addSystemChat(text, true);
          });
     }

     public static boolean shouldPreGenerateAllDimension() {
          // A playing weekly race forces pre-generation whatever the option says. Otherwise the
          // option must be on and an online match playing; an absent race or match counts as not
          // playing.
          if (PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false)) {
               return true;
          } else {
               return SpeedRunOption.getOption(RankedOptions.PRE_GENERATE_ALL_DIM) && PelbeBexClient.getOnlineMatch().map((match) -> match.getStatus().isPlaying()).orElse(false);
          }
     }

     public static class_1160 vec3dToVector3f(class_243 vec3d) {
          // Each double is narrowed to float, so large coordinates lose precision.
          return new class_1160((float) vec3d.method_10216(), (float) vec3d.method_10214(), (float) vec3d.method_10215());
     }

     public static int getUsableSpaceInDrive() {
          // Usable bytes divided by one MiB, truncated: 5368709120 bytes gives 5120.
          // File.getUsableSpace returns 0 when the path names no partition.
          return BigInteger.valueOf(PelbeBexClient.GLOBAL_PATH.toFile().getUsableSpace()).divide(FileUtils.ONE_MB_BI).intValue();
     }

     public static boolean hasEnoughSpaceForReplay() {
          return getUsableSpaceInDrive() >= 150;
     }

     public static int getUnixTime() {
          // Milliseconds are truncated to seconds and then narrowed to int.
          return (int) (System.currentTimeMillis() / 1000L);
     }

     public static boolean isAprilFirst() {
          return isAprilFirst(Calendar.getInstance());
     }

     /**
      * Takes any Calendar; the no-argument overload passes the default one.
      */
     static boolean isAprilFirst(Calendar date) {
          // Calendar months count from 0, so 3 is the fourth month, and days 1 and 2 of it both
          // match.
          return date.get(Calendar.MONTH) == 3 && (date.get(Calendar.DATE) == 1 || date.get(Calendar.DATE) == 2);
     }

     /**
      * Stamps the text in colour 0x0 at all eight one-pixel offsets, then draws the real colour at
      * (x, y) last so it sits on top, nine draws in all.
      */
     public static void drawTextWithOutLine(class_327 textRenderer, class_4587 matrixStack, class_2561 text, int x, int y, int color) {
          textRenderer.method_27528(matrixStack, text, x + 1, y + 1, 0x0);
          textRenderer.method_27528(matrixStack, text, x + 1, y, 0x0);
          textRenderer.method_27528(matrixStack, text, x + 1, y - 1, 0x0);

          textRenderer.method_27528(matrixStack, text, x, y - 1, 0x0);
          textRenderer.method_27528(matrixStack, text, x, y + 1, 0x0);

          textRenderer.method_27528(matrixStack, text, x - 1, y + 1, 0x0);
          textRenderer.method_27528(matrixStack, text, x - 1, y, 0x0);
          textRenderer.method_27528(matrixStack, text, x - 1, y - 1, 0x0);

          textRenderer.method_27528(matrixStack, text, x, y, color);
     }

     public static long getMaxMemoryMB() {
          // Runtime.maxMemory returns Long.MAX_VALUE when there is no limit, which yields a very
          // large figure.
          return Runtime.getRuntime().maxMemory() / 1024 / 1024;
     }

     public static int getJavaVersion() {
          String version = System.getProperty("java.version");
          // A value of the form 1.N yields the single character after "1."; otherwise the text
          // before the first dot is used, or the whole string if there is no dot. Any non-digit
          // left there makes parseInt throw.
          if(version.startsWith("1.")) {
               version = version.substring(2, 3);
          } else {
               int dot = version.indexOf(".");
               if(dot != -1) { version = version.substring(0, dot); }
          } return Integer.parseInt(version);
     }

}
