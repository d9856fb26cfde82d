/*
 * Plays a timed rank-up animation over a RankedScreen. The old tier's badge fades in and grows,
 * then swaps to the new tier with a bounce and a white flash. Fading "UP!" text, the new tier's
 * name and a pulsing continue prompt follow. Nothing draws before startAnimate, and the clock
 * starts on the first rendered frame. getScale turns elapsed milliseconds into a badge scale plus
 * the time since the swap, which drives every later phase. Callers read isCloseable, and after
 * close() nothing draws again.
 */
package com.pelbebex.client.gui.widget;

import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.info.player.PlayerTier;
import com.pelbebex.client.utils.ClientUtils;
import com.pelbebex.queui.utils.StencilStack;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.datafixers.util.Pair;

import java.util.Random;

import net.minecraft.class_1074;
import net.minecraft.class_124;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_3532;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_4587;
import net.minecraft.class_5253;

public class RankUpAnimationWidget implements class_4068, class_364 {
    public static final class_3414 RANK_UP_SOUND = new class_3414(new class_2960("pelbebex", "ui.rank_up"));

    private final RankedScreen screen;
    private final PlayerTier beforeTier;
    private final PlayerTier afterTier;

    private boolean hasStarted = false;
    private boolean soundPlayed = false;
    private boolean isCloseable = false;
    private boolean isClosed = false;
    private long startTime = 0;
    /**
     * This is decided once per widget and can only be true when the new tier is NETHERITE; it adds
     * an extra welcome line under the tier name.
     */
    private final boolean bourgeoisie;

    public RankUpAnimationWidget(RankedScreen screen, PlayerTier beforeTier, PlayerTier afterTier) {
        this.screen = screen;
        this.beforeTier = beforeTier;
        this.afterTier = afterTier;
        // The random float is drawn before the tier check, so it is consumed even when the tier is
        // not NETHERITE.
        this.bourgeoisie = (new Random()).nextFloat() < 0.2f && afterTier == PlayerTier.NETHERITE;
    }

    public void startAnimate() {
        this.hasStarted = true;
    }

    public boolean isStarted() {
        return this.hasStarted;
    }

    private boolean isRankUp() {
        // Equal tier names mean the step stays within the same rank, and the banner then reads
        // "Tier UP!" instead of "Rank UP!".
        return !this.beforeTier.getTierName().equals(this.afterTier.getTierName());
    }

    public boolean isCloseable() {
        return this.isCloseable;
    }

    public boolean isClosed() {
        return this.isClosed;
    }

    public boolean shouldRender() {
        return this.isStarted() && !this.isClosed();
    }

    public void close() {
        this.isClosed = true;
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        if (!shouldRender()) return;

        // Layout uses the window's scaled size, not the screen widget's own fields.
        int width = screen.getClient().method_22683().method_4486();
        int height = screen.getClient().method_22683().method_4502();
        float centerX = width / 2f;
        float centerY = height / 2f - 32;

        // A startTime of 0 means unset. Timing counts from the first drawn frame, not from
        // startAnimate.
        if (startTime == 0) startTime = System.currentTimeMillis();
        long currentTime = System.currentTimeMillis() - startTime;
        // The sound plays once, at 800 ms, when the badge starts growing.
        if (!soundPlayed && currentTime >= 800) {
            ClientUtils.playSound(RANK_UP_SOUND, 1.0f, 0.6f);
            soundPlayed = true;
        }
        Pair<Float, Long> scaleInfo = getScale(currentTime);

        // The badge is 16 units wide, so at scale s it spans 16*s and half of that is subtracted
        // to centre it. At scale 6 it spans 96 pixels and shifts by 48.
        float translatedX = centerX - 16 * scaleInfo.getFirst() / 2;
        float translatedY = centerY - 16 * scaleInfo.getFirst() / 2;
        matrices.method_22903();
        RenderSystem.enableBlend();
        matrices.method_22904(translatedX, translatedY - 2, 0);
        // The badge fades in over the first 400 ms.
        RenderSystem.color4f(1.0f, 1.0f, 1.0f, class_3532.method_15363(currentTime / 400f, 0f, 1f));
        matrices.method_22905(scaleInfo.getFirst(), scaleInfo.getFirst(), scaleInfo.getFirst());
        (scaleInfo.getSecond() > 0 ? this.afterTier : this.beforeTier).renderBadge(matrices, 0, 0, 16, 16);
        RenderSystem.pushMatrix();
        // Badge shape is written to the stencil so the white flash only covers the badge
        StencilStack.push();
        (scaleInfo.getSecond() > 0 ? this.afterTier : this.beforeTier).renderBadge(matrices, 0, 0, 16, 16);
        StencilStack.endWrite(StencilStack.Mode.INSIDE);
        // The flash strength comes from the scale: (scale - 6) / 1.8, clamped. At 2000 ms the
        // scale is 7, giving about 141. From scale 7.8 up to the bounce it is fully white, and it
        // fades to 0 as the scale settles back to 6.
        class_332.method_25294(matrices, 0, 0, 16, 16, class_5253.class_5254.method_27764((int) (class_3532.method_15363((scaleInfo.getFirst() - 6) / 1.8f, 0f, 1f) * 255f), 255, 255, 255));
        StencilStack.pop();
        RenderSystem.popMatrix();
        RenderSystem.disableBlend();
        matrices.method_22909();

        // Text appears only 400 ms after the badge swap.
        if (scaleInfo.getSecond() > 400) {
            matrices.method_22903();
            matrices.method_22905(3, 3, 1);
            // The translation is in units scaled by 3, so width/6 lands at width/2 on screen and
            // height/6+5 at height/2+15.
            matrices.method_22904(width / 6f, height / 6f + 5, 0f);
            // "UP!" fades in from 400 to 1600 ms after the swap, and the tier name from 1200 to
            // 2400 ms. Text is skipped while alpha is 10 or lower.
            int alpha = (int) (class_3532.method_15363((scaleInfo.getSecond() - 400L) / 1200f, 0f, 1f) * 255F);
            int color = class_5253.class_5254.method_27764(alpha, 255, 255, 255);
            if (alpha > 10) this.screen.method_27534(matrices, this.screen.getClient().field_1772, new class_2585((isRankUp() ? "Rank" : "Tier") + " UP!").method_27695(class_124.field_1076, class_124.field_1067), 0, 0, color);
            alpha = (int) (class_3532.method_15363((scaleInfo.getSecond() - 1200L) / 1200f, 0f, 1f) * 255F);
            color = class_5253.class_5254.method_27764(alpha, 255, 255, 255);
            if (alpha > 10) this.screen.method_27534(matrices, this.screen.getClient().field_1772, this.afterTier.getText(), 0, 10, color);
            matrices.method_22909();

            // The welcome line reuses the tier name's alpha. At scale 2, width/4 centres it, and
            // height/2-12 places it 24 pixels above the bottom.
            if (bourgeoisie) {
                matrices.method_22903();
                matrices.method_22905(2, 2, 1);
                matrices.method_22904(width / 4f, 0f, 0f);
                if (alpha > 10) this.screen.method_27534(matrices, this.screen.getClient().field_1772, new class_2585("- Welcome to the bourgeoisie -").method_27692(class_124.field_1054), 0, height / 2 - 12, color);
                matrices.method_22909();
            }
        }

        // Closing is allowed from 3000 ms after the swap, 6200 ms in all. The prompt pulses on a
        // 1200 ms cycle: alpha is 255 at the start of each cycle and 0 at its midpoint.
        if (scaleInfo.getSecond() >= 3000) {
            isCloseable = true;
            int alpha = (int) (class_3532.method_15363(Math.abs((scaleInfo.getSecond() % 1200) - 600) / 600f, 0f, 1f) * 255F);
            int color = class_5253.class_5254.method_27764(alpha, 255, 255, 255);
            if (alpha > 10) this.screen.method_27534(matrices, this.screen.getClient().field_1772, new class_2588("projectelo.text.press_key_continue", class_1074.method_4662("key.keyboard.space") + "/" + class_1074.method_4662("key.keyboard.enter")), (width / 2), height - 40, color);
        }
    }

    /**
     * The scale holds at 6 until 800 ms and grows linearly to 8 by 3200 ms. It then jumps to 9 and
     * eases out cubically back to 6 by 4000 ms, where it stays. The second value is 0 until 3200
     * ms and the time since then afterwards. At 3600 ms, progress 0.5 gives 9 - 3*0.875 = 6.375.
     */
    private Pair<Float, Long> getScale(long currentTime) {
        float startScale = 6f;
        float peakScale = 8f;
        float bounceScale = 9f;
        float endScale = 6f;
        float scale;
        long timeToPeak = 0;
        if (currentTime <= 800) {
            scale = startScale;
        } else if (currentTime <= 3200) {
            float progress = (currentTime - 800L) / (3200 - 800f);
            scale = startScale + (peakScale - startScale) * progress;
        } else if (currentTime <= 4000) {
            float progress = (currentTime - 3200L) / (4000 - 3200f);
            scale = bounceScale + (endScale - bounceScale) * (1f - (float) Math.pow(1f - progress, 3));
        } else {
            scale = endScale;
        }
        if (currentTime > 3200) {
            timeToPeak = currentTime - 3200;
        }
        return Pair.of(scale, timeToPeak);
    }
}
