/*
 * Tests that replay data survives recording, writing and reading, and the tests check it by ticks.
 * Most tests record with a PersonalPlayerTracker, write its getTimeLineBytes through
 * ReplayRecordFile, then read the file back and inspect the focused OpponentPlayerTracker's
 * timelines per tick. Other tests build an older file by hand, exercise DeltaPositions directly,
 * or check that damaged and unsigned files are refused. Tests that start a world stop it in
 * finally and clear PelbeBexClient's current replay tracker, so the next test begins with no world
 * and no recorder.
 */
package com.pelbebex.client.anticheat.replay;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.StandInConnection;
import com.pelbebex.client.anticheat.replay.file.ReplayCodec;
import com.pelbebex.client.anticheat.replay.file.ReplayManager;
import com.pelbebex.client.anticheat.replay.file.ReplayRecordFile;
import com.pelbebex.client.anticheat.replay.format.DeltaPositions;
import com.pelbebex.client.anticheat.replay.format.LegacyTimeLineType;
import com.pelbebex.client.anticheat.replay.format.TimeLinePackage;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.block.BlockBreakTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.block.BlockUpdateTimeLineV2;
import com.pelbebex.client.anticheat.replay.format.timelines.block.ChestAnimationTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.CrystalDestroyTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonDeathTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonHealthTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityAddTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityMovePosTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityMoveTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityRemoveTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.item.ItemEntityTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.item.ItemPickupTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerPauseTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerPositionTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerRemoveTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerRideTimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplayEntityTracker;
import com.pelbebex.client.anticheat.replay.playback.ProcessorReplayPlayback;
import com.pelbebex.client.anticheat.replay.playback.ReplayAlignPoint;
import com.pelbebex.client.anticheat.replay.playback.ReplaySplit;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;
import com.pelbebex.client.config.RankedGameRules;
import com.pelbebex.client.world.WorldCreator;
import com.pelbebex.client.world.WorldCreatorBuilder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.fabricmc.loader.impl.launch.Main;
import net.minecraft.class_1132;
import net.minecraft.class_1160;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1510;
import net.minecraft.class_1542;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_433;
import net.minecraft.class_4050;
import net.minecraft.class_746;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ReplayRecordTest {

    /**
     * JUnit injects a fresh temporary directory for each test, so the .rpd files written under it
     * never clash between tests.
     */
    @TempDir
    Path dir;

    /** Records as a run does (the client's ticks tick the recorder), keeping in recorded the timelines of the given type that it adds. */
    private static <T> void recordInto(List<? super T> recorded, Class<T> type) {
        // No reference to the tracker is kept here, and timelines reach the list later from the
        // game's ticks. Callers therefore poll the list with StandInConnection.waitFor and pass a
        // CopyOnWriteArrayList, which is safe to read while another thread adds to it.
        new PersonalPlayerTracker(null) {
            @Override
            public void addTimeLine(TimeLine<?> timeLine) {
                // The class filter lets callers capture one kind of timeline. Passing
                // TimeLine.class captures every kind.
                if (type.isInstance(timeLine)) recorded.add(type.cast(timeLine));
                // Calling super keeps the tracker's own recording intact, so capturing changes
                // nothing the recorder stores.
                super.addTimeLine(timeLine);
            }
        }.setActiveType(PersonalPlayerTracker.ActiveType.RACE);
    }

    /**
     * Writes a four-byte big-endian length and then only the first length bytes. This gives the
     * reader two length-prefixed chunks, header first and body second.
     */
    private static void chunk(DataOutputStream out, byte[] bytes, int length) throws IOException {
        out.writeInt(length);
        out.write(bytes, 0, length);
    }

    @Test
    void oldFileWithADragonDeathReads() throws IOException {
        // As the older recorder wrote it: a header naming neither player nor world, and a body
        // without a format marker (type, absolute tick, payload).
        byte[] spawn = PlayerPositionTimeLine.PlayerPositionTimeLineFactory.INSTANCE.getBuilder()
                .setWorld(WorldTypes.OVERWORLD).setPosition(new class_1160(0.5F, 64.0F, 0.5F)).build().toBytes().array();
        // Each legacy entry is a type byte, an int tick and a payload. Each ride entry has a flag
        // byte and then vehicle id 12. If the entries outgrow the 128 bytes, put throws
        // BufferOverflowException.
        ByteBuffer body = ByteBuffer.allocate(128)
                .put((byte) LegacyTimeLineType.PLAYER_POSITION.getId()).putInt(0).put(spawn)
                .put((byte) LegacyTimeLineType.PLAYER_RIDE.getId()).putInt(7).put((byte) 1).putInt(12)
                .put((byte) LegacyTimeLineType.PLAYER_RIDE.getId()).putInt(9).put((byte) 0).putInt(12)
                .put((byte) LegacyTimeLineType.PLAYER_POSE.getId()).putInt(10).put((byte) 5)
                .put((byte) LegacyTimeLineType.DRAGON_CRYSTAL_UPDATE.getId()).putInt(11).put((byte) 3)
                .put((byte) LegacyTimeLineType.DRAGON_DEATH.getId()).putInt(20)
                .put((byte) LegacyTimeLineType.PLAYER_PAUSE.getId()).putInt(300).put((byte) 1);
        // The header is built in memory first, so its exact size can be written as its chunk
        // length.
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream headerData = new DataOutputStream(header);
        // The header begins with the fixed int, then the key as writeUTF (a two-byte length plus
        // the characters), then one boolean.
        headerData.writeInt(0x52504421);
        headerData.writeUTF("key.sig");
        headerData.writeBoolean(false);
        File file = dir.resolve("old.rpd").toFile();
        // Try-with-resources closes the stream, which flushes every byte to disk before the read
        // below.
        try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(file.toPath()))) {
            chunk(out, header.toByteArray(), header.size());
            // body.position() is the number of bytes put, so the unused tail of the 128-byte
            // buffer is left out of the chunk.
            chunk(out, body.array(), body.position());
        }

        // No seeds are written in this header, and the reader is expected to report them as null.
        ReplayRecordFile replay = ReplayRecordFile.read(file);
        assertNull(replay.getSeeds());
        ReplayProcessor processor = replay.getProcessor();
        // The legacy body names no player, yet the reader still makes exactly one tracker for it.
        assertEquals(1, processor.getPlayers().size());
        OpponentPlayerTracker tracker = processor.getFocusedTracker().get();
        // The last tick is 300, the highest tick written, which belongs to the pause entry.
        assertEquals(300, tracker.getLastTicks());
        // Timelines are looked up by their absolute tick, so the ride written at tick 7 is found
        // at getTimeLines(7).
        assertEquals(12, ((PlayerRideTimeLine) tracker.getTimeLines(7).get().get(0)).getVehicleId());
        // The tick-9 entry also carries vehicle id 12, but its flag byte is 0, so the flag decides
        // and the id reads as NO_VEHICLE.
        assertEquals(PlayerRideTimeLine.NO_VEHICLE, ((PlayerRideTimeLine) tracker.getTimeLines(9).get().get(0)).getVehicleId());
        // The pose is the game's ordinal: 5, crouching.
        assertEquals(class_4050.field_18081, tracker.getReplayPlayerTracker().getStateAt(10).getPose());
        // The crystal entry's single payload byte, 3, comes back as the destroy index.
        assertEquals(3, ((CrystalDestroyTimeLine) tracker.getTimeLines(11).get().get(0)).getDestroyIndex());
        // The dragon's death is the replay's dragon align point.
        assertTrue(new ProcessorReplayPlayback(processor).getAdvancements(tracker.getUuid()).stream()
                .anyMatch(point -> point.getPoint().equals(ReplayAlignPoint.split(ReplaySplit.DRAGON_DEATH)) && point.getTick() == 20));
    }

    /**
     * In a run's End, the dragon (made as its fight makes it, its perch made standard) is hit and
     * killed near the recording player: its health and death reach the recording and play back.
     */
    @Test
    void dragonsDamageAndDeathAreRecorded() throws Exception {
        // The perch rule key is taken from RankedGameRules so that the End's game rules can be set
        // to it below.
        class_1928.class_4313<class_1928.class_4310> perch = RankedGameRules.STANDARDIZED_DRAGON_PERCH;
        // The overworld seeds are 11 and 22, the End seed is 33 and the RNG seed is 44. start runs
        // the world that the client below then reads.
        new WorldCreatorBuilder(11L, 22L).setTheEndSeed(33L).setRNGSeed(44L).build().start();
        class_310 client = class_310.method_1551();
        try {
            class_3218 end = client.method_1576().method_3847(class_1937.field_25181);
            // Fails early if the End has no method_29198 value, before any dragon is made.
            assertNotNull(end.method_29198());
            // Sets the perch rule to true in the End's rules, with null as the second argument.
            end.method_8450().method_20746(perch).method_20758(true, null);
            // The standard perch seeds each dragon's random alike as it is made.
            assertEquals(((class_1510) class_1299.field_6116.method_5883(end)).field_5974.nextLong(), ((class_1510) class_1299.field_6116.method_5883(end)).field_5974.nextLong());

            // The recorder runs against this client, so it is given a class_746 here. The field is
            // set back to null in finally so that later tests see none.
            client.field_1724 = new class_746();
            PersonalPlayerTracker recorder = new PersonalPlayerTracker(null);
            recorder.setActiveType(PersonalPlayerTracker.ActiveType.MATCH);
            class_1510 dragon = (class_1510) class_1299.field_6116.method_5883(end);
            dragon.method_5643(new class_1282(), 4.5F);
            recorder.tickTracker();
            recorder.increaseTick();
            dragon.method_5643(new class_1282(), 100.0F);
            recorder.tickTracker();
            // Detaches the recorder before writing, so no further ticks add to it.
            PelbeBexClient.setCurrentReplayTracker(null);

            File file = dir.resolve("end.rpd").toFile();
            // Written with the key "key.sig", three null arguments and the ZSTD codec, then read
            // straight back.
            new ReplayRecordFile("key.sig", null, null, null, recorder.getTimeLineBytes()).write(file, ReplayCodec.ZSTD);
            OpponentPlayerTracker tracker = ReplayRecordFile.read(file).getProcessor().getFocusedTracker().get();
            assertEquals(16, ((DragonHealthTimeLine) tracker.getTimeLines(0).get().get(0)).getHealth());
            assertTrue(tracker.getTimeLines(1).get().stream().anyMatch(timeLine -> timeLine instanceof DragonDeathTimeLine));
            // The dragon's removal must be marked as a death, not a plain despawn, alongside the
            // DragonDeathTimeLine.
            assertTrue(tracker.getTimeLines(1).get().stream().anyMatch(timeLine -> timeLine instanceof EntityRemoveTimeLine && ((EntityRemoveTimeLine) timeLine).isDeath()));
        } finally {
            client.field_1724 = null;
            WorldCreator.getInstance().stopWorld();
        }
    }

    @Test
    void deltaPositionsKeepWriterAndReaderInStep() {
        // The writer and the reader each keep their own running position per entity id. Both start
        // from the same stored point for entity 5 in the End.
        DeltaPositions writer = new DeltaPositions();
        DeltaPositions reader = new DeltaPositions();
        writer.store(5, WorldTypes.END, 100.0F, 50.0F, -20.0F);
        reader.store(5, WorldTypes.END, 100.0F, 50.0F, -20.0F);

        short[] delta = writer.encode(5, WorldTypes.END, 101.5F, 49.0F, -20.125F);
        // The deltas are in 1/4096 units: 1.5 gives 6144, -1 gives -4096 and -0.125 gives -512.
        assertArrayEquals(new short[]{(short) (1.5 * 4096), (short) (-1 * 4096), (short) (-0.125 * 4096)}, delta);
        reader.decode(5, WorldTypes.END, delta[0], delta[1], delta[2]);
        // The step from 101.5 to 101.625 is small enough for the byte form. decodeSmall takes no
        // world, so it relies on the world already stored for entity 5.
        byte[] small = writer.encodeSmall(5, WorldTypes.END, 101.625F, 49.0F, -20.0F);
        reader.decodeSmall(5, small[0], small[1], small[2]);
        // Both sides now hold the same running position, so the next delta is the same from either.
        assertArrayEquals(writer.encode(5, WorldTypes.END, 96.0F, 52.0F, -16.0F), reader.encode(5, WorldTypes.END, 96.0F, 52.0F, -16.0F));

        // Another world or a jump beyond a short has no delta: a full entry must be written.
        assertEquals(null, writer.encode(5, WorldTypes.NETHER, 96.0F, 52.0F, -16.0F));
        // The step from 96 to 106 is 10 × 4096 = 40960, which is beyond a short's 32767, so it
        // returns null.
        assertEquals(null, writer.encode(5, WorldTypes.END, 96.0F + 10.0F, 52.0F, -16.0F));
        assertEquals(null, writer.encodeSmall(5, WorldTypes.END, 97.0F, 52.0F, -16.0F));
        // This passes only if the null results above left the position at 96. From 106, a step to
        // 97 would be -9 × 4096 = -36864, which does not fit a short.
        assertNotEquals(null, writer.encode(5, WorldTypes.END, 97.0F, 52.0F, -16.0F));
    }

    @Test
    void truncatedReplayIsRefused() throws IOException {
        File file = dir.resolve("truncated.rpd").toFile();
        // The body is the format marker plus four bytes, written through ZSTD so that the file has
        // an encoded length the reader can check.
        new ReplayRecordFile("key.sig", null, null, null, new byte[]{TimeLinePackage.formatMarker(), 0, 1, 2, 3}).write(file, ReplayCodec.ZSTD);
        byte[] whole = Files.readAllBytes(file.toPath());
        // Dropping the last two bytes must make read throw an IOException rather than return
        // partial data.
        Files.write(file.toPath(), Arrays.copyOf(whole, whole.length - 2));
        assertThrows(IOException.class, () -> ReplayRecordFile.read(file));
    }

    @Test
    void unsignedReplayIsRefused() throws IOException {
        File file = dir.resolve("unsigned.rpd").toFile();
        // The empty key is refused by convertReplayFile, not by plain read. The same file is then
        // overwritten with a non-empty key that must be refused too.
        new ReplayRecordFile("", null, null, null, new byte[]{TimeLinePackage.formatMarker()}).write(file, ReplayCodec.SNAPPY);
        assertThrows(IOException.class, () -> ReplayManager.convertReplayFile(file));
        new ReplayRecordFile("a2V5.c2lnbmF0dXJl", null, null, null, new byte[]{TimeLinePackage.formatMarker()}).write(file, ReplayCodec.SNAPPY);
        assertThrows(IOException.class, () -> ReplayManager.convertReplayFile(file));
    }

    /** A block the player of a run's world breaks is recorded, and the file reads its break back. */
    @Test
    void blockBrokenByThePlayerIsRecorded() throws Exception {
        class_310 client = class_310.method_1551();
        // The world is started with seeds 1 and 2.
        new WorldCreatorBuilder(1L, 2L).build().start();
        File file = dir.resolve("blocks.rpd").toFile();
        class_2338 pos = new class_2338(3, 64, 5);
        try {
            // Waits up to 10000 ms for the client to have field_1724 set, since the server player
            // list below needs the player to have joined.
            StandInConnection.waitFor(() -> client.field_1724 != null, 10000);
            class_3222 player = client.method_1576().method_3760().method_14571().get(0);
            PersonalPlayerTracker recorder = new PersonalPlayerTracker(null);
            recorder.setActiveType(PersonalPlayerTracker.ActiveType.RACE);
            // The block is set to field_10034's default state and broken in one callback handed to
            // method_5385. join waits for the callback, and its boolean result must be true.
            assertTrue(client.method_1576().method_5385(() -> {
                player.method_14220().method_8501(pos, class_2246.field_10034.method_9564());
                return player.field_13974.method_14266(pos);
            }).join());
            // Checks with method_26215 that the block is gone before the recorder ticks, so the
            // tick records the break.
            assertTrue(player.method_14220().method_8320(pos).method_26215());
            recorder.tickTracker();
            recorder.increaseTick();
            // Written before finally stops the world, but read only after it stops, so reading
            // does not depend on a running world.
            new ReplayRecordFile("key.sig", null, null, null, recorder.getTimeLineBytes()).write(file, ReplayCodec.SNAPPY);
        } finally {
            PelbeBexClient.setCurrentReplayTracker(null);
            WorldCreator.getInstance().stopWorld();
        }
        OpponentPlayerTracker tracker = ReplayRecordFile.read(file).getProcessor().getFocusedTracker().get();
        BlockBreakTimeLine broken = tracker.getTimeLines(0).get().stream().filter(BlockBreakTimeLine.class::isInstance).map(BlockBreakTimeLine.class::cast).findFirst().get();
        // Positions are compared through their method_10063 long form.
        assertEquals(pos.method_10063(), broken.getBlockPos().method_10063());
    }

    /**
     * An item the player drops near itself and picks up again is recorded under its id, which its
     * pickup names; a new instance of the same item (its UUID) keeps that id. The file plays the
     * item and its pickup back under that id, up to its end.
     */
    @Test
    void droppedAndPickedUpItemKeepsItsReplayId() throws Exception {
        class_310 client = class_310.method_1551();
        // GLOBAL_PATH's directories are made before recording starts.
        Files.createDirectories(PelbeBexClient.GLOBAL_PATH);
        new WorldCreatorBuilder(1L, 2L).build().start();
        class_1542 item;
        try {
            StandInConnection.waitFor(() -> client.field_1724 != null, 10000);
            class_3222 player = client.method_1576().method_3760().method_14571().get(0);
            PersonalPlayerTracker recorder = new PersonalPlayerTracker("key.sig");
            recorder.setActiveType(PersonalPlayerTracker.ActiveType.RACE);
            // The replay's player, who picks the item up, stands where the player does.
            class_1160 at = new class_1160((float) player.method_23317(), (float) player.method_23318(), (float) player.method_23321());
            // Positions are added by hand at ticks 0 and 1, so the replay's player is next to the
            // item when the pickup is recorded.
            recorder.addTimeLine(PlayerPositionTimeLine.PlayerPositionTimeLineFactory.INSTANCE.getBuilder().setWorld(WorldTypes.OVERWORLD).setPosition(at).build());
            // Dropped and ticked on the server's thread, whose world now ticks the item too.
            item = client.method_1576().method_5385(() -> {
                // Three field_8162 items are dropped through method_5775 and ticked once with
                // method_5773 on the server's side.
                class_1542 dropped = player.method_5775(new class_1799(class_1802.field_8162, 3));
                dropped.method_5773();
                return dropped;
            }).join();
            recorder.tickTracker();
            recorder.increaseTick();
            recorder.addTimeLine(PlayerPositionTimeLine.PlayerPositionTimeLineFactory.INSTANCE.getBuilder().setWorld(WorldTypes.OVERWORLD).setPosition(at).build());
            player.method_6103(item, 3);
            java.util.UUID uuid = item.method_5667();
            class_1542 again = client.method_1576().method_5385(() -> {
                class_1542 dropped = player.method_5775(new class_1799(class_1802.field_8162, 2));
                // The second drop, of two items, is given the first item's UUID through
                // method_5826 before its first tick.
                dropped.method_5826(uuid);
                dropped.method_5773();
                return dropped;
            }).join();
            recorder.tickTracker();
            recorder.stopTracking();

            OpponentPlayerTracker read = ReplayRecordFile.read(PelbeBexClient.TEMP_REPLAY_FILE).getProcessor().getFocusedTracker().get();
            // Timelines from ticks 0 and 1 are joined in tick order, so states.get(0) is the first
            // drop and states.get(1) the second.
            List<TimeLine<?>> recorded = new ArrayList<>(read.getTimeLines(0).get());
            recorded.addAll(read.getTimeLines(1).get());
            List<ItemEntityTimeLine> states = recorded.stream().filter(ItemEntityTimeLine.class::isInstance).map(ItemEntityTimeLine.class::cast).collect(Collectors.toList());
            ItemPickupTimeLine pickup = recorded.stream().filter(ItemPickupTimeLine.class::isInstance).map(ItemPickupTimeLine.class::cast).findFirst().get();
            assertEquals(2, states.size());
            assertEquals(item.method_5628(), states.get(0).getEntityId());
            assertEquals(3, states.get(0).getCount());
            assertEquals(item.method_5628(), pickup.getItemId());
            assertTrue(pickup.isCollectedByPlayer());
            assertNotEquals(item.method_5628(), again.method_5628());
            assertEquals(item.method_5628(), states.get(1).getEntityId());
            assertEquals(2, states.get(1).getCount());
        } finally {
            PelbeBexClient.setCurrentReplayTracker(null);
            WorldCreator.getInstance().stopWorld();
        }
        // Playback loads on REPLAY_LOAD_THREAD, so the test joins that thread and ticks the client
        // once before reading CURRENT_REPLAY.
        ReplayManager.playReplayProcessor(null, ReplayRecordFile.read(PelbeBexClient.TEMP_REPLAY_FILE));
        ReplayManager.REPLAY_LOAD_THREAD.join();
        client.method_1574();
        ReplayProcessor processor = PelbeBexClient.CURRENT_REPLAY;
        try {
            StandInConnection.waitFor(processor::isAtEnd, 5000);
            // The replayed entity is found through the UUID that EntityTimeLine derives from the
            // first item's id, the same id that both states carry.
            ReplayEntityTracker<?> replayed = processor.getFocusedTracker().get().getEntityManager().getEntityTracker(EntityTimeLine.getEntityUUIDById(item.method_5628()));
            assertTrue(replayed.isVisible());
            // The replayed item entity carries the stack its last state gives (2 of them, not the first 3).
            assertEquals(2, ((class_1542) replayed.getTarget()).method_6983().method_7947());
            // The replay's world goes on after its end.
            int ticks = client.method_1576().method_3780();
            // Passes only if the server's tick count, read through method_3780, rises above the
            // count read at the end.
            StandInConnection.waitFor(() -> client.method_1576().method_3780() > ticks, 5000);
        } finally {
            // exitReplay runs before stopWorld, so the replay is left before its world is stopped.
            PelbeBexClient.exitReplay();
            WorldCreator.getInstance().stopWorld();
        }
    }

    /**
     * The drop key, pressed with a stack in hand in a run's world, drops one of its items: the item
     * joins the server's world, where its tick records it.
     */
    @Test
    void itemDroppedWithTheDropKeyIsRecorded() throws Exception {
        class_310 client = class_310.method_1551();
        new WorldCreatorBuilder(1L, 2L).build().start();
        // The list is written from the thread that runs the recorder's ticks and polled from this
        // one.
        List<ItemEntityTimeLine> recorded = new CopyOnWriteArrayList<>();
        try {
            StandInConnection.waitFor(() -> client.field_1724 != null, 10000);
            recordInto(recorded, ItemEntityTimeLine.class);
            class_3222 player = client.method_1576().method_3760().method_14571().get(0);
            // Puts three field_8162 items in slot 0 on the server's side before the key event.
            player.field_7514.field_7547.set(0, new class_1799(class_1802.field_8162, 3));
            // method_1466 is called twice for key 81, with action 1 and then action 0. Only one
            // item must drop: the recording counts 1 and two stay in the slot.
            for (int action : new int[] {1, 0}) client.field_1774.method_1466(client.method_22683().method_4490(), 81, 0, action, 0);
            StandInConnection.waitFor(() -> !recorded.isEmpty(), 5000);
            assertEquals(1, recorded.get(0).getCount());
            // The recorded entity id must resolve, in the method_30002 world, to a class_1542
            // entity.
            assertTrue(client.method_1576().method_30002().method_8469(recorded.get(0).getEntityId()) instanceof class_1542);
            assertEquals(2, player.field_7514.method_5438(0).method_7947());
        } finally {
            PelbeBexClient.setCurrentReplayTracker(null);
            WorldCreator.getInstance().stopWorld();
        }
    }

    /**
     * A mob near the player in a run's world is recorded as it comes in sight and as it walks: the
     * server's ticks send its position to the client, whose world finds it by its id.
     */
    @Test
    void mobNearThePlayerIsRecorded() throws Exception {
        class_310 client = class_310.method_1551();
        new WorldCreatorBuilder(1L, 2L).build().start();
        List<Object> recorded = new CopyOnWriteArrayList<>();
        try {
            StandInConnection.waitFor(() -> client.field_1724 != null, 10000);
            recordInto(recorded, TimeLine.class);
            // An anonymous subclass of class_1308 is made with the field_6116 type and placed two
            // blocks along x from the client's player.
            class_1308 mob = new class_1308(class_1299.field_6116, client.method_1576().method_30002()) {};
            mob.method_23327(client.field_1724.method_23317() + 2, client.field_1724.method_23318(), client.field_1724.method_23321());
            client.method_1576().method_30002().method_8649(mob);
            // Waits for an add timeline carrying exactly this mob's id, not just any entity's id.
            StandInConnection.waitFor(() -> recorded.stream().anyMatch(timeLine -> timeLine instanceof EntityAddTimeLine && ((EntityAddTimeLine) timeLine).getEntityId() == mob.method_5628()), 5000);
            // It walks a block, as its AI would move it (the stand-in runs none).
            mob.method_23327(mob.method_23317() + 1, mob.method_23318(), mob.method_23321());
            // Either kind of move timeline is accepted. Its X is compared to the mob's position
            // cast to float, as the timeline stores it.
            StandInConnection.waitFor(() -> recorded.stream().anyMatch(timeLine -> (timeLine instanceof EntityMoveTimeLine || timeLine instanceof EntityMovePosTimeLine)
                    && ((EntityTimeLine) timeLine).getEntityId() == mob.method_5628() && ((EntityTimeLine) timeLine).getX() == (float) mob.method_23317()), 5000);
        } finally {
            PelbeBexClient.setCurrentReplayTracker(null);
            WorldCreator.getInstance().stopWorld();
        }
    }

    /**
     * A chest the player places in a run's world, opens and closes is recorded open, then closed,
     * at its place: the server's block update and block events reach the client's chest, which
     * the client's ticks tick.
     */
    @Test
    void chestOpenedAndClosedIsRecorded() throws Exception {
        class_310 client = class_310.method_1551();
        new WorldCreatorBuilder(1L, 2L).build().start();
        List<ChestAnimationTimeLine> recorded = new CopyOnWriteArrayList<>();
        try {
            StandInConnection.waitFor(() -> client.field_1724 != null, 10000);
            recordInto(recorded, ChestAnimationTimeLine.class);
            class_3222 player = client.method_1576().method_3760().method_14571().get(0);
            // A hit at (3, 64, 5) with null for its other two arguments.
            class_3965 hit = new class_3965(null, null, new class_2338(3, 64, 5), false);
            client.method_1576().method_5385(() -> {
                // The chest is placed through class_1747.method_7712 and then used through
                // method_14262 with an empty stack. Both run in one server callback, and join
                // waits for it.
                new class_1747(class_2246.field_10034).method_7712(new class_1750(player.field_6002, player, class_1268.field_5808, class_1799.field_8037, hit));
                return player.field_13974.method_14262(player, player.field_6002, class_1799.field_8037, class_1268.field_5808, hit);
            }).join();
            StandInConnection.waitFor(() -> !recorded.isEmpty(), 5000);
            client.method_1576().method_5385(() -> {
                // method_14247 runs on the server's side too, and the second animation timeline is
                // awaited after it.
                player.method_14247();
                return null;
            }).join();
            StandInConnection.waitFor(() -> recorded.size() > 1, 5000);
        } finally {
            PelbeBexClient.setCurrentReplayTracker(null);
            WorldCreator.getInstance().stopWorld();
        }
        // The list outlives the finally block, so the order is checked after the world stops: open
        // first, then closed at the same place.
        assertTrue(recorded.get(0).isOpen());
        assertEquals(new class_2338(3, 64, 5), recorded.get(0).getBlockPos());
        assertFalse(recorded.get(1).isOpen());
    }

    /**
     * A run with a world made ahead (held paused from its first tick): only the played world's
     * pauses reach the recording, at the ticks they happen. A block placed and a death in a long
     * tick of the played world's server take the tick that server tick began at, whatever ticks the
     * client or the world made ahead have run since.
     */
    @Test
    void runWithAWorldMadeAheadRecordsThePlayedWorldsTicks() throws Exception {
        Files.createDirectories(PelbeBexClient.GLOBAL_PATH);
        // The client is started before the recorder is made and before the world is started.
        Main.startClient();
        class_310 client = class_310.method_1551();
        PersonalPlayerTracker recorder = new PersonalPlayerTracker(null);
        recorder.setActiveType(PersonalPlayerTracker.ActiveType.RACE);
        WorldCreator creator = new WorldCreatorBuilder(1L, 2L).setQueueSettings(1, 2).build();
        int pausedAt;
        try {
            creator.start();
            StandInConnection.waitFor(() -> client.field_1724 != null, 10000);
            class_1132 played = client.method_1576();
            class_1132 ahead = creator.getServers().get(1).getServer();
            // The game menu pauses the played world a few ticks in, for two client ticks; the waits
            // tick no client.
            for (int tick = 0; tick < 9; tick++) client.method_1574();
            pausedAt = recorder.getTick();
            client.method_1507(new class_433(true));
            client.method_1523(false);
            // Polls every 10 ms until the played server's field_5524 becomes true. After 5000 ms
            // the assertion fails the test instead of waiting forever.
            for (long end = System.currentTimeMillis() + 5000; !played.field_5524; Thread.sleep(10)) assertTrue(System.currentTimeMillis() < end);
            client.method_1574();
            client.method_1574();
            client.method_1507(null);
            client.method_1523(false);
            for (long end = System.currentTimeMillis() + 5000; played.field_5524; Thread.sleep(10)) assertTrue(System.currentTimeMillis() < end);

            class_3222 player = played.method_3760().method_14571().get(0);
            // started tells the test that the server task has begun, and resume holds the task
            // until the client and the world ahead have ticked.
            CountDownLatch started = new CountDownLatch(1);
            CountDownLatch resume = new CountDownLatch(1);
            CompletableFuture<Boolean> longTick = played.method_5385(() -> {
                started.countDown();
                try {
                    resume.await();
                } catch (InterruptedException e) {
                    // An interrupt becomes an unchecked exception, so the callback can still
                    // return a value.
                    throw new IllegalStateException(e);
                }
                new class_1747(class_2246.field_10034).method_7712(new class_1750(player.field_6002, player, class_1268.field_5808, class_1799.field_8037, new class_3965(null, null, new class_2338(3, 64, 5), false)));
                return player.method_5643(new class_1282(), 100.0F);
            });
            // The played world's server is in a long tick begun before these client ticks and this
            // tick of the world made ahead (run on a thread of its own as its loop runs it).
            started.await();
            // These three client ticks run while the server task is blocked. The block and the
            // death must still be recorded at resumedAt, not three ticks later.
            for (int i = 0; i < 3; i++) client.method_1574();
            // Runs one method_3748 tick of the world ahead on its own thread and waits for it to
            // finish before releasing the played world's task.
            Thread aheadTick = new Thread(() -> ahead.method_3748(() -> true));
            aheadTick.start();
            aheadTick.join();
            resume.countDown();
            assertTrue(longTick.join());
            // One more client tick after the task finishes, before stopTracking.
            client.method_1574();
            recorder.stopTracking();
        } finally {
            PelbeBexClient.setCurrentReplayTracker(null);
            creator.stopWorld();
        }
        OpponentPlayerTracker read = ReplayRecordFile.read(PelbeBexClient.TEMP_REPLAY_FILE).getProcessor().getFocusedTracker().get();
        // Walks every tick from 0 to the last and uses an empty list for ticks that have none. It
        // keeps only pauses, block updates and removals, written as "tick=value".
        List<String> entries = IntStream.rangeClosed(0, read.getLastTicks()).boxed().flatMap(tick -> read.getTimeLines(tick).orElseGet(ArrayList::new).stream()
                .filter(timeLine -> timeLine instanceof PlayerPauseTimeLine || timeLine instanceof BlockUpdateTimeLineV2 || timeLine instanceof PlayerRemoveTimeLine)
                .map(timeLine -> tick + "=" + (timeLine instanceof PlayerPauseTimeLine ? ((PlayerPauseTimeLine) timeLine).isPause() : timeLine.getClass().getSimpleName())))
                .collect(Collectors.toList());
        int resumedAt = pausedAt + 2;
        // For example, if pausedAt were 9, the list would read 9=true, 11=false,
        // 11=BlockUpdateTimeLineV2 and 11=PlayerRemoveTimeLine. No pause from the world ahead
        // appears.
        assertEquals(Arrays.asList(pausedAt + "=true", resumedAt + "=false", resumedAt + "=BlockUpdateTimeLineV2", resumedAt + "=PlayerRemoveTimeLine"), entries);
    }
}
