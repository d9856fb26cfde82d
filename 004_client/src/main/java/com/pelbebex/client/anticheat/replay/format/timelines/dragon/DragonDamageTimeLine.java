/*
 * Records damage dealt to the Ender Dragon as a damage category and an amount, packed into three
 * bytes. The recorder classifies a damage source with Source.of and fills the builder. toBytes
 * writes the source ordinal, then the amount in hundredths, and the factory singleton reads that
 * layout back. When the entry is loaded, onInit hands it to the tracker's dragon fight.
 * runTimeLine does nothing, so the entry only feeds that tracker state.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.dragon;

import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.identifier.EmptyIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;

import java.nio.ByteBuffer;

import net.minecraft.class_1282;
import net.minecraft.class_1286;
import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_3532;
import net.minecraft.server.MinecraftServer;

public class DragonDamageTimeLine extends TimeLine<EmptyIdentifier> {

    private static final EmptyIdentifier EMPTY = new EmptyIdentifier();

    private final Source source;
    private final float amount;

    protected DragonDamageTimeLine(Source source, float amount) {
        super(TimeLineType.DRAGON_DAMAGE);
        this.source = source;
        this.amount = amount;
    }

    @Override
    public ByteBuffer toBytes() {
        // The layout is one byte for the Source ordinal, then a short holding the amount times
        // 100, rounded and passed through method_15340 with bounds 0 and Short.MAX_VALUE; for
        // example, 2.25 becomes 225 and reads back as 2.25.
        return ByteBuffer.allocate(3)
                .put((byte) this.source.ordinal())
                .putShort((short) class_3532.method_15340(Math.round(this.amount * 100), 0, Short.MAX_VALUE));
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker opponentPlayerTracker, MinecraftServer server, boolean silence) {}

    @Override
    public EmptyIdentifier getIdentifier() { return EMPTY; }

    @Override
    public void onInit(OpponentPlayerTracker opponentPlayerTracker, int tick) {
        opponentPlayerTracker.getDragonFight().onDamage(tick, this);
    }

    public Source getSource() { return this.source; }

    public float getAmount() { return this.amount; }

    public static class DragonDamageTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {
        public static final DragonDamageTimeLineFactory INSTANCE = new DragonDamageTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() { return new TimeLineType[0]; }

        @Override
        public DragonDamageTimeLine.DragonDamageTimeLineBuilder getBuilder() {
            return new DragonDamageTimeLine.DragonDamageTimeLineBuilder();
        }

        @Override
        public DragonDamageTimeLine getFromBytes(ByteBuffer bb) {
            // The byte is used directly as an index into values(), so a byte outside 0 to 4 throws
            // ArrayIndexOutOfBoundsException, and the enum constants must keep their order for
            // stored ordinals to map back.
            Source source = Source.values()[bb.get()];
            // Masking with 0xFFFF reads the short as unsigned before dividing by 100.
            return new DragonDamageTimeLine(source, (bb.getShort() & 0xFFFF) / 100f);
        }
    }

    public static class DragonDamageTimeLineBuilder implements TimeLineBuilder {
        /**
         * If no setter is called, the source stays OTHER and the amount stays 0.
         */
        private Source source = Source.OTHER;
        private float amount;

        public DragonDamageTimeLineBuilder setSource(Source source) {
            this.source = source;
            return this;
        }

        public DragonDamageTimeLineBuilder setAmount(float amount) {
            this.amount = amount;
            return this;
        }

        @Override
        public DragonDamageTimeLine build() { return new DragonDamageTimeLine(this.source, this.amount); }
    }

    /**
     * The source of the damage
     */
    public enum Source {
        PLAYER,
        ARROW,
        BED_ANCHOR,
        EXPLOSION,
        OTHER;

        /**
         * The checks run in a fixed order and the first match wins, so a source that passes
         * several tests gets the earliest category. PLAYER needs method_5529 to be a class_1657
         * and method_5526 to be that same object.
         */
        public static Source of(class_1282 source) {
            if ((Object) source instanceof class_1286) return Source.BED_ANCHOR;
            if (source.method_5535())         return Source.EXPLOSION;
            if ((Object) source.method_5526() instanceof class_1665) return Source.ARROW;
            if (source.method_5529() instanceof class_1657 && source.method_5526() == source.method_5529())
                return Source.PLAYER;
            return Source.OTHER;
        }
    }
}
