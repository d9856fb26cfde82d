/*
 * Shows one week's race. It fetches the race from the web API on a background thread, then builds
 * the leaderboard list and buttons, and draws the user's own time and rank beside the selected
 * row's. Until the data arrives, only a cancel button and loading text are present. The tick
 * method sees the loaded data and calls initWidgets, so widgets are only built on the screen's own
 * thread. Practice and start both act on the client's registered current race, clear the world
 * cache and create a world from its two seeds, differing in which of the running and practicing
 * flags they set.
 */
package com.pelbebex.client.gui.screen.race;

import com.google.common.collect.Lists;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.screen.RankedMainScreen;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.widget.FreeSizeButtonWidget;
import com.pelbebex.client.info.player.BasePlayer;
import com.pelbebex.client.info.race.WeeklyRace;
import com.pelbebex.client.info.race.WeeklyRaceRecord;
import com.pelbebex.client.utils.ClientUtils;
import com.pelbebex.client.world.WorldCreatorBuilder;
import com.pelbebex.client.world.chunkcacher.WorldCache;
import com.redlimerl.speedrunigt.timer.InGameTimerUtils;

import java.text.DateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_4280;
import net.minecraft.class_435;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5244;

import org.jetbrains.annotations.Nullable;

/**
 * Takes its title and parent from the superclass; getParent and openScreen come from there too.
 */
public class RaceInfoScreen extends RankedScreen {

    /**
     * Texture sheet 8 wide and 16 tall holding two 8x8 frames, drawn next to the local player's
     * row.
     */
    private static final class_2960 TRIAL_ICON = new class_2960("realms", "textures/gui/realms/trial_icon.png");

    /**
     * Used as-is in the request path; 0 also decides whether the loaded race is registered as the
     * client's current race.
     */
    private final int weekId;
    /**
     * Null until the background load finishes; tick and render branch on it, and it is assigned
     * only after the whole response is parsed.
     */
    private WeeklyRace raceInfo = null;

    /**
     * Null means widgets are not built yet; the tick method rebuilds them whenever this is null
     * and raceInfo is set.
     */
    private RaceRecordWidget raceRecordWidget = null;
    private FreeSizeButtonWidget advancementLogButton = null;
    /**
     * Only meant for the loading phase; initWidgets hides it once the real buttons exist.
     */
    private class_4185 loadingCancelButton = null;
    private FreeSizeButtonWidget playButton = null;

    /**
     * Does not load anything, so callers must call loadRaceInfo themselves, as openLoadedScreen
     * does.
     */
    public RaceInfoScreen(class_437 parent, int weekId) {
        super(parent, new class_2588("projectelo.title.weekly_race"));
        this.weekId = weekId;
    }

    /**
     * Week id 0 with an immediate load.
     */
    public RaceInfoScreen(class_437 parent) {
        this(parent, 0);
        this.loadRaceInfo();
    }

    public RaceInfoScreen() {
        this(RankedMainScreen.create());
    }

    /**
     * Requests "weekly-race/<weekId>?uuid=<local player uuid>". A null response returns early,
     * leaving raceInfo null so the screen stays on its loading text. The response must hold a
     * leaderboard array, id, seed.overworld, seed.nether, endsAt and user; a missing one throws
     * inside the task before raceInfo is set.
     */
    public void loadRaceInfo() {
        PelbeBexClient.THREAD_EXECUTOR.submit(() -> {
            JsonElement result = ClientUtils.getApiResponse("weekly-race/" + this.weekId + "?uuid=" + PelbeBexClient.LOCAL_PLAYER.getUUIDString());
            if (result == null) return;
            JsonObject jsonObject = result.getAsJsonObject();

            List<WeeklyRaceRecord> leaderboard = Lists.newArrayList();

            for (JsonElement record : jsonObject.getAsJsonArray("leaderboard")) {
                leaderboard.add(PelbeBexClient.GSON.fromJson(record, WeeklyRaceRecord.class));
            }

            // Built in one step after the leaderboard loop, so the render thread never sees a
            // half-filled race.
            this.raceInfo = new WeeklyRace(jsonObject.get("id").getAsInt(),
                    jsonObject.getAsJsonObject("seed").get("overworld").getAsString(),
                    jsonObject.getAsJsonObject("seed").get("nether").getAsString(),
                    jsonObject.get("endsAt").getAsInt(),
                    leaderboard,
                    PelbeBexClient.GSON.fromJson(jsonObject.get("user"), WeeklyRaceRecord.class));

            // Only the week-0 request is registered as the current race, which the practice, start
            // and advancement buttons use.
            if (this.weekId == 0) {
                PelbeBexClient.setCurrentRace(this.raceInfo);
            }
        });
    }

    /**
     * The list fills the left width/1.75 pixels; this is the middle of what is left. For width
     * 350: list 200, remainder 150, result 200 + 75 = 275.
     */
    private int getBoardCenterX() {
        return (int)((float) (this.field_22789 / 1.75F) + (float) (this.field_22789 - (float) (this.field_22789 / 1.75F)) / 2.0F);
    }

    /**
     * Empty text when there is no race or player; otherwise the label, ": " and one of two fixed
     * texts chosen by whether the player equals the race's opponent.
     */
    private class_2561 getAdvancementShowText(BasePlayer player) {
        if (this.raceInfo == null || player == null) return class_2561.method_30163("");
        return new class_2588("projectelo.text.show_advancements").method_27693(": ").method_10852(player.equals(this.raceInfo.getOpponent()) ? class_5244.field_24332 : class_5244.field_24333);
    }

    /**
     * Requires raceInfo to be set. Clears all children first so a rebuild does not stack a second
     * set of widgets.
     */
    public void initWidgets() {
        this.method_25396().clear();
        if (this.loadingCancelButton != null) this.loadingCancelButton.field_22764 = false;
        this.raceRecordWidget = new RaceRecordWidget(this);

        // One entry per leaderboard record, kept in response order.
        this.raceRecordWidget.method_25314(this.raceInfo.getLeaderboard().stream().map(record -> new RaceRecordWidget.Entry(this.raceRecordWidget, record)).collect(Collectors.toList()));

        this.method_25429(this.raceRecordWidget);

        class_4185 prevRaceButton = this.method_25411(new class_4185(this.field_22789 / 2 - 160, 12, 20, 20, class_2561.method_30163("<"), button -> this.openLoadedScreen(this.raceInfo.getID() - 1)));
        // Week 1 has no earlier week, so id 1 disables the button.
        prevRaceButton.field_22763 = this.raceInfo.getID() > 1;

        class_4185 nextRaceButton = this.method_25411(new class_4185(this.field_22789 / 2 + 140, 12, 20, 20, class_2561.method_30163(">"), button -> this.openLoadedScreen(this.raceInfo.getID() + 1)));
        // Enabled only once this week's end date has passed; the start button below uses the
        // opposite test.
        nextRaceButton.field_22763 = this.raceInfo.getEndDate().getTime() < new Date().getTime();

        // Starts with empty text and hidden; selecting a row shows it. A click sets the selected
        // player as the current race's opponent, or clears it to null if that player already is
        // the opponent, then refreshes the label.
        this.advancementLogButton = this.method_25411(new FreeSizeButtonWidget(this.getBoardCenterX() - 75, this.field_22790 - 102, 150, 20, this.getAdvancementShowText(null),
                button -> PelbeBexClient.getCurrentRace().ifPresent(r -> {
                    RaceRecordWidget.Entry entry = raceRecordWidget.method_25334();
                    if (entry != null) {
                        r.setOpponent(entry.record.getPlayer().equals(r.getOpponent()) ? null : entry.record.getPlayer());
                        button.method_25355(this.getAdvancementShowText(entry.record.getPlayer()));
                    }
                })
        ));
        this.advancementLogButton.field_22764 = false;

        // Closes the screen.
        this.method_25411(new FreeSizeButtonWidget(this.getBoardCenterX() - 75, this.field_22790 - 34, 150, 24, class_5244.field_24335, button -> this.method_25419()));

        // Sets running false and practicing true on the current race, allows commands, and
        // re-applies practicing before each reset.
        this.method_25411(new FreeSizeButtonWidget(this.getBoardCenterX() - 75, this.field_22790 - 62, 60, 26, new class_2588("projectelo.button.practice"),
                button -> PelbeBexClient.getCurrentRace().ifPresent(r -> {
                    r.setRunning(false);
                    r.setPracticing(true);
                    WorldCache.clearCache();
                    ClientUtils.createWorld(new WorldCreatorBuilder(r.getOverworldSeed(), r.getNetherSeed())
                            .setAllowCommands(true)
                            .setBeforeReset(() -> r.setPracticing(true))
                            .disableTimerResetInit()
                            .build());
                })));

        // Shows a progress screen first, refreshes the race timelines, then sets running true and
        // practicing false; each reset sets running again.
        this.playButton = this.method_25411(new FreeSizeButtonWidget(this.getBoardCenterX() - 13, this.field_22790 - 62, 88, 26, new class_2588("projectelo.button.start"),
                button -> PelbeBexClient.getCurrentRace().ifPresent(r -> {
                    class_435 progressScreen = new class_435();
                    progressScreen.method_15412(new class_2585("Loading..."));
                    // The client reference must already be set here.
                    assert this.field_22787 != null;
                    this.field_22787.method_29970(progressScreen);
                    r.updateTimelines();
                    r.setRunning(true);
                    r.setPracticing(false);
                    WorldCache.clearCache();
                    ClientUtils.createWorld(new WorldCreatorBuilder(r.getOverworldSeed(), r.getNetherSeed())
                            .setBeforeReset(() -> r.setRunning(true))
                            .disableTimerResetInit()
                            .build());
                })));
        // Enabled while the end date is now or later, so for a given week start and next are never
        // both enabled.
        this.playButton.field_22763 = raceInfo.getEndDate().getTime() >= new Date().getTime();
    }

    /**
     * Passes this screen's parent, not this screen, so going back from any week returns to the
     * same parent. Loading starts before the screen opens.
     */
    private void openLoadedScreen(int targetWeekId) {
        RaceInfoScreen screen = new RaceInfoScreen(this.getParent(), targetWeekId);
        screen.loadRaceInfo();
        this.openScreen(screen);
    }

    /**
     * Each init drops the list so the next tick rebuilds it at the current size, and adds the
     * loading-phase cancel button.
     */
    @Override
    protected void method_25426() {
        this.raceRecordWidget = null;

        this.loadingCancelButton = this.method_25411(new class_4185(this.field_22789 / 2 - 100, this.field_22790 - 30, 200, 20, class_5244.field_24335, button -> this.method_25419()));
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // Builds the widgets here once the background load has set raceInfo.
        if (this.raceRecordWidget == null && this.raceInfo != null) this.initWidgets();
    }

    /**
     * Order matters: background, then the list, then the superclass's drawing, then the text
     * overlays on top.
     */
    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.method_25420(matrices);

        if (this.raceRecordWidget != null) this.raceRecordWidget.method_25394(matrices, mouseX, mouseY, delta);

        super.method_25394(matrices, mouseX, mouseY, delta);

        // Keeps showing loading text until both the data and the widgets exist, which covers the
        // tick between load and build.
        if (this.raceInfo == null || this.raceRecordWidget == null) {
            this.renderLoadingText(matrices, this.field_22789 / 2, this.field_22790 / 2 - 10);
            method_27534(matrices, this.field_22793, new class_2588("projectelo.text.loading_server"), this.field_22789 / 2, this.field_22790 / 2, 16777215);
            return;
        }

        matrices.method_22903();
        matrices.method_22905(1.5F, 1.5F, 1.0F);
        // Drawn at 1.5x scale, so x = width/3 lands at width/2 on screen.
        drawCenteredTextWithShadow(matrices, this.field_22793, new class_2588("projectelo.text.week")
                .method_10852(new class_2585(" - #" + this.raceInfo.getID()).method_27692(class_124.field_1068))
                .method_27695(new class_124[]{class_124.field_1054, class_124.field_1067}),
                (int) (this.field_22789 / 3), 6, 16777215);
        matrices.method_22909();

        drawCenteredTextWithShadow(matrices, this.field_22793,
                new class_2588("projectelo.text.race_ends").method_27693(": " + DateFormat.getDateTimeInstance().format(this.raceInfo.getEndDate())),
                (int) (this.field_22789 / 2), 26, 16777215);

        drawCenteredTextWithShadow(matrices, this.field_22793, new class_2588("projectelo.text.my_race_record").method_27692(class_124.field_1075), this.getBoardCenterX(),  44, 16777215);
        matrices.method_22903();
        matrices.method_22905(1.5F, 1.5F, 1.0F);
        // Coordinates are divided by 1.5 to undo the scale; a board center of 275 becomes 183. A
        // null user record shows "-" instead.
        if (this.raceInfo.getUser() != null) {
            drawCenteredTextWithShadow(matrices, this.field_22793, new class_2585(InGameTimerUtils.timeToStringFormat(this.raceInfo.getUser().getTime())).method_10852(new class_2585(String.format(" (#%s)", this.raceInfo.getUser().getRank())).method_27692(class_124.field_1054)), (int) (this.getBoardCenterX()/1.5F), 40, 16777215);
        } else {
            drawCenteredTextWithShadow(matrices, this.field_22793, new class_2585("-").method_27692(class_124.field_1061), (int) (this.getBoardCenterX()/1.5F), 40, 16777215);
        }
        matrices.method_22909();

        RaceRecordWidget.Entry entry = this.raceRecordWidget.method_25334();
        if (entry != null) {
            // The first call draws far above the screen just to get the nickname's width; the
            // second call uses it to center the name at y 104.
            int nicknameWidth = BasePlayer.renderNickname(matrices, this.getBoardCenterX(), -100, entry.record.getPlayer());
            BasePlayer.renderNickname(matrices, this.getBoardCenterX() - (nicknameWidth / 2), 104, entry.record.getPlayer());
            matrices.method_22903();
            matrices.method_22905(1.5F, 1.5F, 1.0F);
            drawCenteredTextWithShadow(matrices, this.field_22793, new class_2585("VS").method_27695(new class_124[]{class_124.field_1060, class_124.field_1067}), (int) (this.getBoardCenterX()/1.5F), 55, 16777215);
            drawCenteredTextWithShadow(matrices, this.field_22793, new class_2585(InGameTimerUtils.timeToStringFormat(entry.record.getTime())).method_10852(new class_2585(String.format(" (#%s)", entry.record.getRank())).method_27692(class_124.field_1054)), (int) (this.getBoardCenterX()/1.5F), 78, 16777215);
            matrices.method_22909();
        }

        // Explains why the start button is disabled when hovered after the race has ended.
        if (playButton.method_25405(mouseX, mouseY) && !playButton.field_22763) {
            this.setTooltip(new class_2588("projectelo.text.weekly_race_unavailable"));
        }
    }

    /**
     * List of leaderboard rows: width/1.75 wide, spanning y 42 to height-10, rows 11 pixels high.
     */
    private static class RaceRecordWidget extends class_4280<RaceRecordWidget.Entry> {

        private final RaceInfoScreen parent;

        public RaceRecordWidget(RaceInfoScreen parent) {
            super(parent.field_22787, (int) (parent.field_22789 / 1.75F), parent.field_22790, 42, parent.field_22790 - 10, 9 + 2);
            this.parent = parent;
        }

        /**
         * Besides selecting, shows or hides the advancement button and sets the row's player as
         * this screen's race opponent. Relies on advancementLogButton existing; rows can only be
         * clicked after initWidgets has created it.
         */
        @Override
        public void method_25313(@Nullable Entry entry) {
            super.method_25313(entry);
            this.parent.advancementLogButton.field_22764 = entry != null;
            if (entry != null) {
                this.parent.raceInfo.setOpponent(entry.record.getPlayer());
                this.parent.advancementLogButton.method_25355(this.parent.getAdvancementShowText(entry.record.getPlayer()));
            }
        }

        @Override
        protected void method_25314(Collection<Entry> newEntries) {
            super.method_25314(newEntries);
        }

        @Nullable
        public class_364 method_25399() {
            return super.method_25336();
        }

        private static class Entry extends class_4280.class_4281<Entry> {

            private final RaceInfoScreen.RaceRecordWidget widget;
            private final WeeklyRaceRecord record;

            private Entry(RaceInfoScreen.RaceRecordWidget widget, WeeklyRaceRecord record) {
                this.record = record;
                this.widget = widget;
            }

            /**
             * Rank text at x, nickname 32 pixels right, time right-aligned 4 pixels inside the
             * row's right edge.
             */
            @Override
            public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
                class_327 textRenderer = class_310.method_1551().field_1772;
                textRenderer.method_27517(matrices, BasePlayer.getTextFromEloRank(this.record.getRank()), x, y, 16777215);
                BasePlayer.renderNickname(matrices, x + 32, y, this.record.getPlayer());
                class_2561 timeText = class_2561.method_30163(InGameTimerUtils.timeToStringFormat(this.record.getTime()));
                textRenderer.method_27517(matrices, timeText, x + entryWidth - textRenderer.method_27525(timeText) - 4, y, 16777215);

                if (this.record.getPlayer().isMe()) {
                    class_310.method_1551().method_1531().method_22813(TRIAL_ICON);
                    // alternates between the two icon frames every 800 ms
                    int iconRow = ((class_156.method_658() / 800L & 1L) == 1L) ? 8 : 0;
                    // Draws one 8x8 frame, chosen by iconRow, 12 pixels left of the row from the
                    // 8x16 texture.
                    class_332.method_25293(matrices, x - 12, y, 8, 8, 0.0F, iconRow, 8, 8, 8, 16);
                }
            }

            @Override
            public boolean method_25402(double mouseX, double mouseY, int button) {
                // Only button 0 selects the row; every click still goes on to the default
                // handling.
                if (button == 0) {
                    this.widget.method_25313(this);
                }

                return super.method_25402(mouseX, mouseY, button);
            }
        }
    }
}
