package com.pelbebex.client.gui.replay.panel;

import com.pelbebex.client.anticheat.replay.playback.ReplayPlayback;
import com.pelbebex.client.gui.replay.ReplayStyle;
import com.pelbebex.client.gui.replay.widget.PanelButtonWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_327;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import org.lwjgl.glfw.GLFW;

/**
 * Inline {@code [HH:][MM:]SS.mmm} entry with one fixed-width box per unit. A box is
 * filled by typing digits, which auto-advances focus to the next box; typing
 * into a full unit triggers an alert flash instead of overwriting, and
 * Backspace walks back to the previous unit. The time is committed via an
 * Apply button.
 */
public class GoToTimePanel extends ReplayPanel {
    private static final int SEPARATOR_WIDTH = 6; // space drawn between consecutive boxes
    private static final int FIELD_INSET = 3; // text inset from each box edge
    private static final int TICKS_PER_HOUR = 72_000; // 60 * 60 * 20
    private static final int TICKS_PER_MINUTE = 1_200; // 60 * 20
    private static final int FLASH_TICKS = 6; // alert-box duration for a blocked input

    private final List<DigitField> fields = new ArrayList<>();
    // Each box's left edge and width, recorded at build time so the
    // separators and the flash — both drawn in render — line up with the boxes.
    private final List<String> separatorsPlaceholder = null;
    private final List<int[]> boxes = new ArrayList<>();
    // The separator glyph drawn directly left of each box, in field order; the
    // first box has none.
    private final List<String> separators = new ArrayList<>();
    private DigitField active; // the focused box

    private DigitField hours; // present only for recordings of one hour or more
    private DigitField minutes; // present only for recordings of one minute or more
    private DigitField seconds; // always present
    private DigitField millis; // always present

    private int fieldY;

    public void build(Consumer<class_339> sink, class_327 tr,
                      int screenWidth, int screenHeight, int maxTicks, Runnable onApply) {
        this.widgets.clear();
        this.fields.clear();
        this.boxes.clear();
        this.separators.clear();

        // The box count mirrors the magnitude of the recording: an hour-long one
        // shows hours, a sub-hour one drops them, a sub-minute one leaves just
        // seconds and milliseconds.
        boolean showHours = maxTicks >= TICKS_PER_HOUR;
        boolean showMinutes = maxTicks >= TICKS_PER_MINUTE;

        // Width order: [hh:] mm : ss . mmm — every box two digits, milliseconds three.
        int twoW = tr.method_1727("00") + 2 + 2 * FIELD_INSET;
        int threeW = tr.method_1727("000") + 2 + 2 * FIELD_INSET;

        int content = twoW + SEPARATOR_WIDTH + threeW;
        if (showMinutes) content += twoW + SEPARATOR_WIDTH;
        if (showHours) content += twoW + SEPARATOR_WIDTH;
        String applyLabel = class_124.field_1054 + new class_2588("projectelo.text.go_to_time_apply").getString();
        int applyW = PanelButtonWidget.measureWidth(tr, applyLabel);
        // The 4 px gap before Apply matches the x += threeW + 4 step below.
        content += 4 + applyW;

        // The extra 6 leaves a 3 px margin on each side, matching the x + 3 start.
        layout(screenWidth, screenHeight, content + 6, titleRowHeight());

        this.fieldY = controlRowY();

        int x = this.x + 3;
        // Cleared on every build so a shorter recording does not leave fillFrom and readTick using
        // boxes from an earlier layout.
        this.hours = null;
        this.minutes = null;
        if (showHours) { this.hours = addField(sink, tr, x, twoW, 2, ""); x += twoW + SEPARATOR_WIDTH; }
        // A separator is drawn only when a box precedes this one.
        if (showMinutes) { this.minutes = addField(sink, tr, x, twoW, 2, showHours ? ":" : ""); x += twoW + SEPARATOR_WIDTH; }
        this.seconds = addField(sink, tr, x, twoW, 2, (showHours || showMinutes) ? ":" : "");
        x += twoW + SEPARATOR_WIDTH;
        this.millis = addField(sink, tr, x, threeW, 3, ".");
        x += threeW + 4;

        PanelButtonWidget applyBtn = new PanelButtonWidget(x, fieldY, applyW, 14, applyLabel, onApply);
        register(sink, applyBtn);

        // Built hidden, like every panel.
        setOpen(false);
    }

    /** One fixed-width unit box. {@code separatorBefore} is drawn in the gap to its left. */
    private DigitField addField(Consumer<class_339> sink, class_327 tr,
                                int boxLeft, int boxWidth, int digits, String separatorBefore) {
        DigitField field = new DigitField(tr, boxLeft + FIELD_INSET, fieldY + FIELD_INSET,
                boxWidth - 2 * FIELD_INSET, 8, digits);
        register(sink, field);
        this.fields.add(field);
        this.boxes.add(new int[] { boxLeft, boxWidth });
        this.separators.add(separatorBefore);
        return field;
    }

    @Override
    public void setOpen(boolean open) {
        super.setOpen(open);
        // Clears focus, text and flash for every box. build calls this after creating the fields,
        // so new boxes start empty.
        this.active = null;
        for (DigitField field : fields) {
            field.method_1876(false);
            field.method_1872();
            field.flashTicks = 0;
        }
    }

    public boolean charTyped(char chr, int mods) {
        // Input goes only to the focused box and is declined when none has focus.
        return active != null && active.method_25400(chr, mods);
    }

    public boolean keyPressed(int key, int scan, int mods) {
        return active != null && active.method_25404(key, scan, mods);
    }

    public void tick() {
        for (DigitField field : fields) {
            field.method_1865();
        }
    }

    public void focusFirst() {
        // No-op before the first build, when there are no boxes.
        if (!fields.isEmpty()) focus(fields.get(0));
    }

    private void focus(DigitField target) {
        for (DigitField field : fields) {
            field.method_1876(field == target);
            if (field != target) field.method_1872();
        }
        this.active = target;
        target.method_1872();
        target.method_1884(0);
    }

    /** Moves focus {@code delta} boxes from {@code from}; does nothing past the ends. */
    private void focusOffset(DigitField from, int delta) {
        int index = fields.indexOf(from) + delta;
        // Out of range is a no-op, so filling the last box keeps focus there, and Backspace on an
        // empty first box stays put.
        if (index < 0 || index >= fields.size()) return;
        focus(fields.get(index));
    }

    /** Fills every current box from {@code playback}'s position — the open-time default. */
    public void fillFrom(ReplayPlayback playback) {
        // Work in long milliseconds so the tick product cannot overflow int. Example: 1,234 ticks
        // = 61,700 ms, which fills 01 : 01 . 700 when a minutes box exists.
        long totalMs = playback.getCurrentTicks() * 50L; // 50 ms per tick
        if (hours != null) {
            setPadded(hours, totalMs / 3_600_000L, 2);
            totalMs %= 3_600_000L;
        }
        if (minutes != null) {
            setPadded(minutes, totalMs / 60_000L, 2);
            totalMs %= 60_000L;
        }
        setPadded(seconds, totalMs / 1000L, 2);
        setPadded(millis, totalMs % 1000L, 3);
    }

    private static void setPadded(class_342 field, long value, int digits) {
        // Example: 7 with 2 digits becomes "07". Locale.ROOT keeps the output in ASCII digits
        // whatever the default locale.
        field.method_1852(String.format(Locale.ROOT, "%0" + digits + "d", value));
    }

    /** Reads the boxes (absent boxes count as 0) back into a tick, clamped to a valid seek target. */
    public int readTick(int maxTicks) {
        // Boxes are not range-checked, so seconds "99" counts as 99 s. Example: 01:30.500 = 90,500
        // ms = 1,810 ticks.
        long totalMs = read(millis) + read(seconds) * 1000L;
        if (minutes != null) totalMs += read(minutes) * 60_000L;
        if (hours != null) totalMs += read(hours) * 3_600_000L;
        // Integer division truncates to the tick: 30.549 s gives 610 ticks, not 611. The result is
        // then clamped to [0, maxTicks].
        return class_3532.method_15340((int) (totalMs / 50L), 0, maxTicks); // 50 ms per tick
    }

    private static long read(class_342 field) {
        String text = field.method_1882().trim();
        // An empty or unparsable box counts as zero, so a partly typed time still seeks.
        if (text.isEmpty()) return 0L;
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException ignored) {
            return 0L;
        }
    }

    public void render(class_4587 matrices, class_327 tr) {
        if (!isOpen()) return;
        drawBackground(matrices);
        drawTitle(matrices, tr, new class_2588("projectelo.key.go_to_time").getString());
        int sepY = fieldY + FIELD_INSET;
        for (int i = 0; i < fields.size(); i++) {
            int[] box = boxes.get(i);
            // A blocked input flashes the box as an alert; otherwise the
            // active box is drawn highlighted.
            if (fields.get(i).flashTicks > 0) {
                // Height 14 matches the Apply button row.
                ReplayStyle.drawAlertBox(matrices, box[0], fieldY, box[1], 14);
            } else {
                ReplayStyle.drawBox(matrices, box[0], fieldY, box[1], 14,
                        false, active == fields.get(i));
            }
            String separator = separators.get(i);
            if (!separator.isEmpty()) {
                // Centres the glyph in the gap left of the box: x = boxLeft - 6 + (6 - glyphWidth)
                // / 2.
                tr.method_1720(matrices, separator,
                        box[0] - SEPARATOR_WIDTH
                                + (SEPARATOR_WIDTH - tr.method_1727(separator)) / 2, sepY, 0xFFA8A8B4);
            }
        }
    }

    /** A single-unit box: rejects non-digits, caps itself at {@link #digits} characters. */
    private final class DigitField extends class_342 {
        private final int digits;
        private int flashTicks;

        private DigitField(class_327 tr, int x, int y, int width, int height, int digits) {
            super(tr, x, y, width, height, class_2585.field_24366);
            this.digits = digits;
            method_1858(false); // the box is drawn by drawBox, not the engine
            method_1880(digits);
            // allMatch is true for an empty string, so a box can still be cleared to "".
            method_1890(s -> s.chars().allMatch(Character::isDigit));
        }

        @Override
        public void method_1865() {
            super.method_1865();
            // Counts down once per tick: 6 ticks at 20 ticks per second is a 0.3 s flash.
            if (flashTicks > 0) flashTicks--;
        }

        private boolean isFull() {
            return method_1882().length() >= digits && method_1866().isEmpty();
        }

        @Override
        public boolean method_25402(double mx, double my, int button) {
            // A click inside a visible box focuses it through the panel.
            if (method_1885() && method_25405(mx, my)) {
                focus(this);
                return true;
            }
            return false;
        }

        @Override
        public boolean method_25400(char chr, int mods) {
            // Returning false for a non-digit or an unfocused box lets the event reach other
            // handlers.
            if (!method_20315() || !Character.isDigit(chr)) return false;
            if (isFull()) {
                // No room: alert-flash instead of silently overwriting a digit.
                flashTicks = FLASH_TICKS;
                // Consumed, so the blocked digit is not handled anywhere else.
                return true;
            }
            boolean consumed = super.method_25400(chr, mods);
            // Filling a box jumps straight to the next one, so a full time is a
            // continuous stream of digits with no navigation in between.
            if (consumed && isFull()) focusOffset(this, 1);
            return consumed;
        }

        @Override
        public boolean method_25404(int key, int scan, int mods) {
            if (!method_20315()) return false;
            // Delete behaves like Backspace, and a non-empty box is cleared whole, not one digit
            // at a time.
            if (key == GLFW.GLFW_KEY_BACKSPACE || key == GLFW.GLFW_KEY_DELETE) {
                // An empty box gives way to the previous one, so the whole
                // time can be rewound by mashing backspace.
                if (method_1882().isEmpty()) focusOffset(this, -1);
                else method_1852("");
                return true;
            }
            if (key == GLFW.GLFW_KEY_LEFT) {
                focusOffset(this, -1);
                return true;
            }
            if (key == GLFW.GLFW_KEY_RIGHT || key == GLFW.GLFW_KEY_TAB) {
                focusOffset(this, 1);
                return true;
            }
            return super.method_25404(key, scan, mods);
        }
    }
}
