/*
 * Lists the queue modes a player can pick, and maps each to a translation key, to positions in an
 * EasyBitFlag and to the next mode in a cycle.
 */
package com.pelbebex.client.info.match.online;

import com.pelbebex.client.utils.EasyBitFlag;

import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_2588;

public enum QueueType {
    ACCURATE,
    BALANCE,
    FAST
    ;

    public class_2561 getText() {
        return new class_2588("projectelo.queue_type." + this.name().toLowerCase(Locale.ROOT));
    }

    /**
     * ACCURATE sets position 5 and FAST sets position 4. BALANCE leaves the flag unchanged, and no
     * position is ever cleared here.
     */
    public void updateFlag(EasyBitFlag flag) {
        if (this == ACCURATE) {
            flag.updateValue(5, true);
        }
        if (this == FAST) {
            flag.updateValue(4, true);
        }
    }

    public QueueType next() {
        int nextId = this.ordinal() + 1;
        QueueType[] values = QueueType.values();
        // Wraps around: FAST, the last constant, returns ACCURATE, so reordering the constants
        // changes the cycle.
        if (nextId >= values.length) return ACCURATE;
        return QueueType.values()[nextId];
    }

}
