/*
 * Lists the selectable stream platforms, each with a display text, and lets a setting cycle
 * through them and record its choice in a bit flag.
 */
package com.pelbebex.client.info.player;

import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.utils.EasyBitFlag;

import net.minecraft.class_2561;
import net.minecraft.class_2585;

public enum StreamPlatform {

    NONE(RankedScreenTexts.NONE.text()), TWITCH(new class_2585("Twitch")),

    ;

    private final class_2561 text;

    StreamPlatform(class_2561 text) {
        this.text = text;
    }

    public class_2561 getText() {
        return text;
    }

    public void updateFlag(EasyBitFlag flag) {
        // Only TWITCH sets bit 6; NONE leaves the flag untouched rather than clearing it.
        if (this == TWITCH) flag.updateValue(6, true);
    }

    public StreamPlatform next() {
        int i = this.ordinal() + 1;
        StreamPlatform[] values = StreamPlatform.values();
        // Wraps past the last constant, so with the two constants the cycle runs NONE, TWITCH,
        // NONE.
        if (i >= values.length) return StreamPlatform.NONE;
        return values[i];
    }
}
