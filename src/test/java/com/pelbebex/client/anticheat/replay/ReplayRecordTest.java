package com.pelbebex.client.anticheat.replay;

import com.pelbebex.client.anticheat.replay.file.ReplayCodec;
import com.pelbebex.client.anticheat.replay.file.ReplayManager;
import com.pelbebex.client.anticheat.replay.file.ReplayRecordFile;
import com.pelbebex.client.anticheat.replay.format.DeltaPositions;
import com.pelbebex.client.anticheat.replay.format.LegacyTimeLineType;
import com.pelbebex.client.anticheat.replay.format.TimeLinePackage;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityMoveTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityRemoveTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerPauseTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerPositionTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerRideTimeLine;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.class_1160;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ReplayRecordTest {

    @TempDir
    Path dir;

    /** Positions on the 1/256 grid survive the small-delta quantisation exactly. */
    private static List<TimeLine<?>> recordTicks(PersonalPlayerTracker tracker) {
        List<TimeLine<?>> recorded = new ArrayList<>();
        for (int tick = 0; tick < 4; tick++) {
            recorded.add(PlayerPositionTimeLine.PlayerPositionTimeLineFactory.INSTANCE.getBuilder()
                    .setWorld(WorldTypes.OVERWORLD).setPosition(new class_1160(10.5F + tick, 64.0F, -3.25F * tick))
                    .setYaw(90.0F).setPitch(-45.0F).build());
            recorded.add(EntityMoveTimeLine.EntityMoveTimeLineFactory.INSTANCE.getBuilder()
                    .setWorld(WorldTypes.NETHER).setPosition(new class_1160(1.0F, 70.0F + 0.25F * tick, 2.0F))
                    .setYaw(180.0F).setPitch(0.0F).setEntityId(42).build());
            if (tick == 2) recorded.add(PlayerPauseTimeLine.PlayerPauseTimeLineFactory.INSTANCE.getBuilder().setPause(true).build());
            for (TimeLine<?> timeLine : recorded.subList(recorded.size() - (tick == 2 ? 3 : 2), recorded.size())) tracker.addTimeLine(timeLine);
            tracker.tickTracker();
            tracker.increaseTick();
        }
        recorded.add(EntityRemoveTimeLine.EntityRemoveTimeLineFactory.INSTANCE.getBuilder()
                .setWorld(WorldTypes.NETHER).setEntityId(42).setDeath(true).build());
        tracker.addTimeLine(recorded.get(recorded.size() - 1));
        tracker.tickTracker();
        return recorded;
    }

    /** Reads the body the way the playback reads it: marker, then type, tick delta or escape, payload. */
    private static List<TimeLine<?>> readBody(byte[] body, List<Integer> ticks, List<TimeLineType> wireTypes) {
        ByteBuffer buffer = ByteBuffer.wrap(body);
        int format = TimeLinePackage.readFormat(buffer);
        DeltaPositions deltas = new DeltaPositions();
        List<TimeLine<?>> read = new ArrayList<>();
        int tick = 0;
        while (buffer.hasRemaining()) {
            byte type = buffer.get();
            TimeLineType timeLineType;
            if (format == TimeLinePackage.FORMAT_LEGACY) {
                tick = buffer.getInt();
                timeLineType = LegacyTimeLineType.fromId(type).getCanonical();
                read.add(LegacyTimeLineType.fromId(type).getTimeLineFactory().getFromBytes(buffer, deltas));
            } else {
                int delta = buffer.get() & 0xFF;
                tick = delta == TimeLinePackage.TICK_ESCAPE ? buffer.getInt() : tick + delta;
                timeLineType = TimeLineType.fromId(type);
                read.add(timeLineType.getTimeLineFactory().getFromBytes(buffer, deltas));
            }
            ticks.add(tick);
            wireTypes.add(timeLineType);
        }
        return read;
    }

    @Test
    void recordedTicksWriteAndReadBackEqualWithEachCodec() throws IOException {
        for (ReplayCodec codec : new ReplayCodec[]{ReplayCodec.ZSTD, ReplayCodec.SNAPPY}) {
            PersonalPlayerTracker tracker = new PersonalPlayerTracker(null);
            tracker.setActiveType(PersonalPlayerTracker.ActiveType.RACE);
            List<TimeLine<?>> recorded = recordTicks(tracker);
            tracker.setActiveType(PersonalPlayerTracker.ActiveType.NONE);

            File file = dir.resolve(codec + ".rpd").toFile();
            ReplayRecordFile.write(file, "key.sig", tracker.getTimeLineBytes(), codec);
            ReplayRecordFile readBack = ReplayRecordFile.read(file);
            assertEquals("key.sig", readBack.getSignedKey());
            assertArrayEquals(tracker.getTimeLineBytes(), readBack.getTimeLines());

            List<Integer> ticks = new ArrayList<>();
            List<TimeLineType> wireTypes = new ArrayList<>();
            List<TimeLine<?>> read = readBody(readBack.getTimeLines(), ticks, wireTypes);
            assertEquals(recorded.size(), read.size());
            for (int i = 0; i < recorded.size(); i++) {
                assertEquals(recorded.get(i).getType(), read.get(i).getType());
                assertArrayEquals(recorded.get(i).toBytes().array(), read.get(i).toBytes().array(), "entry " + i);
            }
            assertEquals(Arrays.asList(0, 0, 1, 1, 2, 2, 2, 3, 3, 4), ticks);
            // Repeated moves are written as deltas and come back as the full type.
            assertEquals(TimeLineType.PLAYER_POSITION, wireTypes.get(0));
            assertEquals(TimeLineType.PLAYER_POSITION_DELTA, wireTypes.get(2));
            assertEquals(TimeLineType.ENTITY_MOVE_SMALL_DELTA, wireTypes.get(3));
        }
    }

    @Test
    void legacyReplayReads() {
        ByteBuffer legacy = ByteBuffer.allocate(3 * 5 + 5 + 5 + 1)
                .put((byte) LegacyTimeLineType.PLAYER_RIDE.getId()).putInt(7).put((byte) 1).putInt(12)
                .put((byte) LegacyTimeLineType.PLAYER_RIDE.getId()).putInt(9).put((byte) 0).putInt(12)
                .put((byte) LegacyTimeLineType.PLAYER_PAUSE.getId()).putInt(300).put((byte) 1);
        List<Integer> ticks = new ArrayList<>();
        List<TimeLineType> types = new ArrayList<>();
        List<TimeLine<?>> read = readBody(Arrays.copyOf(legacy.array(), legacy.position()), ticks, types);

        assertEquals(Arrays.asList(7, 9, 300), ticks);
        assertEquals(Arrays.asList(TimeLineType.PLAYER_RIDE, TimeLineType.PLAYER_RIDE, TimeLineType.PLAYER_PAUSE), types);
        assertEquals(12, ((PlayerRideTimeLine) read.get(0)).getVehicleId());
        assertEquals(PlayerRideTimeLine.NO_VEHICLE, ((PlayerRideTimeLine) read.get(1)).getVehicleId());
        assertEquals(true, ((PlayerPauseTimeLine) read.get(2)).isPause());
    }

    @Test
    void deltaPositionsKeepWriterAndReaderInStep() {
        DeltaPositions writer = new DeltaPositions();
        DeltaPositions reader = new DeltaPositions();
        writer.store(5, WorldTypes.END, 100.0F, 50.0F, -20.0F);
        reader.store(5, WorldTypes.END, 100.0F, 50.0F, -20.0F);

        short[] delta = writer.encode(5, WorldTypes.END, 101.5F, 49.0F, -20.125F);
        assertArrayEquals(new short[]{(short) (1.5 * 4096), (short) (-1 * 4096), (short) (-0.125 * 4096)}, delta);
        reader.decode(5, WorldTypes.END, delta[0], delta[1], delta[2]);
        byte[] small = writer.encodeSmall(5, WorldTypes.END, 101.625F, 49.0F, -20.0F);
        reader.decodeSmall(5, small[0], small[1], small[2]);
        // Both sides now hold the same running position, so the next delta is the same from either.
        assertArrayEquals(writer.encode(5, WorldTypes.END, 96.0F, 52.0F, -16.0F), reader.encode(5, WorldTypes.END, 96.0F, 52.0F, -16.0F));

        // Another world or a jump beyond a short has no delta: a full entry must be written.
        assertEquals(null, writer.encode(5, WorldTypes.NETHER, 96.0F, 52.0F, -16.0F));
        assertEquals(null, writer.encode(5, WorldTypes.END, 96.0F + 10.0F, 52.0F, -16.0F));
        assertEquals(null, writer.encodeSmall(5, WorldTypes.END, 97.0F, 52.0F, -16.0F));
        assertNotEquals(null, writer.encode(5, WorldTypes.END, 97.0F, 52.0F, -16.0F));
    }

    @Test
    void truncatedReplayIsRefused() throws IOException {
        File file = dir.resolve("truncated.rpd").toFile();
        ReplayRecordFile.write(file, "key.sig", new byte[]{TimeLinePackage.formatMarker(), 0, 1, 2, 3}, ReplayCodec.ZSTD);
        byte[] whole = Files.readAllBytes(file.toPath());
        Files.write(file.toPath(), Arrays.copyOf(whole, whole.length - 2));
        assertThrows(IOException.class, () -> ReplayRecordFile.read(file));
    }

    @Test
    void unsignedReplayIsRefused() throws IOException {
        File file = dir.resolve("unsigned.rpd").toFile();
        ReplayRecordFile.write(file, "", new byte[]{TimeLinePackage.formatMarker()}, ReplayCodec.SNAPPY);
        assertThrows(IOException.class, () -> ReplayManager.convertReplayFile(file));
        ReplayRecordFile.write(file, "a2V5.c2lnbmF0dXJl", new byte[]{TimeLinePackage.formatMarker()}, ReplayCodec.SNAPPY);
        assertThrows(IOException.class, () -> ReplayManager.convertReplayFile(file));
    }
}
