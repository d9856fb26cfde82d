/*
 * Draws a message box from texture slices and wraps its text to fit. Past two wrapped lines it
 * cycles two-line pages, fading the text around each page swap. Timing starts at the first draw
 * call, and the return value switches once elapsed time passes 4000 ms plus a per-line allowance.
 */
package com.pelbebex.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_368;
import net.minecraft.class_374;
import net.minecraft.class_4587;
import net.minecraft.class_5253;
import net.minecraft.class_5348;

public class MessageToast implements class_368 {

    /**
     * Stays true until the first draw, which records startTime from the passed time. Elapsed time
     * is therefore counted from when drawing begins, not from construction.
     */
    private boolean justUpdated = true;
    private long startTime;
    private final String message;
    private final boolean highlight;

    public MessageToast(String message) {
        this(message, false);
    }

    public MessageToast(String message, boolean highlight) {
        this.message = message;
        this.highlight = highlight;
    }

    @Override
    public int method_29049() {
        // Highlighted messages use 240 here, and the drawing code treats this value as the box
        // width; others take the interface default.
        return this.highlight ? 240 : class_368.super.method_29049();
    }

    @Override
    public class_368.class_369 method_1986(class_4587 matrices, class_374 manager, long currentTime) {
        if (this.justUpdated) {
            this.startTime = currentTime;
            this.justUpdated = false;
        }

        class_310 client = manager.method_1995();
        class_327 textRenderer = client.field_1772;
        client.method_1531().method_22813(field_2207);
        RenderSystem.color3f(1.0F, 1.0F, 1.0F);
        int xOffset = this.highlight ? 16 : 10;
        // The box is three slices read from row v 64 when highlighted, else row 0. The left cap is
        // xOffset wide from u 0, the middle spans the width minus both caps from a one-unit strip
        // at u 64, and the right cap is read from u 160 minus xOffset.
        class_332.method_25293(matrices, 0, 0, xOffset, this.method_29050(), 0.0F, this.highlight ? 64.0F : 0.0F, xOffset, 32, 256, 256);
        class_332.method_25293(matrices, xOffset, 0, this.method_29049() - xOffset * 2, this.method_29050(), 64.0F, this.highlight ? 64.0F : 0.0F, 1, 32, 256, 256);
        class_332.method_25293(matrices, this.method_29049() - xOffset, 0, xOffset, this.method_29050(), 160 - xOffset, this.highlight ? 64.0F : 0.0F, xOffset, 32, 256, 256);
        int xPos = this.highlight ? 18 : 10;
        // Wraps to the box width minus 20, and 8 less when highlighted, matching the larger left
        // inset used by xPos.
        List<class_5348> titleList = textRenderer.method_1728(class_5348.method_29430(this.message), this.method_29049() - 20 - (this.highlight ? 8 : 0));

        int lineSize = titleList.size();
        // A single line is drawn at y 12 straight from the unwrapped message. Two or more lines
        // use y 7 and 18.
        if (lineSize == 1) {
            textRenderer.method_1729(matrices, this.message, (float) xPos, 12.0F, 0xFFFFFF);
        } else if (lineSize > 2) {
            // Two lines a page, each page an equal share of 4000 ms plus 1000 ms per line; the
            // text fades out and in around each swap.
            long elapsed = currentTime - this.startTime;
            int lastPage = (lineSize - 1) / 2;
            long pageTime = (4000L + lineSize * 1000L) / (lastPage + 1);
            int page = (int) Math.min(elapsed / pageTime, lastPage);
            // Clamping the swap index to 1..lastPage means there is no fade at time zero, and
            // after the last page begins the distance only grows, so the text stays opaque.
            long nearestSwap = class_3532.method_15340((int) ((elapsed + pageTime / 2) / pageTime), 1, lastPage) * pageTime;
            long timestamp = Math.abs(nearestSwap - elapsed);
            float col = Math.min((float)timestamp / 400.0F, 1.0F);
            // col scales only the first channel argument; the other three stay at 255.
            int color = class_5253.class_5254.method_27764(class_3532.method_15375(col * 255.0F), 255, 255, 255);
            // Text is skipped entirely within 8 ms of a swap.
            if (timestamp > 8) {
                if (page > 0) {
                    textRenderer.method_27528(matrices, titleList.get(page * 2), xPos, 7.0F, color);
                    if (lineSize > page * 2 + 1) {
                        textRenderer.method_27528(matrices, titleList.get(page * 2 + 1), xPos, 18.0F, color);
                    }
                } else {
                    textRenderer.method_27528(matrices, titleList.get(0), xPos, 7.0F, color);
                    textRenderer.method_27528(matrices, titleList.get(1), xPos, 18.0F, color);
                }
            }
        } else {
            textRenderer.method_27528(matrices, titleList.get(0), xPos, 7.0F, 0xFFFFFF);
            textRenderer.method_27528(matrices, titleList.get(1), xPos, 18.0F, 0xFFFFFF);
        }
        // The limit is 4000 ms plus 1000 ms per wrapped line, or 1500 ms per line when
        // highlighted; 3 plain lines give 7000 ms. field_2210 is returned before the limit and
        // field_2209 after it.
        return (currentTime - this.startTime < 4000L + lineSize * (this.highlight ? 1500L : 1000L)) ? class_368.class_369.field_2210 : class_368.class_369.field_2209;
    }
}
