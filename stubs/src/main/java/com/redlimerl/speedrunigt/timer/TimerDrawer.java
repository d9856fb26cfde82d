// Stand-in for the SpeedRunIGT mod's TimerDrawer (other mod, not served): only the members the mod's mixin hooks.
package com.redlimerl.speedrunigt.timer;

import net.minecraft.class_2585;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_5250;

/** Draws the current timer's real time and in-game time in the top-left corner. */
public class TimerDrawer {
    private final class_310 client;
    private boolean simply;

    public TimerDrawer(class_310 client, boolean simply) {
        this.client = client;
        this.simply = simply;
    }

    protected String getTimeFormat(long time) {
        return InGameTimerUtils.timeToStringFormat(time);
    }

    public class_5250 getRTAText() {
        return new class_2585((this.simply ? "" : "RTA: ") + this.getTimeFormat(InGameTimer.getInstance().getRealTimeAttack()));
    }

    public class_5250 getIGTText() {
        return new class_2585((this.simply ? "" : "IGT: ") + this.getTimeFormat(InGameTimer.getInstance().getInGameTime()));
    }

    /**
     * Always draws at fixed spots in white, unlike the mod, whose timer position, size and colours
     * come from its options.
     */
    public void draw() {
        class_4587 matrices = new class_4587();
        this.client.field_1772.method_27517(matrices, this.getIGTText(), 3.0F, 3.0F, 0xFFFFFF);
        this.client.field_1772.method_27517(matrices, this.getRTAText(), 3.0F, 13.0F, 0xFFFFFF);
    }
}
