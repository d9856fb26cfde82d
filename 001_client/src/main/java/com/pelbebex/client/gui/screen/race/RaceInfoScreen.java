/*
 * Shows one weekly race. Its data and leaderboard are fetched from the API on a background thread,
 * and the screen then builds a clickable leaderboard, navigation buttons, ghost-selection controls
 * and buttons that start a practice or competitive run on the race's seeds. The fetch only fills
 * raceInfo. The tick method builds the widgets once raceInfo exists and raceRecordWidget is null,
 * and until then rendering shows a loading message. The chosen ghost is kept in raceInfo and saved
 * as a race id and player UUID pair under LAST_SELECT_RACE_GHOST, so it comes back when the same
 * race is reopened. Both run buttons register raceInfo as the current race and start a
 * WorldCreator only after a transition overlay has finished fading in.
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
import com.pelbebex.client.gui.RankedTransitionOverlay;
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
import com.pelbebex.client.world.WorldCreator;
import com.pelbebex.client.world.WorldCreatorBuilder;
import com.pelbebex.queui.gui.overlay.TooltipOverlay;
import com.redlimerl.speedrunigt.option.SpeedRunOption;
import com.redlimerl.speedrunigt.timer.InGameTimer;
import com.redlimerl.speedrunigt.timer.InGameTimerUtils;
import com.redlimerl.speedrunigt.timer.category.RunCategories;

import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.LockSupport;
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
     * Highest race id returned by any fetch so far. It is static, so it is shared by every
     * instance and survives moving between weeks. Holding shift on either arrow button passes it
     * to RaceIDScreen.
     */
    private static int maxRaceId = 0;

    /**
     * Two 8x8 frames stacked in a 8x16 texture. Entry rendering draws one of them beside the local
     * player's own leaderboard row.
     */
    private static final class_2960 TRIAL_ICON = new class_2960("realms", "textures/gui/realms/trial_icon.png");

    /**
     * Race id to request. 0 leaves the id out of the URL, and the response then supplies the
     * actual id.
     */
    private final int weekId;

    /**
     * Makes sure loadRaceInfo runs only on the first method_25423 call and not on later ones,
     * which rebuild the layout from the data already loaded.
     */
    private boolean hasInit = false;
    /**
     * Written by the executor thread in loadRaceInfo and read on the client thread. It stays null
     * while loading or if the request returned nothing, and every widget-dependent path checks for
     * that.
     */
    private WeeklyRace raceInfo = null;

    /**
     * Null means the widgets still need to be built. method_25426 resets it, and method_25393
     * rebuilds it.
     */
    private RaceRecordWidget raceRecordWidget = null;

    /**
     * These three buttons are created in initWidgets, and their field_22764 and field_22763 flags
     * are recomputed on every render from the current ghost and user record.
     */
    private FreeSizeButtonWidget ownRecordButton = null;
    private FreeSizeButtonWidget watchReplayButton = null;
    private FreeSizeButtonWidget deselectButton = null;
    /**
     * The only button added by method_25426. initWidgets clears the children and sets its
     * field_22764 to false once the race data is shown.
     */
    private class_4185 loadingCancelButton = null;

    /**
     * Kept as a field so render can show the unavailable tooltip when it is hovered while its
     * field_22763 is false.
     */
    private FreeSizeButtonWidget playButton = null;

    public RaceInfoScreen(class_437 parent, int weekId) {
        super(parent, new class_2588("projectelo.title.weekly_race"));
        this.weekId = weekId;
    }

    public RaceInfoScreen(class_437 parent) {
        this(parent, 0);
    }

    /**
     * Uses weekId 0 with RankedMainScreen.create() as the parent.
     */
    public RaceInfoScreen() {
        this(RankedMainScreen.create());
    }

    @Override
    public void method_25423(class_310 client, int width, int height) {
        super.method_25423(client, width, height);

        if (!hasInit) {
            loadRaceInfo();
            hasInit = true;
        }
    }

    public void loadRaceInfo() {
        PelbeBexClient.THREAD_EXECUTOR.submit(() -> {
            // With weekId 12 the path is weekly-race/12?uuid=<local uuid>, and with 0 it is
            // weekly-race/?uuid=<local uuid>. A null result just returns, so raceInfo stays null
            // and the screen keeps showing the loading text.
            JsonElement result = ClientUtils.getApiResponse("weekly-race/" + (weekId == 0 ? "" : weekId) + "?uuid=" + PelbeBexClient.LOCAL_PLAYER.getUUIDString());
            if (result == null) return;

            JsonObject jsonObject = result.getAsJsonObject();
            List<WeeklyRaceRecord> leaderboard = Lists.newArrayList();
            // Each array element is deserialized on its own into a WeeklyRaceRecord, in the order
            // the API sent them, and that order becomes the list order.
            for (JsonElement record : jsonObject.getAsJsonArray("leaderboard")) {
                leaderboard.add(PelbeBexClient.GSON.fromJson(record, WeeklyRaceRecord.class));
            }

            // The user record is deserialized from the "user" field. It may be null when the local
            // player has no record, and several later checks depend on that.
            this.raceInfo = new WeeklyRace(jsonObject.get("id").getAsInt(), PelbeBexClient.GSON.fromJson(jsonObject.get("seed"), WeeklyRace.SeedPair.class), jsonObject.get("endsAt").getAsInt(),
                    leaderboard, PelbeBexClient.GSON.fromJson(jsonObject.get("user"), WeeklyRaceRecord.class));

            // raceInfo is assigned before this line, so the max includes the id just loaded. For
            // example, max(7, 9) keeps 9 after moving back to week 7.
            maxRaceId = Math.max(raceInfo.getID(), maxRaceId);
        });
    }

    /**
     * X centre of the area to the right of the leaderboard, whose width is width / 1.75. With
     * width 350 the list spans 200, the remaining 150 halves to 75, and the result is 275.
     */
    private int getBoardCenterX() {
        return (int) (this.field_22789 / 1.75f + (this.field_22789 - this.field_22789 / 1.75f) / 2f);
    }

    /**
     * Builds every race-dependent widget from raceInfo, so it must only run once raceInfo is
     * non-null. It clears all children first, so calling it again replaces widgets instead of
     * duplicating them.
     */
    public void initWidgets() {
        this.method_25396().clear();

        if (loadingCancelButton != null) loadingCancelButton.field_22764 = false;

        raceRecordWidget = new RaceRecordWidget(this);
        // While each entry is created, the saved ghost is restored if the stored race id equals
        // this race's id and the stored UUID matches the entry's player. Only leaderboard entries
        // can be restored this way.
        raceRecordWidget.method_25314(raceInfo.getLeaderboard().stream().map(record -> {
            RaceRecordWidget.Entry entry = new RaceRecordWidget.Entry(raceRecordWidget, record);

            class_3545<Integer, UUID> pair = SpeedRunOption.getOption(RankedOptions.LAST_SELECT_RACE_GHOST);
            if (pair != null && raceInfo.getID() == pair.method_15442() && entry.record.getPlayer().getUUID().equals(pair.method_15441())) {
                raceInfo.setGhost(entry.record);
            }

            return entry;
        }).collect(Collectors.toList()));
        this.method_25429(raceRecordWidget);

        // The shifted click opens RaceIDScreen with maxRaceId so an id can be typed. A plain click
        // opens a new RaceInfoScreen for the previous id under the same parent, not under this
        // screen.
        class_4185 prevRaceButton = this.method_25411(new class_4185(this.field_22789 / 2 - 160, 12, 20, 20, class_2561.method_30163("<"), button -> openScreen(class_437.method_25442() ? new RaceIDScreen(this, maxRaceId) : new RaceInfoScreen(this.getParent(), raceInfo.getID() - 1)),
                ((button2, matrices, mouseX, mouseY) -> addOverlay(new TooltipOverlay.Builder().setText(new class_2588("projectelo.text.hold_shift_to_insert_id")).build(this)))));
        // Set true only for ids above 1, so week 1 cannot step down to 0, which would request the
        // race without an id.
        prevRaceButton.field_22763 = raceInfo.getID() > 1;

        class_4185 nextRaceButton = this.method_25411(new class_4185(this.field_22789 / 2 + 140, 12, 20, 20, class_2561.method_30163(">"), button -> openScreen(class_437.method_25442() ? new RaceIDScreen(this, maxRaceId) : new RaceInfoScreen(this.getParent(), raceInfo.getID() + 1)),
                ((button2, matrices, mouseX, mouseY) -> addOverlay(new TooltipOverlay.Builder().setText(new class_2588("projectelo.text.hold_shift_to_insert_id")).build(this)))));
        // Set true only once this race's end date has passed.
        nextRaceButton.field_22763 = raceInfo.getEndDate().getTime() < new Date().getTime();

        watchReplayButton = this.method_25411(new FreeSizeButtonWidget(getBoardCenterX() - 75, 138, 86, 20, new class_2588("projectelo.button.watch_replay"), button -> {
            // Does nothing without a selected ghost. The replay download runs on a new thread so
            // the client thread keeps showing ReplayLoadingScreen.
            if (this.field_22787 == null || raceInfo.getGhost() == null) return;

            this.field_22787.method_1507(new ReplayLoadingScreen(this));

            (new Thread(() -> {
                // A successful conversion hands off to playReplayProcessor and returns. A null
                // file or any exception during conversion falls through to the failure notice.
                File file = ReplayManager.downloadReplayFile(raceInfo, raceInfo.getGhost());
                if (file != null) {
                    try {
                        ReplayRecordFile replay = ReplayManager.convertReplayFile(file);
                        ReplayManager.playReplayProcessor(this, replay);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The notice screen is set through field_22787.execute, so it runs on the client
                // thread and not on this download thread.
                this.field_22787.execute(() -> this.field_22787.method_1507(new NoticeMessageScreen(this, "projectelo.text.downloading_replay_failed")));
            })).start();
        }));
        watchReplayButton.field_22764 = false;

        deselectButton = this.method_25411(new FreeSizeButtonWidget(getBoardCenterX() + 15, 138, 60, 20, new class_2588("projectelo.title.deselect"), button -> {
            // Passing null to the list's override only clears its selection. That override changes
            // the ghost only for a non-null entry, so the ghost and the saved option are cleared
            // explicitly here.
            raceInfo.setGhost(null);
            raceRecordWidget.method_25313(null);
            SpeedRunOption.setOption(RankedOptions.LAST_SELECT_RACE_GHOST, null);
        }));
        deselectButton.field_22764 = false;

        ownRecordButton = this.method_25411(new FreeSizeButtonWidget(getBoardCenterX() - 75, 80, 150, 20, new class_2588("projectelo.button.select_my_record"), button -> {
            // The user record is not a list entry, so it is set directly as the ghost. The null
            // passed next clears any list selection without touching the ghost, and the pair is
            // saved so it can be restored on a later visit.
            if (raceInfo.getUser() != null) {
                raceInfo.setGhost(raceInfo.getUser());
                raceRecordWidget.method_25313(null);
                SpeedRunOption.setOption(RankedOptions.LAST_SELECT_RACE_GHOST, new class_3545<>(raceInfo.getID(), raceInfo.getUser().getPlayer().getUUID()));
            }
        }));
        ownRecordButton.field_22764 = false;

        this.method_25411(new FreeSizeButtonWidget(getBoardCenterX() - 75, this.field_22790 - 34, 150, 24, RankedScreenTexts.CANCEL.text(), button -> this.method_25419()));

        // Practice run. It sets running false and practicing true, calls initReplay(false), and
        // allows commands. Holding shift when it is clicked picks class_1934.field_9220 as the
        // default game mode instead of field_9215.
        this.method_25411(new FreeSizeButtonWidget(getBoardCenterX() - 75, this.field_22790 - 62, 60, 26, new class_2588("projectelo.button.practice"), button -> {
            class_435 levelLoadingScreen = new class_435();
            levelLoadingScreen.method_15412(new class_2585("Loading Replay..."));
            assert field_22787 != null;
            field_22787.method_29970(levelLoadingScreen);

            // Reset to the ANY category before the race is registered, so the run is timed under
            // it.
            InGameTimer.getInstance().setCategory(RunCategories.ANY, false);

            PelbeBexClient.setCurrentRace(raceInfo);
            raceInfo.setRunning(false);
            raceInfo.setPracticing(true);
            raceInfo.initReplay(false);

            WorldCreatorBuilder builder = new WorldCreatorBuilder(raceInfo.getOverworldSeed(), raceInfo.getNetherSeed())
                    .setTheEndSeed(raceInfo.getTheEndSeed()).setRNGSeed(raceInfo.getRNGSeed())
                    .setAllowCommands(true)
                    .setDefaultGameMode(class_437.method_25442() ? class_1934.field_9220 : class_1934.field_9215)
                    .setBeforeLeave(() -> {
                        // Runs before leaving the world. It resets the replay state and sets the
                        // replay processor, if there is one, to inactive, so it stops after the
                        // world is left.
                        raceInfo.resetReplay();
                        if (raceInfo.getReplayProcessor() != null) {
                            raceInfo.getReplayProcessor().setActive(false);
                        }
                    })
                    .setBeforeReset(() -> raceInfo.setPracticing(true))
                    .setTimerConsumer((timer, serverInfo) -> raceInfo.resetTimer())
                    .addGameRulesConsumer(raceInfo.getGameRuleConsumer())
                    .setQueueSettings((int) SpeedRunOption.getOption(RankedOptions.WORLD_QUEUE_SIZE_RACE), (int) SpeedRunOption.getOption(RankedOptions.WORLD_QUEUE_PRIORITY_RACE));

            // afterServerSetup has to call fadeOut on an overlay that is created after the builder
            // is built. The reference is filled before start is queued, so get() is never null
            // when that callback runs.
            AtomicReference<RankedTransitionOverlay> reference = new AtomicReference<>();
            final WorldCreator worldCreator = builder.setAfterServerSetup(() -> reference.get().fadeOut()).build();

            final RankedTransitionOverlay overlay = new RankedTransitionOverlay(runnable -> {
            }, false);
            reference.set(overlay);

            class_310 mc = class_310.method_1551();
            mc.method_18502(overlay);

            overlay.fadeIn();
            // Polls on the executor, parking 100 microseconds per pass, until the fade-in
            // finishes. It then queues worldCreator.start on the client thread through mc.execute.
            PelbeBexClient.THREAD_EXECUTOR.submit(() -> {
                while (!overlay.isFadeInFinished()) {
                    Thread.yield();
                    LockSupport.parkNanos("waiting for ready to requeue", 100000L);
                }

                mc.execute(worldCreator::start);
            });


        }, ((button, matrices, mouseX, mouseY) -> addOverlay(new TooltipOverlay.Builder().setText(new class_2588("projectelo.text.hold_shift_to_creative")).build(this)))));

        // Competitive run. It sets running true and practicing false, and calls initReplay(true).
        // Unlike practice it does not allow commands or set a game mode.
        playButton = this.method_25411(new FreeSizeButtonWidget(getBoardCenterX() - 13, this.field_22790 - 62, 88, 26, new class_2588("projectelo.button.start"), button -> {

            class_435 levelLoadingScreen = new class_435();
            levelLoadingScreen.method_15412(new class_2585("Loading Replay..."));
            assert field_22787 != null;
            field_22787.method_29970(levelLoadingScreen);

            InGameTimer.getInstance().setCategory(RunCategories.ANY, false);

            PelbeBexClient.setCurrentRace(raceInfo);
            raceInfo.setRunning(true);
            raceInfo.setPracticing(false);
            raceInfo.initReplay(true);

            WorldCreatorBuilder builder = new WorldCreatorBuilder(raceInfo.getOverworldSeed(), raceInfo.getNetherSeed())
                    .setTheEndSeed(raceInfo.getTheEndSeed()).setRNGSeed(raceInfo.getRNGSeed())
                    .setBeforeLeave(() -> {
                        raceInfo.resetReplay();
                        if (raceInfo.getReplayProcessor() != null) {
                            raceInfo.getReplayProcessor().setActive(false);
                        }
                    })
                    .setBeforeReset(() -> {
                        // On each reset the run is marked running again. If the race has already
                        // ended by then, a warning toast is shown first, but the run still
                        // restarts.
                        if (raceInfo.getEndDate().getTime() < new Date().getTime()) {
                            this.field_22787.method_1566().method_1999(new MessageToast(class_1074.method_4662("projectelo.text.race_outdated_warning"), true));
                        }

                        raceInfo.setRunning(true);
                    })
                    .setTimerConsumer((timer, serverInfo) -> raceInfo.resetTimer())
                    .addGameRulesConsumer(raceInfo.getGameRuleConsumer())
                    .setQueueSettings((int) SpeedRunOption.getOption(RankedOptions.WORLD_QUEUE_SIZE_RACE), (int) SpeedRunOption.getOption(RankedOptions.WORLD_QUEUE_PRIORITY_RACE));

            AtomicReference<RankedTransitionOverlay> reference = new AtomicReference<>();
            final WorldCreator worldCreator = builder.setAfterServerSetup(() -> reference.get().fadeOut()).build();

            final RankedTransitionOverlay overlay = new RankedTransitionOverlay(runnable -> {
            }, false);
            reference.set(overlay);

            class_310 mc = class_310.method_1551();
            mc.method_18502(overlay);
            overlay.fadeIn();

            // Same handoff as the practice button. Start is deferred until the overlay reports its
            // fade-in as finished, then run on the client thread.
            PelbeBexClient.THREAD_EXECUTOR.submit(() -> {
                while (!overlay.isFadeInFinished()) {
                    Thread.yield();
                    LockSupport.parkNanos("waiting for ready to requeue", 100000L);
                }

                mc.execute(worldCreator::start);
            });


        }));
        // Active only while the end date has not passed, which is the opposite of the next-week
        // arrow's rule. A race that ends exactly now still counts as open.
        playButton.field_22763 = raceInfo.getEndDate().getTime() >= new Date().getTime();
    }

    /**
     * Each call drops the list and shows only a cancel button. If raceInfo is already loaded, the
     * next tick rebuilds the full layout for the current size.
     */
    @Override
    protected void method_25426() {
        this.raceRecordWidget = null;
        this.loadingCancelButton = this.method_25411(new class_4185(this.field_22789 / 2 - 100, this.field_22790 - 30, 200, 20, RankedScreenTexts.CANCEL.text(), button -> this.method_25419()));
    }

    @Override
    public void method_25393() {
        super.method_25393();

        // Builds the widgets on the client thread once the background fetch has filled raceInfo,
        // and again after method_25426 resets the list.
        if (this.raceRecordWidget == null && this.raceInfo != null) {
            initWidgets();
        }
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.method_25420(matrices);

        // Button flags are recomputed every frame, so selecting, deselecting or loading a ghost
        // never needs to update the buttons directly.
        if (this.raceRecordWidget != null) {
            this.raceRecordWidget.method_25394(matrices, mouseX, mouseY, delta);

            if (this.raceRecordWidget.isActiveSpecialBackground()) {
                // Fills from the list's getRenderWidth to the right edge of the screen when the
                // list asks for a special background.
                method_25294(matrices, this.raceRecordWidget.getRenderWidth(), 0, this.field_22789, this.field_22790, Integer.MIN_VALUE);
            }

            // Watch and deselect are shown together when a ghost exists. Watch is also disabled
            // when the ghost has no replay. Own-record is shown only while deselect is hidden and
            // a user record exists.
            this.watchReplayButton.field_22764 = this.deselectButton.field_22764 = raceInfo.getGhost() != null;
            this.watchReplayButton.field_22763 = raceInfo.getGhost() != null && raceInfo.getGhost().isReplayExist();
            this.ownRecordButton.field_22764 = !this.deselectButton.field_22764 && raceInfo.getUser() != null;
        }

        super.method_25394(matrices, mouseX, mouseY, delta);

        if (raceInfo != null && raceRecordWidget != null) {
            matrices.method_22903();
            // Under the 1.5 scale the title x of width / 3 lands at width / 2 on screen. For width
            // 360, 120 times 1.5 gives 180.
            matrices.method_22905(1.5f, 1.5f, 1f);
            this.drawCenteredTextWithShadow(matrices, this.field_22793, new class_2588("projectelo.text.week")
                    .method_10852(new class_2585(" - #" + raceInfo.getID()).method_27692(class_124.field_1068)).method_27695(class_124.field_1054, class_124.field_1067), (int) (this.field_22789 / 3), 6, 16777215);
            matrices.method_22909();

            this.drawCenteredTextWithShadow(matrices, this.field_22793, new class_2588("projectelo.text.race_ends").method_27693(": "+ ClientUtils.getDateFormat(raceInfo.getEndDate(), false)), (int) (this.field_22789 / 2), 26, 16777215);
            this.drawCenteredTextWithShadow(matrices, this.field_22793, new class_2588("projectelo.text.my_race_record").method_27692(class_124.field_1075), this.getBoardCenterX(), 44, 16777215);


            matrices.method_22903();
            matrices.method_22905(1.5f, 1.5f, 1f);
            // Board x values are divided by 1.5 to undo the scale. For example, 275 becomes 183
            // and lands at about 274 on screen. Without a user record a red dash is shown.
            if (raceInfo.getUser() != null) {
                this.drawCenteredTextWithShadow(matrices, this.field_22793, new class_2585(InGameTimerUtils.timeToStringFormat(raceInfo.getUser().getTime()))
                        .method_10852(new class_2585(String.format(" (#%s)", raceInfo.getUser().getRank())).method_27692(class_124.field_1054)), (int) (this.getBoardCenterX() / 1.5), 40, 16777215);
            } else {
                this.drawCenteredTextWithShadow(matrices, this.field_22793, new class_2585("-").method_27692(class_124.field_1061), (int) (this.getBoardCenterX() / 1.5), 40, 16777215);
            }
            matrices.method_22909();

            WeeklyRaceRecord ghost = raceInfo.getGhost();
            if (ghost != null) {
                // drawn off-screen only to measure the nickname width for centering
                int nicknameWidth = BasePlayer.renderNickname(matrices, this.getBoardCenterX(), -100, ghost.getPlayer());
                BasePlayer.renderNickname(matrices, this.getBoardCenterX() - nicknameWidth / 2, 104, ghost.getPlayer(), this, mouseX, mouseY);

                matrices.method_22903();
                matrices.method_22905(1.5f, 1.5f, 1f);
                this.drawCenteredTextWithShadow(matrices, this.field_22793, new class_2585("VS").method_27695(class_124.field_1060, class_124.field_1067), (int) (this.getBoardCenterX() / 1.5), 55, 16777215);
                this.drawCenteredTextWithShadow(matrices, this.field_22793, new class_2585(InGameTimerUtils.timeToStringFormat(ghost.getTime()))
                        .method_10852(new class_2585(String.format(" (#%s)", ghost.getRank())).method_27692(class_124.field_1054)), (int) (this.getBoardCenterX() / 1.5), 78, 16777215);
                matrices.method_22909();
            }

            // Explains why the start button is disabled. The tooltip is added only while it is
            // hovered and its field_22763 is false.
            if (playButton.method_25405(mouseX, mouseY) && !playButton.field_22763) {
                addOverlay(new TooltipOverlay.Builder().setText(new class_2588("projectelo.text.weekly_race_unavailable")).build(this));
            }
        } else {
            renderLoadingText(matrices, this.field_22789 / 2, this.field_22790 / 2 - 10);
            method_27534(matrices, field_22793, new class_2588("projectelo.text.loading_server"), this.field_22789 / 2, this.field_22790 / 2, 16777215);
        }
    }

    /**
     * Leaderboard list on the left, width / 1.75 wide, with rows 11 high (9 + 2), from y 42 to 10
     * above the bottom. Selecting a row makes that record the ghost.
     */
    private static class RaceRecordWidget extends class_4280<RaceRecordWidget.Entry> implements RankedEntryListWidget {

        private final RaceInfoScreen parent;

        public RaceRecordWidget(RaceInfoScreen parent) {
            super(parent.field_22787, (int) (parent.field_22789 / 1.75f), parent.field_22790, 42, parent.field_22790 - 10, 9 + 2);
            this.parent = parent;
        }

        public int getRenderWidth() {
            // Sum of field_19088 and field_22742, used by render as the x where the shaded
            // right-hand area starts.
            return field_19088 + this.field_22742;
        }

        @Override
        public void method_25313(@Nullable Entry entry) {
            // Only a non-null entry updates the ghost and the saved option. The screen's deselect
            // and own-record buttons rely on null leaving the ghost unchanged.
            super.method_25313(entry);

            if (entry != null) {
                parent.raceInfo.setGhost(entry.record);
                SpeedRunOption.setOption(RankedOptions.LAST_SELECT_RACE_GHOST, new class_3545<>(parent.raceInfo.getID(), entry.record.getPlayer().getUUID()));
            }
        }

        @Override
        protected int method_25329() {
            // Moves the inherited value 10 pixels to the left.
            return super.method_25329() - 10;
        }

        @Override
        public boolean method_25401(double mouseX, double mouseY, double amount) {
            // Each scroll step moves 2.5 times as far as the inherited amount.
            return super.method_25401(mouseX, mouseY, amount * 2.5);
        }

        @Override
        protected void method_25314(Collection<Entry> newEntries) {
            super.method_25314(newEntries);
        }

        @Override
        @Nullable
        public class_364 method_25399() {
            // Reports method_25336 instead of the inherited result.
            return super.method_25336();
        }

        private static class Entry extends class_4280.class_4281<Entry> {

            /**
             * Kept so render can pass the screen to renderNickname and a click can select this
             * entry in its own list.
             */
            private final RaceRecordWidget widget;

            private final WeeklyRaceRecord record;

            private Entry(RaceRecordWidget widget, WeeklyRaceRecord record) {
                this.record = record;
                this.widget = widget;
            }

            @Override
            public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
                class_327 textRenderer = class_310.method_1551().field_1772;

                // Rank text at x, nickname 32 pixels right of it, and time right-aligned 4 pixels
                // from the row's edge. With x 10, width 200 and a time 40 wide, the time is drawn
                // at 166.
                textRenderer.method_27517(matrices, BasePlayer.getTextFromEloRank(record.getRank()), x, y, 16777215);
                BasePlayer.renderNickname(matrices, x + 32, y, record.getPlayer(), widget.parent, mouseX, mouseY);
                class_2561 timeText = class_2561.method_30163(InGameTimerUtils.timeToStringFormat(record.getTime()));
                textRenderer.method_27517(matrices, timeText, x + entryWidth - textRenderer.method_27525(timeText) - 4, y, 16777215);

                if (record.getPlayer().isMe()) {
                    class_310.method_1551().method_1531().method_22813(TRIAL_ICON);
                    // alternates between the two icon frames every 800 ms
                    int offsetY = (class_156.method_658() / 800L & 1L) == 1L ? 8 : 0;
                    // Drawn 12 pixels left of the row. offsetY 0 or 8 selects the top or bottom
                    // half of the 16-high texture.
                    class_332.method_25293(matrices, x - 12, y, 8, 8, 0.0F, offsetY, 8, 8, 8, 16);
                }
            }

            @Override
            public boolean method_25402(double mouseX, double mouseY, int button) {
                // Only button 0 selects, which sets the ghost through the widget's override. Every
                // click still goes on to the inherited handler.
                if (button == 0) {
                    this.widget.method_25313(this);
                }

                return super.method_25402(mouseX, mouseY, button);
            }
        }
    }
}
