/*
 * Shows one weekly race: its leaderboard, the player's own result, a chosen opponent record
 * ("ghost"), and buttons to browse races, watch a replay or start a run. The race data is fetched
 * on a background executor, and the widgets are only built once it arrives. method_25423 starts
 * the fetch once, method_25393 notices when raceInfo is filled and calls initWidgets, and
 * method_25394 draws either loading text or the race details. The ghost inside raceInfo is shared
 * state: list clicks, the own-record button and the deselect button write it, and it is persisted
 * in LAST_SELECT_RACE_GHOST so a later rebuild restores it.
 */
package com.pelbebex.client.gui.screen.race;

import com.google.common.collect.Lists;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.file.ReplayManager;
import com.pelbebex.client.anticheat.replay.file.ReplayRecordFile;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.MessageToast;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedMainScreen;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.screen.match.NoticeMessageScreen;
import com.pelbebex.client.gui.screen.match.replay.ReplayLoadingScreen;
import com.pelbebex.client.gui.widget.FreeSizeButtonWidget;
import com.pelbebex.client.gui.widget.RankedEntryListWidget;
import com.pelbebex.client.info.player.BasePlayer;
import com.pelbebex.client.info.race.WeeklyRace;
import com.pelbebex.client.info.race.WeeklyRaceRecord;
import com.pelbebex.client.utils.ClientUtils;
import com.pelbebex.client.world.WorldCreatorBuilder;
import com.redlimerl.speedrunigt.option.SpeedRunOption;
import com.redlimerl.speedrunigt.timer.InGameTimer;
import com.redlimerl.speedrunigt.timer.InGameTimerUtils;
import com.redlimerl.speedrunigt.timer.category.RunCategories;

import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.class_1074;
import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_1934;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3545;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_4280;
import net.minecraft.class_435;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;

public class RaceInfoScreen extends RankedScreen {
    /**
     * Highest weekId passed to any constructor in this process, handed to RaceIDScreen as an upper
     * bound. Opening with the default id 0 never raises it.
     */
    private static int maxRaceId = 0;
    /**
     * Texture drawn beside the local player's row. The entry renderer picks one of two 8-pixel
     * rows from it.
     */
    private static final class_2960 TRIAL_ICON = new class_2960("realms", "textures/gui/realms/trial_icon.png");

    /**
     * Id sent in the request path; the one- and zero-argument constructors pass 0. Navigation
     * afterwards uses raceInfo.getID() from the response, not this value.
     */
    private final int weekId;

    /**
     * Makes later method_25423 calls keep the already loaded raceInfo instead of sending another
     * request.
     */
    private boolean hasInit = false;
    /**
     * Null until the background request succeeds; written on the executor thread and read by
     * method_25393 and rendering.
     */
    private WeeklyRace raceInfo = null;

    /**
     * Also acts as the "widgets built" flag: null means initWidgets still has to run once raceInfo
     * is present.
     */
    private RaceRecordWidget raceRecordWidget = null;

    /**
     * Kept as fields because each render recomputes their flags from the current ghost and user
     * record.
     */
    private FreeSizeButtonWidget ownRecordButton = null;
    private FreeSizeButtonWidget watchReplayButton = null;
    private FreeSizeButtonWidget deselectButton = null;

    private class_4185 loadingCancelButton = null;
    private FreeSizeButtonWidget playButton = null;

    public RaceInfoScreen(class_437 parent, int weekId) {
        super(parent, new class_2588("projectelo.title.weekly_race"));

        this.weekId = weekId;

        // Example: opening id 12 and then id 10 leaves maxRaceId at 12.
        maxRaceId = Math.max(this.weekId, maxRaceId);
    }

    public RaceInfoScreen(class_437 parent) {
        this(parent, 0);
    }

    public RaceInfoScreen() {
        this(RankedMainScreen.create());
    }

    @Override
    public void method_25423(class_310 client, int width, int height) {
        super.method_25423(client, width, height);
        // The fetch runs only on the first call, so later calls do not restart it.
        if (!this.hasInit) {
            this.loadRaceInfo();
            this.hasInit = true;
        }
    }


    /**
     * Requests "weekly-race/{weekId}?uuid={local uuid}". On a null response it returns with
     * raceInfo still null, so the screen keeps showing its loading text. Each leaderboard element
     * and the "user" object are mapped by GSON into WeeklyRaceRecord; rendering treats a null user
     * as "no own record".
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

            // raceInfo is assigned only after every field is parsed, so method_25393 never sees a
            // half-built race.
            this.raceInfo = new WeeklyRace(
                    jsonObject.get("id").getAsInt(),
                    PelbeBexClient.GSON.fromJson(jsonObject.get("seed"), WeeklyRace.SeedPair.class),
                    jsonObject.get("endsAt").getAsInt(),
                    leaderboard,
                    PelbeBexClient.GSON.fromJson(jsonObject.get("user"), WeeklyRaceRecord.class)
            );
        });
    }

    /**
     * The list takes the left width/1.75, and this returns the midpoint of the remaining right
     * strip. Example: width 350 gives a 200-pixel list and a 150-pixel strip, so the result is 200
     * + 75 = 275.
     */
    private int getBoardCenterX() {
        return (int) ((float)this.field_22789 / 1.75f + ((float)this.field_22789 - (float)this.field_22789 / 1.75f) / 2f);
    }

    /**
     * Rebuilds every child from raceInfo, so raceInfo must be non-null. It runs from method_25393
     * after data arrives and again after each method_25426 reset.
     */
    public void initWidgets() {
        this.method_25396().clear();

        // The loading-phase cancel button is not needed once the real layout exists.
        if (this.loadingCancelButton != null) this.loadingCancelButton.field_22764 = false;

        this.raceRecordWidget = new RaceRecordWidget(this);
        this.raceRecordWidget.method_25314(this.raceInfo.getLeaderboard().stream().map((record) -> {
            RaceRecordWidget.Entry entry = new RaceRecordWidget.Entry(this.raceRecordWidget, record);

            // The saved pair holds a race id and a player UUID. The ghost is restored only when
            // the id matches this race and the UUID matches a leaderboard player, so a selection
            // from another week is ignored. It calls setGhost directly, so no list row becomes
            // selected.
            class_3545<Integer, UUID> pair = SpeedRunOption.getOption(RankedOptions.LAST_SELECT_RACE_GHOST);
            if (pair != null && this.raceInfo.getID() == pair.method_15442() && entry.record.getPlayer().getUUID().equals(pair.method_15441())) {
                this.raceInfo.setGhost(entry.record);
            }

            return entry;
        }).collect(Collectors.toList()));
        this.method_25429(this.raceRecordWidget);

        // With method_25442 true (the tooltip asks to hold shift) it opens RaceIDScreen; otherwise
        // it opens id - 1 with the same parent, so leaving any browsed race goes back to the
        // original parent.
        class_4185 prevRaceButton = this.method_25411(new class_4185(this.field_22789 / 2 - 160, 12, 20, 20, class_2561.method_30163("<"), button ->
                this.openScreen(method_25442() ? new RaceIDScreen(this, maxRaceId) : new RaceInfoScreen(this.getParent(), this.raceInfo.getID() - 1)),
                (button, matrices, mouseX, mouseY) -> this.setTooltipWithWrap(new class_2588("projectelo.text.hold_shift_to_insert_id"), 180)));
        // Race 1 has no predecessor, so field_22763 is false there.
        prevRaceButton.field_22763 = this.raceInfo.getID() > 1;
        class_4185 nextRaceButton = this.method_25411(new class_4185(this.field_22789 / 2 + 140, 12, 20, 20, class_2561.method_30163(">"), button ->
                this.openScreen(method_25442() ? new RaceIDScreen(this, maxRaceId) : new RaceInfoScreen(this.getParent(), this.raceInfo.getID() + 1)),
                (button, matrices, mouseX, mouseY) -> this.setTooltipWithWrap(new class_2588("projectelo.text.hold_shift_to_insert_id"), 180)));
        // True only after this race's end date has passed. Example: for a race ending tomorrow it
        // is false, while the start button's condition below is true.
        nextRaceButton.field_22763 = (this.raceInfo.getEndDate().getTime() < new Date().getTime());

        // The replay is downloaded on a new thread so the loading screen can show meanwhile.
        // Success returns right after handing the replay to playReplayProcessor. A null file or
        // any exception from conversion or playback falls through to the failure notice.
        this.watchReplayButton = this.method_25411(new FreeSizeButtonWidget(this.getBoardCenterX() - 75, 138, 86, 20, new class_2588("projectelo.button.watch_replay"), button -> {
            if (this.field_22787 != null && this.raceInfo.getGhost() != null) {
                this.field_22787.method_1507(new ReplayLoadingScreen(this));

                new Thread(() -> {
                    File replayFile = ReplayManager.downloadReplayFile(this.raceInfo, this.raceInfo.getGhost());
                    if (replayFile != null) {
                        try {
                            ReplayRecordFile replay = ReplayManager.convertReplayFile(replayFile);
                            ReplayManager.playReplayProcessor(this, replay);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The screen switch is queued through execute instead of being done on the
                    // download thread.
                    this.field_22787.execute(() -> {
                        this.field_22787.method_1507(new NoticeMessageScreen(this, "projectelo.text.downloading_replay_failed"));
                    });
                }).start();
            }
        }));
        // Starts false; each render recomputes field_22764 for these three buttons from the ghost
        // state.
        this.watchReplayButton.field_22764 = false;
        // Passing null to method_25313 skips the override's ghost branch, so the ghost, the list
        // selection and the stored option are each cleared explicitly.
        this.deselectButton = this.method_25411(new FreeSizeButtonWidget(this.getBoardCenterX() + 15, 138, 60, 20, new class_2588("projectelo.title.deselect"), button -> {
            this.raceInfo.setGhost(null);
            this.raceRecordWidget.method_25313(null);
            SpeedRunOption.setOption(RankedOptions.LAST_SELECT_RACE_GHOST, null);
        }));
        this.deselectButton.field_22764 = false;
        // The user's record may not be a list row, so the list selection is cleared while the
        // ghost and the stored pair point at the user's own record.
        this.ownRecordButton = this.method_25411(new FreeSizeButtonWidget(this.getBoardCenterX() - 75, 80, 150, 20, new class_2588("projectelo.button.select_my_record"), button -> {
            if (this.raceInfo.getUser() != null) {
                this.raceInfo.setGhost(this.raceInfo.getUser());
                this.raceRecordWidget.method_25313(null);
                SpeedRunOption.setOption(RankedOptions.LAST_SELECT_RACE_GHOST, new class_3545<>(this.raceInfo.getID(), this.raceInfo.getUser().getPlayer().getUUID()));
            }
        }));
        this.ownRecordButton.field_22764 = false;

        this.method_25411(new FreeSizeButtonWidget(this.getBoardCenterX() - 75, this.field_22790 - 34, 150, 24, RankedScreenTexts.CANCEL.text(), button -> this.method_25419()));
        // Practice mode: running false, practicing true, initReplay(false), commands allowed. With
        // method_25442 true the default game mode is the one the tooltip calls creative. The leave
        // hook resets the replay and deactivates any processor. The reset hook restores
        // practicing, and the timer hook resets the race timer.
        this.method_25411(new FreeSizeButtonWidget(this.getBoardCenterX() - 75, this.field_22790 - 62, 60, 26, new class_2588("projectelo.button.practice"), button -> {
            class_435 progressScreen = new class_435();
            progressScreen.method_15412(new class_2585("Loading Replay..."));
            // The assert only runs when assertions are enabled; otherwise a null client fails on
            // the next line.
            assert this.field_22787 != null;
            this.field_22787.method_29970(progressScreen);

            InGameTimer.getInstance().setCategory(RunCategories.ANY, false);
            PelbeBexClient.setCurrentRace(this.raceInfo);
            this.raceInfo.setRunning(false);
            this.raceInfo.setPracticing(true);
            this.raceInfo.initReplay(false);

            new WorldCreatorBuilder(this.raceInfo.getOverworldSeed(), this.raceInfo.getNetherSeed())
                    .setTheEndSeed(this.raceInfo.getTheEndSeed())
                    .setRNGSeed(this.raceInfo.getRNGSeed())
                    .setAllowCommands(true)
                    .setDefaultGameMode(method_25442() ? class_1934.field_9220 : class_1934.field_9215)
                    .setBeforeLeave(() -> {
                        this.raceInfo.resetReplay();
                        if (this.raceInfo.getReplayProcessor() != null)
                            this.raceInfo.getReplayProcessor().setActive(false);
                    })
                    .setBeforeReset(() -> this.raceInfo.setPracticing(true))
                    .setTimerConsumer((timer, serverInfo) -> this.raceInfo.resetTimer())
                    .addGameRulesConsumer(this.raceInfo.getGameRuleConsumer())
                    .setQueueSettings(SpeedRunOption.getOption(RankedOptions.WORLD_QUEUE_SIZE_RACE), SpeedRunOption.getOption(RankedOptions.WORLD_QUEUE_PRIORITY_RACE))
                    .build().start();
        }, (button, matrices, mouseX, mouseY) -> this.setTooltipWithWrap(new class_2588("projectelo.text.hold_shift_to_creative"), 150)));
        // Ranked start: running true, practicing false, initReplay(true), with no allowCommands or
        // game-mode override, unlike practice.
        this.playButton = this.method_25411(new FreeSizeButtonWidget(this.getBoardCenterX() - 13, this.field_22790 - 62, 88, 26, new class_2588("projectelo.button.start"), button -> {
            class_435 progressScreen = new class_435();
            progressScreen.method_15412(new class_2585("Loading Replay..."));
            assert this.field_22787 != null;
            this.field_22787.method_29970(progressScreen);

            InGameTimer.getInstance().setCategory(RunCategories.ANY, false);
            PelbeBexClient.setCurrentRace(this.raceInfo);
            this.raceInfo.setRunning(true);
            this.raceInfo.setPracticing(false);
            this.raceInfo.initReplay(true);

            new WorldCreatorBuilder(this.raceInfo.getOverworldSeed(), this.raceInfo.getNetherSeed())
                    .setTheEndSeed(this.raceInfo.getTheEndSeed())
                    .setRNGSeed(this.raceInfo.getRNGSeed())
                    .setBeforeLeave(() -> {
                        this.raceInfo.resetReplay();
                        if (this.raceInfo.getReplayProcessor() != null)
                            this.raceInfo.getReplayProcessor().setActive(false);
                    })
                    .setBeforeReset(() -> {
                        // The race may end while worlds are being reset, so each reset checks the
                        // end date again and warns with a toast once it has passed.
                        if (this.raceInfo.getEndDate().getTime() < new Date().getTime())
                            this.field_22787.method_1566().method_1999(new MessageToast(class_1074.method_4662("projectelo.text.race_outdated_warning"), true));
                        this.raceInfo.setRunning(true);
                    })
                    .setTimerConsumer((timer, serverInfo) -> this.raceInfo.resetTimer())
                    .addGameRulesConsumer(this.raceInfo.getGameRuleConsumer())
                    .setQueueSettings(SpeedRunOption.getOption(RankedOptions.WORLD_QUEUE_SIZE_RACE), SpeedRunOption.getOption(RankedOptions.WORLD_QUEUE_PRIORITY_RACE))
                    .build().start();
        }));
        // This condition is the exact complement of the next-race condition, so when the widgets
        // are built exactly one of these two buttons has field_22763 true.
        this.playButton.field_22763 = ((this.raceInfo.getEndDate().getTime() >= new Date().getTime()));
    }

    @Override
    protected void method_25426() {
        // Resetting the list makes the next method_25393 call rebuild the full layout once
        // raceInfo is available. Until then, only the loading cancel button exists.
        this.raceRecordWidget = null;

        this.loadingCancelButton = this.method_25411(new class_4185(this.field_22789 / 2 - 100, this.field_22790 - 30, 200, 20, RankedScreenTexts.CANCEL.text(), button -> this.method_25419()));
    }

    @Override
    public void method_25393() {
        super.method_25393();

        // Runs initWidgets once per reset: it builds a non-null list, so later calls skip this.
        if (this.raceRecordWidget == null && this.raceInfo != null) {
            this.initWidgets();
        }
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.method_25420(matrices);

        if (this.raceRecordWidget != null) {
            this.raceRecordWidget.method_25394(matrices, mouseX, mouseY, delta);

            // Integer.MIN_VALUE is the ARGB value 0x80000000, a half-transparent black fill from
            // the list's right edge to the screen edge.
            if (this.raceRecordWidget.isActiveSpecialBackground()) method_25294(matrices, this.raceRecordWidget.getRenderWidth(), 0, this.field_22789, this.field_22790, Integer.MIN_VALUE);

            // Recomputed before super draws the children so they use the current ghost state.
            // Watch replay additionally needs isReplayExist, and the own-record button appears
            // only when deselect does not and a user record exists.
            this.watchReplayButton.field_22764 = this.deselectButton.field_22764 = (this.raceInfo.getGhost() != null);
            this.watchReplayButton.field_22763 = this.raceInfo.getGhost() != null && this.raceInfo.getGhost().isReplayExist();
            this.ownRecordButton.field_22764 = !this.deselectButton.field_22764 && this.raceInfo.getUser() != null;
        }

        super.method_25394(matrices, mouseX, mouseY, delta);

        if (this.raceInfo != null && this.raceRecordWidget != null) {
            matrices.method_22903();
            // Under the 1.5 scale, x is given as width/3 so that it lands at width/2 on screen.
            // Example: width 480 gives 160, drawn at 240.
            matrices.method_22905(1.5F, 1.5F, 1.0f);
            drawCenteredTextWithShadow(matrices, this.field_22793, new class_2588("projectelo.text.week")
                    .method_10852(new class_2585(" - #" + this.raceInfo.getID()).method_27692(class_124.field_1068))
                    .method_27695(class_124.field_1054, class_124.field_1067), this.field_22789 / 3, 6, 0xFFFFFF);
            matrices.method_22909();

            drawCenteredTextWithShadow(matrices, this.field_22793, new class_2588("projectelo.text.race_ends")
                    .method_27693(": " + ClientUtils.getDateFormat(this.raceInfo.getEndDate(), false)), this.field_22789 / 2, 26, 0xFFFFFF);
            drawCenteredTextWithShadow(matrices, this.field_22793, new class_2588("projectelo.text.my_race_record").method_27692(class_124.field_1075), getBoardCenterX(), 44, 0xFFFFFF);
            matrices.method_22903();
            matrices.method_22905(1.5F, 1.5F, 1.0f);
            // With no own result, a red "-" is drawn instead; the x is divided by 1.5 to undo the
            // scale.
            if (this.raceInfo.getUser() != null) {

                drawCenteredTextWithShadow(matrices, this.field_22793, new class_2585(InGameTimerUtils.timeToStringFormat(this.raceInfo.getUser().getTime()))
                        .method_10852(new class_2585(String.format(" (#%s)", this.raceInfo.getUser().getRank()))
                                .method_27692(class_124.field_1054)), (int) (getBoardCenterX()/1.5f), 40, 0xFFFFFF);
            } else {
                drawCenteredTextWithShadow(matrices, this.field_22793, new class_2585("-")
                        .method_27692(class_124.field_1061), (int) (getBoardCenterX()/1.5f), 40, 0xFFFFFF);
            }
            matrices.method_22909();

            WeeklyRaceRecord ghost = this.raceInfo.getGhost();
            if (ghost != null) {
                // Drawn off-screen only to measure the nickname width for centering
                int nicknameWidth = BasePlayer.renderNickname(matrices, getBoardCenterX(), -100, ghost.getPlayer());
                // Subtracting half the measured width centers the name on the board's middle line.
                BasePlayer.renderNickname(matrices, getBoardCenterX()-nicknameWidth/2, 104, ghost.getPlayer(), this, mouseX, mouseY);
                matrices.method_22903();
                matrices.method_22905(1.5F, 1.5F, 1.0f);
                // Scaled y 55 and 78 land at 82.5 and 117 on screen, around the nickname row drawn
                // at 104.
                drawCenteredTextWithShadow(matrices, this.field_22793, new class_2585("VS").method_27695(class_124.field_1060, class_124.field_1067), (int) (getBoardCenterX()/1.5f), 55, 0xFFFFFF);
                drawCenteredTextWithShadow(matrices, this.field_22793, new class_2585(InGameTimerUtils.timeToStringFormat(ghost.getTime()))
                        .method_10852(new class_2585(String.format(" (#%s)", ghost.getRank()))
                                .method_27692(class_124.field_1054)), (int) (getBoardCenterX()/1.5f), 78, 0xFFFFFF);
                matrices.method_22909();
            }
            // Explains why start is unavailable, only while it is hovered and its field_22763 is
            // false.
            if (this.playButton.method_25405(mouseX, mouseY) && !this.playButton.field_22763) {
                this.setTooltip(new class_2588("projectelo.text.weekly_race_unavailable"));
            }
        } else {
            // Shown until both raceInfo and the list exist, including indefinitely when the
            // request returned nothing.
            renderLoadingText(matrices, field_22789 / 2, field_22790 / 2 - 10);
            method_27534(matrices, this.field_22793, new class_2588("projectelo.text.loading_server"), this.field_22789 / 2, this.field_22790 / 2, 0xFFFFFF);
        }
    }

    /**
     * Leaderboard list across the left width/1.75 of the screen, from y 42 to height - 10, with
     * rows 11 pixels tall (9 + 2). It writes the ghost back into the parent's raceInfo.
     */
    private static class RaceRecordWidget extends class_4280<RaceRecordWidget.Entry> implements RankedEntryListWidget {
        private final RaceInfoScreen parent;

        public RaceRecordWidget(RaceInfoScreen parent) {
            super(parent.field_22787, (int)((float)parent.field_22789 / 1.75f), parent.field_22790, 42, parent.field_22790 - 10, 9 + 2);
            this.parent = parent;
        }

        /**
         * Used by the parent as the left edge of its overlay fill.
         */
        public int getRenderWidth() {
            return this.field_19088 + this.field_22742;
        }

        /**
         * A non-null selection also becomes the ghost and is persisted as (race id, player UUID);
         * null only clears the inherited selection.
         */
        @Override
        public void method_25313(@Nullable RaceRecordWidget.Entry entry) {
            super.method_25313(entry);
            if (entry != null) {
                this.parent.raceInfo.setGhost(entry.record);
                SpeedRunOption.setOption(RankedOptions.LAST_SELECT_RACE_GHOST, new class_3545<>(this.parent.raceInfo.getID(), entry.record.getPlayer().getUUID()));

            }
        }

        @Override
        protected int method_25329() {
            // Returns the inherited value reduced by 10.
            return super.method_25329() - 10;
        }

        @Override
        public boolean method_25401(double mouseX, double mouseY, double amount) {
            // Scrolling is amplified: an amount of 1.0 is passed on as 2.5.
            return super.method_25401(mouseX, mouseY, amount * 2.5);
        }

        @Override
        protected void method_25314(Collection<RaceRecordWidget.Entry> newEntries) {
            super.method_25314(newEntries);
        }

        @Nullable
        public class_364 method_25399() {
            return super.method_25336();
        }

        /**
         * One leaderboard row; it keeps the widget to reach the parent screen when rendering
         * nicknames.
         */
        private static class Entry extends class_4280.class_4281<Entry> {
            private final RaceInfoScreen.RaceRecordWidget widget;
            private final WeeklyRaceRecord record;

            private Entry(RaceInfoScreen.RaceRecordWidget widget, WeeklyRaceRecord record) {
                this.record = record;
                this.widget = widget;
            }


            /**
             * Draws the rank text at x, the nickname at x + 32, and the time right-aligned 4
             * pixels before the row's end; 16777215 is 0xFFFFFF.
             */
            public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
                class_327 textRenderer = class_310.method_1551().field_1772;

                textRenderer.method_27517(matrices, BasePlayer.getTextFromEloRank(this.record.getRank()), x, y, 16777215);

                BasePlayer.renderNickname(matrices, x + 32, y, this.record.getPlayer(), this.widget.parent, mouseX, mouseY);

                class_2561 timeText = class_2561.method_30163(InGameTimerUtils.timeToStringFormat(this.record.getTime()));
                textRenderer.method_27517(matrices, timeText, (float)(x + entryWidth - textRenderer.method_27525(timeText) - 4), (float)y, 16777215);

                if (this.record.getPlayer().isMe()) {
                    class_310.method_1551().method_1531().method_22813(TRIAL_ICON);
                    // Alternate between the two icon frames every 800 ms
                    int u = (class_156.method_658() / 800L & 1L) == 1L ? 8 : 0;
                    class_332.method_25293(matrices, x-12, y, 8, 8, 0.0f, u, 8, 8, 8, 16);
                }
            }

            @Override
            public boolean method_25402(double mouseX, double mouseY, int button) {
                // Only button 0 selects, going through the widget's override so the ghost and the
                // stored option are updated too.
                if (button == 0) {
                    this.widget.method_25313(this);
                }

                return super.method_25402(mouseX, mouseY, button);
            }
        }
    }
}
