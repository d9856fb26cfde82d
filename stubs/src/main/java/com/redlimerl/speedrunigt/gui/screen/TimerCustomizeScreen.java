// Stand-in for the SpeedRunIGT mod's TimerCustomizeScreen (other mod, not served): only the members this mod uses.
package com.redlimerl.speedrunigt.gui.screen;

import net.minecraft.class_2588;
import net.minecraft.class_437;

/** The timer's own settings screen; closing it goes back to the screen it was opened from. */
public class TimerCustomizeScreen extends class_437 {
    private final class_437 parent;

    /**
     * No widgets are ever added, so this screen shows no settings, unlike the mod's screen, which
     * holds the timer's options.
     */
    public TimerCustomizeScreen(class_437 parent) {
        super(new class_2588("speedrunigt.title.timer_customize"));
        this.parent = parent;
    }

    @Override
    public void method_25419() {
        if (this.field_22787 != null) this.field_22787.method_1507(this.parent);
    }
}
