/*
 * Records a mount or dismount of the replayed player as one int and turns it back into player
 * state during playback. Playback never acts on it directly: runTimeLine is empty, and because
 * isPlayerMovementTimeline is true the tracker passes it to onPlayerStateUpdate while rebuilding
 * the player's state tree, where it sets the vehicle id. The builder takes the id from a live
 * entity when recording. The current factory reads the four-byte layout, and the legacy factory
 * reads the older five-byte layout into the same class while sharing the current factory's builder
 * and inverted types.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.player;

import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.identifier.EmptyIdentifier;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayPlayerState;

import java.nio.ByteBuffer;

import net.minecraft.server.MinecraftServer;

import net.minecraft.class_1297;

/**
 * The recorded player mounted or left a vehicle. Layout: vehicle replay id int, NO_VEHICLE when
 * dismounted. The legacy layout is a riding byte followed by the vehicle id.
 */
public class PlayerRideTimeLine extends TimeLine<EmptyIdentifier> {
    private static final EmptyIdentifier EMPTY = new EmptyIdentifier();
    /**
     * Stored in place of a vehicle id when the player rides nothing; the builder and the legacy
     * factory both fall back to it.
     */
    public static final int NO_VEHICLE = -1;
    private final int vehicleId;

    protected PlayerRideTimeLine(int vehicleId) {
        super(TimeLineType.PLAYER_RIDE);
        this.vehicleId = vehicleId;
    }

    public int getVehicleId() {
        return vehicleId;
    }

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
        state.setVehicleId(vehicleId);
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence) {}

    @Override
    public ByteBuffer toBytes() {
        // Exactly four bytes; the buffer is returned with its position after the int, not flipped.
        return ByteBuffer.allocate(4).putInt(vehicleId);
    }

    public static class PlayerRideTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {
        public static final PlayerRideTimeLineFactory INSTANCE = new PlayerRideTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            // Listing its own type makes each ride entry replaceable state keyed by its
            // identifier, so a backward seek reruns the latest one at or before the target, which
            // does nothing here, or applies the type's default.
            return new TimeLineType[]{TimeLineType.PLAYER_RIDE};
        }

        @Override
        public PlayerRideTimeLineBuilder getBuilder() {
            return new PlayerRideTimeLineBuilder();
        }

        @Override
        public PlayerRideTimeLine getFromBytes(ByteBuffer buffer) {
            return new PlayerRideTimeLine(buffer.getInt());
        }
    }

    public static class LegacyPlayerRideTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {
        public static final LegacyPlayerRideTimeLineFactory INSTANCE = new LegacyPlayerRideTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            return PlayerRideTimeLineFactory.INSTANCE.getInvertedTypes();
        }

        @Override
        public PlayerRideTimeLineBuilder getBuilder() {
            return PlayerRideTimeLineFactory.INSTANCE.getBuilder();
        }

        @Override
        public PlayerRideTimeLine getFromBytes(ByteBuffer buffer) {
            // The flag is read before the id because the legacy layout puts it first, and any
            // non-zero byte counts as riding. Example: bytes 0 then 7 give NO_VEHICLE, while bytes
            // 1 then 7 give 7.
            boolean riding = buffer.get() != 0;
            int vehicleId = buffer.getInt();
            return new PlayerRideTimeLine(riding ? vehicleId : NO_VEHICLE);
        }
    }

    public static class PlayerRideTimeLineBuilder implements TimeLineBuilder {
        /**
         * Starts as NO_VEHICLE, so a builder built without setVehicle records a dismount.
         */
        private int vehicleId = NO_VEHICLE;

        /**
         * The vehicle's network id is its replay id; null means dismounted.
         */
        public PlayerRideTimeLineBuilder setVehicle(class_1297 vehicle) {
            this.vehicleId = vehicle == null ? NO_VEHICLE : vehicle.method_5628();
            return this;
        }

        @Override
        public PlayerRideTimeLine build() {
            return new PlayerRideTimeLine(vehicleId);
        }
    }
}
