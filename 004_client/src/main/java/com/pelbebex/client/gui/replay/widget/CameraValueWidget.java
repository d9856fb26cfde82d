package com.pelbebex.client.gui.replay.widget;

import com.pelbebex.client.anticheat.replay.camera.ReplayCameraValue;
import com.pelbebex.client.gui.replay.ReplayStyle;

import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_3532;
import net.minecraft.class_4587;

/** Click-dropdown camera controls (speed + zoom). Collapsed: a 14x14 camera button;
 *  expanding stacks one 14px-tall slider box per control above it, each showing its
 *  current value. */
public class CameraValueWidget extends ReplayWidget {

    public static final int SIZE = 14;

    private static final int SLIDER_WIDTH = 80;
    /** Padding inside the slider track border. */
    private static final int TRACK_INSET = 1;

    // Camera icon centered in the 14px button.
    private static final int ICON_WIDTH = 8;
    private static final int ICON_HEIGHT = 7;

    // Row slots, top to bottom (each row is its own 14px box above the button).
    private static final int SPEED_ROW = 0;
    private static final int ROWS = 2;

    private final int screenWidth;
    private final int buttonY;
    private boolean expanded;
    /**
     * -1 means no slider row is being dragged.
     */
    private int dragRow = -1;

    public CameraValueWidget(int x, int rowY, int screenWidth) {
        super(x, rowY, SIZE, SIZE, class_2585.field_24366);
        this.screenWidth = screenWidth;
        // SPEED_ROW is 0, so the button sits exactly at rowY.
        this.buttonY = rowY + SPEED_ROW;
        this.field_22761 = buttonY;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** Closes the dropdown. */
    public void collapse() {
        expanded = false;
        updateBounds();
    }

    private void updateBounds() {
        // Bounds span the button and, while expanded, all row boxes.
        this.field_22761 = expanded ? rowY(SPEED_ROW) : buttonY;
        this.field_22759 = (buttonY + SIZE) - this.field_22761;
        // The expanded width reaches the slider's right end, and is never narrower than the
        // button. With x 100 on a 400 px screen, the width is 80.
        this.field_22758 = expanded ? Math.max(SIZE, sliderX() + SLIDER_WIDTH - this.field_22760) : SIZE;
    }

    private int sliderX() {
        // Keeps the slider at least 10 px from both screen edges. The left edge wins if the screen
        // is narrower than the slider plus 20.
        int sx = Math.min(this.field_22760, screenWidth - 10 - SLIDER_WIDTH);
        return Math.max(10, sx);
    }

    private int rowY(int row) {
        // Rows stack above the button after a 4px gap; zoom sits lowest, speed on top.
        return buttonY - 4 - (ROWS - row) * SIZE;
    }

    // ===== Per-row control definitions =====

    private double rowMin(int row) { return row == SPEED_ROW ? 0.2 : 1.0; }
    private double rowMax(int row) { return row == SPEED_ROW ? 4.0 : 32.0; }
    private double rowStep(int row) { return row == SPEED_ROW ? 0.1 : 0.5; }
    private double rowValue(int row) { return row == SPEED_ROW ? ReplayCameraValue.getSpeed() : ReplayCameraValue.getDistance(); }

    private String rowLabel(int row) {
        String key = row == SPEED_ROW ? "projectelo.hud.cam_speed" : "projectelo.hud.zoom";
        return new class_2588(key, ReplayCameraValue.format(rowValue(row))).getString();
    }

    private void setFromMouse(double mouseX) {
        int row = dragRow;
        // Called only while a row press is active; otherwise it does nothing.
        if (row < 0) return;
        double min = rowMin(row), max = rowMax(row), step = rowStep(row);
        double fraction = ReplayStyle.sliderFraction(mouseX, sliderX(), SLIDER_WIDTH, TRACK_INSET);
        // Snap to the control's step, then clamp to its range.
        double value = class_3532.method_15350(Math.round((min + fraction * (max - min)) / step) * step, min, max);
        if (row == SPEED_ROW) ReplayCameraValue.setSpeed(value);
        else ReplayCameraValue.setDistance(value);
    }

    private boolean isInBox(double mouseX, double mouseY, int boxX, int boxY, int boxWidth) {
        return mouseX >= boxX && mouseX < boxX + boxWidth
                && mouseY >= boxY && mouseY < boxY + SIZE;
    }

    // ===== Rendering =====

    public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
        if (expanded) {
            for (int row = 0; row < ROWS; row++) {
                renderRow(matrices, mouseX, mouseY, row);
            }
        }
        // The always-visible button re-outlines in its pressed color like the other boxes.
        ReplayStyle.drawBox(matrices, this.field_22760, buttonY, SIZE, SIZE,
                isInBox(mouseX, mouseY, this.field_22760, buttonY, SIZE), expanded);
        ReplayStyle.drawCameraIcon(matrices, this.field_22760 + (SIZE - ICON_WIDTH) / 2,
                buttonY + (SIZE - ICON_HEIGHT) / 2, 0xFFFFFFFF);
    }

    private void renderRow(class_4587 matrices, int mouseX, int mouseY, int row) {
        int sliderX = sliderX();
        int rowY = rowY(row);

        boolean hovered = isInBox(mouseX, mouseY, sliderX, rowY, SLIDER_WIDTH);
        ReplayStyle.drawBox(matrices, sliderX, rowY, SLIDER_WIDTH, SIZE, hovered, false);

        // Progress-style fill.
        double min = rowMin(row);
        // Computed from the stored value, not the mouse, so the fill also follows changes made
        // elsewhere. Speed 2.1 gives (2.1 - 0.2) / 3.8 = 0.5.
        double fraction = (rowValue(row) - min) / (rowMax(row) - min);
        ReplayStyle.drawSliderTrack(matrices, sliderX, rowY, SLIDER_WIDTH, SIZE,
                TRACK_INSET, fraction, true);

        class_327 textRenderer = class_310.method_1551().field_1772;
        String label = rowLabel(row);
        textRenderer.method_1720(matrices, label,
                sliderX + (SLIDER_WIDTH - textRenderer.method_1727(label)) / 2,
                rowY + 3, 0xFFFFFFFF);
    }

    // ===== Input =====

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Cleared first so a press outside every row never continues an earlier drag.
        dragRow = -1;
        // The button always toggles the dropdown (it is the trigger even when collapsed).
        if (isInBox(mouseX, mouseY, this.field_22760, buttonY, SIZE)) {
            expanded = !expanded;
            updateBounds();
            method_25354(class_310.method_1551().method_1483());
            return true;
        }
        if (expanded) {
            for (int row = 0; row < ROWS; row++) {
                if (isInBox(mouseX, mouseY, sliderX(), rowY(row), SLIDER_WIDTH)) {
                    // A drag only starts from a press on a visible row, and dragRow fixes which
                    // value it edits.
                    dragRow = row;
                    setFromMouse(mouseX);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Release ends the drag, so later mouse moves stop changing values.
        dragRow = -1;
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    protected void method_25349(double mouseX, double mouseY, double deltaX, double deltaY) {
        // Drag events without a row press are ignored.
        if (dragRow >= 0) {
            setFromMouse(mouseX);
        }
    }
}
