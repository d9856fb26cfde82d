package com.pelbebex.client.gui.replay;

import com.pelbebex.client.config.keybinding.MultiKeyBinding;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.utils.TextureUtils;
import com.pelbebex.queui.utils.PixelUtils;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.stream.Collectors;

import net.minecraft.class_1109;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_3675;
import net.minecraft.class_4587;
import net.minecraft.class_5251;

/**
 * Visual style tokens for the replay HUD: translucent panels and buttons with a one pixel light
 * inner border over the world, brightening on hover.
 */
public class ReplayStyle {
    public static final int BOX_HEIGHT = 14;
    public static final int BOX_PADDING = 3;
    public static final int MARGIN = 10;
    public static final int GAP = 4;

    /** Distance from the bottom of the screen to the track. */
    public static final int TRACK_Y_FROM_BOTTOM = 56;
    public static final int TRACK_HEIGHT = 12;

    /** Distance from the bottom of the screen to the minimal mode's track row. */
    public static final int HOTBAR_TOP_FROM_BOTTOM = 22;

    // translucent fills that read as "over the world", not opaque chrome
    public static final int BACKGROUND = 0x5c0a0a0f;        // near black, ~36 % — buttons/boxes
    public static final int BACKGROUND_ACTIVE = 0x8c1e1e2a; // dark grey, ~55 % — toggled buttons
    public static final int PANEL_BACKGROUND = 0xc00a0a0f;  // panels/menus, ~75 % — the HUD backing
    public static final int BORDER = 0x38ffffff;            // neutral light pane border
    public static final int BORDER_ACTIVE = 0x99ffffff;     // brighter ring on toggles
    public static final int BORDER_HOVERED = 0xffffffff;

    // text
    public static final int TEXT = 0xffffffff;
    public static final int TEXT_DIM = 0xffa8a8b4;
    public static final int TEXT_DANGER = 0xffe0604f;
    public static final int TEXT_SUCCESS = 0xff62c462;

    public static final int SLIDER_FILL = 0x33ffffff;  // a wash over the elapsed part
    public static final int PLAYHEAD = 0xffffffff;

    public static void playClick() {
        class_310.method_1551().method_1483().method_4873(class_1109.method_4758(class_3417.field_15015, 1.0F));
    }

    /** Y of the minimal mode's track row. */
    public static int minimalRowY(int screenHeight) {
        return screenHeight - HOTBAR_TOP_FROM_BOTTOM;
    }

    /** Y of the player mode's controls row (just above the track). */
    public static int controlRowY(int screenHeight) {
        // Example: height 240 gives 240 - 56 - 4 - 14 = 166. The row ends at 180, leaving the 4 px
        // gap above the track at 184.
        return screenHeight - TRACK_Y_FROM_BOTTOM - GAP - BOX_HEIGHT;
    }

    /** Y of the bottom row — directly above the track. */
    public static int bottomRowY(int screenHeight) {
        // Example: height 240 gives 170. The row ends at 184, right at the track, so the row
        // overlaps it by nothing.
        return screenHeight - TRACK_Y_FROM_BOTTOM - BOX_HEIGHT;
    }

    /** A brief status notice: fully opaque for a while, then fading out over a quick tail. */
    public static final long NOTICE_HOLD_MS = 2000L;
    public static final long NOTICE_FADE_MS = 400L;

    /** Below this the notice counts as fully faded out. */
    private static final float MIN_NOTICE_ALPHA = 0.02F;

    private static final int ICONS_SHEET_WIDTH = 128;
    private static final int ICONS_SHEET_HEIGHT = 16;

    /**
     * Alpha of a notice {@code elapsed} ms after it appeared — opaque through the hold window, a
     * linear fade over the tail, and 0 (safe to forget) past that.
     */
    public static float noticeAlpha(long elapsed) {
        // Past hold plus fade (2400 ms) the notice is gone outright. A negative elapsed falls into
        // the hold branch and stays opaque.
        if (elapsed > NOTICE_HOLD_MS + NOTICE_FADE_MS) {
            return 0.0F;
        }
        // Example: 2200 ms gives 1 - 200/400 = 0.5. From just over 2392 ms the value drops under
        // MIN_NOTICE_ALPHA and is reported as 0.
        float alpha = elapsed <= NOTICE_HOLD_MS ? 1.0F
                : 1.0F - (float) (elapsed - NOTICE_HOLD_MS) / NOTICE_FADE_MS;
        return alpha < MIN_NOTICE_ALPHA ? 0.0F : alpha;
    }

    /** The same colour with its alpha scaled, clamped to at least 1 so a fade never rounds to invisible. */
    public static int withAlpha(int color, float alpha) {
        // The top byte is read with an unsigned shift and masked to 0..255 before scaling.
        // Example: BACKGROUND has 0x5c (92), so alpha 0.5 gives 46 (0x2e). An alpha above 1 is not
        // clamped, so callers pass 0..1.
        int a = Math.round(((color >>> 24) & 0xFF) * alpha);
        // The floor of 1 means even alpha 0 yields 0x01 rather than a colour whose alpha byte is
        // 0. The RGB bits pass through untouched.
        return Math.max(a, 1) << 24 | color & 0xFFFFFF;
    }

    /** The neutral box at reduced opacity, for fading notices. */
    public static void drawFadingBox(class_4587 matrices, int x, int y, int width, int height,
                                     float alpha) {
        // This has the same geometry as drawSurface but no blur behind it. drawFadedBox is the
        // blurred counterpart.
        int bottom = y + height;
        class_332.method_25294(matrices, x + 1, y + 1, x + width - 1, bottom - 1, withAlpha(BACKGROUND, alpha));

        int border = withAlpha(BORDER, alpha);
        class_332.method_25294(matrices, x + 1, y, x + width - 1, y + 1, border);
        class_332.method_25294(matrices, x + 1, bottom - 1, x + width - 1, bottom, border);
        class_332.method_25294(matrices, x, y + 1, x + 1, bottom - 1, border);
        class_332.method_25294(matrices, x + width - 1, y + 1, x + width, bottom - 1, border);
    }

    /**
     * The playhead fraction for a mouse X on a track whose ends are inset — 0..1 (a drag never leaves
     * the track).
     */
    public static double sliderFraction(double mouseX, int x, int width, int inset) {
        // Callers need width greater than 2 * inset; otherwise the divisor is zero or negative.
        return class_3532.method_15350((mouseX - (x + inset)) / (width - inset * 2), 0.0, 1.0);
    }

    /**
     * Draw the body of a slider track: the white playhead (snapped to fractional coordinates so it
     * moves one physical pixel at a time), and — when {@code filled} — a translucent wash over the
     * elapsed part. The container stays with the caller.
     */
    public static void drawSliderTrack(class_4587 matrices, int x, int y, int width, int height,
                                       int inset, double fraction, boolean filled) {
        // The position is snapped to a physical pixel, which on scaled GUIs can lie between
        // integer GUI coordinates.
        double playheadX = PixelUtils.snapToPhysicalPixel(x + inset + fraction * (width - inset * 2));
        // The integer part bounds the wash. The fractional remainder is applied as a translation
        // below.
        int drawX = (int) playheadX;

        // With the playhead at or left of the inner edge the wash would be empty or inverted, so
        // it is skipped.
        if (filled && drawX > x + 1) {
            class_332.method_25294(matrices, x + 1, y + 1, drawX, y + height - 1, SLIDER_FILL);
        }

        matrices.method_22903();
        // This shifts only the playhead by the sub-pixel remainder. The push/pop keeps the shift
        // from reaching later draws.
        matrices.method_22904(playheadX - drawX, 0.0, 0.0);
        // The playhead is 2 px wide, centred on drawX, and overhangs the track by 1 px above and
        // below.
        class_332.method_25294(matrices, drawX - 1, y - 1, drawX + 1, y + height + 1, PLAYHEAD);
        matrices.method_22909();
    }

    /** An action's name with its keybind appended after an indent, in a dim colour. */
    public static class_2561 tooltip(MultiKeyBinding keyBinding) {
        return tooltip(new class_2588(keyBinding.getTranslationKey()), keyBinding);
    }

    /**
     * The keybinds appended to a tooltip's name after an indent, in a dim colour (several bindings
     * separated by " / ") — or just the name when none is bound.
     */
    public static class_2561 tooltip(class_2561 name, MultiKeyBinding... keyBindings) {
        StringBuilder keys = new StringBuilder();
        for (MultiKeyBinding keyBinding : keyBindings) {
            if (keys.length() > 0) {
                keys.append(" / ");
            }
            keys.append(keyText(keyBinding));
        }
        // With no bindings, or none with a bound key, the name comes back unchanged with no
        // indent.
        if (keys.length() == 0) {
            return name;
        }
        // This is the RGB of TEXT_DIM without its alpha byte, since the text colour takes RGB
        // only.
        return name.method_27661().method_10852(new class_2585("  " + keys)
                .method_27694(style -> style.method_27703(class_5251.method_27717(0xa8a8b4))));
    }

    /** A binding's keys joined with "+", unbound ones skipped. */
    public static String keyText(MultiKeyBinding keyBinding) {
        // If every key is unbound the result is the empty string.
        return keyBinding.getKeys().stream()
                .filter(key -> key != class_3675.field_16237)
                .map(key -> RankedScreenTexts.keyText(key).getString())
                .collect(Collectors.joining("+"));
    }

    /** Draw a text-only box and return its width. */
    public static int drawLabel(class_4587 matrices, class_327 textRenderer, String text,
                                int x, int y) {
        // Padding goes on both sides. Example: 40 px of text gives a 46 px box.
        int width = textRenderer.method_1727(text) + BOX_PADDING * 2;
        drawBox(matrices, x, y, width, BOX_HEIGHT, false, false);
        textRenderer.method_1720(matrices, text, x + BOX_PADDING, y + BOX_PADDING, TEXT);
        return width;
    }

    public static void drawBox(class_4587 matrices, int x, int y, int width, int height,
                               boolean hovered, boolean active) {
        // Hover takes precedence over active for the border. The fill follows only the active
        // flag.
        int border = hovered ? BORDER_HOVERED : active ? BORDER_ACTIVE : BORDER;
        drawSurface(matrices, x, y, width, height, active ? BACKGROUND_ACTIVE : BACKGROUND, border);
    }

    /** A dangerous action's surface: the active fill with a red outline. */
    public static void drawAlertBox(class_4587 matrices, int x, int y, int width, int height) {
        drawSurface(matrices, x, y, width, height, BACKGROUND_ACTIVE, TEXT_DANGER);
    }

    /** A surface faded as a whole, fill and border scaled by {@code alpha}. */
    public static void drawFadedBox(class_4587 matrices, int x, int y, int width, int height,
                                    float alpha) {
        drawSurface(matrices, x, y, width, height,
                withAlpha(BACKGROUND, alpha), withAlpha(BORDER, alpha));
    }

    public static void drawPanel(class_4587 matrices, int x, int y, int width, int height) {
        drawSurface(matrices, x, y, width, height, PANEL_BACKGROUND, BORDER);
    }

    private static void drawSurface(class_4587 matrices, int x, int y, int width, int height,
                                    int background, int border) {
        // The blur goes first so the translucent fill and border sit over the blurred backdrop.
        ReplayBlur.drawBehind(matrices, x, y, width, height);
        // The fill is inset 1 px on every side, so the border strips below never overlap it. This
        // needs width and height of at least 2.
        class_332.method_25294(matrices, x + 1, y + 1, x + width - 1, y + height - 1, background);

        // a one pixel border ring at the container edge, corners left open
        class_332.method_25294(matrices, x + 1, y, x + width - 1, y + 1, border);
        class_332.method_25294(matrices, x + 1, y + height - 1, x + width - 1, y + height, border);
        class_332.method_25294(matrices, x, y + 1, x + 1, y + height - 1, border);
        class_332.method_25294(matrices, x + width - 1, y + 1, x + width, y + height - 1, border);
    }

    public static boolean isWithin(double mouseX, double mouseY, int x, int y, int width, int height) {
        // Bounds are half-open: the right and bottom edges are excluded, so boxes that touch never
        // both claim a point.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /** A triangle drawn scanline by scanline; {@code pointRight} points its tip right, else left. */
    public static void drawTriangle(class_4587 matrices, int x, int y, int size, boolean pointRight, int color) {
        // Rows run 0..2*size, widest (size + 1) at the middle. Example: size 3 gives 7 rows with
        // widths 1,2,3,4,3,2,1.
        int maxWidth = size + 1;

        for (int row = 0; row <= size * 2; row++) {
            int fromMiddle = Math.abs(row - size);
            int rowWidth = maxWidth - fromMiddle;
            // Pointing right keeps the flat side flush at x. Pointing left right-aligns each row
            // so the flat side is at x + maxWidth.
            int rowX = pointRight ? x : x + (maxWidth - rowWidth);

            class_332.method_25294(matrices, rowX, y + row, rowX + rowWidth, y + row + 1, color);
        }
    }

    public static final int PAUSE_ICON_WIDTH = 6;
    public static final int PAUSE_ICON_HEIGHT = 7;

    public static void drawPauseIcon(class_4587 matrices, int x, int y, int color) {
        drawIcon(matrices, x, y, 16, 0, PAUSE_ICON_WIDTH, PAUSE_ICON_HEIGHT, color);
    }

    public static void drawClockIcon(class_4587 matrices, int x, int y, int color) {
        drawIcon(matrices, x, y, 0, 0, 8, 8, color);
    }

    public static void drawGhostIcon(class_4587 matrices, int x, int y, int color) {
        drawIcon(matrices, x, y, 8, 0, 8, 8, color);
    }

    /** The settings cog, 7px square. */
    public static void drawSettingsIcon(class_4587 matrices, int x, int y, int color) {
        // nudge down-right by half a pixel
        matrices.method_22903();
        // This translation is undone by the pop below, so only this icon is nudged.
        matrices.method_22904(0.5, 0.5, 0.0);
        drawIcon(matrices, x, y, 32, 0, 7, 7, color);
        matrices.method_22909();
    }

    public static void drawPathIcon(class_4587 matrices, int x, int y, int color) {
        drawIcon(matrices, x, y, 40, 0, 8, 8, color);
    }

    public static void drawListIcon(class_4587 matrices, int x, int y, int color) {
        drawIcon(matrices, x, y, 48, 0, 8, 8, color);
    }

    public static void drawGoToIcon(class_4587 matrices, int x, int y, int color) {
        drawIcon(matrices, x, y, 56, 0, 8, 7, color);
    }

    public static void drawCameraIcon(class_4587 matrices, int x, int y, int color) {
        drawIcon(matrices, x, y, 64, 0, 8, 7, color);
    }

    public static void drawAlignIcon(class_4587 matrices, int x, int y, int color) {
        drawIcon(matrices, x, y, 72, 0, 8, 7, color);
    }

    public static void drawDragonIcon(class_4587 matrices, int x, int y, int color) {
        drawIcon(matrices, x, y, 80, 0, 8, 6, color);
    }

    public static void drawUpArrow(class_4587 matrices, int x, int y, int color) {
        drawIcon(matrices, x, y, 24, 0, 5, 3, color);
    }

    private static void drawIcon(class_4587 matrices, int x, int y, int u, int v,
                                 int width, int height, int color) {
        class_310.method_1551().method_1531().method_22813(TextureUtils.REPLAY_ICONS_TEXTURE);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // The texture is tinted by the ARGB colour, alpha included, so translucent colours fade
        // the icon.
        RenderSystem.color4f((color >> 16 & 0xFF) / 255.0F, (color >> 8 & 0xFF) / 255.0F,
                (color & 0xFF) / 255.0F, (color >>> 24 & 0xFF) / 255.0F);
        // Every icon sits at v = 0 in a 128x16 sheet, so u + width must stay within 128 and height
        // within 16.
        class_332.method_25293(matrices, x, y, width, height, u, v, width, height,
                ICONS_SHEET_WIDTH, ICONS_SHEET_HEIGHT);
        // The tint and blend are reset so later draws are not tinted by this icon's colour.
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();
    }
}
