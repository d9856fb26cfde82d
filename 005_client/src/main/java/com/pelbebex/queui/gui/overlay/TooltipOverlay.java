/*
 * Draws a list of texts as one tooltip box each time the screen calls method_25394. The texts are
 * wrapped into lines and the box is measured from them. The position comes from the fixed
 * coordinates or the mouse and is clamped to the screen; then the background, the borders and the
 * lines are drawn. Nothing is cached, so wrapping and measuring are redone on every frame.
 */
package com.pelbebex.queui.gui.overlay;

import com.google.common.collect.Lists;
import com.pelbebex.queui.gui.screen.QueUIScreen;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4068;
import net.minecraft.class_4587;
import net.minecraft.class_5348;

/**
 * A tooltip box drawn over a QueUIScreen. It follows the mouse unless a position is set, and is
 * kept inside the screen.
 */
public class TooltipOverlay extends class_332 implements class_4068 {
    private static final int BACKGROUND_COLOR = 0xF0100010;
    private static final int BORDER_COLOR_TOP = 0x505000FF;
    private static final int BORDER_COLOR_BOTTOM = 0x5028007F;
    private static final int LINE_HEIGHT = 10;
    private static final int FIRST_LINE_PADDING = 2;
    private static final int MARGIN = 4;

    private final QueUIScreen screen;
    private final List<class_2561> texts;
    private final boolean firstLinePadding;
    /**
     * Null x and y mean the box follows the mouse; Builder always sets both together.
     */
    private final Integer x;
    private final Integer y;
    private final int wrapWidth;

    private TooltipOverlay(QueUIScreen screen, List<class_2561> texts, boolean firstLinePadding, Integer x, Integer y, int wrapWidth) {
        this.screen = screen;
        this.texts = texts;
        this.firstLinePadding = firstLinePadding;
        this.x = x;
        this.y = y;
        this.wrapWidth = wrapWidth;
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        class_327 textRenderer = this.screen.getClient().field_1772;
        // Without a wrap width, lines break only where the text itself breaks, or at the screen
        // width.
        int wrap = this.wrapWidth > 0 ? this.wrapWidth : this.screen.field_22789;
        List<class_5348> lines = Lists.newArrayList();
        for (class_2561 text : this.texts) {
            lines.addAll(textRenderer.method_1728(text, wrap));
        }
        if (lines.isEmpty()) return;

        int width = 0;
        for (class_5348 line : lines) {
            width = Math.max(width, textRenderer.method_27525(line));
        }
        int padding = this.firstLinePadding && lines.size() > 1 ? FIRST_LINE_PADDING : 0;
        // The last line counts 8 pixels and each line before it LINE_HEIGHT, plus the title gap:
        // three lines with padding give 8 + 2 × 10 + 2 = 30.
        int height = 8 + (lines.size() - 1) * LINE_HEIGHT + padding;

        // While following the mouse, the box sits 12 pixels to the right of the cursor and 12
        // above it.
        int left = this.x != null ? this.x : mouseX + 12;
        int top = this.y != null ? this.y : mouseY - 12;
        // A box that would leave the right edge while following the mouse flips to its left side.
        if (this.x == null && left + width + MARGIN > this.screen.field_22789) left = mouseX - 16 - width;
        // Clamping keeps a MARGIN on each side. For a screen width of 320, a box width of 100 and
        // mouseX 250, left starts at 262, flips to 134 because 262 + 100 + 4 exceeds 320, and
        // stays 134 within 4..216. A box wider than the screen ends up at MARGIN, because the max
        // is applied last.
        left = Math.max(MARGIN, Math.min(left, this.screen.field_22789 - width - MARGIN));
        top = Math.max(MARGIN, Math.min(top, this.screen.field_22790 - height - MARGIN));

        // Paired with method_22909 at the end, so the lift below does not carry over to whatever
        // is drawn after the tooltip.
        matrices.method_22903();
        // Lifted above the screen's widgets and items.
        matrices.method_22904(0.0, 0.0, 400.0);
        // The five fills make the background with its one-pixel corners left out. The four
        // gradients below then draw a one-pixel border just inside it, with the sides shading from
        // BORDER_COLOR_TOP to BORDER_COLOR_BOTTOM.
        class_332.method_25294(matrices, left - 3, top - 4, left + width + 3, top - 3, BACKGROUND_COLOR);
        class_332.method_25294(matrices, left - 3, top + height + 3, left + width + 3, top + height + 4, BACKGROUND_COLOR);
        class_332.method_25294(matrices, left - 3, top - 3, left + width + 3, top + height + 3, BACKGROUND_COLOR);
        class_332.method_25294(matrices, left - 4, top - 3, left - 3, top + height + 3, BACKGROUND_COLOR);
        class_332.method_25294(matrices, left + width + 3, top - 3, left + width + 4, top + height + 3, BACKGROUND_COLOR);
        this.method_25296(matrices, left - 3, top - 3 + 1, left - 3 + 1, top + height + 3 - 1, BORDER_COLOR_TOP, BORDER_COLOR_BOTTOM);
        this.method_25296(matrices, left + width + 2, top - 3 + 1, left + width + 3, top + height + 3 - 1, BORDER_COLOR_TOP, BORDER_COLOR_BOTTOM);
        this.method_25296(matrices, left - 3, top - 3, left + width + 3, top - 3 + 1, BORDER_COLOR_TOP, BORDER_COLOR_TOP);
        this.method_25296(matrices, left - 3, top + height + 2, left + width + 3, top + height + 3, BORDER_COLOR_BOTTOM, BORDER_COLOR_BOTTOM);

        int lineY = top;
        for (int i = 0; i < lines.size(); i++) {
            textRenderer.method_27517(matrices, lines.get(i), left, lineY, 0xFFFFFF);
            // Only the first line is followed by the extra gap, so the title stands apart while
            // the rest keep even spacing.
            lineY += LINE_HEIGHT + (i == 0 ? padding : 0);
        }
        matrices.method_22909();
    }

    public static class Builder {
        private final List<class_2561> texts = Lists.newArrayList();
        private boolean firstLinePadding = true;
        private Integer x = null;
        private Integer y = null;
        private int wrapWidth = 0;

        public Builder setText(class_2561 text) {
            // Both text setters replace any earlier text instead of adding to it.
            this.texts.clear();
            this.texts.add(text);
            return this;
        }

        public Builder setTexts(List<? extends class_2561> texts) {
            this.texts.clear();
            this.texts.addAll(texts);
            return this;
        }

        /**
         * By default the first line is set apart from the rest by a small gap, as a title.
         */
        public Builder disableFirstLinePadding() {
            this.firstLinePadding = false;
            return this;
        }

        public Builder setPosition(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Builder setWrapWidth(int wrapWidth) {
            this.wrapWidth = wrapWidth;
            return this;
        }

        public TooltipOverlay build(QueUIScreen screen) {
            // The texts are copied, so the Builder can be changed and reused without affecting
            // overlays already built.
            return new TooltipOverlay(screen, Lists.newArrayList(this.texts), this.firstLinePadding, this.x, this.y, this.wrapWidth);
        }
    }
}
