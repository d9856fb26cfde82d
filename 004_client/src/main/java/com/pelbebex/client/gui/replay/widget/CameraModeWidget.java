/*
 * A drop-up selector for the playback's camera mode. The collapsed box shows the current mode, and
 * the expanded rows list every other CameraMode; picking a row sets that mode on the playback. The
 * selectable list is rebuilt from CameraMode.values() on each call, so the row count, the row
 * labels and the selection indices all follow the current mode. The box width is measured over
 * every label.
 */
package com.pelbebex.client.gui.replay.widget;

import com.pelbebex.client.anticheat.replay.camera.CameraMode;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayback;
import com.pelbebex.client.config.keybinding.ReplayKeyBindings;
import com.pelbebex.client.gui.replay.ReplayStyle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_327;
import net.minecraft.class_4587;

/** Camera Mode dropdown; the expanded rows list the modes other than the current one. */
public class CameraModeWidget extends DropUpWidget {

    private final ReplayPlayback playback;

    public CameraModeWidget(ReplayPlayback playback, int rightEdge, int y) {
        super(rightEdge, y, ReplayStyle.tooltip(ReplayKeyBindings.CAMERA));
        this.playback = playback;
    }

    private List<CameraMode> getSelectableModes() {
        // Keeps enum declaration order and skips only the current mode.
        List<CameraMode> modes = new ArrayList<>();
        for (CameraMode mode : CameraMode.values()) {
            if (mode != playback.getCameraMode()) {
                modes.add(mode);
            }
        }
        return modes;
    }

    @Override
    protected int getRowCount() {
        return getSelectableModes().size();
    }

    @Override
    protected int measureBox(class_327 textRenderer) {
        // Wide enough for the longest camera-mode label so the box never resizes.
        int widest = 0;
        for (CameraMode mode : CameraMode.values()) {
            widest = Math.max(widest, textRenderer.method_1727(mode.getLabel()));
        }
        // Worked example: with a widest label of 40px this is 6 + 40 + 4 + 5 = 55.
        return 6 + widest + 4 + ARROW_WIDTH;
    }

    @Override
    protected int measureCollapsed(class_327 textRenderer) {
        // Measured from the current label alone, so the collapsed box width changes with the mode.
        return 6 + textRenderer.method_1727(playback.getCameraMode().getLabel()) + 4 + ARROW_WIDTH;
    }

    @Override
    protected void renderCollapsed(class_4587 matrices, class_327 textRenderer, int boxX, int boxY, int boxWidth) {
        drawLabel(matrices, textRenderer, playback.getCameraMode().getLabel(), boxX, boxY, boxWidth);
    }

    @Override
    protected void renderRow(class_4587 matrices, class_327 textRenderer, int index, int boxX, int boxY, int boxWidth) {
        drawLabel(matrices, textRenderer, getSelectableModes().get(index).getLabel(), boxX, boxY, boxWidth);
    }

    private void drawLabel(class_4587 matrices, class_327 textRenderer, String label, int boxX, int boxY, int boxWidth) {
        // Text room inside the padding and arrow; a 55px box leaves 40px. Math.max stops a narrow
        // capped box from asking for a negative width.
        int room = boxWidth - 6 - 4 - ARROW_WIDTH;
        String shown = textRenderer.method_27523(label, Math.max(0, room));
        textRenderer.method_1720(matrices, shown, boxX + 3, boxY + 3, 0xFFFFFFFF);
    }

    @Override
    protected void onSelect(int index) {
        // Indexes the same filtered list used to render the rows, so the clicked row maps to the
        // mode drawn there.
        playback.setCameraMode(getSelectableModes().get(index));
    }
}
