/*
 * Stores a fixed list of class_2338 node positions as a dragon-nodes timeline and writes and reads
 * it as a count byte followed by one long per node. On playback init it hands the list, with the
 * playback tick, to the opponent tracker's dragon fight. The nested factory rebuilds an instance
 * from bytes, and the builder creates one from an array it is given.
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

public class DragonNodesTimeLine extends TimeLine<EmptyIdentifier> {
    /**
     * One identifier instance, shared by every dragon-nodes timeline and returned from
     * getIdentifier.
     */
    private static final EmptyIdentifier EMPTY = new EmptyIdentifier();

    private final class_2338[] nodes;

    protected DragonNodesTimeLine(class_2338[] nodes) {
        super(TimeLineType.DRAGON_NODES);
        this.nodes = nodes;
    }

    @Override
    public ByteBuffer toBytes() {
        // The size is one count byte plus eight bytes per node, so three nodes take 25 bytes. The
        // count is cast to a byte and read back unsigned, so the format holds 0 to 255 nodes. The
        // buffer is returned with its position at the end, not flipped.
        ByteBuffer buf = ByteBuffer.allocate(1 + nodes.length * 8).put((byte) nodes.length);
        for (class_2338 node : nodes)
            buf.putLong(node.method_10063());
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
        opponentPlayerTracker.getDragonFight().onUpdateNodes(playbackTick, nodes);
    }

    public static class DragonNodesTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {
        public static final DragonNodesTimeLineFactory INSTANCE = new DragonNodesTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            return new TimeLineType[0];
        }

        @Override
        public DragonNodesTimeLineBuilder getBuilder() {
            return new DragonNodesTimeLineBuilder();
        }

        @Override
        public DragonNodesTimeLine getFromBytes(ByteBuffer buffer) {
            // Masking with 0xFF reads the count as unsigned, so a stored byte of -56 gives 200
            // nodes.
            class_2338[] nodes = new class_2338[buffer.get() & 0xFF];
            for (int cur = 0; cur < nodes.length; cur++)
                nodes[cur] = class_2338.method_10092(buffer.getLong());
            return new DragonNodesTimeLine(nodes);
        }
    }

    public static class DragonNodesTimeLineBuilder implements TimeLineBuilder {
        /**
         * Starts empty, so building without setNodes gives zero nodes, written as the single byte
         * 0.
         */
        private class_2338[] nodes = new class_2338[0];

        public DragonNodesTimeLineBuilder setNodes(class_2338[] nodes) {
            this.nodes = nodes;
            return this;
        }

        @Override
        public DragonNodesTimeLine build() {
            return new DragonNodesTimeLine(nodes);
        }
    }
}
