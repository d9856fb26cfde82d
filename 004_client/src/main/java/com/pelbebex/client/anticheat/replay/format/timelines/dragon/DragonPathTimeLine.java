/*
 * Records the dragon's path as a phase plus a list of one-byte node indexes, where the value
 * CUSTOM_NODE marks an entry that also carries an explicit class_2338 position. toBytes and the
 * factory's getFromBytes agree on a layout: a phase byte, a count byte, then for each entry its
 * index byte and, for custom entries only, an eight-byte long. onInit passes the phase, indexes
 * and positions, with the playback tick, to the tracker's dragon fight. The builder truncates the
 * lists so the count fits in one byte.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.dragon;

import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.identifier.EmptyIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;

import java.nio.ByteBuffer;

import net.minecraft.class_2338;
import net.minecraft.server.MinecraftServer;

public class DragonPathTimeLine extends TimeLine<EmptyIdentifier> {
    /**
     * Also serves as the entry cap in setNodes, which keeps the count at most 255 so it survives
     * the unsigned byte read.
     */
    public static final int CUSTOM_NODE = 0xFF;
    private static final EmptyIdentifier EMPTY = new EmptyIdentifier();

    private final int phase;
    private final int[] nodes;
    /**
     * Parallel to nodes by index. Only entries whose node equals CUSTOM_NODE are serialized, so
     * after decoding the other entries are null.
     */
    private final class_2338[] positions;

    protected DragonPathTimeLine(int phase, int[] nodes, class_2338[] positions) {
        super(TimeLineType.DRAGON_PATH);
        this.phase = phase;
        this.nodes = nodes;
        this.positions = positions;
    }

    @Override
    public ByteBuffer toBytes() {
        // Two header bytes, then one byte per entry plus eight more for each custom one: indexes
        // {3, 255, 7} need 2 + 1 + 9 + 1 = 13 bytes.
        int totalSize = 2;
        for (int node : nodes)
            totalSize += node == CUSTOM_NODE ? 9 : 1;

        ByteBuffer buf = ByteBuffer.allocate(totalSize).put((byte) phase).put((byte) nodes.length);
        for (int cur = 0; cur < nodes.length; cur++) {
            buf.put((byte) nodes[cur]);
            if (nodes[cur] == CUSTOM_NODE)
                buf.putLong(positions[cur].method_10063());
        }
        return buf;
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker opponentPlayerTracker, MinecraftServer server, boolean run) {

    }

    @Override
    public EmptyIdentifier getIdentifier() {
        return EMPTY;
    }

    @Override
    public void onInit(OpponentPlayerTracker opponentPlayerTracker, int playbackTick) {
        opponentPlayerTracker.getDragonFight().onUpdatePath(playbackTick, phase, nodes, positions);
    }

    public static class DragonPathTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {
        public static final DragonPathTimeLineFactory INSTANCE = new DragonPathTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            return new TimeLineType[0];
        }

        @Override
        public DragonPathTimeLineBuilder getBuilder() {
            return new DragonPathTimeLineBuilder();
        }

        @Override
        public DragonPathTimeLine getFromBytes(ByteBuffer buffer) {
            // Read signed, so only phases in -128 to 127 come back unchanged.
            int phase = buffer.get();
            int len = buffer.get() & 0xFF;
            int[] nodes = new int[len];
            class_2338[] positions = new class_2338[len];
            for (int cur = 0; cur < len; cur++) {
                nodes[cur] = buffer.get() & 0xFF;
                if (nodes[cur] == CUSTOM_NODE)
                    positions[cur] = class_2338.method_10092(buffer.getLong());
            }
            return new DragonPathTimeLine(phase, nodes, positions);
        }
    }

    public static class DragonPathTimeLineBuilder implements TimeLineBuilder {
        private int phase;
        private int[] nodes = new int[0];
        private class_2338[] positions = new class_2338[0];

        public DragonPathTimeLineBuilder setPhase(int phase) {
            this.phase = phase;
            return this;
        }

        public DragonPathTimeLineBuilder setNodes(int[] nodes, class_2338[] positions) {
            // Copies at most 255 entries into fresh arrays. positions must be at least that long,
            // or System.arraycopy throws IndexOutOfBoundsException.
            int cut = Math.min(nodes.length, CUSTOM_NODE);
            this.nodes = new int[cut];
            this.positions = new class_2338[cut];
            System.arraycopy(nodes, 0, this.nodes, 0, cut);
            System.arraycopy(positions, 0, this.positions, 0, cut);
            return this;
        }

        @Override
        public DragonPathTimeLine build() {
            return new DragonPathTimeLine(phase, nodes, positions);
        }
    }
}
