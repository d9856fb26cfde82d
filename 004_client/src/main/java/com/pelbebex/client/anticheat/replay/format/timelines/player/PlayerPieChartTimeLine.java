/*
 * Carries a list of class_3534 timing entries in a replay and converts them to and from a compact
 * byte form. The builder copies the list capped at 255 entries, build wraps it in this timeline,
 * toBytes encodes it, and the factory singleton's getFromBytes decodes those bytes into a new
 * timeline holding an unmodifiable list. At playback runTimeLine does nothing; the only effect is
 * onPlayerStateUpdate handing the list to the player state.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.player;

import com.pelbebex.client.anticheat.replay.format.PieChartNames;
import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.identifier.EmptyIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayPlayerState;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_3532;
import net.minecraft.class_3534;
import net.minecraft.server.MinecraftServer;

public class PlayerPieChartTimeLine extends TimeLine<EmptyIdentifier> {
    private static final EmptyIdentifier EMPTY = new EmptyIdentifier();
    /**
     * toBytes splits the first entry's path on this character and getFromBytes joins the pieces
     * with it, so that path comes back with the same separators.
     */
    private static final String PATH_SEPARATOR = "\u001E";
    /**
     * Passed to the player state by reference in onPlayerStateUpdate; lists from the builder and
     * the factory are unmodifiable wrappers, so the state cannot alter them through it.
     */
    private final List<class_3534> timings;

    protected PlayerPieChartTimeLine(List<class_3534> timings) {
        super(TimeLineType.PLAYER_PIE_CHART);
        this.timings = timings;
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence) {}

    @Override
    public EmptyIdentifier getIdentifier() {
        return EMPTY;
    }

    @Override
    public boolean isPlayerMovementTimeline() {
        return true;
    }

    @Override
    public void onPlayerStateUpdate(ReplayPlayerState state) {
        state.setPieChart(timings);
    }

    @Override
    public ByteBuffer toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ByteArrayOutputStream.write(int) keeps only the low 8 bits, so the count fits in this
        // byte only up to 255 entries, which is the cap setTimings applies; an empty list encodes
        // as the single byte 0.
        out.write(timings.size());

        for (int i = 0; i < timings.size(); i++) {
            class_3534 timing = timings.get(i);

            // Only the first entry's path is split: a path of two pieces joined by PATH_SEPARATOR
            // writes the count 2 and then each piece as its own name, while later entries write
            // the whole path as one name.
            if (i == 0) {
                String[] paths = timing.field_15738.split(PATH_SEPARATOR);
                out.write(paths.length);
                for (String path : paths) {
                    PieChartNames.write(out, path);
                }
            } else {
                PieChartNames.write(out, timing.field_15738);
            }

            // Each double field is stored as one whole-number byte, so any fractional part is lost
            // and the decoder reads it back as an integer from 0 to 255.
            out.write(toPercent(timing.field_15739));
            out.write(toPercent(timing.field_15737));
        }

        return ByteBuffer.wrap(out.toByteArray());
    }

    private static int toPercent(double value) {
        // Math.round turns 37.6 into 38 before the call with bounds 0 and 100, and the long result
        // is narrowed to int for the one-byte write.
        return (int) class_3532.method_24156(Math.round(value), 0L, 100L);
    }

    public static class PlayerPieChartTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {
        public static final PlayerPieChartTimeLineFactory INSTANCE = new PlayerPieChartTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            return new TimeLineType[]{ TimeLineType.PLAYER_PIE_CHART };
        }

        @Override
        public PlayerPieChartTimeLineBuilder getBuilder() {
            return new PlayerPieChartTimeLineBuilder();
        }

        @Override
        public PlayerPieChartTimeLine getFromBytes(ByteBuffer buffer) {
            // Masking with 255 reads the byte unsigned, so a stored count of 200 comes back as 200
            // instead of -56.
            int entries = buffer.get() & 255;
            List<class_3534> timings = new ArrayList<>(entries);

            for (int i = 0; i < entries; i++) {
                String path;

                // Mirrors toBytes: only the first entry has a piece count before its names, and
                // joining them restores the separators.
                if (i == 0) {
                    String[] paths = new String[buffer.get() & 255];
                    for (int j = 0; j < paths.length; j++) {
                        paths[j] = PieChartNames.read(buffer);
                    }
                    path = String.join(PATH_SEPARATOR, paths);
                } else {
                    path = PieChartNames.read(buffer);
                }

                // Read in the order toBytes wrote them; the last constructor argument is always 0L
                // because no such value is stored.
                double parent = buffer.get() & 255;
                double total = buffer.get() & 255;
                timings.add(new class_3534(path, parent, total, 0L));
            }

            return new PlayerPieChartTimeLine(Collections.unmodifiableList(timings));
        }
    }

    public static class PlayerPieChartTimeLineBuilder implements TimeLineBuilder {
        /**
         * Defaults to an empty list, so building without setTimings gives a timeline that encodes
         * as the single count byte 0.
         */
        private List<class_3534> timings = Collections.emptyList();

        public PlayerPieChartTimeLineBuilder setTimings(List<class_3534> timings) {
            // Copies at most the first 255 entries into a new list, so later changes to the
            // caller's list do not reach the timeline and the count fits in one byte; a 300-entry
            // list keeps entries 0 to 254.
            this.timings = Collections.unmodifiableList(new ArrayList<>(timings.subList(0, Math.min(timings.size(), 255))));
            return this;
        }

        @Override
        public PlayerPieChartTimeLine build() {
            return new PlayerPieChartTimeLine(timings);
        }
    }
}
