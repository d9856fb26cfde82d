/*
 * Creates the world of a match once the server starts it, and holds a waiting screen until the run
 * begins. p$match_start copies its payload into the shared OnlineMatch on the client thread and
 * sets START_GEN. It then opens this screen and starts a world built by createMatchWorld.
 * createMatchWorld derives seeds from the option and takes its game rules from
 * getGameRuleConsumer. p$match_run sets RUNNING and closes the screen if it is still showing.
 * While the screen is shown, it draws a background and loading text and forwards key presses to
 * the runner widget.
 */
package com.pelbebex.client.gui.screen.match;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.config.RankedGameRules;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.widget.GeometryDashWidget;
import com.pelbebex.client.info.match.OverworldSeedType;
import com.pelbebex.client.info.match.online.MatchFlag;
import com.pelbebex.client.info.match.online.MatchOption;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.utils.ClientUtils;
import com.pelbebex.client.world.WorldCreatorBuilder;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.util.Random;
import java.util.function.Consumer;

import net.minecraft.class_1928;
import net.minecraft.class_1934;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;

/**
 * Shown from the match start until the match world is joined: the match world is created here
 * with the seeds, rules and flags of the match option. A small runner game passes the wait.
 *
 * <p>Socket events: {@code p$match_start} (start time in epoch ms, seed type, match id, time the
 * match has already run in ms, forfeit lock time in epoch ms or null) moves the match to
 * START_GEN, opens this screen and creates the world; {@code p$match_run} moves it to RUNNING and
 * closes this screen.
 */
public class MatchWaitingScreen extends RankedScreen {

    public static final class_2960 CUSTOM_BACKGROUND_ID = new class_2960("pelbebex", "image/match_waiting_background");

    private GeometryDashWidget geometryDash;

    public MatchWaitingScreen() {
        super(null, new class_2588("projectelo.text.roommessage.generating"));
    }

    public static void initListener() {
        // The payload is read in order: start time, seed type, match id, elapsed time, forfeit
        // time. This order must match what the server sends.
        SocketInstance.on("p$match_start", payload -> {
            long startTime = payload.getNextLong();
            OverworldSeedType seedType = OverworldSeedType.fromString(payload.getNextString());
            int matchId = payload.getNextInteger();
            long timeAddition = payload.getNextLong();
            Long forfeitTimer = payload.getNextLong();
            // Every value is stored on the match before the status becomes START_GEN and before
            // the world starts, so the timer and builder consumers can read them.
            class_310.method_1551().execute(() -> PelbeBexClient.getOnlineMatch().ifPresent(match -> {
                match.setStartTime(startTime);
                match.setCurrentSeedType(seedType);
                match.setMatchId(matchId);
                match.setTimeAddition(timeAddition);
                match.setForfeitTimer(forfeitTimer);
                match.setStatus(MatchStatus.START_GEN);
                // The private queue ends once a match has started, so it is cleared here.
                PelbeBexClient.setCurrentQueue(null);
                // The screen opens before generation starts, so it covers the whole time the world
                // is being created.
                class_310.method_1551().method_1507(new MatchWaitingScreen());
                createMatchWorld(match).build().start();
            }));
        });

        SocketInstance.on("p$match_run", payload -> class_310.method_1551().execute(() -> PelbeBexClient.getOnlineMatch().ifPresent(match -> {
            match.setStatus(MatchStatus.RUNNING);
            // The run begins: the waiting screen, kept over the joined world while it was generated, closes.
            if (class_310.method_1551().field_1755 instanceof MatchWaitingScreen) class_310.method_1551().method_1507(null);
        })));
    }

    /**
     * The world of a match: seeds from the option (a random one where unset), game rules from the
     * flags, spectators join in spectator mode.
     */
    public static WorldCreatorBuilder createMatchWorld(OnlineMatch match) {
        MatchOption option = match.getOption();
        Random random = new Random();
        // An unset overworld seed becomes a fresh random long, so each client generates it
        // independently.
        long overworld = option.getOverworldSeed() != null ? ClientUtils.getSeedFromString(option.getOverworldSeed()) : random.nextLong();
        // An unset nether seed reuses the overworld seed rather than drawing a new random value.
        long nether = option.getNetherSeed() != null ? ClientUtils.getSeedFromString(option.getNetherSeed()) : overworld;
        WorldCreatorBuilder builder = new WorldCreatorBuilder(overworld, nether);
        // The end and RNG seeds are passed as strings and only when set. Otherwise the builder's
        // defaults are kept.
        if (option.getTheEndSeed() != null) builder.setTheEndSeed(option.getTheEndSeed());
        if (option.getRNGSeed() != null) builder.setRNGSeed(option.getRNGSeed());

        // Hardcore and commands come from flags. The timer starts from the match start time, and
        // match.cleanUp runs before the world is left.
        builder.setHardcore(option.getFlag().isEnableFlag(MatchFlag.Type.HARDCORE))
                .setAllowCommands(option.getFlag().isEnableFlag(MatchFlag.Type.ALLOW_USE_COMMANDS))
                .setDefaultGameMode(class_1934.field_9215)
                .addGameRulesConsumer(getGameRuleConsumer(option))
                .setTimerConsumer((timer, serverInfo) -> ClientUtils.initTimer(match, serverInfo.getWorldName(), match.getStartTime()))
                .setBeforeLeave(match::cleanUp)
                .setQueueSettings((int) SpeedRunOption.getOption(RankedOptions.WORLD_QUEUE_SIZE_MATCH), (int) SpeedRunOption.getOption(RankedOptions.WORLD_QUEUE_PRIORITY_MATCH));
        // Spectator mode is applied only when the local player is known and is marked as a
        // spectator.
        if (PelbeBexClient.LOCAL_PLAYER != null && PelbeBexClient.LOCAL_PLAYER.isSpectator()) builder.spectate();
        // The option's game mode gets the creator just before the world is joined.
        builder.setJoinConsumer(creator -> option.getGameMode().onBeforeJoinWorld(creator));
        return builder;
    }

    /**
     * The match flags and the dragon node height of the option as game rules.
     */
    public static Consumer<class_1928> getGameRuleConsumer(MatchOption option) {
        // The flag object is captured once, so the rules use the flags the option had when this
        // method was called.
        MatchFlag flag = option.getFlag();
        return gameRules -> {
            gameRules.method_20746(RankedGameRules.CLEAN_SPAWN_BLOCK_ENTITIES).method_20758(flag.isEnableFlag(MatchFlag.Type.CLEAN_SPAWN), null);
            gameRules.method_20746(RankedGameRules.GENERATE_ARTIFICIAL_LAVA_POOLS).method_20758(flag.isEnableFlag(MatchFlag.Type.GENERATE_ARTIFICIAL_LAVA_POOLS), null);
            gameRules.method_20746(RankedGameRules.NO_MONSTER_SPAWN_IN_BASTION).method_20758(flag.isEnableFlag(MatchFlag.Type.NO_MONSTER_SPAWN_IN_BASTION), null);
            gameRules.method_20746(RankedGameRules.MODIFIED_PORTAL_BEHAVIORS).method_20758(flag.isEnableFlag(MatchFlag.Type.MODIFIED_PORTAL_BEHAVIORS), null);
            gameRules.method_20746(RankedGameRules.DISABLE_MINING_FATIGUE).method_20758(flag.isEnableFlag(MatchFlag.Type.DISABLE_MINING_FATIGUE), null);
            gameRules.method_20746(RankedGameRules.MODIFY_PIGLIN_BARTER).method_20758(flag.isEnableFlag(MatchFlag.Type.MODIFY_PIGLIN_BARTER), null);
            gameRules.method_20746(RankedGameRules.STANDARDIZED_DRAGON_PERCH).method_20758(flag.isEnableFlag(MatchFlag.Type.STANDARDIZED_PERCH), null);
            gameRules.method_20746(RankedGameRules.IMMEDIATELY_DRAGON_PERCH).method_20758(flag.isEnableFlag(MatchFlag.Type.IMMEDIATELY_DRAGON_PERCH), null);
            // This rule is inverted: modified loot tables stay on unless
            // DISABLE_MODIFIED_LOOT_TABLES is set.
            gameRules.method_20746(RankedGameRules.MODIFIED_LOOT_TABLES).method_20758(!flag.isEnableFlag(MatchFlag.Type.DISABLE_MODIFIED_LOOT_TABLES), null);
            gameRules.method_20746(RankedGameRules.REPLACE_ZOMBIE_SPAWNER).method_20758(flag.isEnableFlag(MatchFlag.Type.REPLACE_ZOMBIE_SPAWNER), null);
            // Unlike the boolean rules above, this rule takes an int, getLowerNodeHeight.
            gameRules.method_20746(RankedGameRules.LOWER_DRAGON_FIRST_NODE).method_27331(class_1928.class_4312.method_20768(option.getLowerNodeHeight()).method_20773(), null);
        };
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // The runner widget is 200 by 60, centred horizontally and starting 20 px below the
        // middle. For example, a width of 400 gives x=100.
        this.geometryDash = this.method_25429(new GeometryDashWidget(this.field_22789 / 2 - 100, this.field_22790 / 2 + 20, 200, 60, this.field_22793));
        this.geometryDash.setVisible(true);
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // The background is drawn first and the loading text at the centre. The runner is drawn
        // after super, so it sits on top.
        this.renderSpecialBackground(matrices);
        this.renderLoadingText(matrices, this.field_22789 / 2, this.field_22790 / 2);
        super.method_25394(matrices, mouseX, mouseY, delta);
        this.geometryDash.method_25394(matrices, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // The key goes to the runner first and its result is ignored, so the screen's own key
        // handling still runs.
        this.geometryDash.method_25404(keyCode, scanCode, modifiers);
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25422() {
        return false;
    }
}
