/*
 * Draws a replay timeline with coloured bands for each dimension span, a playhead at value (a 0..1
 * fraction between timelineStart and timelineEnd), and clickable TimelineMarkers icons. A press
 * pauses playback, dragging turns on scrubbing and converts each mouse position to a tick to seek
 * to, and the release restores the earlier pause state. tick() must be called regularly: outside a
 * drag it copies the playback's current tick into value, and during a drag it ends the drag if the
 * button is no longer held. The static resumeDrag and resumePaused flags let a slider built while
 * the left button is still held carry on the previous instance's drag.
 */
package com.pelbebex.client.gui.replay.widget;

import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayback;
import com.pelbebex.client.gui.replay.ReplayStyle;
import com.pelbebex.queui.utils.MouseUtils;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;
import java.util.Map;

import net.minecraft.class_1144;
import net.minecraft.class_2585;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public class TimeSliderWidget extends ReplayWidget {
	/**
	 * The usable track is the width minus 2 * TRACK_INSET; a width of 200 gives 192 pixels
	 * spanning 0..1.
	 */
	private static final int TRACK_INSET = 4;

	private final ReplayPlayback playback;

	/**
	 * Kept within 0..1 by setValue and valueOfTick.
	 */
	private double value = 0.0;
	private boolean dragging;
	private boolean wasPaused;
	/**
	 * Set only once the mouse moves during a drag, so the release seeks again only after real
	 * scrubbing.
	 */
	private boolean scrubbed;
	/**
	 * Set when a press lands on a marker, so the drag and release from that same press are
	 * ignored.
	 */
	private boolean markerSeek;

	// Carry a drag in progress over to a newly created slider while the left button is still held.
	private static boolean resumeDrag;
	private static boolean resumePaused;

	public TimeSliderWidget(ReplayPlayback playback, int x, int y, int width) {
		super(x, y, width, 12, class_2585.field_24366);
		this.playback = playback;
		this.updateValue();

		// Otherwise the static drag flag and playback scrubbing are cleared, so stale state from
		// an earlier slider does not persist.
		if (resumeDrag && isLeftMouseHeld()) {
			dragging = true;
			scrubbed = true;
			wasPaused = resumePaused;
		} else {
			resumeDrag = false;
			playback.setScrubbing(false);
		}
	}

	public boolean isDraggingPlayhead() {
		return dragging;
	}

	@Override
	public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
		// The box uses its active style for the whole drag.
		ReplayStyle.drawBox(matrices, field_22760, field_22761, field_22758, field_22759, method_25405(mouseX, mouseY), dragging);

		// Reset color and blend state before drawing the bands and markers.
		RenderSystem.color4f(1f, 1f, 1f, 1f);
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		RenderSystem.enableDepthTest();

		renderDimensionBands(matrices);
		renderPlayhead(matrices);

		List<TimelineMarkers.Marker> markers = TimelineMarkers.collect(playback);
		TimelineMarkers.Marker hovered = getMarkerAt(markers, MouseUtils.getGuiX(), MouseUtils.getGuiY());

		for (TimelineMarkers.Marker marker : markers) {
			if (marker == hovered) {
				continue;
			}

			TimelineMarkers.render(matrices, marker, markerX(marker), markerY());
		}

		// Hovered marker renders last so it draws over a neighbor it overlaps.
		if (hovered != null) {
			TimelineMarkers.renderOutline(matrices, hovered, markerX(hovered), markerY());
			TimelineMarkers.render(matrices, hovered, markerX(hovered), markerY());
		}
	}

	private void renderDimensionBands(class_4587 matrices) {
		// Each band runs from one entry's key to the key of the entry iterated after it, and the
		// last band runs to the end of the timeline.
		Map<Integer, WorldTypes> dimensionCache = playback.getDimensionCache();
		Map.Entry<Integer, WorldTypes> last = null;

		for (Map.Entry<Integer, WorldTypes> entry : dimensionCache.entrySet()) {
			if (last != null) {
				renderDimensionBand(matrices, last, entry);
			}

			last = entry;
		}

		if (last != null) {
			renderDimensionBand(matrices, last, null);
		}
	}

	private void renderDimensionBand(class_4587 matrices, Map.Entry<Integer, WorldTypes> target, @Nullable Map.Entry<Integer, WorldTypes> next) {
		// Bands that start at or after timelineEnd, or end at or before timelineStart, are
		// skipped.
		if (target.getKey() >= playback.getTimelineEnd()) {
			return;
		}

		if (next != null && next.getKey() <= playback.getTimelineStart()) {
			return;
		}

		// Example: width 200 and timeline 0..1000 give track 192; a band from 250 to 500 gets
		// startOffset 48 and endOffset 97, so it spans field_22760 + 52 to field_22760 + 100.
		int track = field_22758 - 8;
		int startOffset = (int) (valueOfTick(target.getKey()) * track);
		int endOffset = (int) ((next == null ? 1.0 : valueOfTick(next.getKey())) * track) + 1;
		// A band starting at offset 0 extends left to field_22760 + 1, covering the inset in front
		// of the track.
		int left = startOffset == 0 ? field_22760 + 1 : field_22760 + 4 + startOffset;

		// A band ending at timelineEnd flush-fills to the edge for a clean right end.
		boolean reachesEnd = next == null || next.getKey() >= playback.getTimelineEnd();
		int right = reachesEnd ? field_22760 + field_22758 - 1 : field_22760 + 4 + endOffset - 1;

		// Bands too narrow to produce a pixel are not drawn.
		if (right <= left) {
			return;
		}

		method_25294(matrices, left, field_22761 + 1, right, field_22761 + field_22759 - 1, target.getValue().getColor());
	}

	private void renderPlayhead(class_4587 matrices) {
		ReplayStyle.drawSliderTrack(matrices, field_22760, field_22761, field_22758, field_22759, TRACK_INSET, value, false);
	}

	private int markerX(TimelineMarkers.Marker marker) {
		// Subtracting 4 centres the 8-pixel icon on its tick position.
		return field_22760 + TRACK_INSET + (int) (valueOfTick(marker.getTick()) * (field_22758 - TRACK_INSET * 2)) - 4;
	}

	private int markerY() {
		return field_22761 + (field_22759 - 8) / 2;
	}

	@Nullable
	private TimelineMarkers.Marker getMarkerAt(List<TimelineMarkers.Marker> markers, double mouseX, double mouseY) {
		int iconY = markerY();

		// Searches from the last marker backwards, so when icons overlap the later one wins.
		for (int i = markers.size() - 1; i >= 0; i--) {
			TimelineMarkers.Marker marker = markers.get(i);
			int iconX = markerX(marker);

			if (mouseX >= iconX && mouseX < iconX + 8 && mouseY >= iconY && mouseY < iconY + 8) {
				return marker;
			}
		}

		return null;
	}

	@Nullable
	public TimelineMarkers.Marker getHoveredMarker(double mouseX, double mouseY) {
		return getMarkerAt(TimelineMarkers.collect(playback), mouseX, mouseY);
	}

	public int getFocusedTick(double mouseX) {
		// Clamping means a mouse past either end maps to the first or last tick.
		return tickOfValue(class_3532.method_15350(valueOfMouse(mouseX), 0.0, 1.0));
	}

	public void tick() {
		if (!dragging) {
			updateValue();
		} else if (!isLeftMouseHeld()) {
			// Finish the drag when the button was released without this widget getting the release.
			class_310 client = class_310.method_1551();
			// A drag left open is finished through the normal release path, using the client's
			// current cursor position.
			this.method_25357(client.field_1729.method_1603(), client.field_1729.method_1604());
		}
	}

	public void updateValue() {
		value = valueOfTick(playback.getCurrentTicks());
	}

	private double valueOfMouse(double mouseX) {
		return (mouseX - (field_22760 + TRACK_INSET)) / (field_22758 - TRACK_INSET * 2);
	}

	/**
	 * A zero or negative span maps to 0.0, avoiding division by zero; for start 100 and end 300,
	 * tick 200 gives 0.5.
	 */
	private double valueOfTick(int tick) {
		int start = playback.getTimelineStart();
		int span = playback.getTimelineEnd() - start;

		if (span <= 0) {
			return 0.0;
		}

		return class_3532.method_15350((double) (tick - start) / span, 0.0, 1.0);
	}

	private int tickOfValue(double value) {
		int start = playback.getTimelineStart();

		// Truncates toward start: value 0.5 over a span of 201 gives start + 100.
		return start + (int) ((playback.getTimelineEnd() - start) * value);
	}

	private void setValue(double target) {
		// While the playback is updating, both setValue and applyValue do nothing.
		if (playback.isUpdating()) {
			return;
		}

		value = class_3532.method_15350(target, 0.0, 1.0);
	}

	private void applyValue() {
		if (playback.isUpdating()) {
			return;
		}

		int targetTick = tickOfValue(value);

		// With active trackers the seek goes through moveToTick; otherwise the tick is set
		// directly.
		if (playback.hasActiveTrackers()) {
			playback.moveToTick(targetTick);
		} else {
			playback.setCurrentTicks(targetTick);
		}
	}

	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		List<TimelineMarkers.Marker> markers = TimelineMarkers.collect(playback);
		TimelineMarkers.Marker marker = getMarkerAt(markers, mouseX, mouseY);
		
		if (marker != null) {
			markerSeek = true;
			// Jumps to the marker's tick minus its seek lead, never before timelineStart, and
			// updateValue is passed to moveToTick as the callback.
			playback.moveToTick(Math.max(playback.getTimelineStart(), marker.getTick() - marker.getSeekLead()), this::updateValue);
			// The sound is played through super because this class's own method_25354 is empty.
			super.method_25354(class_310.method_1551().method_1483());
			return true;
		}

		return super.method_25402(mouseX, mouseY, button);
	}

	@Override
	public void method_25348(double mouseX, double mouseY) {
		// A plain click moves the playhead at once, and the later release does not seek again
		// because scrubbed is false.
		setValue(valueOfMouse(mouseX));
		applyValue();
	}

	@Override
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		boolean movingLeft = keyCode == GLFW.GLFW_KEY_LEFT;

		if (movingLeft || keyCode == GLFW.GLFW_KEY_RIGHT) {
			float direction = movingLeft ? -1 : 1;

			// Each arrow press moves one track pixel, 1/192 for a width of 200; the method always
			// returns false, so the key is never consumed.
			setValue(value + direction / (field_22758 - TRACK_INSET * 2));
			applyValue();
		}

		return false;
	}

	// The click sound is played explicitly on marker seeks and on drag release instead.
	@Override
	public void method_25354(class_1144 soundManager) {
	}

	@Override
	protected boolean method_25361(double mouseX, double mouseY) {
		// Only a press that passes the parent's check starts a drag and records the pause state,
		// including in the static flags for any replacement slider.
		if (!super.method_25361(mouseX, mouseY)) {
			return false;
		}

		wasPaused = playback.isPaused();
		dragging = true;
		scrubbed = false;
		resumeDrag = true;
		resumePaused = wasPaused;

		// Pause on the down press so the tick loop can't advance the value mid-drag.
		playback.setPaused(true);
		return true;
	}

	@Override
	protected void method_25349(double mouseX, double mouseY, double deltaX, double deltaY) {
		if (markerSeek) {
			return;
		}

		// These are set again on each move so a drag resumed in a new instance keeps scrubbing.
		dragging = true;
		scrubbed = true;
		resumeDrag = true;

		playback.setPaused(true);
		playback.setScrubbing(true);

		setValue(valueOfMouse(mouseX));
		applyValue();

		super.method_25349(mouseX, mouseY, deltaX, deltaY);
	}

	@Override
	public void method_25357(double mouseX, double mouseY) {
		if (markerSeek) {
			markerSeek = false;
			return;
		}

		// A release while the playback is updating leaves dragging set, so tick() tries the
		// release again on a later call once the button is up.
		if (!dragging || playback.isUpdating()) {
			return;
		}

		dragging = false;
		resumeDrag = false;
		playback.setScrubbing(false);

		if (scrubbed) {
			// Only a drag that moved seeks once more on release, to the final position.
			applyValue();
		}

		// Restores the pause state captured at the press.
		playback.setPaused(wasPaused);
		super.method_25354(class_310.method_1551().method_1483());
	}

	private static boolean isLeftMouseHeld() {
		// Reads the button state straight from GLFW on the game window, independent of mouse
		// events.
		long handle = class_310.method_1551().method_22683().method_4490();
		return GLFW.glfwGetMouseButton(handle, GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;
	}
}
