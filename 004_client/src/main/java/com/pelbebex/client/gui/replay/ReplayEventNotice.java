/*
 * Keeps up to five recent text notices in a static list, oldest first, and draws them as centred
 * boxes stacked down from y=10 at 18-pixel steps. Each box fades according to
 * ReplayStyle.noticeAlpha of its age. show adds entries through a task run by client.execute, and
 * render prunes fully faded entries every frame before checking the hidden-UI setting, so expired
 * notices are removed even while drawing is suppressed. clear empties the list directly on the
 * calling thread.
 */
package com.pelbebex.client.gui.replay;

import com.pelbebex.client.anticheat.replay.playback.ReplaySettings;
import com.pelbebex.client.anticheat.replay.playback.ReplayUi;
import com.pelbebex.client.utils.RenderUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;

/**
 * Stacked, fading notices centred near the top of the replay UI, optionally shown with a
 * player's head.
 */
public final class ReplayEventNotice {
    private static final int MAX_ENTRIES = 5;
    private static final int FACE_SIZE = 8;
    private static final int FACE_GAP = 3;
    private static final List<Entry> entries = new ArrayList<>();

    private ReplayEventNotice() {
    }

    /** Queues a fading notice on the client thread; {@code player} adds their head, null none. */
    public static void show(class_2561 text, @Nullable UUID player) {
        class_310 client = class_310.method_1551();
        // The add and trim run as a task given to client.execute rather than inline.
        client.execute(() -> {
            // The text is flattened to a string when the notice is queued. The timestamp comes
            // from the same class_156.method_658 clock that render uses to compute age.
            entries.add(new Entry(text.getString(), player, class_156.method_658()));
            // Trimming from the front drops the oldest notices. For example, adding a sixth notice
            // removes the first one.
            while (entries.size() > MAX_ENTRIES) {
                entries.remove(0);
            }
        });
    }

    /** Clears any in-flight notices. */
    public static void clear() {
        entries.clear();
    }

    /** Draws the live entries down the centre, dropping fully faded ones. */
    public static void render(class_4587 matrices, class_310 client, int width) {
        if (entries.isEmpty()) {
            return;
        }

        long now = class_156.method_658();
        // Pruning happens before the hidden-UI check, so notices keep expiring while they are not
        // drawn.
        entries.removeIf(entry -> ReplayStyle.noticeAlpha(now - entry.shownAt) <= 0.0f);
        if (ReplayUi.getMode() == ReplayUi.Mode.HIDDEN && !ReplaySettings.isNoticesInHiddenUi()) {
            return;
        }

        int y = 10;
        for (Entry entry : entries) {
            render(matrices, client.field_1772, entry, width, y, ReplayStyle.noticeAlpha(now - entry.shownAt));
            // Each step of 18 pixels is the 14-pixel box plus a 4-pixel gap, so five entries sit
            // at y = 10, 28, 46, 64 and 82.
            y += 18;
        }
    }

    private static void render(class_4587 matrices, class_327 textRenderer, Entry entry, int width, int y,
                               float alpha) {
        // A head takes 8 pixels plus a 3-pixel gap, giving 11 pixels, and 0 when there is no
        // player.
        int faceWidth = entry.player == null ? 0 : FACE_SIZE + FACE_GAP;
        int boxWidth = 6 + faceWidth + textRenderer.method_1727(entry.text);
        // This centres the box horizontally. For example, a width of 400 and a box width of 100
        // put it at x=150.
        int boxX = (width - boxWidth) / 2;

        ReplayStyle.drawFadingBox(matrices, boxX, y, boxWidth, 14, alpha);
        if (entry.player != null) {
            RenderUtils.renderPlayerHead(entry.player, matrices, boxX + 3,
                    y + 3, FACE_SIZE, FACE_SIZE, alpha);
        }

        textRenderer.method_1720(matrices, entry.text, boxX + 3 + faceWidth,
                y + 3, ReplayStyle.withAlpha(0xFFFFFFFF, alpha));
    }

    private static final class Entry {
        private final String text;
        private final UUID player;
        private final long shownAt;

        private Entry(String text, @Nullable UUID player, long shownAt) {
            this.text = text;
            this.player = player;
            this.shownAt = shownAt;
        }
    }
}
