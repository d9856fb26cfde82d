/*
 * Shows a square clock button that toggles a horizontal speed slider drawn one row above it, and
 * writes the chosen stop from ReplaySpeeds.STOPS into the shared ReplayPlayback. A press in
 * method_25402 either flips expanded or starts a drag, and method_25349 keeps applying the mouse
 * position until the release clears dragging. Each change to expanded must be followed by
 * updateBounds so the widget's hit area grows over the slider or shrinks back to the button.
 */
package com.pelbebex.client.gui.replay.widget;

import com.pelbebex.client.anticheat.replay.playback.ReplayPlayback;
import com.pelbebex.client.anticheat.replay.playback.ReplaySpeeds;
import com.pelbebex.client.config.keybinding.ReplayKeyBindings;
import com.pelbebex.client.gui.replay.ReplayStyle;

import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;

// Clock button that expands into a playback speed slider above it.
public class SpeedWidget extends ReplayWidget {
	public static final int SIZE = 14;
	private static final int SLIDER_WIDTH = 64;
	private static final int TRACK_INSET = 1;
	private static final int ICON_SIZE = 8;

	private final ReplayPlayback playback;
	private final int screenWidth;
	private final int buttonY;
	private final int sliderY;
	private boolean expanded;
	private boolean dragging;

	public SpeedWidget(ReplayPlayback playback, int x, int y, int screenWidth) {
		super(x, y, SIZE, SIZE, ReplayStyle.tooltip(new class_2588("projectelo.text.speed"), ReplayKeyBindings.SPEED_DOWN, ReplayKeyBindings.SPEED_UP));
		this.playback = playback;
		this.screenWidth = screenWidth;
		this.buttonY = y + 0;
		// The slider box is SIZE tall with a 4-pixel gap above the button; for y = 200, sliderY =
		// 182 and the box covers 182 to 195.
		this.sliderY = y - 4 - SIZE;
		this.field_22761 = buttonY;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void collapse() {
		expanded = false;
		updateBounds();
	}

	/**
	 * When expanded, field_22761 moves up to sliderY and field_22759 becomes buttonY + SIZE -
	 * sliderY = 32, so both boxes lie inside the bounds; field_22758 widens to the slider's right
	 * edge but never below SIZE.
	 */
	private void updateBounds() {
		this.field_22761 = expanded ? sliderY : buttonY;
		this.field_22759 = buttonY + SIZE - field_22761;
		this.field_22758 = expanded ? Math.max(SIZE, sliderX() + SLIDER_WIDTH - field_22760) : SIZE;
	}

	/**
	 * Keeps the slider 10 pixels from both screen edges: with screenWidth 320 and field_22760 =
	 * 300, min(300, 246) gives 246; on very narrow screens the lower bound of 10 wins.
	 */
	private int sliderX() {
		int start = Math.min(field_22760, screenWidth - 10 - SLIDER_WIDTH);

		return Math.max(10, start);
	}

	/**
	 * Maps the current speed's stop index onto 0..1: the first stop gives 0.0 and the last gives
	 * 1.0.
	 */
	private double speedFraction() {
		return (double) ReplaySpeeds.indexOf(playback.getPlaybackSpeed()) / (ReplaySpeeds.STOPS.length - 1);
	}

	/**
	 * Snaps to the nearest stop: with 5 stops a fraction of 0.6 gives 0.6 * 4 = 2.4, which rounds
	 * to index 2.
	 */
	private void setFromMouse(double mouseX) {
		int sliderX = sliderX();
		double fraction = ReplayStyle.sliderFraction(mouseX, sliderX, SLIDER_WIDTH, TRACK_INSET);
		int index = (int) Math.round(fraction * (ReplaySpeeds.STOPS.length - 1));

		playback.setPlaybackSpeed((float) ReplaySpeeds.STOPS[index]);
	}

	/**
	 * Half-open box test whose height is always SIZE, so it serves both the button and the slider.
	 */
	private boolean isInBox(double mouseX, double mouseY, int boxX, int boxY, int boxWidth) {
		return mouseX >= boxX && mouseX < boxX + boxWidth && mouseY >= boxY && mouseY < boxY + SIZE;
	}

	@Override
	public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
		// The slider is drawn first, so the button is drawn after it.
		if (expanded) {
			renderSlider(matrices, mouseX, mouseY);
		}

		// The button's hover test uses only its own square, because the widget bounds also cover
		// the slider while expanded.
		ReplayStyle.drawBox(matrices, field_22760, buttonY, SIZE, SIZE, isInBox(mouseX, mouseY, field_22760, buttonY, SIZE), expanded);
		int iconOffset = (SIZE - ICON_SIZE) / 2;
		ReplayStyle.drawClockIcon(matrices, field_22760 + iconOffset, buttonY + iconOffset, -1);
	}

	private void renderSlider(class_4587 matrices, int mouseX, int mouseY) {
		int sliderX = sliderX();

		ReplayStyle.drawBox(matrices, sliderX, sliderY, SLIDER_WIDTH, SIZE, isInBox(mouseX, mouseY, sliderX, sliderY, SLIDER_WIDTH), false);

		ReplayStyle.drawSliderTrack(matrices, sliderX, sliderY, SLIDER_WIDTH, SIZE, TRACK_INSET, speedFraction(), true);

		class_327 textRenderer = class_310.method_1551().field_1772;
		String label = ReplaySpeeds.format(playback.getPlaybackSpeed());

		// The speed label is centred horizontally and placed (SIZE - 8) / 2 = 3 pixels down.
		textRenderer.method_1720(matrices, label, sliderX + (SLIDER_WIDTH - textRenderer.method_1727(label)) / 2, sliderY + (SIZE - 8) / 2, -1);
	}

	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		// Cleared on every press, so a press outside both boxes ends any drag.
		dragging = false;
		if (isInBox(mouseX, mouseY, field_22760, buttonY, SIZE)) {
			expanded = !expanded;
			updateBounds();
			method_25354(class_310.method_1551().method_1483());
			return true;
		}
		if (expanded && isInBox(mouseX, mouseY, sliderX(), sliderY, SLIDER_WIDTH)) {
			dragging = true;
			setFromMouse(mouseX);
			return true;
		}

		// A miss returns false, so the press stays available to other widgets.
		return false;
	}

	@Override
	public boolean method_25406(double mouseX, double mouseY, int button) {
		dragging = false;
		return super.method_25406(mouseX, mouseY, button);
	}

	@Override
	protected void method_25349(double mouseX, double mouseY, double deltaX, double deltaY) {
		if (dragging) {
			setFromMouse(mouseX);
		}
	}
}
