/*
 * Holds one named event with a long time and converts it to and from the text form type:time.
 */
package com.pelbebex.client.info.race;

import net.minecraft.class_1297;

public class RaceTimeline {
    private final String type;
    private final long time;

    public RaceTimeline(String type, long time, class_1297 entity) {
        this.type = type;
        this.time = time;
    }

    /**
     * Splits on ':'; a missing colon throws ArrayIndexOutOfBoundsException and a non-numeric time
     * throws NumberFormatException.
     */
    public RaceTimeline(String data) {
        this.type = data.split(":")[0];
        this.time = Long.parseLong(data.split(":")[1]);
    }

    public String getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return getType()+":"+getTime();
    }
}
