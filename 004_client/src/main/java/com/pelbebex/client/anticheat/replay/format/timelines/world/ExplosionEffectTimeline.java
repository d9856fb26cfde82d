/*
 * Stores the visual side of an explosion, meaning its world, float position and radius, and shows
 * it on the server world when played. toBytes appends the radius float after the parent's world
 * and position bytes, and the factory reads them back in that order. Because the factory lists no
 * inverted types, the tracker gives these entries no state key. A backward seek therefore neither
 * reruns them nor applies a default, and forward seeks run them silently, which shows nothing.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.world;

import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.identifier.EmptyIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.PositionFTimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;

import java.nio.ByteBuffer;

import net.minecraft.class_1160;
import net.minecraft.class_2398;
import net.minecraft.server.MinecraftServer;

/**
 * The visual part of an explosion (its blocks are recorded as removals). Layout: world byte, x, y, z
 * floats, radius float.
 */
public class ExplosionEffectTimeline extends PositionFTimeLine<EmptyIdentifier> {
    private static final EmptyIdentifier EMPTY = new EmptyIdentifier();
    private final float radius;

    protected ExplosionEffectTimeline(WorldTypes world, class_1160 position, float radius) {
        super(TimeLineType.EXPLOSION_EFFECT, world, position);
        this.radius = radius;
    }

    public float getRadius() {
        return radius;
    }

    @Override
    public EmptyIdentifier getIdentifier() {
        return EMPTY;
    }

    /**
     * Shows the explosion particles; nothing is shown while seeking (silence).
     */
    @Override
    public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence) {
        // Silent runs come from every seek and from tickTo when silence is set, so returning here
        // keeps a seek from replaying old explosions.
        if (silence) return;
        // Resolves the recorded world on the given server through WorldTypes.toWorld, then makes
        // one call at the stored coordinates; the remaining arguments are 1 and four zeros.
        getWorld().toWorld(server).method_14199(class_2398.field_11221, getX(), getY(), getZ(), 1, 0.0, 0.0, 0.0, 0.0);
    }

    @Override
    public ByteBuffer toBytes() {
        // Rewinds the parent's bytes so they are copied whole, then adds four bytes for the
        // radius.
        ByteBuffer superBuffer = (ByteBuffer) super.toBytes().rewind();
        return ByteBuffer.allocate(superBuffer.remaining() + 4)
                .put(superBuffer)
                .putFloat(radius);
    }

    public static class ExplosionEffectTimelineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {
        public static final ExplosionEffectTimelineFactory INSTANCE = new ExplosionEffectTimelineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            // An empty array marks an event rather than state, and StateKey.of returns null for
            // it.
            return new TimeLineType[0];
        }

        @Override
        public ExplosionEffectTimelineBuilder getBuilder() {
            return new ExplosionEffectTimelineBuilder();
        }

        @Override
        public ExplosionEffectTimeline getFromBytes(ByteBuffer buffer) {
            // The world byte indexes WorldTypes.values() and the three floats are read as x, y, z
            // in argument order, matching the parent's layout.
            WorldTypes world = WorldTypes.values()[buffer.get()];
            class_1160 position = new class_1160(buffer.getFloat(), buffer.getFloat(), buffer.getFloat());
            return new ExplosionEffectTimeline(world, position, buffer.getFloat());
        }
    }

    public static class ExplosionEffectTimelineBuilder implements TimeLineBuilder {
        private WorldTypes world;
        private class_1160 position;
        private float radius;

        public ExplosionEffectTimelineBuilder setWorld(WorldTypes world) {
            this.world = world;
            return this;
        }

        /**
         * Builds the position from separate floats; if this is never called, the position stays
         * null.
         */
        public ExplosionEffectTimelineBuilder setPosition(float x, float y, float z) {
            this.position = new class_1160(x, y, z);
            return this;
        }

        public ExplosionEffectTimelineBuilder setRadius(float radius) {
            this.radius = radius;
            return this;
        }

        @Override
        public ExplosionEffectTimeline build() {
            return new ExplosionEffectTimeline(world, position, radius);
        }
    }
}
