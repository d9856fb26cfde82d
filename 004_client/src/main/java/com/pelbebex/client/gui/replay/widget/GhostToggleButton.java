/*
 * A 14px button that flips the playback's ghost mode when pressed. Each frame it reads isGhostMode
 * to choose the pressed outline and the icon colour, so it stays in step even when ghost mode
 * changes elsewhere.
 */
package com.pelbebex.client.gui.replay.widget;

import com.pelbebex.client.anticheat.replay.playback.ReplayPlayback;
import com.pelbebex.client.config.keybinding.ReplayKeyBindings;
import com.pelbebex.client.gui.replay.ReplayStyle;

import net.minecraft.class_4587;

/** Ghost camera on/off button; drawn highlighted while ghost mode is on. */
public class GhostToggleButton extends ReplayPressableWidget {

    private static final int ICON_SIZE = 8;

    private final ReplayPlayback playback;

    public GhostToggleButton(ReplayPlayback playback, int x, int y) {
        super(x, y, 14, 14, ReplayStyle.tooltip(ReplayKeyBindings.GHOST_MODE));
        this.playback = playback;
    }

    public void method_25306() {
        playback.setGhostMode(!playback.isGhostMode());
    }

    public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
        boolean active = playback.isGhostMode();
        ReplayStyle.drawBox(matrices, this.field_22760, this.field_22761, this.field_22758, this.field_22759,
                this.method_25367(), active);
        // (14 - 8) / 2 = 3 centres the 8px icon in the 14px box.
        int offset = (14 - ICON_SIZE) / 2;
        ReplayStyle.drawGhostIcon(matrices, this.field_22760 + offset, this.field_22761 + offset,
                active ? 0xFFFFFFFF : 0xFFA8A8B4);
    }
}
