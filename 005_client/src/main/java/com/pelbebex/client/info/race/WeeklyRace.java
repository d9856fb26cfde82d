/*
 * Holds one weekly race with its seeds, end time, leaderboard and the user's own record, plus the
 * client-side state of a run on it. initReplay sets up a fresh Replay and, when a ghost record is
 * set, a paused ghost-only ReplayProcessor from its downloaded file. The run timer, running flag
 * and timeline list track the attempt. onComplete stops tracking, creates a WeeklyRaceResult,
 * starts its submission at status 0 and shows the result screen. getGameRuleConsumer turns the
 * race flags and ID into game rule values, and initListener forwards later server phase numbers to
 * the current race's result.
 */
package com.pelbebex.client.info.race;

import com.google.common.collect.Lists;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.Replay;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.file.ReplayManager;
import com.pelbebex.client.anticheat.replay.file.ReplayRecordFile;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;
import com.pelbebex.client.config.RankedGameRules;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.screen.race.RaceInfoScreen;
import com.pelbebex.client.gui.screen.race.RaceResultScreen;
import com.pelbebex.client.info.RunTimer;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.utils.ClientUtils;
import com.redlimerl.speedrunigt.option.SpeedRunOption;
import com.redlimerl.speedrunigt.timer.InGameTimerUtils;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_1928;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_3417;

public class WeeklyRace {

    /**
     * Sent with every submission and also checked in getGameRuleConsumer, where IDs 1 and 3 or
     * less get fixed rule overrides.
     */
    private final int id;
    private final SeedPair seed;
    /**
     * Kept as an int; getEndDate treats it as seconds since the Unix epoch.
     */
    private final int endsAt;
    private final List<WeeklyRaceRecord> leaderboard;
    private final WeeklyRaceRecord user;
    private WeeklyRaceRecord ghost;

    /**
     * Seeds stay as strings and are turned into longs by ClientUtils.getSeedFromString on each
     * getter call; flags may be null.
     */
    public static class SeedPair {
        private final String overworld;
        private final String nether;
        private final String theEnd;
        private final String rng;
        private final Integer flags;

        private SeedPair(String overworld, String nether, String theEnd, String rng, Integer flags) {
            this.overworld = overworld;
            this.nether = nether;
            this.theEnd = theEnd;
            this.rng = rng;
            this.flags = flags;
        }

        /**
         * A null flags value falls back to RaceFlag.getDefault(); either way a new RaceFlag is
         * built per call, so changes to the returned object are not kept.
         */
        public RaceFlag getFlags() {
            return this.flags == null ? RaceFlag.getDefault() : new RaceFlag(this.flags);
        }
    }

    //Race
    private boolean isRunning = false;
    private boolean isPracticing = false;
    private RunTimer runTimer = new RunTimer();
    private final List<RaceTimeline> currentTimelines = Lists.newArrayList();
    //Replay
    private Replay replay = null;
    private ReplayProcessor replayProcessor = null;
    //Result
    private WeeklyRaceResult result = null;

    public WeeklyRace(int id, SeedPair seed, int endsAt, List<WeeklyRaceRecord> leaderboard, WeeklyRaceRecord user) {
        this.id = id;
        this.seed = seed;
        this.endsAt = endsAt;
        this.leaderboard = leaderboard;
        this.user = user;
    }

    public int getID() {
        return this.id;
    }

    public long getOverworldSeed() {
        return ClientUtils.getSeedFromString(this.seed.overworld);
    }

    public long getNetherSeed() {
        return ClientUtils.getSeedFromString(this.seed.nether);
    }

    public long getTheEndSeed() {
        return ClientUtils.getSeedFromString(this.seed.theEnd);
    }

    public long getRNGSeed() {
        return ClientUtils.getSeedFromString(this.seed.rng);
    }

    public RaceFlag getFlags() {
        return this.seed.getFlags();
    }

    public WeeklyRaceRecord getUser() {
        return this.user;
    }

    public List<WeeklyRaceRecord> getLeaderboard() {
        return this.leaderboard;
    }

    /**
     * Example: endsAt 1000 gives new Date(1000000), one thousand seconds after the epoch; the cast
     * to long before multiplying keeps large values from overflowing int.
     */
    public Date getEndDate() {
        return new Date(((long) this.endsAt) * 1000L);
    }

    public boolean isRunning() {
        return isRunning;
    }

    public boolean isPracticing() {
        return isPracticing;
    }

    public void setPracticing(boolean practicing) {
        isPracticing = practicing;
    }

    public boolean isPlaying() {
        return isRunning() || isPracticing();
    }

    public List<RaceTimeline> getCurrentTimelines() {
        return currentTimelines;
    }

    public WeeklyRaceRecord getGhost() {
        return ghost;
    }

    public void setGhost(WeeklyRaceRecord ghost) {
        this.ghost = ghost;
    }

    /**
     * Any previous ghost processor is dropped first, so if no ghost is set or its download or
     * conversion fails, getReplayProcessor returns null. The tracker type is RACE only when
     * enableTracking is true, and its range is fixed at 24. A ghost set with setGhost after this
     * call is not loaded.
     */
    public void initReplay(boolean enableTracking) {
        this.replayProcessor = null;
        this.replay = new Replay(PelbeBexClient.LOCAL_REPLAY_SIGNED_KEY);
        this.replay.getPersonalPlayerTracker().setActiveType(enableTracking ? PersonalPlayerTracker.ActiveType.RACE : PersonalPlayerTracker.ActiveType.NONE);
        this.replay.getPersonalPlayerTracker().setRange(24);

        if (getGhost() != null) {
            File replayFile = ReplayManager.downloadReplayFile(this, getGhost());
            if (replayFile != null) {
                try {
                    ReplayRecordFile replay = ReplayManager.convertReplayFile(replayFile);
                    ReplayProcessor processor = replay.getProcessor();
                    processor.enableGhostOnly();
                    processor.setActive(false);
                    this.replayProcessor = processor;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Needs initReplay to have run, since getReplay() is null until then; the ghost processor is
     * optional.
     */
    public void resetReplay() {
        getReplay().reset();
        if (this.replayProcessor != null) this.replayProcessor.reset();
    }

    /**
     * Replaces the timer instead of resetting it, so a reference obtained earlier keeps pointing
     * at the old timer.
     */
    public void resetTimer() {
        this.runTimer = new RunTimer();
        this.runTimer.setWorldLoadPauseLimit(3000, 1);
    }

    public Replay getReplay() {
        return this.replay;
    }

    public ReplayProcessor getReplayProcessor() {
        return this.replayProcessor;
    }

    /**
     * Timelines are cleared on every call, whether starting or stopping; WeeklyRaceResult reads
     * them when it sends status 2, so a call before that point changes what is sent.
     */
    public void setRunning(boolean running) {
        getCurrentTimelines().clear();
        this.isRunning = running;
    }

    public RunTimer getRunTimer() {
        return runTimer;
    }

    public WeeklyRaceResult getResult() {
        return this.result;
    }

    public void setResult(WeeklyRaceResult result) {
        this.result = result;
    }

    /**
     * IGT is read first so the submitted time and the displayed time are the same value. Needs
     * initReplay to have run. submit(0) sends the first p$race_end message; later stages arrive as
     * p$race_phase events through initListener.
     */
    public void onComplete() {
        long finalTime = getRunTimer().getIGT();
        getReplay().getPersonalPlayerTracker().stopTracking();
        setResult(new WeeklyRaceResult(this, finalTime));
        getResult().submit(0);

        //Match End!
        class_310 client = class_310.method_1551();
        RaceResultScreen resultScreen = new RaceResultScreen(new RaceInfoScreen(), this);
        client.method_1507(resultScreen);
        // new_best is chosen only when a user record exists and its time is larger than finalTime:
        // a stored 600000 against a finalTime of 590000 picks new_best, while equal times pick
        // completed.
        client.field_1705.method_1763((getUser() != null && getUser().getTime() > finalTime) ? new class_2588("projectelo.title.new_best").method_27695(class_124.field_1054, class_124.field_1067) : new class_2588("projectelo.title.completed").method_27695(class_124.field_1075, class_124.field_1067), null, 0, 0, 0);
        client.field_1705.method_1763(null, new class_2588("projectelo.text.match.final_time").method_10852(new class_2585(String.format(" (%s)", InGameTimerUtils.timeToStringFormat(finalTime))).method_27692(class_124.field_1075)), 0, 0, 0);
        client.field_1705.method_1763(null, null, 20, 120, 20);
        // Runs off the calling thread: plays the end sound after 1 second at the configured
        // END_SOUND_VOLUME, then marks the result screen as ended 9 seconds later, 10 seconds
        // after completion in total. An interruption skips the remaining steps.
        PelbeBexClient.THREAD_EXECUTOR.submit(() -> {
            try {
                Thread.sleep(1000);
                ClientUtils.playSound(class_3417.field_15195, 1.0f, SpeedRunOption.getOption(RankedOptions.END_SOUND_VOLUME).floatValue());
                Thread.sleep(9000);
                resultScreen.markEnd();
            } catch (InterruptedException ignored) { }
        });
    }

    /**
     * The consumer calls getFlags() per rule, so flags are read when it is applied. Boolean flags
     * map directly onto the rules of the same name, and STANDARDIZED_PORTAL_EYES is always set
     * false.
     */
    public Consumer<class_1928> getGameRuleConsumer() {
        return (gameRules) -> {
            gameRules.method_20746(RankedGameRules.CLEAN_SPAWN_BLOCK_ENTITIES).method_20758(getFlags().isEnableFlag(RaceFlag.Type.CLEAN_SPAWN), null);
            gameRules.method_20746(RankedGameRules.GENERATE_ARTIFICIAL_LAVA_POOLS).method_20758(getFlags().isEnableFlag(RaceFlag.Type.GENERATE_ARTIFICIAL_LAVA_POOLS), null);
            gameRules.method_20746(RankedGameRules.NO_MONSTER_SPAWN_IN_BASTION).method_20758(getFlags().isEnableFlag(RaceFlag.Type.NO_MONSTER_SPAWN_IN_BASTION), null);
            gameRules.method_20746(RankedGameRules.STANDARDIZED_DRAGON_PATH).method_20758(getFlags().isEnableFlag(RaceFlag.Type.STANDARDIZED_DRAGON_PATH), null);
            // An integer rule rather than a boolean: 5 when the flag is on, 0 when it is off.
            gameRules.method_20746(RankedGameRules.LOWER_DRAGON_FIRST_NODE).method_27331(class_1928.class_4312.method_20768(getFlags().isEnableFlag(RaceFlag.Type.LOWER_DRAGON_FIRST_NODE) ? 5 : 0).method_20773(), null);
            gameRules.method_20746(RankedGameRules.MODIFIED_LOOT_TABLES).method_20758(getFlags().isEnableFlag(RaceFlag.Type.MODIFIED_LOOT_TABLES), null);
            gameRules.method_20746(RankedGameRules.IMMEDIATELY_DRAGON_PERCH).method_20758(getFlags().isEnableFlag(RaceFlag.Type.IMMEDIATELY_DRAGON_PERCH), null);
            // RNG_BASE_VERSION is set to 1 only when UPDATED_RNG_VERSION is off; otherwise the
            // rule keeps whatever value it already has.
            if (!getFlags().isEnableFlag(RaceFlag.Type.UPDATED_RNG_VERSION)) gameRules.method_20746(RankedGameRules.RNG_BASE_VERSION).method_27331(class_1928.class_4312.method_20768(1).method_20773(), null);
            gameRules.method_20746(RankedGameRules.STANDARDIZED_PORTAL_EYES).method_20758(false, null);

            // These ID checks run after the flag-based rules and override them: race 1 always gets
            // STANDARDIZED_DRAGON_PATH on, and any ID of 3 or less gets
            // STANDARDIZED_FORTRESS_SPAWN off.
            if (getID() == 1) gameRules.method_20746(RankedGameRules.STANDARDIZED_DRAGON_PATH).method_20758(true, null);
            if (getID() <= 3) gameRules.method_20746(RankedGameRules.STANDARDIZED_FORTRESS_SPAWN).method_20758(false, null);
        };
    }

    /**
     * Registers one handler for p$race_phase: the payload's next integer becomes the submit status
     * of the current race's result. The event is ignored when there is no race or no result yet,
     * for example before onComplete.
     */
    public static void initListener() {
        SocketInstance.on("p$race_phase", (payload) -> {
            if (PelbeBexClient.getCurrentRace().map((race) -> race.getResult() != null).orElse(false)) {
                PelbeBexClient.getCurrentRace().get().getResult().submit(payload.getNextInteger());
            }
        });
    }

}
