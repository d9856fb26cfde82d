/*
 * Supplies the translated title, 32x32 icon drawing and tooltip lines for each kind of player
 * achievement, looked up by the achievement's ID string. Each kind is one AchievementWorker built
 * from lambdas: one returns the title, one draws at a screen position, one returns the tooltip
 * lines, and the counted kinds add a long-to-string function and a text. Drawing always starts
 * with a frame texture picked by a level number, then binds and draws one or more icon textures
 * over it, and some kinds finish with outlined text in a corner. Several lookup tables turn an
 * achievement level into a frame number, a time threshold or an hour count, and these are read
 * only when a worker draws. getWorker is the single entry point and returns null for an ID that
 * has no registered worker.
 */
package com.pelbebex.client.info.player.achievement;

import com.google.common.collect.Lists;
import com.pelbebex.client.info.player.PlayerTier;
import com.pelbebex.client.utils.ClientUtils;
import com.redlimerl.speedrunigt.timer.InGameTimerUtils;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_5348;

/**
 * Holds only static state and is never instantiated by the code shown; every worker is built once,
 * when the class is initialized.
 */
public class AchievementManager {
    /**
     * Placeholder worker: its title is the empty-slot text, it draws the tier badge that
     * PlayerTier.fromScore returns for a null score instead of a frame, and its tooltip is an
     * empty list. It is declared above WORKERS on purpose, because static fields are set in source
     * order and the "empty" entry there would otherwise store null.
     */
    public static final AchievementWorker EMPTY = new AchievementWorker(
            achievement -> new class_2588("projectelo.text.empty_achievement_place"),
            (matrixStack, x, y, achievement) -> PlayerTier.fromScore(null).renderBadge(matrixStack, x, y, 32, 32),
            achievement -> Lists.newArrayList()
    );

    /**
     * Binds the frame texture for a level and draws it over the full 32x32 slot, so it must run
     * before any icon is bound: each draw uses whichever texture was bound last.
     */
    private static void renderAchievementFrame(class_4587 matrixStack, int x, int y, int level) {
        // Level 0 selects the shared one-time frame, so level 0 gives "onetime.png" and level 5
        // gives "5.png"; any other level must have a matching frame file in the base folder.
        String type = level == 0 ? "onetime" : String.valueOf(level);
        // The texture path is built fresh on every call, so a new identifier is created each frame
        // the achievement is drawn.
        class_310.method_1551().method_1531().method_22813(new class_2960("pelbebex", "textures/achievements/base/" + type + ".png"));
        class_332.method_25293(matrixStack, x, y, 32, 32, 0, 0, 32, 32, 32, 32);
    }

    /**
     * Best-time level mapped to a minute threshold for the "Sub" label; the -1 at level 1 is the
     * marker that the label code turns into "Any" and not a real time.
     */
    private static final Map<Integer, Integer> bestTimeMap = new HashMap<Integer, Integer>() {{
        put(1, -1);
        put(2, 30);
        put(3, 20);
        put(4, 15);
        put(5, 13);
        put(6, 12);
        put(7, 11);
        put(8, 10);
        put(9, 9);
        put(10, 8);
        put(11, 7);
        put(12, 6);
    }};

    /**
     * Season result level mapped to the frame number it is drawn with; a lower level gets a higher
     * frame, so level 1 uses frame 12 and level 7 uses frame 2. The map is read with get and
     * unboxed to int, so only levels 1 to 7 can be drawn.
     */
    private static final Map<Integer, Integer> seasonResultMap = new HashMap<Integer, Integer>() {{
        put(1, 12);
        put(2, 11);
        put(3, 10);
        put(4, 8);
        put(5, 6);
        put(6, 4);
        put(7, 2);
    }};

    /**
     * Weekly race level mapped to a frame number; level 4 maps to 0, which renderAchievementFrame
     * draws as the one-time frame.
     */
    private static final Map<Integer, Integer> weeklyRaceMap = new HashMap<Integer, Integer>() {{
        put(1, 12);
        put(2, 11);
        put(3, 9);
        put(4, 0);
    }};

    /**
     * Playtime level mapped to the hour count shown on the icon, rising from 1 at level 1 to 10000
     * at level 12.
     */
    private static final Map<Integer, Integer> playtimeMap = new HashMap<Integer, Integer>() {{
        put(1, 1);
        put(2, 5);
        put(3, 10);
        put(4, 20);
        put(5, 50);
        put(6, 100);
        put(7, 200);
        put(8, 500);
        put(9, 1000);
        put(10, 2000);
        put(11, 5000);
        put(12, 10000);
    }};

    /**
     * Turns a millisecond count into hours rounded down to one decimal place, for example
     * 5,430,000 ms becomes 1.508 hours, times 10 is 15.08, floored to 15, then 1.5, giving "1.5h".
     * Because the result is a double, whole hours still print a decimal, so 7,200,000 ms gives
     * "2.0h".
     */
    private static String getPlaytimeHour(long time) {
        return (Math.floor(time / 3600000d * 10) / 10) + "h";
    }

    /**
     * Keyed by the ID that getWorker reads from an achievement; an ID missing here has no worker
     * at all. Each worker reads its own level and data strings, and the data index it uses must
     * exist in the achievement's data array.
     */
    private static final Map<String, AchievementWorker> WORKERS = new HashMap<String, AchievementWorker>() {{
        // Season result reads data[0] and data[1], and both go into the title and onto the icon,
        // so the achievement needs at least two data entries.
        put("seasonResult", new AchievementWorker(
                achievement -> new class_2588("projectelo.achievement.season_top", achievement.getData()[0], achievement.getData()[1]),
                (matrixStack, x, y, achievement) -> {
                    // The level picks the frame through seasonResultMap, so level 3 draws frame
                    // 10; the icon is then bound per level from season_<level>.png.
                    renderAchievementFrame(matrixStack, x, y, seasonResultMap.get(achievement.getLevel()));

                    class_310.method_1551().method_1531().method_22813(new class_2960("pelbebex", "textures/achievements/season_" + achievement.getLevel() + ".png"));
                    class_332.method_25293(matrixStack, x, y, 32, 32, 0, 0, 32, 32, 32, 32);

                    class_327 textRenderer = class_310.method_1551().field_1772;
                    class_2561 text = class_2561.method_30163("#" + achievement.getData()[1]);
                    // The value of data[1] is drawn with a "#" prefix at the lower right: its
                    // width is subtracted from the right edge x + 32, and it is raised 9 pixels
                    // from the bottom edge.
                    ClientUtils.drawTextWithOutLine(textRenderer, matrixStack, text, x + 32 - textRenderer.method_1727("#" + achievement.getData()[1]), y + 32 - 9, 0xFFFFFF);
                    // data[0] is shown with an "S" prefix in the top left corner, drawn last so it
                    // sits above the icon.
                    ClientUtils.drawTextWithOutLine(textRenderer, matrixStack, class_2561.method_30163("S" + achievement.getData()[0]), x, y, 0xFFFFFF);
                },
                achievement -> Lists.newArrayList()
        ));

        // Playoffs result always uses the one-time frame and takes its title key and its icon file
        // from the level number.
        put("playoffsResult", new AchievementWorker(
                achievement -> new class_2588("projectelo.achievement.playoffs_" + achievement.getLevel(), achievement.getData()[0]),
                (matrixStack, x, y, achievement) -> {
                    renderAchievementFrame(matrixStack, x, y, 0);

                    class_310.method_1551().method_1531().method_22813(new class_2960("pelbebex", "textures/achievements/playoffs_" + achievement.getLevel() + ".png"));
                    // Levels 1 to 3 fill the slot at 32 pixels; level 4 and above shrink to 24
                    // pixels and move 4 pixels right and down, which centres them because (32 -
                    // 24) / 2 = 4.
                    int size = achievement.getLevel() < 4? 32 : 24;
                    int offset = size == 24? 4 : 0;
                    // The source image is a 16x16 texture drawn in full and stretched to the
                    // chosen size.
                    class_332.method_25293(matrixStack, x + offset, y + offset, size, size, 0, 0, 16, 16, 16, 16);

                    class_327 textRenderer = class_310.method_1551().field_1772;
                    ClientUtils.drawTextWithOutLine(textRenderer, matrixStack, class_2561.method_30163("S" + achievement.getData()[0]), x, y, 0xFFFFFF);
                },
                achievement -> Lists.newArrayList()
        ));

        // Live result reuses the playoffs icons and sizing, then adds a live badge in the lower
        // right corner.
        put("liveResult", new AchievementWorker(
                achievement -> new class_2588("projectelo.achievement.live_" + achievement.getLevel(), achievement.getData()[0]),
                (matrixStack, x, y, achievement) -> {
                    renderAchievementFrame(matrixStack, x, y, 0);

                    class_310.method_1551().method_1531().method_22813(new class_2960("pelbebex", "textures/achievements/playoffs_" + achievement.getLevel() + ".png"));
                    int size = achievement.getLevel() < 4? 32 : 24;
                    int offset = size == 24? 4 : 0;
                    class_332.method_25293(matrixStack, x + offset, y + offset, size, size, 0, 0, 16, 16, 16, 16);

                    // The badge image is 138x168 and is scaled down into an 11x14 area, 18 pixels
                    // right and 16 down, so it must be drawn after the playoffs icon to stay
                    // visible.
                    class_310.method_1551().method_1531().method_22813(new class_2960("pelbebex", "textures/achievements/ranked_live.png"));
                    class_332.method_25293(matrixStack, x + 18, y + 16, 11, 14, 0, 0, 138, 168, 138, 168);

                    class_327 textRenderer = class_310.method_1551().field_1772;
                    // Every "20" in data[0] is replaced with an apostrophe, so "2023" becomes
                    // "'23"; String.replace changes all matches, so "2020" becomes "''".
                    class_2561 seasonText = class_2561.method_30163(achievement.getData()[0].replace("20", "'"));
                    ClientUtils.drawTextWithOutLine(textRenderer, matrixStack, seasonText, x, y, 0xFFFFFF);
                },
                achievement -> Lists.newArrayList()
        ));

        // World championship result shares the live_ title key with liveResult, but draws its icon
        // smaller, with a wide banner under it and the season text at the top right.
        put("wcResult", new AchievementWorker(
                achievement -> new class_2588("projectelo.achievement.live_" + achievement.getLevel(), achievement.getData()[0]),
                (matrixStack, x, y, achievement) -> {
                    // Only level 1 gets frame 12; every other level falls back to the one-time
                    // frame.
                    renderAchievementFrame(matrixStack, x, y, achievement.getLevel() == 1? 12 : 0);

                    class_310.method_1551().method_1531().method_22813(new class_2960("pelbebex", "textures/achievements/playoffs_" + achievement.getLevel() + ".png"));
                    // Levels below 4 draw at 24 pixels with offset 4; level 4 and above draw at 18
                    // pixels with offset 7, centred in the slot because (32 - 18) / 2 = 7, and
                    // both are lifted 3 pixels to leave room for the banner.
                    int size = achievement.getLevel() < 4? 24 : 18;
                    int offset = 4 + (size == 18? 3 : 0);
                    class_332.method_25293(matrixStack, x + offset, y + offset - 3, size, size, 0, 0, 16, 16, 16, 16);

                    class_310.method_1551().method_1531().method_22813(new class_2960("pelbebex", "textures/achievements/world_championships.png"));
                    // The 433x156 banner image is squeezed into a 32x11 strip that starts 20
                    // pixels down, across the bottom of the slot.
                    class_332.method_25293(matrixStack, x, y + 20, 32, 11, 0, 0, 433, 156, 433, 156);

                    class_327 textRenderer = class_310.method_1551().field_1772;
                    class_2561 seasonText = class_2561.method_30163(achievement.getData()[0].replace("20", "'"));
                    // The shortened season text is right-aligned by taking its measured width from
                    // x + 32 and is drawn at the top edge.
                    ClientUtils.drawTextWithOutLine(textRenderer, matrixStack, seasonText, x + 32 - textRenderer.method_27525(seasonText), y, 0xFFFFFF);
                },
                achievement -> Lists.newArrayList()
        ));

        // Open live result draws a frame chosen by the level itself, so the level must have a
        // frame texture, and then the live badge at 16x20 near the centre.
        put("openLive", new AchievementWorker(
                achievement -> new class_2588("projectelo.achievement.live_open_" + achievement.getLevel(), achievement.getData()[0]),
                (matrixStack, x, y, achievement) -> {
                    renderAchievementFrame(matrixStack, x, y, achievement.getLevel());

                    class_310.method_1551().method_1531().method_22813(new class_2960("pelbebex", "textures/achievements/ranked_live.png"));
                    class_332.method_25293(matrixStack, x + 8, y + 6, 16, 20, 0, 0, 138, 168, 138, 168);

                    class_327 textRenderer = class_310.method_1551().field_1772;
                    class_2561 seasonText = class_2561.method_30163(achievement.getData()[0].replace("20", "'"));
                    // The text sits at y + 36 - 9 = y + 27, a few pixels lower than the y + 23 the
                    // counted achievements use.
                    ClientUtils.drawTextWithOutLine(textRenderer, matrixStack, seasonText, x + 32 - textRenderer.method_27525(seasonText), y + 36 - 9, 0xFFFFFF);
                },
                achievement -> Lists.newArrayList()
        ));

        // Best time is the first of the counted kinds: the level is appended to the translated
        // title, and the extra two arguments give a long-to-string function and a text, left empty
        // here.
        put("bestTime", new AchievementWorker(
                achievement -> new class_2588("projectelo.achievement.best_time").method_27693(" " + achievement.getLevel()),
                (matrixStack, x, y, achievement) -> {
                    renderAchievementFrame(matrixStack, x, y, achievement.getLevel());

                    class_310.method_1551().method_1531().method_22813(new class_2960("pelbebex", "textures/achievements/icon/level/best_time.png"));
                    class_332.method_25293(matrixStack, x, y, 32, 32, 0, 0, 32, 32, 32, 32);

                    class_327 textRenderer = class_310.method_1551().field_1772;
                    // getOrDefault keeps a level outside the table from failing; like level 1, it
                    // falls back to -1.
                    int subNumber = bestTimeMap.getOrDefault(achievement.getLevel(), -1);
                    // A -1 value shows "Any"; any other value shows a "Sub" prefix, so level 4
                    // shows "Sub15" and level 12 shows "Sub6".
                    String subString = subNumber == -1? "Any" : "Sub" + subNumber;
                    class_2561 listText = class_2561.method_30163(subString);
                    ClientUtils.drawTextWithOutLine(textRenderer, matrixStack, listText, x + 32 - textRenderer.method_1727(subString), y + 30 - 9, 0xFFFFFF);
                },
                achievement -> Lists.newArrayList(new class_5348[]{new class_2588("projectelo.achievement.best_time.description")}),
                InGameTimerUtils::timeToStringFormat,
                new class_2585("")
        ));

        // Highest win streak shows "Lv." with the level at the lower right and passes
        // String::valueOf with the text "Wins" as its extra arguments.
        put("highestWinStreak", new AchievementWorker(
                achievement -> new class_2588("projectelo.achievement.highest_win_streak").method_27693(" " + achievement.getLevel()),
                (matrixStack, x, y, achievement) -> {
                    renderAchievementFrame(matrixStack, x, y, achievement.getLevel());

                    class_310.method_1551().method_1531().method_22813(new class_2960("pelbebex", "textures/achievements/icon/level/win_streak.png"));
                    class_332.method_25293(matrixStack, x, y, 32, 32, 0, 0, 32, 32, 32, 32);

                    class_327 textRenderer = class_310.method_1551().field_1772;
                    class_2561 listText = class_2561.method_30163("Lv." + achievement.getLevel());
                    ClientUtils.drawTextWithOutLine(textRenderer, matrixStack, listText, x + 32 - textRenderer.method_27525(listText), y + 30 - 9, 0xFFFFFF);
                },
                achievement -> Lists.newArrayList(new class_5348[]{new class_2588("projectelo.achievement.highest_win_streak.description")}),
                String::valueOf,
                new class_2585("Wins")
        ));

        // Played matches follows the same layout as the win streak, but its icon changes with the
        // level band.
        put("playedMatches", new AchievementWorker(
                achievement -> new class_2588("projectelo.achievement.played_matches").method_27693(" " + achievement.getLevel()),
                (matrixStack, x, y, achievement) -> {
                    renderAchievementFrame(matrixStack, x, y, achievement.getLevel());

                    // Integer division groups levels in threes: levels 1 to 3 use match_played_1,
                    // 4 to 6 use _2, 7 to 9 use _3 and 10 to 12 use _4. Level 0 would give (0 - 1)
                    // / 3 = 0 and then file _1, since Java division rounds toward zero.
                    class_310.method_1551().method_1531().method_22813(new class_2960("pelbebex", "textures/achievements/icon/level/match_played_" + (((achievement.getLevel() -1) / 3) + 1) + ".png"));
                    class_332.method_25293(matrixStack, x, y, 32, 32, 0, 0, 32, 32, 32, 32);

                    class_327 textRenderer = class_310.method_1551().field_1772;
                    class_2561 listText = class_2561.method_30163("Lv." + achievement.getLevel());
                    ClientUtils.drawTextWithOutLine(textRenderer, matrixStack, listText, x + 32 - textRenderer.method_27525(listText), y + 30 - 9, 0xFFFFFF);
                },
                achievement -> Lists.newArrayList(new class_5348[]{new class_2588("projectelo.achievement.played_matches.description")}),
                String::valueOf,
                new class_2585("Matches")
        ));

        // Playtime labels its icon with an hour count from playtimeMap and passes getPlaytimeHour
        // as its long-to-string function, so a raw millisecond value becomes text such as "1.5h".
        put("playtime", new AchievementWorker(
                achievement -> new class_2588("projectelo.achievement.playtime").method_27693(" " + achievement.getLevel()),
                (matrixStack, x, y, achievement) -> {
                    renderAchievementFrame(matrixStack, x, y, achievement.getLevel());

                    class_310.method_1551().method_1531().method_22813(new class_2960("pelbebex", "textures/achievements/icon/level/playtime.png"));
                    class_332.method_25293(matrixStack, x, y, 32, 32, 0, 0, 32, 32, 32, 32);

                    // A level outside the table shows 1 hour and does not fail.
                    int playtimeHour = playtimeMap.getOrDefault(achievement.getLevel(), 1);

                    class_327 textRenderer = class_310.method_1551().field_1772;
                    // Level 6 gives 100, so the label is the result of
                    // ClientUtils.getThousandFormat(100) followed by "H+".
                    class_2561 listText = class_2561.method_30163(ClientUtils.getThousandFormat(playtimeHour) + "H+");
                    ClientUtils.drawTextWithOutLine(textRenderer, matrixStack, listText, x + 32 - textRenderer.method_27525(listText), y + 30 - 9, 0xFFFFFF);
                },
                achievement -> Lists.newArrayList(new class_5348[]{new class_2588("projectelo.achievement.playtime.description")}),
                AchievementManager::getPlaytimeHour,
                new class_2585("")
        ));

        // Wins uses the same "Lv." label layout as the win streak and match counts, with the fixed
        // icon wins_2.png for every level.
        put("wins", new AchievementWorker(
                achievement -> new class_2588("projectelo.achievement.wins").method_27693(" " + achievement.getLevel()),
                (matrixStack, x, y, achievement) -> {
                    renderAchievementFrame(matrixStack, x, y, achievement.getLevel());

                    class_310.method_1551().method_1531().method_22813(new class_2960("pelbebex", "textures/achievements/icon/level/wins_2.png"));
                    class_332.method_25293(matrixStack, x, y, 32, 32, 0, 0, 32, 32, 32, 32);

                    class_327 textRenderer = class_310.method_1551().field_1772;
                    class_2561 listText = class_2561.method_30163("Lv." + achievement.getLevel());
                    ClientUtils.drawTextWithOutLine(textRenderer, matrixStack, listText, x + 32 - textRenderer.method_27525(listText), y + 30 - 9, 0xFFFFFF);
                },
                achievement -> Lists.newArrayList(new class_5348[]{new class_2588("projectelo.achievement.wins.description")}),
                String::valueOf,
                new class_2585("Wins")
        ));

        // Weekly race draws a frame chosen through weeklyRaceMap, and data[0] is both drawn as "x"
        // plus the value and passed into the tooltip text.
        put("weeklyRace", new AchievementWorker(
                achievement -> new class_2588("projectelo.achievement.weekly_race_" + achievement.getLevel()),
                (matrixStack, x, y, achievement) -> {
                    // The map is read with get and unboxed to int, so the level must be a key from
                    // 1 to 4.
                    renderAchievementFrame(matrixStack, x, y, weeklyRaceMap.get(achievement.getLevel()));

                    class_310.method_1551().method_1531().method_22813(new class_2960("pelbebex", "textures/achievements/weekly_race_" + achievement.getLevel() + ".png"));
                    class_332.method_25293(matrixStack, x, y, 32, 32, 0, 0, 32, 32, 32, 32);

                    class_327 textRenderer = class_310.method_1551().field_1772;
                    class_2561 listText = class_2561.method_30163("x" + achievement.getData()[0]);
                    ClientUtils.drawTextWithOutLine(textRenderer, matrixStack, listText, x + 32 - textRenderer.method_27525(listText), y + 32 - 9, 0xFFFFFF);
                },
                achievement -> {
                    class_327 textRenderer = class_310.method_1551().field_1772;
                    // Unlike the other kinds, the tooltip is built from the text renderer, which
                    // gets a width of 220 and returns the line list for the translated
                    // description.
                    return textRenderer.method_1728(new class_2588("projectelo.achievement.weekly_race_" + achievement.getLevel() + ".description", achievement.getData()[0]), 220);
                }
        ));

        // One-time achievements from here on draw the shared one-time frame and a single fixed
        // icon, have no level label, and take a one-line description as their tooltip.
        put("summonWither", new AchievementWorker(
                achievement -> new class_2588("projectelo.achievement.summon_wither"),
                (matrixStack, x, y, achievement) -> {
                    renderAchievementFrame(matrixStack, x, y, 0);

                    class_310.method_1551().method_1531().method_22813(new class_2960("pelbebex", "textures/achievements/icon/onetime/summon_wither.png"));
                    class_332.method_25293(matrixStack, x, y, 32, 32, 0, 0, 32, 32, 32, 32);
                },
                achievement -> Lists.newArrayList(new class_5348[]{new class_2588("projectelo.achievement.summon_wither.description")})
        ));

        put("highLevel", new AchievementWorker(
                achievement -> new class_2588("projectelo.achievement.60xp"),
                (matrixStack, x, y, achievement) -> {
                    renderAchievementFrame(matrixStack, x, y, 0);

                    class_310.method_1551().method_1531().method_22813(new class_2960("pelbebex", "textures/achievements/icon/onetime/60xp.png"));
                    class_332.method_25293(matrixStack, x, y, 32, 32, 0, 0, 32, 32, 32, 32);
                },
                achievement -> Lists.newArrayList(new class_5348[]{new class_2588("projectelo.achievement.60xp.description")})
        ));

        // Armorless draws the cross overlay after its icon so the cross appears on top; drawing
        // them in the other order would hide the cross.
        put("armorless", new AchievementWorker(
                achievement -> new class_2588("projectelo.achievement.armorless"),
                (matrixStack, x, y, achievement) -> {
                    renderAchievementFrame(matrixStack, x, y, 0);

                    class_310.method_1551().method_1531().method_22813(new class_2960("pelbebex", "textures/achievements/icon/onetime/armorless.png"));
                    class_332.method_25293(matrixStack, x, y, 32, 32, 0, 0, 32, 32, 32, 32);

                    class_310.method_1551().method_1531().method_22813(new class_2960("pelbebex", "textures/achievements/icon/onetime/cross_overlay.png"));
                    class_332.method_25293(matrixStack, x, y, 32, 32, 0, 0, 32, 32, 32, 32);
                },
                achievement -> Lists.newArrayList(new class_5348[]{new class_2588("projectelo.achievement.armorless.description")})
        ));

        // The ID classicRun is paired with the bastionless title, description and icon, and gets
        // the same cross overlay as the other "-less" kinds.
        put("classicRun", new AchievementWorker(
                achievement -> new class_2588("projectelo.achievement.bastionless"),
                (matrixStack, x, y, achievement) -> {
                    renderAchievementFrame(matrixStack, x, y, 0);

                    class_310.method_1551().method_1531().method_22813(new class_2960("pelbebex", "textures/achievements/icon/onetime/bastionless.png"));
                    class_332.method_25293(matrixStack, x, y, 32, 32, 0, 0, 32, 32, 32, 32);

                    class_310.method_1551().method_1531().method_22813(new class_2960("pelbebex", "textures/achievements/icon/onetime/cross_overlay.png"));
                    class_332.method_25293(matrixStack, x, y, 32, 32, 0, 0, 32, 32, 32, 32);
                },
                achievement -> Lists.newArrayList(new class_5348[]{new class_2588("projectelo.achievement.bastionless.description")})
        ));

        // The ID overtake is paired with the end_reset title, description and icon.
        put("overtake", new AchievementWorker(
                achievement -> new class_2588("projectelo.achievement.end_reset"),
                (matrixStack, x, y, achievement) -> {
                    renderAchievementFrame(matrixStack, x, y, 0);

                    class_310.method_1551().method_1531().method_22813(new class_2960("pelbebex", "textures/achievements/icon/onetime/end_reset.png"));
                    class_332.method_25293(matrixStack, x, y, 32, 32, 0, 0, 32, 32, 32, 32);
                },
                achievement -> Lists.newArrayList(new class_5348[]{new class_2588("projectelo.achievement.end_reset.description")})
        ));

        // Foodless, like armorless, draws the cross overlay last so it covers its icon.
        put("foodless", new AchievementWorker(
                achievement -> new class_2588("projectelo.achievement.foodless"),
                (matrixStack, x, y, achievement) -> {
                    renderAchievementFrame(matrixStack, x, y, 0);

                    class_310.method_1551().method_1531().method_22813(new class_2960("pelbebex", "textures/achievements/icon/onetime/foodless.png"));
                    class_332.method_25293(matrixStack, x, y, 32, 32, 0, 0, 32, 32, 32, 32);

                    class_310.method_1551().method_1531().method_22813(new class_2960("pelbebex", "textures/achievements/icon/onetime/cross_overlay.png"));
                    class_332.method_25293(matrixStack, x, y, 32, 32, 0, 0, 32, 32, 32, 32);
                },
                achievement -> Lists.newArrayList(new class_5348[]{new class_2588("projectelo.achievement.foodless.description")})
        ));

        put("ironHoe", new AchievementWorker(
                achievement -> new class_2588("projectelo.achievement.iron_hoe"),
                (matrixStack, x, y, achievement) -> {
                    renderAchievementFrame(matrixStack, x, y, 0);

                    class_310.method_1551().method_1531().method_22813(new class_2960("pelbebex", "textures/achievements/icon/onetime/iron_hoe.png"));
                    class_332.method_25293(matrixStack, x, y, 32, 32, 0, 0, 32, 32, 32, 32);
                },
                achievement -> Lists.newArrayList(new class_5348[]{new class_2588("projectelo.achievement.iron_hoe.description")})
        ));

        // Iron pickless is another "-less" kind and likewise ends with the cross overlay drawn
        // over its icon.
        put("ironPickless", new AchievementWorker(
                achievement -> new class_2588("projectelo.achievement.iron_pickless"),
                (matrixStack, x, y, achievement) -> {
                    renderAchievementFrame(matrixStack, x, y, 0);

                    class_310.method_1551().method_1531().method_22813(new class_2960("pelbebex", "textures/achievements/icon/onetime/iron_pickless.png"));
                    class_332.method_25293(matrixStack, x, y, 32, 32, 0, 0, 32, 32, 32, 32);

                    class_310.method_1551().method_1531().method_22813(new class_2960("pelbebex", "textures/achievements/icon/onetime/cross_overlay.png"));
                    class_332.method_25293(matrixStack, x, y, 32, 32, 0, 0, 32, 32, 32, 32);
                },
                achievement -> Lists.newArrayList(new class_5348[]{new class_2588("projectelo.achievement.iron_pickless.description")})
        ));

        put("netherite", new AchievementWorker(
                achievement -> new class_2588("projectelo.achievement.netherite"),
                (matrixStack, x, y, achievement) -> {
                    renderAchievementFrame(matrixStack, x, y, 0);

                    class_310.method_1551().method_1531().method_22813(new class_2960("pelbebex", "textures/achievements/icon/onetime/netherite.png"));
                    class_332.method_25293(matrixStack, x, y, 32, 32, 0, 0, 32, 32, 32, 32);
                },
                achievement -> Lists.newArrayList(new class_5348[]{new class_2588("projectelo.achievement.netherite.description")})
        ));

        put("oneshot", new AchievementWorker(
                achievement -> new class_2588("projectelo.achievement.oneshot"),
                (matrixStack, x, y, achievement) -> {
                    renderAchievementFrame(matrixStack, x, y, 0);

                    class_310.method_1551().method_1531().method_22813(new class_2960("pelbebex", "textures/achievements/icon/onetime/oneshot.png"));
                    class_332.method_25293(matrixStack, x, y, 32, 32, 0, 0, 32, 32, 32, 32);
                },
                achievement -> Lists.newArrayList(new class_5348[]{new class_2588("projectelo.achievement.oneshot.description")})
        ));

        put("egapHolder", new AchievementWorker(
                achievement -> new class_2588("projectelo.achievement.uneaten_god_apple"),
                (matrixStack, x, y, achievement) -> {
                    renderAchievementFrame(matrixStack, x, y, 0);

                    class_310.method_1551().method_1531().method_22813(new class_2960("pelbebex", "textures/achievements/icon/onetime/uneaten_god_apple.png"));
                    class_332.method_25293(matrixStack, x, y, 32, 32, 0, 0, 32, 32, 32, 32);
                },
                achievement -> Lists.newArrayList(new class_5348[]{new class_2588("projectelo.achievement.uneaten_god_apple.description")})
        ));

        // Registering EMPTY under "empty" makes getWorker return the placeholder for achievements
        // whose ID is "empty".
        put("empty", EMPTY);
    }};

    /**
     * Looks up the worker by the achievement's ID with a plain HashMap.get, so an ID that has no
     * entry returns null and the caller has to handle that. The achievement must not be null,
     * since its ID is read directly.
     */
    public static AchievementWorker getWorker(PlayerAchievement achievement) {
        return WORKERS.get(achievement.getID());
    }
}
