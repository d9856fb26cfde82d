package com.pelbebex.client.gui.replay.widget;

import com.pelbebex.client.anticheat.replay.control.ReplayControls;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayback;
import com.pelbebex.client.config.keybinding.MultiKeyBinding;
import com.pelbebex.client.config.keybinding.ReplayKeyBindings;
import com.pelbebex.client.gui.replay.ReplayStyle;

import net.minecraft.class_4587;

/**
 * A flat icon button for the transport row. {@code Action.SEEK_BACK}/{@code SEEK_FORWARD}
 * jump 100 ticks in the matching direction; {@code Action.PLAY_PAUSE} toggles the clock.
 */
public class TransportButton extends ReplayPressableWidget {

    public static final int SIZE = 14;

    /** The jump a single button press covers. */
    private static final int SEEK_TICKS = 100;

    /** Triangle sizes passed to {@code ReplayStyle.drawTriangle} for the play and seek glyphs. */
    private static final int PLAY_SIZE = 3;
    private static final int SEEK_SIZE = 2;
    /** Vertical nudge applied to every glyph. */
    private static final double HALF_PIXEL = 0.5;

    public enum Action {
        SEEK_BACK(ReplayKeyBindings.SEEK_BACK),
        PLAY_PAUSE(ReplayKeyBindings.PLAY_PAUSE),
        SEEK_FORWARD(ReplayKeyBindings.SEEK_FORWARD);

        /** The key binding named in the tooltip. */
        private final MultiKeyBinding binding;

        Action(MultiKeyBinding binding) {
            this.binding = binding;
        }
    }

    private final ReplayPlayback playback;
    private final Action action;
    /**
     * Handed to ReplayControls.seekBy on seek presses only; play/pause never runs it.
     */
    private final Runnable afterSeek;

    public TransportButton(ReplayPlayback playback, Action action, int x, int y, Runnable afterSeek) {
        super(x, y, SIZE, SIZE, ReplayStyle.tooltip(action.binding));
        this.playback = playback;
        this.action = action;
        this.afterSeek = afterSeek;
    }

    @Override
    public void method_25306() {
        if (action == Action.PLAY_PAUSE) {
            playback.togglePlayPause();
        } else {
            ReplayControls.seekBy(playback, action == Action.SEEK_BACK ? -SEEK_TICKS : SEEK_TICKS, afterSeek);
        }
    }

    @Override
    public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
        ReplayStyle.drawBox(matrices, field_22760, field_22761, field_22758, field_22759, method_25367(), false);
        // Nudge every glyph half a pixel down so the odd-height icons sit centered in the box.
        matrices.method_22903();
        matrices.method_22904(0.0, HALF_PIXEL, 0.0);
        renderIcon(matrices);
        matrices.method_22909();
    }

    private void renderIcon(class_4587 matrices) {
        if (action == Action.PLAY_PAUSE) {
            // The play glyph centres a 4x7 area. For a box of SIZE 14 it starts (14-4)/2 = 5
            // across and (14-7)/2 = 3 down.
            int iconHeight = 7;
            if (playback.isPaused()) {
                int iconWidth = 4;
                ReplayStyle.drawTriangle(
                        matrices, iconX(iconWidth), iconY(iconHeight), PLAY_SIZE, true, -1);
            } else {
                // The pause glyph is centred as 6 wide at the same height as the play glyph.
                ReplayStyle.drawPauseIcon(matrices, iconX(6), iconY(iconHeight), -1);
            }
            return;
        }
        // Two triangles side by side, pointing in the seek direction.
        boolean forward = action == Action.SEEK_FORWARD;
        // SEEK_SIZE 2 gives triangles 3 wide, 6 across for the pair and 5 high. In a 14-pixel box
        // that starts at 4, 4, and the second triangle sits 3 to the right.
        int triangleWidth = SEEK_SIZE + 1;
        int iconWidth = triangleWidth * 2;
        int iconHeight = SEEK_SIZE * 2 + 1;
        int iconX = iconX(iconWidth);
        int iconY = iconY(iconHeight);
        ReplayStyle.drawTriangle(matrices, iconX, iconY, SEEK_SIZE, forward, -1);
        ReplayStyle.drawTriangle(matrices, iconX + triangleWidth, iconY, SEEK_SIZE, forward, -1);
    }

    /**
     * Integer division drops the odd leftover pixel, so uneven space puts the extra pixel right of
     * the icon or, in iconY, below it.
     */
    private int iconX(int iconWidth) {
        return field_22760 + (field_22758 - iconWidth) / 2;
    }

    private int iconY(int iconHeight) {
        return field_22761 + (field_22759 - iconHeight) / 2;
    }
}
