/*
 * Base for timelines about a single item type. It stores the item and serialises it as the item's
 * int raw id from the item registry, and toString prints that same id.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.item;

import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.identifier.Identifier;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;

import java.nio.ByteBuffer;

import net.minecraft.class_1792;
import net.minecraft.class_2378;

public abstract class ItemTimeLine<T extends Identifier> extends TimeLine<T> {

    private final class_1792 item;

    protected ItemTimeLine(TimeLineType type, class_1792 item) {
        super(type);
        this.item = item;
    }

    public class_1792 getItem() {
        return this.item;
    }

    @Override
    public String toString() {
        return class_2378.field_11142.method_10249(this.item) + "";
    }

    @Override
    public ByteBuffer toBytes() {
        // A fixed 4-byte buffer holding only the raw id; subclasses that add fields must build a
        // larger one.
        return ByteBuffer.allocate(4)
            .putInt(class_2378.field_11142.method_10249(this.item));
    }
}
