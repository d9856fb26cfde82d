package com.pelbebex.client.anticheat.replay;

import com.pelbebex.client.anticheat.replay.file.ReplayCodec;
import com.pelbebex.client.anticheat.replay.file.ReplayRecordFile;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.block.BlockUpdateTimeLineV2;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerPositionTimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplayAlignPoint;
import com.pelbebex.client.anticheat.replay.playback.ReplayAlignment;
import com.pelbebex.client.anticheat.replay.playback.ReplayEntityTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplaySplit;
import com.pelbebex.client.anticheat.replay.playback.ReplayTimeScale;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;
import com.pelbebex.client.anticheat.replay.render.ReplayPlayerEntity;

import java.io.File;
import java.nio.file.Path;
import java.util.Collections;

import net.minecraft.class_1132;
import net.minecraft.class_1160;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_5321;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A replay recorded by the recorder, written and read as a file, played by the processor.
 */
class ReplayPlaybackTest {

    @TempDir
    Path dir;

    /** The state every block had before the replay touched it. */
    private static final class_2680 ORIGINAL = new class_2680();

    /** The replay world: remembers the last block written and answers ORIGINAL when asked. */
    private static final class World extends class_3218 {
        class_2680 last = ORIGINAL;
        int writes = 0;

        @Override
        public class_2680 method_8320(class_2338 pos) {
            return ORIGINAL;
        }

        @Override
        public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
            this.last = state;
            this.writes++;
            return true;
        }
    }

    private final World world = new World();
    private final class_1132 server = new class_1132() {
        @Override
        public class_3218 method_3847(class_5321 key) {
            return world;
        }
    };

    private static float x(int tick) {
        return 10.5F + tick;
    }

    /** Four ticks of movement; a block is placed at tick 2. */
    private ReplayProcessor recordedReplay() throws Exception {
        PersonalPlayerTracker recorder = new PersonalPlayerTracker(null);
        recorder.setActiveType(PersonalPlayerTracker.ActiveType.RACE);
        for (int tick = 0; tick < 4; tick++) {
            recorder.addTimeLine(PlayerPositionTimeLine.PlayerPositionTimeLineFactory.INSTANCE.getBuilder()
                    .setWorld(WorldTypes.OVERWORLD).setPosition(new class_1160(x(tick), 64.0F, -3.25F))
                    .setYaw(90.0F).setPitch(-45.0F).build());
            if (tick == 2) {
                recorder.addTimeLine(BlockUpdateTimeLineV2.BlockUpdateTimeLineFactory.INSTANCE.getBuilder()
                        .setWorld(WorldTypes.OVERWORLD).setPosition(new class_2338(3, 64, 5)).setBlock(new class_2680())
                        .setPlaced(BlockUpdateTimeLineV2.EventType.PLACE).build());
            }
            recorder.tickTracker();
            recorder.increaseTick();
        }
        recorder.setActiveType(PersonalPlayerTracker.ActiveType.NONE);

        File file = dir.resolve("race.rpd").toFile();
        ReplayRecordFile.write(file, "key.sig", recorder.getTimeLineBytes(), ReplayCodec.ZSTD);
        ReplayProcessor processor = new ReplayProcessor(ReplayRecordFile.read(file));
        processor.setActive(true);
        return processor;
    }

    private static ReplayEntityTracker<ReplayPlayerEntity> player(ReplayProcessor processor) {
        return processor.getFocusedTracker().get().getReplayPlayerTracker().getEntityTracker();
    }

    /** The replay player stands where the recording had it at the tick. */
    private static void assertAt(int tick, ReplayEntityTracker<ReplayPlayerEntity> player) {
        class_243 pos = player.getPos();
        assertEquals(x(tick), pos.field_1352, 1e-6);
        assertEquals(64.0, pos.field_1351, 1e-6);
        assertEquals(-3.25, pos.field_1350, 1e-6);
    }

    private void seek(ReplayProcessor processor, int tick) {
        processor.moveToTick(this.server, tick, null);
        processor.tickTracker(this.server);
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
        assertEquals(1, this.world.writes);
        assertNotSame(ORIGINAL, this.world.last);

        // Playing on steps one tick at a time and stops at the end of the recording.
        processor.tickTracker(this.server);
        assertAt(3, player);
        assertTrue(processor.isAtEnd());
        assertTrue(processor.isPaused());
    }

    @Test
    void seekingBackAndForthAndSpeed() throws Exception {
        ReplayProcessor processor = recordedReplay();
        seek(processor, 3);
        assertNotSame(ORIGINAL, this.world.last);

        // Back before the block: the position is the recorded one and the block is undone.
        seek(processor, 1);
        assertAt(1, player(processor));
        assertSame(ORIGINAL, this.world.last);

        // Forward again: the block comes back.
        seek(processor, 3);
        assertNotSame(ORIGINAL, this.world.last);
        assertAt(3, player(processor));

        // Half speed steps every second server tick, triple speed three times a tick.
        seek(processor, 0);
        processor.setPlaybackSpeed(0.5F);
        assertEquals(0, processor.takeTickCount());
        assertEquals(1, processor.takeTickCount());
        processor.setPlaybackSpeed(3.0F);
        assertEquals(3, processor.takeTickCount());
        // A pause drops the partial step; a pending seek always gets its one step.
        processor.setPlaybackSpeed(0.5F);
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
        assertEquals(2.0F, ReplayTimeScale.interpolationSpeed(processor));
        processor.setScrubbing(true);
        assertEquals(1.0F, ReplayTimeScale.interpolationSpeed(processor));
        // Scrubbing also stops the playback's own steps.
        assertEquals(0, processor.takeTickCount());
    }
}
