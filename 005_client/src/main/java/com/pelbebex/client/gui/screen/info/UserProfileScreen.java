/*
 * Shows one player's profile, fetched off the render thread. load runs on
 * PelbeBexClient.THREAD_EXECUTOR, reads the player from users/<target> and then the first page of
 * their ranked matches, and publishes both through volatile fields that method_25394 reads each
 * frame. Until profile is set the screen shows a loading line, and failed switches it to a
 * not-found line. The elo chart is rebuilt in method_25426 and fed the match list either at once,
 * when a profile is already held, or later from load through the client's execute queue. A socket
 * refresh for the shown player clears the API cache and loads again.
 */
package com.pelbebex.client.gui.screen.info;

import com.google.common.collect.Lists;
import com.google.gson.JsonElement;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.widget.EloChangeChartWidget;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.server.BaseMatchData;
import com.pelbebex.client.info.player.BasePlayer;
import com.pelbebex.client.info.player.PlayerCountry;
import com.pelbebex.client.info.player.StatisticPlayer;
import com.pelbebex.client.info.player.achievement.AchievementManager;
import com.pelbebex.client.info.player.achievement.AchievementWorker;
import com.pelbebex.client.info.player.achievement.PlayerAchievement;
import com.pelbebex.client.info.player.statistic.PlayerSeasonResult;
import com.pelbebex.client.info.player.statistic.PlayerStatistics;
import com.pelbebex.client.info.player.statistic.PlayerTimestamps;
import com.pelbebex.client.info.player.statistic.SimplePhaseResult;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.utils.ClientUtils;
import com.pelbebex.client.utils.RenderUtils;
import com.redlimerl.speedrunigt.timer.InGameTimerUtils;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.Function;

import net.minecraft.class_124;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5250;
import net.minecraft.class_5348;

import org.jetbrains.annotations.Nullable;

/**
 * Profile of a player (by UUID or nickname) read from {@code api/users/<id>}: the nickname, country
 * and elo, the achievements on display, the season's or all-time statistics (ranked and casual),
 * the season result, the online timestamps and the elo after each recent ranked match as a chart,
 * with the way to the player's match list.
 *
 * <p>Received: {@code p$profile_refresh} (UUID): an open profile of that player is read again.
 */
public class UserProfileScreen extends RankedScreen {

    private final String target;
    /**
     * Written by the loader thread and read by the render thread, hence volatile. It is null both
     * before the first load finishes and after a load that failed.
     */
    @Nullable private volatile StatisticPlayer profile = null;
    /**
     * True only after the latest load returned no profile; a later successful load sets it back to
     * false.
     */
    private volatile boolean failed = false;
    /**
     * The player's recent ranked matches, oldest first, as the chart draws them.
     */
    private volatile List<BaseMatchData> rankedMatches = Collections.emptyList();
    /**
     * Chooses between total and season statistics. Only the scope button flips it, and as a field
     * it keeps its value when method_25426 runs again.
     */
    private boolean totalStatistics = false;
    private EloChangeChartWidget eloChart;

    public UserProfileScreen(String target, class_437 parent) {
        super(parent, new class_2588("projectelo.title.profile"));
        this.target = target;
    }

    /**
     * Reads the profile; null when the API has no such player or cannot be reached.
     */
    @Nullable
    public static StatisticPlayer loadProfile(String target) {
        // The path is "users/" plus the target as typed, so a nickname and a UUID string both
        // reach the API unchanged.
        JsonElement response = ClientUtils.getApiResponse("users/" + target);
        // A missing, failed or non-object answer, such as an array, gives null, which callers
        // treat as a missing player.
        if (response == null || !response.isJsonObject()) return null;
        return PelbeBexClient.GSON.fromJson(response, StatisticPlayer.class);
    }

    public static void initListener() {
        SocketInstance.on("p$profile_refresh", payload -> {
            String uuid = payload.getNextString();
            // The screen check and the reload start are posted to the client thread through
            // execute rather than run inside the socket handler.
            class_310.method_1551().execute(() -> {
                if (class_310.method_1551().field_1755 instanceof UserProfileScreen) {
                    UserProfileScreen screen = (UserProfileScreen) class_310.method_1551().field_1755;
                    StatisticPlayer shown = screen.profile;
                    // target may be a nickname, so the UUID is also compared with the loaded
                    // profile's UUID string; both comparisons ignore case.
                    if (screen.target.equalsIgnoreCase(uuid) || (shown != null && shown.getUUIDString().equalsIgnoreCase(uuid))) screen.load(true);
                }
            });
        });
    }

    /**
     * The first page of the player's ranked matches, the same request as the match list's first
     * page.
     */
    private static String rankedMatchesTarget(StatisticPlayer player) {
        // For a UUID u this gives users/u/matches?type=<ranked id>&sort=<newest lower name>. load
        // uses the same string both to read the matches and to clear their cache.
        return "users/" + player.getUUIDString() + "/matches?type=" + MatchType.RANKED.getID() + "&sort=" + UserMatchListScreen.SortMethod.NEWEST.toLowerName();
    }

    /**
     * A refresh drops the answers read before, which the API cache would otherwise give again.
     */
    private void load(boolean refresh) {
        PelbeBexClient.THREAD_EXECUTOR.submit(() -> {
            // Clearing the cache before the read makes loadProfile reach the API instead of
            // returning the earlier answer.
            if (refresh) ClientUtils.deleteApiResponseCache("users/" + this.target);
            StatisticPlayer loaded = loadProfile(this.target);
            if (loaded != null) {
                // The matches key needs the loaded UUID, so its cache can only be cleared after
                // the profile is read.
                if (refresh) ClientUtils.deleteApiResponseCache(rankedMatchesTarget(loaded));
                JsonElement matches = ClientUtils.getApiResponse(rankedMatchesTarget(loaded));
                List<BaseMatchData> list = Lists.newArrayList();
                // A missing or non-array answer leaves the list empty, so the chart gets no points
                // but the profile still shows.
                if (matches != null && matches.isJsonArray()) {
                    for (JsonElement match : matches.getAsJsonArray()) list.add(PelbeBexClient.GSON.fromJson(match, BaseMatchData.class));
                }
                // The request sorts newest first; reversing gives the oldest-first order that
                // rankedMatches keeps and the chart draws.
                Collections.reverse(list);
                // Set before profile below, so any thread that sees the new profile also sees its
                // matches, which method_25426 relies on.
                this.rankedMatches = list;
                // The chart is updated on the client thread. this.eloChart is read when the task
                // runs, so it reaches the widget created by the latest method_25426.
                class_310.method_1551().execute(() -> this.eloChart.updateMatchList(loaded.getUUID(), list));
            }
            // Written after the match list, and written even when null, so a refresh that fails
            // replaces a shown profile with the not-found line.
            this.profile = loaded;
            this.failed = loaded == null;
        });
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        this.eloChart = this.method_25429(new EloChangeChartWidget(this, this.field_22789 / 2 - 160, this.field_22790 - 124, 320, 84, this.field_22793));
        StatisticPlayer player = this.profile;
        // A held profile means load already ran, so a later method_25426 only hands the kept
        // matches to the new chart. Otherwise the first load starts here.
        if (player != null) this.eloChart.updateMatchList(player.getUUID(), this.rankedMatches);
        else this.load(false);
        this.method_25411(new class_4185(this.field_22789 / 2 - 154, this.field_22790 - 30, 100, 20, this.statisticsScopeText(), button -> {
            this.totalStatistics = !this.totalStatistics;
            // The button's own text is replaced so it names the scope now shown.
            button.method_25355(this.statisticsScopeText());
        }));
        this.method_25411(new class_4185(this.field_22789 / 2 - 50, this.field_22790 - 30, 100, 20, new class_2588("projectelo.button.match_history"), button -> {
            StatisticPlayer shown = this.profile;
            // Does nothing until a profile is loaded. The match list opens for the loaded player,
            // not for the typed target.
            if (shown != null && this.field_22787 != null) this.field_22787.method_1507(new UserMatchListScreen(this, shown));
        }));
        this.method_25411(new class_4185(this.field_22789 / 2 + 54, this.field_22790 - 30, 100, 20, RankedScreenTexts.BACK.text(), button -> {
            if (this.field_22787 != null) this.field_22787.method_1507(this.getParent());
        }));
    }

    private class_5250 statisticsScopeText() {
        return new class_2588(this.totalStatistics ? "projectelo.text.profile.total" : "projectelo.text.profile.season");
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.renderSpecialBackground(matrices);
        super.method_25394(matrices, mouseX, mouseY, delta);
        this.drawCenteredTextWithShadow(matrices, this.field_22793, this.field_22785, this.field_22789 / 2, 8, 0xFFFFFF);
        StatisticPlayer player = this.profile;
        if (player != null) {
            int center = this.field_22789 / 2;
            // The name row is the head (8), a 2-pixel gap, the nickname, a 3-pixel gap and the
            // flag (9), so its width is the nickname width plus 22. A 40-pixel nickname gives a
            // 62-wide row that starts 31 left of centre.
            int nameX = center - (BasePlayer.getNicknameWidth(player) + 22) / 2;
            RenderUtils.renderPlayerHead(player.getUUID(), matrices, nameX, 22, 8, 8);
            BasePlayer.renderNickname(matrices, nameX + 10, 22, player, this, mouseX, mouseY);
            PlayerCountry.renderCountryFlag(player.getCountry(), matrices, nameX + 13 + BasePlayer.getNicknameWidth(player), 23, 9, 6, this, mouseX, mouseY);
            BasePlayer.renderEloText(matrices, center - BasePlayer.getEloTextWidth(player.getEloRate(), player.getEloRank()) / 2, 34, player.getEloRate(), player.getEloRank());
            this.renderAchievements(matrices, player, center, 46, mouseX, mouseY);
            // Only the statistics block follows the scope toggle; the season block always shows
            // the season result.
            this.renderStatistics(matrices, this.totalStatistics ? player.getTotalStatistics() : player.getSeasonStatistics(), center - 160, 88);
            this.renderSeason(matrices, player.getSeasonResult(), player.getTimestamp(), center + 10, 88);
            this.eloChart.method_25394(matrices, mouseX, mouseY, delta);
            List<class_5348> chartTooltip = this.eloChart.getTargetToolTip();
            // The tooltip lines are taken now and drawn through an overlay rather than inline.
            if (chartTooltip != null) this.addOverlay((overlayMatrices, x, y, overlayDelta) -> this.method_25417(overlayMatrices, chartTooltip, x, y));
        } else if (this.failed) {
            this.drawCenteredTextWithShadow(matrices, this.field_22793, new class_2588("projectelo.text.user_not_found"), this.field_22789 / 2, 40, 0xFF5555);
        } else {
            this.renderLoadingText(matrices, this.field_22789 / 2, 40);
        }
    }

    /**
     * One 32px slot per achievement the player may display; a slot with none shows the empty one.
     */
    private void renderAchievements(class_4587 matrices, StatisticPlayer player, int center, int y, int mouseX, int mouseY) {
        List<PlayerAchievement> display = player.getAchievements().getDisplay();
        int slots = player.getMaxAchievements();
        // Each slot is 32 pixels plus a 4-pixel gap, minus the trailing gap, so 3 slots are 104
        // wide and start 52 left of centre.
        int x = center - (slots * 36 - 4) / 2;
        for (int i = 0; i < slots; i++, x += 36) {
            // Slots past the end of the display list are empty, and displayed achievements beyond
            // the slot count are not drawn.
            PlayerAchievement achievement = i < display.size() ? display.get(i) : null;
            AchievementWorker worker = achievement == null ? null : AchievementManager.getWorker(achievement);
            // An achievement with no known worker is drawn as the empty slot, the same as a free
            // slot.
            if (worker == null) worker = AchievementManager.EMPTY;
            worker.renderIcon(matrices, x, y, achievement);
            if (worker.isMouseOver(x, y, mouseX, mouseY, 1f)) {
                // The empty slot's tooltip is just its title, while a real achievement uses its
                // worker's full tooltip lines.
                List<class_5348> lines = worker == AchievementManager.EMPTY ? Lists.<class_5348>newArrayList(worker.getTitle(achievement)) : worker.getTooltips(achievement);
                this.addOverlay((overlayMatrices, overlayX, overlayY, delta) -> this.method_25417(overlayMatrices, lines, overlayX, overlayY));
            }
        }
        // After the loop x is one step past the last slot, so the total count is drawn to the
        // right of the row, 12 pixels down.
        this.field_22793.method_27517(matrices, new class_2588("projectelo.text.profile.achievements").method_27693(": " + player.getAchievements().getTotal().size()), x + 4, y + 12, 0xAAAAAA);
    }

    /**
     * A row per counter with its ranked and casual values; a missing value shows as "-".
     */
    private void renderStatistics(class_4587 matrices, @Nullable PlayerStatistics statistics, int x, int y) {
        this.field_22793.method_27517(matrices, this.statisticsScopeText().method_27692(class_124.field_1075), x, y, 0xFFFFFF);
        this.field_22793.method_27517(matrices, new class_2588(MatchType.RANKED.getKey()), x + 100, y, 0xFFFFFF);
        this.field_22793.method_27517(matrices, new class_2588(MatchType.CASUAL.getKey()), x + 150, y, 0xFFFFFF);
        // With no statistics for the chosen scope, only the header row is drawn.
        if (statistics == null) return;
        Function<Long, String> count = String::valueOf;
        Function<Long, String> time = InGameTimerUtils::timeToStringFormat;
        // Rows start 12 pixels below the header, and each renderStatistic returns the next y, 11
        // pixels lower.
        y = this.renderStatistic(matrices, "projectelo.text.profile.best_time", statistics.getBestTime(), time, x, y + 12);
        y = this.renderStatistic(matrices, "projectelo.text.profile.played_matches", statistics.getPlayedMatches(), count, x, y);
        y = this.renderStatistic(matrices, "projectelo.text.profile.wins", statistics.getWins(), count, x, y);
        y = this.renderStatistic(matrices, "projectelo.text.profile.loses", statistics.getLoses(), count, x, y);
        y = this.renderStatistic(matrices, "projectelo.text.profile.forfeits", statistics.getForfeits(), count, x, y);
        y = this.renderStatistic(matrices, "projectelo.text.profile.completions", statistics.getCompletions(), count, x, y);
        y = this.renderStatistic(matrices, "projectelo.text.profile.highest_win_streak", statistics.getHighestWinStreak(), count, x, y);
        y = this.renderStatistic(matrices, "projectelo.text.profile.current_win_streak", statistics.getCurrentWinStreak(), count, x, y);
        this.renderStatistic(matrices, "projectelo.text.profile.playtime", statistics.getPlaytime(), time, x, y);
    }

    private int renderStatistic(class_4587 matrices, String key, PlayerStatistics.Element element, Function<Long, String> format, int x, int y) {
        this.field_22793.method_27517(matrices, new class_2588(key), x, y, 0xAAAAAA);
        // A null value in either column shows "-" instead of being formatted, so a best time that
        // was never set stays "-".
        this.field_22793.method_1720(matrices, element.getRanked() == null ? "-" : format.apply(element.getRanked()), x + 100, y, 0xFFFFFF);
        this.field_22793.method_1720(matrices, element.getCasual() == null ? "-" : format.apply(element.getCasual()), x + 150, y, 0xFFFFFF);
        return y + 11;
    }

    /**
     * The season's last result, highest and lowest elo and each phase's points, then the online
     * timestamps (last ranked only once played, next decay only when one is due).
     */
    private void renderSeason(class_4587 matrices, PlayerSeasonResult season, PlayerTimestamps timestamps, int x, int y) {
        this.field_22793.method_27517(matrices, new class_2588("projectelo.text.profile.season").method_27692(class_124.field_1075), x, y, 0xFFFFFF);
        // The elo line sits 12 pixels below the heading, and the other lines start 24 below it.
        BasePlayer.renderEloText(matrices, x, y + 12, season.getSeasonResult().getEloRate(), season.getSeasonResult().getEloRank());
        y = this.renderLine(matrices, "projectelo.text.profile.highest_elo", String.valueOf(season.getHighestElo()), x, y + 24);
        y = this.renderLine(matrices, "projectelo.text.profile.lowest_elo", String.valueOf(season.getLowestElo()), x, y);
        y = this.renderLine(matrices, "projectelo.text.profile.phase_points", String.valueOf(season.getSeasonResult().getPhasePoint()), x, y);
        for (SimplePhaseResult phase : season.getPhaseResults()) {
            y = this.renderLine(matrices, "projectelo.text.profile.phase", phase.getPhase() + " - " + phase.getPoint() + " (" + phase.getEloRate() + " #" + phase.getEloRank() + ")", x, y);
        }
        // A 4-pixel gap separates the timestamps from the season lines. First online is shown as a
        // date, last online as a duration.
        y = this.renderLine(matrices, "projectelo.text.profile.first_online", ClientUtils.getDateFormat(new Date(timestamps.getFirstOnline()), true), x, y + 4);
        y = this.renderLine(matrices, "projectelo.text.profile.last_online", ClientUtils.timeToDurationFormat(timestamps.getLastOnline()), x, y);
        // A last ranked time of 0 or less is skipped, and the next decay line then takes its
        // place.
        if (timestamps.getLastRanked() > 0) y = this.renderLine(matrices, "projectelo.text.profile.last_ranked", ClientUtils.timeToDurationFormat(timestamps.getLastRanked()), x, y);
        if (timestamps.getNextDecay() != null) this.renderLine(matrices, "projectelo.text.profile.next_decay", ClientUtils.timeToHourDurationFormat(timestamps.getNextDecay()), x, y);
    }

    private int renderLine(class_4587 matrices, String key, String value, int x, int y) {
        // The key and colon share one style and the value is appended in another. The method
        // returns the y of the next line.
        class_5250 text = new class_2588(key).method_27693(": ").method_27692(class_124.field_1080)
                .method_10852(new class_2585(value).method_27692(class_124.field_1068));
        this.field_22793.method_27517(matrices, text, x, y, 0xFFFFFF);
        return y + 11;
    }
}
