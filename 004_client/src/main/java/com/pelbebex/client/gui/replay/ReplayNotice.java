/*
 * Holds at most one notice at a time in static state. show replaces the message and restarts its
 * clock. render draws the notice every frame with an alpha that ReplayStyle derives from the
 * elapsed time.
 */
package com.pelbebex.client.gui.replay;

import com.pelbebex.client.anticheat.replay.playback.ReplaySettings;
import com.pelbebex.client.anticheat.replay.playback.ReplayUi;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;

/**
 * A line of text that fades out on its own, positioned at the left edge, vertically centred.
 */
public final class ReplayNotice {

    /**
     * A null message means there is nothing to draw.
     */
    private static net.minecraft.class_2561 message;
    private static long shownAt;

    private ReplayNotice() {
    }

    public static void show(String translationKey, Object... args) {
        show(new net.minecraft.class_2588(translationKey, args));
    }

    public static void show(net.minecraft.class_2561 text) {
        message = text;
        shownAt = net.minecraft.class_156.method_658();
    }

    public static void clear() {
        message = null;
    }

    public static void render(net.minecraft.class_4587 matrices, net.minecraft.class_310 client, int screenHeight) {
        if (message == null) {
            return;
        }
        // with the UI hidden, notices only show when the setting allows it
        if (ReplayUi.getMode() == ReplayUi.Mode.HIDDEN && !ReplaySettings.isNoticesInHiddenUi()) {
            return;
        }
        // Once the alpha reaches zero the message is dropped, so later frames return early until
        // the next show call.
        float alpha = ReplayStyle.noticeAlpha(net.minecraft.class_156.method_658() - shownAt);
        if (alpha <= 0) {
            message = null;
            return;
        }
        net.minecraft.class_327 textRenderer = client.field_1772;
        String text = message.getString();
        // The extra 6 px gives 3 px of padding on each side, matching the text drawn at x + 3.
        int width = textRenderer.method_1727(text) + 6;
        int x = 10;
        // The 14-px box is centred vertically. For example, a screen height of 240 gives y = 113.
        int y = (screenHeight - 14) / 2;
        ReplayStyle.drawFadingBox(matrices, x, y, width, 14, alpha);
        textRenderer.method_1720(matrices, text, x + 3, y + 3, ReplayStyle.withAlpha(-1, alpha));
    }
}
