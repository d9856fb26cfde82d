/*
 * Tests replay recording and playback end to end. A recorder tracker is fed ticks of position, one
 * inventory slot and a placed chest; its bytes are written as a replay file and read back into a
 * processor. The short tests step that processor against an anonymous server whose only world is
 * the test's, seeking, ticking, aligning and changing speed. The longer tests start a run world,
 * record into the client's temp replay file, and drive the client's screens, keys and mouse
 * through the replay screen, game menu, statistics, path picker and a live spectated match. The
 * current replay, tutorial flag, UI mode and world creator are static, so those tests restore them
 * in finally blocks.
 */
package com.pelbebex.client.anticheat.replay;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.PrivateState;
import com.pelbebex.client.RankedEarlyRiser;
import com.pelbebex.client.StandInConnection;
import com.pelbebex.client.StandInServer;
import com.pelbebex.client.anticheat.replay.file.ReplayCodec;
import com.pelbebex.client.anticheat.replay.file.ReplayManager;
import com.pelbebex.client.anticheat.replay.file.ReplayRecordFile;
import com.pelbebex.client.anticheat.replay.camera.CameraMode;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.item.InventorySlotTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerPositionTimeLine;
import com.pelbebex.client.anticheat.replay.overlay.PathPicker;
import com.pelbebex.client.anticheat.replay.overlay.PathTrails;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ProcessorReplayPlayback;
import com.pelbebex.client.anticheat.replay.playback.ReplayAlignPoint;
import com.pelbebex.client.anticheat.replay.playback.ReplayAlignment;
import com.pelbebex.client.anticheat.replay.playback.ReplayEntityTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplaySettings;
import com.pelbebex.client.anticheat.replay.playback.ReplaySplit;
import com.pelbebex.client.anticheat.replay.playback.ReplayStatistics;
import com.pelbebex.client.anticheat.replay.playback.ReplayTimeScale;
import com.pelbebex.client.anticheat.replay.playback.ReplayUi;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;
import com.pelbebex.client.anticheat.replay.render.ReplayPlayerEntity;
import com.pelbebex.client.config.RankedGameRules;
import com.pelbebex.client.gui.replay.ReplayGeneralListWidget;
import com.pelbebex.client.gui.replay.ReplayScreen;
import com.pelbebex.client.gui.replay.widget.TimeSliderWidget;
import com.pelbebex.client.gui.replay.ReplayTutorial;
import com.pelbebex.client.gui.screen.match.MatchRoomScreen;
import com.pelbebex.client.gui.screen.match.NoticeMessageScreen;
import com.pelbebex.client.gui.screen.match.replay.ReplayListScreen;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.player.BasePlayer;
import com.pelbebex.client.standardrng.SeedSeparationTest;
import com.pelbebex.client.world.WorldCreator;
import com.pelbebex.client.world.WorldCreatorBuilder;
import com.pelbebex.client.world.entity.PiglinBruteEntity;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.io.File;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_1132;
import net.minecraft.class_1160;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2588;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3468;
import net.minecraft.class_3965;
import net.minecraft.class_4185;
import net.minecraft.class_433;
import net.minecraft.class_447;
import net.minecraft.class_5321;

import org.json.JSONArray;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A replay recorded by the recorder, written and read as a file, played by the processor.
 */
class ReplayPlaybackTest {

    /**
     * Per-test folder from JUnit for race.rpd, the file the short tests write and read back.
     */
    @TempDir
    Path dir;

    /** The state every block had before the replay touched it. */
    private static final class_2680 ORIGINAL = class_2246.field_10124.method_9564();

    /** Where the recorded player places a block. */
    private static final class_2338 BLOCK = new class_2338(3, 64, 5);

    /**
     * The only world playback writes blocks into in the short tests; every block assertion reads
     * this instance.
     */
    private final class_3218 world = new class_3218();
    /**
     * The world lookup ignores its key and returns the test's world, so any dimension the replay
     * asks for resolves to it.
     */
    private final class_1132 server = new class_1132() {
        @Override
        public class_3218 method_3847(class_5321 key) {
            return world;
        }
    };

    /**
     * Only x moves, one block a tick, so a position tells which tick was applied: tick 0 stands at
     * 10.5, tick 3 at 13.5.
     */
    private static float x(int tick) {
        return 10.5F + tick;
    }

    /** Four ticks of movement; the player holds an item from tick 0, and a block is placed at tick 2. */
    private static PersonalPlayerTracker record(String signedKey) {
        PersonalPlayerTracker recorder = new PersonalPlayerTracker(signedKey);
        recorder.setActiveType(PersonalPlayerTracker.ActiveType.RACE);
        record(recorder, 0, 4);
        return recorder;
    }

    /** A second player's recording, without the chest, as a match's replay holds one for each player. */
    private static void addSecondPlayer() throws Exception {
        // Without a key and with only ticks 0 and 1, this player never places the chest; the
        // statistics test relies on that to read a count of zero after switching to it.
        PersonalPlayerTracker other = new PersonalPlayerTracker(null);
        other.setActiveType(PersonalPlayerTracker.ActiveType.RACE);
        record(other, 0, 2);
        // CURRENT_REPLAY must already hold a processor, so callers play a replay first; the player
        // gets a random UUID and an anonymous BasePlayer.
        PelbeBexClient.CURRENT_REPLAY.addPlayerData(new BasePlayer(UUID.randomUUID().toString(), "Other", 0, null, null, null) {}, ByteBuffer.wrap(other.getTimeLineBytes()));
    }

    /** A run's recording of the given ticks, played from its file until the replay screen is open (its tutorial taken as seen). */
    private static void playOnReplayScreen(int ticks) throws Exception {
        ReplaySettings.setTutorialSeen(true);
        // A run world with seeds 11 and 22 is running while the recorder records. stopTracking
        // leaves the recording in the client's temp replay file, which is read back once the world
        // has stopped.
        new WorldCreatorBuilder(11L, 22L).build().start();
        Files.createDirectories(PelbeBexClient.GLOBAL_PATH);
        PersonalPlayerTracker recorder = new PersonalPlayerTracker("key.sig");
        recorder.setActiveType(PersonalPlayerTracker.ActiveType.RACE);
        record(recorder, 0, ticks);
        recorder.stopTracking();
        WorldCreator.getInstance().stopWorld();
        // Played with no parent screen. Loading runs off the test thread, so the replay screen is
        // awaited for up to five seconds rather than asserted right away.
        ReplayManager.playReplayProcessor(null, ReplayRecordFile.read(PelbeBexClient.TEMP_REPLAY_FILE));
        StandInConnection.waitFor(() -> class_310.method_1551().field_1755 instanceof ReplayScreen, 5000);
    }

    /** The recorder's ticks from one tick up to another. */
    private static void record(PersonalPlayerTracker recorder, int from, int to) {
        for (int tick = from; tick < to; tick++) {
            // Each pass adds one overworld position with yaw 90 and pitch -45, the values the
            // playback assertions expect back.
            recorder.addTimeLine(PlayerPositionTimeLine.PlayerPositionTimeLineFactory.INSTANCE.getBuilder()
                    .setWorld(WorldTypes.OVERWORLD).setPosition(new class_1160(x(tick), 64.0F, -3.25F))
                    .setYaw(90.0F).setPitch(-45.0F).build());
            if (tick == 0) {
                // Slot 0 gets item 1 with a count of one, once, on the first tick only.
                recorder.addTimeLine(InventorySlotTimeLine.InventorySlotTimeLineFactory.INSTANCE.getBuilder().setSlot(0).setItemId(1).setCount(1).build());
            }
            if (tick == 2) {
                // The chest is placed through the item's own placement in a fresh world with no
                // player. The recorder receives it from that placement, not from a call here,
                // which is why the replay later holds the block.
                new class_1747(class_2246.field_10034).method_7712(new class_1750(new class_3218(), null, null, null, new class_3965(null, null, BLOCK, false)));
            }
            // The tick's entries are collected before the counter moves. A later call with a
            // higher from continues where the counter stands; from only shapes x and the tick 0
            // and 2 cases.
            recorder.tickTracker();
            recorder.increaseTick();
        }
        // The client's current replay tracker is cleared once the ticks are done;
        // brokenBlockPlaysAsAir sets the active type again before its break.
        PelbeBexClient.setCurrentReplayTracker(null);
    }

    private ReplayProcessor recordedReplay() throws Exception {
        return recordedReplay(record(null));
    }

    private ReplayProcessor recordedReplay(PersonalPlayerTracker recorder) throws Exception {
        // Recording is switched off before the bytes are taken and written.
        recorder.setActiveType(PersonalPlayerTracker.ActiveType.NONE);
        File file = dir.resolve("race.rpd").toFile();
        // Written with the ZSTD codec and read back, so every short test goes through the file
        // format first; the processor is set active before any tick moves it.
        new ReplayRecordFile("key.sig", null, null, null, recorder.getTimeLineBytes()).write(file, ReplayCodec.ZSTD);
        ReplayProcessor processor = new ReplayProcessor(ReplayRecordFile.read(file));
        processor.setActive(true);
        return processor;
    }

    private static ReplayEntityTracker<ReplayPlayerEntity> player(ReplayProcessor processor) {
        // get() assumes a focused player, which these one-player recordings have.
        return processor.getFocusedTracker().get().getReplayPlayerTracker().getEntityTracker();
    }

    /** The replay player stands where the recording had it at the tick. */
    private static void assertAt(int tick, ReplayEntityTracker<ReplayPlayerEntity> player) {
        class_243 pos = player.getPos();
        // Recorded as floats and read back as doubles, hence the tolerance.
        assertEquals(x(tick), pos.field_1352, 1e-6);
        assertEquals(64.0, pos.field_1351, 1e-6);
        assertEquals(-3.25, pos.field_1350, 1e-6);
    }

    private void seek(ReplayProcessor processor, int tick) {
        // A move only schedules the tick; the tickTracker after it applies the move, which is why
        // every seek is the pair. Blocks go into or out of this.world through the server above.
        processor.moveToTick(this.server, tick, null);
        processor.tickTracker(this.server);
    }

    /**
     * A race recorded in its world and kept in "My replays": Watch refuses it (the stand-in server
     * signs nothing), so the test goes on behind the signature check, as Watch does with a signed
     * file. The run's world opens from the file's seeds, and its server's ticks move the file's
     * player.
     */
    @Test
    void recordedFilePlayedFromMyReplaysMovesItsPlayerInItsWorld() throws Exception {
        // All four seeds are set so the replayed world's seeds, 11, 22, 33 and 44, can be compared
        // against them below.
        new WorldCreatorBuilder(11L, 22L).setTheEndSeed(33L).setRNGSeed(44L).build().start();
        Files.createDirectories(PelbeBexClient.GLOBAL_PATH);
        record("key.sig").stopTracking();
        WorldCreator.getInstance().stopWorld();
        File file = PelbeBexClient.GLOBAL_PATH.resolve("replays/race.rpd").toFile();
        Files.createDirectories(file.toPath().getParent());
        // Copied into the replays folder under the global path, where the list screen finds it;
        // REPLACE_EXISTING keeps a file left from an earlier run from failing the copy.
        Files.copy(PelbeBexClient.TEMP_REPLAY_FILE.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);

        class_310 client = class_310.method_1551();
        ReplayListScreen list = new ReplayListScreen(null);
        client.method_1507(list);
        // Sized to 400 by 300 so that the press at (80, 40) selects the first listed entry, after
        // which the first widget is the button that watches it.
        list.method_25423(client, 400, 300);
        list.method_25402(80, 40, 0);
        ((class_4185) list.field_22791.get(0)).method_25306();
        // The notice screen shows Watch reached the signature check and stopped there.
        StandInConnection.waitFor(() -> client.field_1755 instanceof NoticeMessageScreen, 5000);

        ReplayManager.playReplayProcessor(list, ReplayRecordFile.read(file));
        ReplayManager.REPLAY_LOAD_THREAD.join();
        // Joining the load thread makes the replay ready; one client tick then takes it up, after
        // which CURRENT_REPLAY holds the processor.
        client.method_1574();
        ReplayProcessor processor = PelbeBexClient.CURRENT_REPLAY;
        WorldCreator world = WorldCreator.getInstance();
        try {
            assertTrue(processor.isActive() && world.isRunning() && world.isSpectate());
            assertEquals(Arrays.asList(11L, 22L, 33L, 44L), Arrays.asList(world.getOverworldSeed(), world.getNetherSeed(), world.getTheEndSeed(), world.getRNGSeed()));
            // The recorded player carries the client's own session name.
            assertEquals(client.method_1548().method_1676(), processor.getPlayers().get(0).getNickname());

            // The world's server steps the replay after each of its ticks, up to its end.
            StandInConnection.waitFor(processor::isAtEnd, 5000);
            // The recording's last tick is 3, so that is where the end is.
            assertAt(3, player(processor));
            // At its end the replay holds the game's sounds.
            client.method_1574();
            // The player cam (F5 on the keyboard cycles the camera modes) looks through its player.
            ProcessorReplayPlayback playback = new ProcessorReplayPlayback(processor);
            // Bounded by the number of modes, so a mode that never reaches PLAYER_CAM fails the
            // assertion below instead of looping. Each F5 is a press (action 1) and a release
            // (action 0), followed by the client tick that handles them.
            for (int i = 0; i < CameraMode.values().length && playback.getCameraMode() != CameraMode.PLAYER_CAM; i++) {
                client.field_1774.method_1466(client.method_22683().method_4490(), GLFW.GLFW_KEY_F5, 0, 1, 0);
                client.field_1774.method_1466(client.method_22683().method_4490(), GLFW.GLFW_KEY_F5, 0, 0, 0);
                client.method_1574();
            }
            // The camera entity is the replayed player's target.
            assertSame(player(processor).getTarget(), client.method_1560());

            // Left and watched again, the replay starts in the default camera, not in the one it was left in.
            ReplayScreen.exitReplay();
            client.method_1574();
            ReplayManager.playReplayProcessor(list, ReplayRecordFile.read(file));
            StandInConnection.waitFor(() -> client.field_1755 instanceof ReplayScreen, 5000);
            assertEquals(CameraMode.FREE_CAM, playback.getCameraMode());
        } finally {
            // Runs even when an assertion fails, leaving no replay and no world for the next test.
            PelbeBexClient.exitReplay();
            WorldCreator.getInstance().stopWorld();
        }
    }

    /**
     * "Open in creative" in the game menu of a replay played from its file: the replay is left and
     * a copy of its world opens, in creative, with the replay's player where the recording has it.
     */
    @Test
    void openInCreativeOpensACopyOfTheReplaysWorld() throws Exception {
        new WorldCreatorBuilder(11L, 22L).build().start();
        Files.createDirectories(PelbeBexClient.GLOBAL_PATH);
        record("key.sig").stopTracking();
        WorldCreator.getInstance().stopWorld();
        ReplayManager.playReplayProcessor(null, ReplayRecordFile.read(PelbeBexClient.TEMP_REPLAY_FILE));
        ReplayManager.REPLAY_LOAD_THREAD.join();
        class_310 client = class_310.method_1551();
        client.method_1574();
        // The server serving the replay, kept so the wait below can tell when a different one
        // takes its place.
        class_1132 replayWorld = client.method_1576();
        try {
            StandInConnection.waitFor(PelbeBexClient.CURRENT_REPLAY::isAtEnd, 5000);
            class_433 menu = new class_433(true);
            client.method_1507(menu);
            // Found by its translated label, so the search works in whatever language is loaded.
            String label = new class_2588("projectelo.button.open_in_creative").getString();
            ((class_4185) menu.field_22791.stream().filter(button -> button.method_25369().getString().equals(label)).findFirst().get()).method_25306();
            // The copy opens asynchronously; the swap of the client's server is the sign it has.
            StandInConnection.waitFor(() -> client.method_1576() != replayWorld, 5000);

            // The replay's world stopped as it was left; the copy's server runs, and its player is in creative where the replay was.
            assertTrue(PelbeBexClient.CURRENT_REPLAY == null && !replayWorld.method_3806() && client.method_1576().method_3806());
            assertEquals(class_1934.field_9220, client.field_1761.method_2920());
            // x(3) is 13.5, the player's position at the recording's last tick.
            assertEquals(Arrays.asList((double) x(3), 64.0, -3.25), Arrays.asList(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321()));
        } finally {
            PelbeBexClient.exitReplay();
            WorldCreator.getInstance().shutdown();
            class_1132 opened = client.method_1576();
            if (opened != null) opened.field_4544 = false;
            client.field_1766 = null;
        }
    }

    /**
     * Esc over a replay opens its game menu, which pauses it; its Statistics shows the replayed
     * players' statistics, and Done goes back to it; its Replay tutorial (in place of
     * Advancements) starts the tour on the replay screen.
     */
    @Test
    void gameMenuStartsTheReplayTutorial() throws Exception {
        class_310 client = class_310.method_1551();
        // The tutorial flag is global; playOnReplayScreen sets it, so it is saved here and put
        // back in finally.
        boolean tourSeen = ReplaySettings.isTutorialSeen();
        try {
            playOnReplayScreen(4);
            // A second player gives the statistics screen someone to switch to.
            addSecondPlayer();
            StandInConnection.waitFor(PelbeBexClient.CURRENT_REPLAY::isAtEnd, 5000);
            client.field_1774.method_1466(client.method_22683().method_4490(), GLFW.GLFW_KEY_ESCAPE, 0, 1, 0);
            // The frame under the menu (the replay hud's blur has no shader here) pauses the game, which holds the replay.
            client.method_1523(false);
            assertTrue(client.method_1493());

            // Statistics: the recorded player's at the replay's tick in the mod's general list, the chest it placed counted under its item (so the items tab is active).
            SeedSeparationTest.click(client.field_1755, new class_2588("gui.stats").getString());
            class_447 stats = (class_447) client.field_1755;
            assertTrue(stats.method_25396().get(0) instanceof ReplayGeneralListWidget);
            // The chest placed at tick 2 counts 1 in the statistic read for the chest's item.
            assertEquals(1, stats.field_2647.method_15024(class_3468.field_15372, class_1802.field_8106));
            assertTrue(stats.field_22791.get(1).field_22763);
            // The arrow beside the player's name switches to the other player, who placed nothing.
            for (int x = stats.field_22789 / 2; x < stats.field_22789 && stats.field_22791.get(1).field_22763; x++) stats.method_25402(x, 20, 0);
            // The same statistic now reads 0, the second player's value.
            assertEquals(0, stats.field_2647.method_15024(class_3468.field_15372, class_1802.field_8106));
            SeedSeparationTest.click(stats, new class_2588("gui.done").getString());
            // Done leads back to the game menu.
            assertTrue(client.field_1755 instanceof class_433);
            String label = new class_2588("projectelo.button.replay_tutorial").getString();
            ((class_4185) client.field_1755.field_22791.stream().filter(button -> button.method_25369().getString().equals(label)).findFirst().get()).method_25306();
            // One client tick lets the pressed button's effect land before the tutorial is
            // checked.
            client.method_1574();
            assertTrue(ReplayTutorial.isActive() && client.field_1755 instanceof ReplayScreen);
        } finally {
            PelbeBexClient.exitReplay();
            ReplaySettings.setTutorialSeen(tourSeen);
            WorldCreator.getInstance().stopWorld();
        }
    }

    /**
     * A spectator's match plays a player's recording live. The test's one client is the spectator;
     * the player who hosts the room is a plain socket.io client whose recording the mod's recorder
     * makes, sent on piece by piece as the mod sends it.
     */
    @Test
    void spectatorsMatchPlaysAPlayersRecordingLive() throws Exception {
        StandInConnection.developmentServer();
        // The match world's game rules, as the early riser and the client entrypoint add them.
        new RankedEarlyRiser().run();
        RankedGameRules.init();
        String spectator = class_310.method_1551().method_1548().method_1676();
        // The server is given the spectator's name and a start delay; try-with-resources stops it
        // whatever happens.
        try (StandInServer ignored = StandInServer.start("SPECTATORS=" + spectator, "START_DELAY=200")) {
            StandInConnection.connect();
            assertTrue(PelbeBexClient.LOCAL_PLAYER.isSpectator());
            Map<String, String> auth = new HashMap<>();
            auth.put("elo-username", "Runner");
            auth.put("elo-server-id", "runner");
            // The runner connects as a second user with its own auth fields, over websocket only.
            Socket runner = IO.socket(URI.create("ws://localhost"), IO.Options.builder().setTransports(new String[]{"websocket"}).setAuth(auth).build());
            CompletableFuture<String> code = new CompletableFuture<>();
            // The room code arrives as the second argument of p$room; the future hands it to the
            // test thread.
            runner.on("p$room", args -> code.complete((String) args[1]));
            // The host lets the spectator in.
            runner.on("p$join_request", args -> runner.emit("p$req_result", new JSONArray((String) args[0]).getString(0), true, "c005"));
            runner.connect();
            runner.emit("p$room_create", "c001");
            try {
                // The spectator joins by that code, giving up after ten seconds if no code came
                // back.
                MatchRoomScreen.makeQueue(class_310.method_1551(), null, code.get(10, TimeUnit.SECONDS));
                // Two players in the match means the spectator is in the room beside the runner.
                StandInConnection.waitFor(() -> PelbeBexClient.getOnlineMatch().map(match -> match.getPlayers().size() == 2).orElse(false), 5000);
                runner.emit("p$start", "c002");
                // Waits until the match runs and no longer blocks behaviors, so the spectator's
                // world ticks the replay.
                StandInConnection.waitFor(() -> PelbeBexClient.getOnlineMatch().map(match -> match.getStatus() == MatchStatus.RUNNING && !match.shouldBlockBehaviors()).orElse(false), 10000);
                OnlineMatch match = PelbeBexClient.getOnlineMatch().get();
                UUID player = match.getPlayersExcludeSpectator().get(0).getUUID();

                PersonalPlayerTracker recording = new PersonalPlayerTracker(null);
                recording.setActiveType(PersonalPlayerTracker.ActiveType.MATCH);
                record(recording, 0, 3);
                // takeLiveBytes hands over what was recorded since the last take, here ticks 0 to
                // 2.
                runner.emit("p$replay_live", recording.takeLiveBytes(), "c003");
                // The match's replay only has a processor once the first piece has arrived.
                StandInConnection.waitFor(() -> match.getReplay().getReplayProcessor() != null, 5000);
                ReplayProcessor processor = match.getReplay().getReplayProcessor();
                assertEquals(player, processor.getFocusedTracker().get().getUuid());

                // The spectator's world steps the replay up to the front, where it waits for more.
                StandInConnection.waitFor(() -> processor.getCurrentTicks() == 2, 5000);
                // The extra wait shows playback stays at the front, neither going past it nor
                // pausing.
                Thread.sleep(200);
                assertAt(2, player(processor));
                assertFalse(processor.isPaused());

                // Ticks 3 and 4 go out as a second piece, and playback moves on from the front to
                // tick 4.
                record(recording, 3, 5);
                runner.emit("p$replay_live", recording.takeLiveBytes(), "c004");
                StandInConnection.waitFor(() -> processor.getCurrentTicks() == 4, 5000);
                assertAt(4, player(processor));
            } finally {
                // The runner is closed and the connection reset before the server closes, even on
                // failure.
                runner.close();
                StandInConnection.reset();
            }
        }
    }

    /**
     * A race's recording holds a mob near its player. In its replay the pathing panel (P) lists the
     * mob's type on its mob page, whose last-but-one row starts the path picker (the replay's UI
     * hidden, no screen open): the replay's mob the player looks at is hovered, and a left click
     * presses the attack binding, whose press the client's tick takes to pick it for the trails.
     */
    @Test
    void leftClickPicksTheHoveredMobForTheTrails() throws Exception {
        class_310 client = class_310.method_1551();
        boolean tourSeen = ReplaySettings.isTutorialSeen();
        ReplaySettings.setTutorialSeen(true);
        try {
            new WorldCreatorBuilder(11L, 22L).build().start();
            // The player only exists once the world has loaded.
            StandInConnection.waitFor(() -> client.field_1724 != null, 10000);
            Files.createDirectories(PelbeBexClient.GLOBAL_PATH);
            PersonalPlayerTracker recorder = new PersonalPlayerTracker("key.sig");
            recorder.setActiveType(PersonalPlayerTracker.ActiveType.RACE);
            // A mob is spawned two blocks east of the player in the server's overworld and ticked
            // once, so the recording made next holds it.
            PiglinBruteEntity recorded = PiglinBruteEntity.TYPE.method_5883(client.method_1576().method_30002());
            recorded.method_23327(client.field_1724.method_23317() + 2, client.field_1724.method_23318(), client.field_1724.method_23321());
            client.method_1576().method_30002().method_8649(recorded);
            recorded.method_5773();
            record(recorder, 0, 3);
            recorder.stopTracking();
            WorldCreator.getInstance().stopWorld();
            ReplayManager.playReplayProcessor(null, ReplayRecordFile.read(PelbeBexClient.TEMP_REPLAY_FILE));
            ReplayManager.REPLAY_LOAD_THREAD.join();
            class_1308[] mob = new class_1308[1];
            // The array lets the lambda hand the found mob out; polling goes on until the replay
            // screen is open and its world has a mob.
            StandInConnection.waitFor(() -> client.field_1755 instanceof ReplayScreen && (mob[0] = mobIn(client)) != null, 5000);

            // The panel (427 x 240 scaled): the root page's second row, then the mob page's
            // advanced row, below its one entry.
            ReplayScreen screen = (ReplayScreen) client.field_1755;
            long window = client.method_22683().method_4490();
            client.field_1774.method_1466(window, GLFW.GLFW_KEY_P, 0, 1, 0);
            client.field_1774.method_1466(window, GLFW.GLFW_KEY_P, 0, 0, 0);
            screen.method_25402(213, 136, 0);
            client.method_1574();
            screen.method_25402(213, 126, 0);
            assertTrue(PathPicker.isActive());
            client.method_1574();

            // The player's eyes two blocks west of the mob, looking east at it.
            client.field_1724.method_23327(mob[0].method_23317() - 2, mob[0].method_23318() - client.field_1724.method_5751(), mob[0].method_23321());
            client.field_1724.field_6031 = -90F;
            client.field_1724.field_5965 = 0F;
            client.method_1574();
            // Left button pressed then released, with one client tick after the aim and one after
            // the click.
            client.field_1729.method_1601(window, 0, 1, 0);
            client.field_1729.method_1601(window, 0, 0, 0);
            client.method_1574();
            // Picked: picking it again takes it off.
            assertFalse(PathTrails.togglePicked(mob[0]));
        } finally {
            // The picker is static state, so it is stopped even when the test fails.
            PathPicker.stop();
            PelbeBexClient.exitReplay();
            ReplaySettings.setTutorialSeen(tourSeen);
            client.method_1507(null);
            WorldCreator.getInstance().stopWorld();
        }
    }

    private static class_1308 mobIn(class_310 client) {
        // Returns the first mob in the client's world, or null so that waitFor keeps polling.
        for (class_1297 entity : client.field_1687.method_18112()) {
            if (entity instanceof class_1308) return (class_1308) entity;
        }
        return null;
    }

    @Test
    void recordedReplayPlaysToTime() throws Exception {
        ReplayProcessor processor = recordedReplay();
        seek(processor, 2);

        ReplayEntityTracker<ReplayPlayerEntity> player = player(processor);
        assertEquals(2, processor.getCurrentTicks());
        assertTrue(player.isVisible());
        assertEquals(WorldTypes.OVERWORLD, player.getDimension());
        assertAt(2, player);
        assertEquals(90.0F, player.getYaw(), 0.01F);
        // The block placed at tick 2 was written into the world.
        assertSame(class_2246.field_10034.method_9564(), this.world.method_8320(BLOCK));
        // The replay's statistics count it under its block's item.
        assertEquals(1, ReplayStatistics.at(processor, processor.getFocusedTracker().get(), 2).get(class_3468.field_15372.method_14956(class_1802.field_8106)));

        // Playing on steps one tick at a time and stops at the end of the recording.
        processor.tickTracker(this.server);
        assertAt(3, player);
        assertTrue(processor.isAtEnd());
        assertTrue(processor.isPaused());
    }

    /** The chest placed at tick 2 and broken at tick 4: the break plays as air, as the block was before. */
    @Test
    void brokenBlockPlaysAsAir() throws Exception {
        // The chest is already placed at tick 2, and the counter stands at 4.
        PersonalPlayerTracker recorder = record(null);
        // Set again after the tick loop cleared the current tracker, before the chest is broken
        // directly at BLOCK.
        recorder.setActiveType(PersonalPlayerTracker.ActiveType.RACE);
        class_2246.field_10034.method_9576(new class_3218(), BLOCK, class_2246.field_10034.method_9564(), null);
        // One more tick carries the break as tick 4.
        record(recorder, 4, 5);
        ReplayProcessor processor = recordedReplay(recorder);
        seek(processor, 4);
        assertSame(ORIGINAL, this.world.method_8320(BLOCK));
    }

    @Test
    void seekingBackAndForthAndSpeed() throws Exception {
        ReplayProcessor processor = recordedReplay();
        seek(processor, 3);
        assertNotSame(ORIGINAL, this.world.method_8320(BLOCK));

        // Back before the block: the position is the recorded one and the block is undone.
        seek(processor, 1);
        assertAt(1, player(processor));
        assertSame(ORIGINAL, this.world.method_8320(BLOCK));

        // Forward again: the block comes back.
        seek(processor, 3);
        assertNotSame(ORIGINAL, this.world.method_8320(BLOCK));
        assertAt(3, player(processor));

        // Half speed steps every second server tick, triple speed three times a tick.
        seek(processor, 0);
        processor.setPlaybackSpeed(0.5F);
        // Half speed adds half a step per call: 0 on the first, 1 on the second once the halves
        // make a whole.
        assertEquals(0, processor.takeTickCount());
        assertEquals(1, processor.takeTickCount());
        processor.setPlaybackSpeed(3.0F);
        // At 3.0 a single call gives three steps.
        assertEquals(3, processor.takeTickCount());
        // A pause drops the partial step; a pending seek always gets its one step.
        processor.setPlaybackSpeed(0.5F);
        // Half a step is left pending after this call.
        assertEquals(0, processor.takeTickCount());
        processor.setPaused(true);
        assertEquals(0, processor.takeTickCount());
        processor.moveToTick(this.server, 2, null);
        assertEquals(1, processor.takeTickCount());
    }

    @Test
    void alignmentOffsetsAndExcludes() throws Exception {
        ReplayProcessor processor = recordedReplay();
        OpponentPlayerTracker tracker = processor.getFocusedTracker().get();

        // Aligned one tick ahead: timeline tick 1 plays the player's own tick 2, and the
        // alignment's end is where playback stops.
        ReplayAlignment ahead = new ReplayAlignment(ReplayAlignPoint.split(ReplaySplit.values()[0]), null, tracker.getUuid(),
                Collections.singletonMap(tracker.getUuid(), 1), 0, 0, 0, 2);
        processor.setAlignment(ahead, 1, this.server);
        processor.tickTracker(this.server);
        assertEquals(1, processor.getCurrentTicks());
        assertAt(2, player(processor));
        processor.tickTracker(this.server);
        assertTrue(processor.isAtEnd());

        // A player the alignment leaves out doesn't play and is hidden.
        ReplayAlignment others = new ReplayAlignment(ReplayAlignPoint.split(ReplaySplit.values()[0]), null, tracker.getUuid(),
                Collections.singletonMap(java.util.UUID.randomUUID(), 0), 0, 0, 0, 3);
        processor.setAlignment(others, 0, this.server);
        processor.tickTracker(this.server);
        assertTrue(processor.getActiveTrackers().isEmpty());
        assertFalse(player(processor).isVisible());
    }

    @Test
    void timeScaleFollowsSpeedUnlessScrubbing() throws Exception {
        ReplayProcessor processor = recordedReplay();
        processor.setPlaybackSpeed(2.0F);
        // Outside scrubbing, interpolation runs at the playback speed, here 2.
        assertEquals(2.0F, ReplayTimeScale.interpolationSpeed(processor));
        processor.setScrubbing(true);
        // Scrubbing pins it to 1 whatever the speed.
        assertEquals(1.0F, ReplayTimeScale.interpolationSpeed(processor));
        // Scrubbing also stops the playback's own steps.
        assertEquals(0, processor.takeTickCount());
    }

    /** Outside the full mode, the players key over an open panel of a two-player replay opens the player grid, and the replay screen stays open. */
    @Test
    void playersKeyOutsideTheFullModeKeepsTheReplayScreen() throws Exception {
        class_310 client = class_310.method_1551();
        boolean tourSeen = ReplaySettings.isTutorialSeen();
        try {
            playOnReplayScreen(4);
            addSecondPlayer();
            // MINIMAL is a global mode, set back to FULL in finally.
            ReplayUi.setMode(ReplayUi.Mode.MINIMAL);
            long window = client.method_22683().method_4490();
            // Each key is pressed and released, then a client tick handles it before the next key.
            for (int key : new int[]{GLFW.GLFW_KEY_O, GLFW.GLFW_KEY_Q}) {
                client.field_1774.method_1466(window, key, 0, 1, 0);
                client.field_1774.method_1466(window, key, 0, 0, 0);
                client.method_1574();
            }
            assertTrue(client.field_1755 instanceof ReplayScreen);
        } finally {
            ReplayUi.setMode(ReplayUi.Mode.FULL);
            PelbeBexClient.exitReplay();
            ReplaySettings.setTutorialSeen(tourSeen);
            WorldCreator.getInstance().stopWorld();
        }
    }

    /** In a replay played from its file, the mouse drags the replay screen's time slider: the replay moves to the dragged tick, and the drag ends as the button is released over it. */
    @Test
    void sliderDraggedWithTheMouseMovesTheReplayToItsTick() throws Exception {
        class_310 client = class_310.method_1551();
        boolean tourSeen = ReplaySettings.isTutorialSeen();
        try {
            // 200 ticks give the slider a span where its start and middle are different ticks.
            playOnReplayScreen(200);
            client.method_18502(null);
            // Read from the screen's private field by name, so renaming that field breaks this
            // test.
            TimeSliderWidget slider = PrivateState.read(client.field_1755, "timeSlider");
            long window = client.method_22683().method_4490();
            // The mouse's window coordinates are taken as twice the slider's. y is six below the
            // slider's top, and middle is its horizontal centre.
            int y = (slider.field_22761 + 6) * 2, middle = slider.field_22760 + slider.field_22758 / 2;
            // Pressed at the slider's start (the replay seeks there), then moved to its middle over the client's ticks, as a hand's drag goes on.
            client.field_1729.method_1600(window, (slider.field_22760 + 4) * 2, y);
            client.field_1729.method_1601(window, 0, 1, 0);
            // Polled until the replay sits at the tick the slider maps to its middle. While a seek
            // is still updating nothing is done; otherwise the cursor moves to the middle again,
            // so the drag goes on across client ticks.
            StandInConnection.waitFor(() -> {
                if (PelbeBexClient.CURRENT_REPLAY.isUpdating()) return false;
                if (PelbeBexClient.CURRENT_REPLAY.getCurrentTicks() == slider.getFocusedTick(middle)) return true;
                client.field_1729.method_1600(window, middle * 2, y);
                return false;
            }, 5000);
            assertTrue(slider.isDraggingPlayhead());
            client.field_1729.method_1601(window, 0, 0, 0);
            // Releasing the button ends the drag.
            assertFalse(slider.isDraggingPlayhead());
        } finally {
            PelbeBexClient.exitReplay();
            ReplaySettings.setTutorialSeen(tourSeen);
            WorldCreator.getInstance().stopWorld();
        }
    }
}
