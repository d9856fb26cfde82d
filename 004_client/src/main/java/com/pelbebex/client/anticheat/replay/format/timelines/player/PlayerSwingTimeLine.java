/*
 * Records an arm swing for the hand held as a class_1268 value and replays it on the replay player
 * entity. toBytes writes the value's ordinal as one byte and the factory indexes
 * class_1268.values() with that byte, so the order of the enum's constants is part of the stored
 * format. Unlike the stats timelines, this one acts in runTimeLine: it returns early when silenced
 * or when the player entity is not visible, and otherwise sets field_6252 to false on the target
 * and then calls method_6104 with the hand.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.player;

import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.identifier.EmptyIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplayEntityTracker;
import com.pelbebex.client.anticheat.replay.render.ReplayPlayerEntity;

import java.nio.ByteBuffer;

import net.minecraft.class_1268;
import net.minecraft.server.MinecraftServer;

public class PlayerSwingTimeLine extends TimeLine<EmptyIdentifier> {

    private static final EmptyIdentifier EMPTY = new EmptyIdentifier();

    private final class_1268 hand;

    protected PlayerSwingTimeLine(class_1268 hand) {
        super(TimeLineType.PLAYER_SWING);
        this.hand = hand;
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence) {
        // When silenced, the swing is skipped entirely, and nothing else records it.
        if (silence)
            return;
        ReplayEntityTracker<ReplayPlayerEntity> player = tracker.getReplayPlayerTracker().getEntityTracker();
        // An invisible player is left alone, so no swing starts on an entity that is not shown.
        if (!player.isVisible())
            return;
        player.getTarget().field_6252 = false; // reset the swing so it starts over
        player.getTarget().method_6104(hand);
    }

    public class_1268 getHand() {
        return this.hand;
    }

    @Override
    public EmptyIdentifier getIdentifier() {
        return EMPTY;
    }

    @Override
    public ByteBuffer toBytes() {
        // One byte per swing; the first constant is written as 0.
        return ByteBuffer.allocate(1).put((byte) this.hand.ordinal());
    }

    public static class PlayerSwingTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {

        public static final PlayerSwingTimeLineFactory INSTANCE = new PlayerSwingTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            return new TimeLineType[] { TimeLineType.PLAYER_SWING };
        }

        @Override
        public PlayerSwingTimeLineBuilder getBuilder() {
            return new PlayerSwingTimeLineBuilder();
        }

        @Override
        public PlayerSwingTimeLine getFromBytes(ByteBuffer buffer) {
            // The byte is used directly as an index, so an ordinal outside values(), including a
            // negative one, throws ArrayIndexOutOfBoundsException.
            return new PlayerSwingTimeLine(class_1268.values()[buffer.get()]);
        }

    }

    public static class PlayerSwingTimeLineBuilder implements TimeLineBuilder {

        /**
         * field_5808 is recorded when setHand is never called.
         */
        private class_1268 hand = class_1268.field_5808;

        public PlayerSwingTimeLineBuilder setHand(class_1268 hand) {
            this.hand = hand;
            return this;
        }

        @Override
        public PlayerSwingTimeLine build() {
            return new PlayerSwingTimeLine(hand);
        }

    }

}
