/*
 * Full-screen tier-change sequence that hands over to nextScreen when it ends. Rendering follows
 * the time elapsed since construction: a 2-second fade to black, then half a second revealing the
 * dimmed special background, then the RankUpAnimationWidget. Clicks and keys are swallowed until
 * the animator reports closed. The next tick after that opens nextScreen, first resetting it when
 * it is a MatchBattleScreen.
 */
package com.pelbebex.client.gui.screen.match;

import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.widget.RankUpAnimationWidget;
import com.pelbebex.client.info.match.online.OnlineMatchResult;
import com.pelbebex.client.info.player.PlayerTier;
import com.mojang.blaze3d.systems.RenderSystem;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import net.minecraft.class_2585;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_4587;

import org.lwjgl.glfw.GLFW;

public class MatchRankUpScreen extends RankedScreen {
    /**
     * Fade length in milliseconds, measured from the wall-clock start time recorded in the
     * constructor.
     */
    private static final float FADE_TIME = 2000f;

    private final RankedScreen nextScreen;
    private final RankUpAnimationWidget rankUpAnimator;

    private final long startTime;

    public MatchRankUpScreen(RankedScreen nextScreen, PlayerTier beforeTier, PlayerTier afterTier) {
        super(null, class_2585.field_24366);
        this.nextScreen = nextScreen;
        this.rankUpAnimator = new RankUpAnimationWidget(this, beforeTier, afterTier);
        this.startTime = System.currentTimeMillis();
    }

    /**
     * True for any tier change between the two scores of the updated peak, a drop as well as a
     * rise. False when scores are hidden by HIDE_ELO_SCORE or when the result or its peak is null.
     */
    public static boolean isAvailable(OnlineMatchResult onlineMatchResult) {
        if (SpeedRunOption.getOption(RankedOptions.HIDE_ELO_SCORE)) return false;
        if (onlineMatchResult == null || onlineMatchResult.getUpdatedPeak() == null) return false;
        PlayerTier beforeTier = PlayerTier.fromScore(onlineMatchResult.getUpdatedPeak().method_15442());
        PlayerTier afterTier = PlayerTier.fromScore(onlineMatchResult.getUpdatedPeak().method_15441());
        return beforeTier != afterTier;
    }

    @Override
    public boolean method_25422() {
        return false;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Clicks are consumed and ignored until the animation has closed.
        if (!this.rankUpAnimator.isClosed()) return false;
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Space or either Enter key closes the animation, but only once isCloseable allows it.
        if (this.rankUpAnimator.isCloseable() && (keyCode == GLFW.GLFW_KEY_SPACE || keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER))
            this.rankUpAnimator.close();
        if (!this.rankUpAnimator.isClosed()) return false;
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25421() {
        // True only once the 2000 ms fade has finished.
        return System.currentTimeMillis() - this.startTime > FADE_TIME;
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        if (this.field_22787 == null) return;
        long currentTime = System.currentTimeMillis();
        long duration = currentTime - startTime;

        // Fade to black finished
        if (duration > FADE_TIME) {
            renderSpecialBackground(matrices);
            RenderSystem.enableBlend();
            // A fixed black layer with alpha 0x88 in the top byte dims the special background on
            // every frame after the fade.
            class_332.method_25294(matrices, 0, 0, this.field_22789, this.field_22790, 0x88 << 24);
            RenderSystem.disableBlend();

            float fadeCloseTime = 500f;
            if (duration < FADE_TIME + fadeCloseTime) {
                RenderSystem.pushMatrix();
                // A second black layer fades out with the fraction of the 500 ms reveal that has
                // passed, for example 0.5 at 2250 ms.
                int alpha = (int) (0xFF - class_3532.method_16439((duration - FADE_TIME) / fadeCloseTime, 0, 0xFF));
                class_332.method_25294(matrices, 0, 0, this.field_22789, this.field_22790, alpha << 24);
                RenderSystem.popMatrix();
            } else {
                // The animator is started once, on the first frame past 2500 ms, and drawn on
                // every frame after that.
                if (!rankUpAnimator.isStarted()) rankUpAnimator.startAnimate();
                rankUpAnimator.method_25394(matrices, mouseX, mouseY, delta);
            }

            // Black Screen Animations
        } else {
            RenderSystem.pushMatrix();
            // Opacity grows with the elapsed fraction of FADE_TIME, for example 0.5 at 1000 ms;
            // shifting by 24 puts it in the alpha byte of an otherwise black colour.
            int alpha =  (int) class_3532.method_16439(duration / FADE_TIME, 0, 0xFF);
            class_332.method_25294(matrices, 0, 0, this.field_22789, this.field_22790, alpha << 24);
            RenderSystem.popMatrix();
        }
    }

    @Override
    public void method_25393() {
        // This tick skips super and only checks whether the animator has closed, so the switch to
        // nextScreen happens on the first tick after close().
        if (this.rankUpAnimator.isClosed()) {
            if (this.nextScreen instanceof MatchBattleScreen) ((MatchBattleScreen) this.nextScreen).reset(false);
            getClient().method_1507(this.nextScreen);
        }
    }
}
