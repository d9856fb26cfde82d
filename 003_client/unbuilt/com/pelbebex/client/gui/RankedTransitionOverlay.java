/*
 * Draws a full-screen transition overlay from two three-stage AnimationPackages, one for fading in
 * and one for fading out. fadeIn must be called before anything is drawn; fadeOut starts the
 * second package, and on the first frame it renders the transition callback runs once, after which
 * the out stages play and the overlay closes itself when they finish. Each stage that draws lifts
 * its layer by 200 on z and, where it clips, pairs ScissorStack push and pop inside a matching
 * matrix push and pop.
 */
package com.pelbebex.client.gui;

import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.screen.RankedMainScreen;
import com.pelbebex.queui.gui.animate.AnimationPackage;
import com.pelbebex.queui.gui.animate.QueUIAnimation;
import com.pelbebex.queui.gui.animate.type.EasingType;
import com.pelbebex.queui.utils.ScissorStack;
import com.mojang.blaze3d.systems.RenderSystem;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.util.function.Consumer;

import net.minecraft.class_1109;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_4071;
import net.minecraft.class_4587;

/**
 * 画面のフェードイン/フェードアウトするやつ
 */
public class RankedTransitionOverlay extends class_4071 {
    /**
     * Horizontal pixels the icon slides while a colour layer is revealed or removed.
     */
    private static final int iconAnimationOffset = 30;

    private final AnimationPackage inAnimation = new AnimationPackage.Builder().add(
            // 元の画面を描画
            new QueUIAnimation(500) {
                @Override
                public void render(class_4587 matrixStack, int mouseX, int mouseY) {
                    class_310 client = class_310.method_1551();

                    // 現在の screen を再描画
                    if (client.field_1755 != null) {
                        client.field_1755.method_25394(matrixStack, mouseX, mouseY, client.method_1534());
                    }
                }
            },
            // レイヤーを左から右へ
            new QueUIAnimation(400) {
                // 明るいグレー
                private static final int layerColor = 0xFFE1E5D8;

                @Override
                public void render(class_4587 matrixStack, int mouseX, int mouseY) {
                    class_310 client = class_310.method_1551();

                    // The eased progress moves the layer by -width + width*progress: 0 leaves it
                    // fully off the left edge, 1 places it over the whole screen.
                    float progress = EasingType.EASE_OUT.ease(getProgress(), 2.0f);
                    int width = client.method_22683().method_4486();
                    RenderSystem.pushMatrix();
                    RenderSystem.translatef(0f, 0f, 200f);
                    RenderSystem.translatef(-width + (width * progress), 0f, 0f);
                    class_332.method_25294(matrixStack, 0, 0, width, client.method_22683().method_4502(), layerColor);
                    RenderSystem.popMatrix();
                }
            },
            // カラーレイヤー描画
            new QueUIAnimation(500) {
                @Override
                public void render(class_4587 matrixStack, int mouseX, int mouseY) {
                    class_310 client = class_310.method_1551();

                    // The colour depends on the MONOCHROME_TRANSITION_SCREEN option and is read
                    // every frame.
                    int layerColor = SpeedRunOption.getOption(RankedOptions.MONOCHROME_TRANSITION_SCREEN) ? 0xFF000000 : 0xFF8CC32D;
                    if (getProgress() > .2f) {
                        // The first 20% of the stage draws nothing; the rest is rescaled to 0..1,
                        // e.g. stage progress 0.6 gives (0.6 - 0.2) / 0.8 = 0.5 before easing.
                        float progress = EasingType.EASE_OUT.ease((getProgress() - .2f) / 0.8f, 2f);
                        int width = client.method_22683().method_4486();
                        int height = client.method_22683().method_4502();
                        RenderSystem.pushMatrix();
                        RenderSystem.translatef(0f, 0f, 200f);
                        // The clip's right edge is width*progress, so the colour layer and icon
                        // are uncovered from the left.
                        ScissorStack.push(0, 0, (int) (width * progress), height);
                        class_332.method_25294(matrixStack, 0, 0, width, height, layerColor);

                        // アイコン追加
                        client.method_1531().method_22813(RankedMainScreen.ICON_TEXTURE);
                        // The icon starts 30 pixels left and slides to centre: progress 0.5 gives
                        // (1 - 0.5) * -30 = -15.
                        int offset = (int) ((1 - progress) * -iconAnimationOffset);
                        // The icon is centred on a 138 by 120 box, e.g. a 480 by 270 window puts
                        // it at (171, 75) before the offset.
                        class_332.method_25293(matrixStack, (width - 138) / 2 + offset, (height - 120) / 2, 138, 120, 0.0F, 0.0F, 23, 20, 23, 20);

                        ScissorStack.pop();
                        RenderSystem.popMatrix();
                    }
                }
            }
    ).build();
    private final AnimationPackage outAnimation = new AnimationPackage.Builder().add(
            // 元の画面を描画
            new QueUIAnimation(500) {
                @Override
                public void render(class_4587 matrixStack, int mouseX, int mouseY) {
                    class_310 client = class_310.method_1551();

                    // 現在の screen を再描画
                    if (client.field_1755 != null) {
                        client.field_1755.method_25394(matrixStack, mouseX, mouseY, client.method_1534());
                    }
                }
            },
            // 明るいグレーの背景だけ描画
            new QueUIAnimation(500) {
                @Override
                public void render(class_4587 matrixStack, int mouseX, int mouseY) {
                    class_310 client = class_310.method_1551();
                    int layerColor = 0xFFE1E5D8;

                    int width = client.method_22683().method_4486();
                    int height = client.method_22683().method_4502();
                    RenderSystem.pushMatrix();
                    RenderSystem.translatef(0f, 0f, 200f);

                    // レイヤーを左から右に
                    float progress = EasingType.EASE_IN.ease((getProgress() - .2f) / 0.8f, 2f);
                    RenderSystem.translatef(width * progress, 0f, 0f);
                    class_332.method_25294(matrixStack, 0, 0, width, height, layerColor);
                    RenderSystem.popMatrix();
                }
            },
            // カラーレイヤーを取り除く
            new QueUIAnimation(400) {
                @Override
                public void render(class_4587 matrixStack, int mouseX, int mouseY) {
                    class_310 client = class_310.method_1551();

                    int layerColor = SpeedRunOption.getOption(RankedOptions.MONOCHROME_TRANSITION_SCREEN) ? 0xFF000000 : 0xFF8CC32D;
                    float progress = EasingType.EASE_IN.ease(getProgress(), 2f);
                    int width = client.method_22683().method_4486();
                    int height = client.method_22683().method_4502();
                    RenderSystem.pushMatrix();
                    RenderSystem.translatef(0f, 0f, 200f);
                    // The clip starts at width*progress, so the colour layer shrinks from the left
                    // as progress rises from 0 to 1.
                    ScissorStack.push((int) (width * progress), 0, width, height);
                    class_332.method_25294(matrixStack, 0, 0, width, client.method_22683().method_4502(), layerColor);

                    // アイコン追加
                    client.method_1531().method_22813(RankedMainScreen.ICON_TEXTURE);
                    // Mirrors the fade-in slide: the icon moves right, 15 pixels at progress 0.5
                    // and 30 at the end.
                    int offset = (int) (progress * iconAnimationOffset);
                    class_332.method_25293(matrixStack, (width - 138) / 2 + offset, (height - 120) / 2, 138, 120, 0.0F, 0.0F, 23, 20, 23, 20);

                    ScissorStack.pop();
                    RenderSystem.popMatrix();
                }
            }
    ).build();

    /**
     * Callback run once at the start of the fade-out; it receives this overlay.
     */
    private final Consumer<RankedTransitionOverlay> transition;
    private final boolean autoFadeOut;
    /**
     * Guards the callback so repeated render frames during the fade-out don't run it again.
     */
    private boolean transited = false;

    public RankedTransitionOverlay(Consumer<RankedTransitionOverlay> transition, boolean autoFadeOut) {
        this.transition = transition;
        this.autoFadeOut = autoFadeOut;
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // The out package is checked first, so once it starts the in package is no longer drawn.
        if (this.outAnimation.isStarted()) {
            // transition 実行していなければ
            if (!this.transited) {
                this.transited = true;
                this.transition.accept(this);
            }
            this.outAnimation.render(matrices, mouseX, mouseY);
            if (this.outAnimation.isDone()) {
                this.close();
            }
        } else if (this.inAnimation.isStarted()) {
            this.inAnimation.render(matrices, mouseX, mouseY);
            // With autoFadeOut false the caller must call fadeOut itself, and the finished fade-in
            // keeps rendering until then.
            if (this.inAnimation.isDone() && this.autoFadeOut) this.fadeOut();
        }
    }

    /**
     * Clears the overlay on the client by passing null to method_18502.
     */
    public void close() {
        class_310.method_1551().method_18502(null);
    }

    // animation 開始位置
    public void fadeIn() {
        this.inAnimation.start();
        // 音を出す
        class_310.method_1551().method_1483().method_4873(class_1109.method_4757(class_3417.field_14561, 1.0F, 2.0F));
    }

    /**
     * Lets a caller without autoFadeOut wait for the fade-in to finish before calling fadeOut.
     */
    public boolean isFadeInFinished() {
        return this.inAnimation.isDone();
    }

    /**
     * Starting this package makes the next render run the transition callback.
     */
    public void fadeOut() {
        this.outAnimation.start();
        // 音を出す
        class_310.method_1551().method_1483().method_4873(class_1109.method_4757(class_3417.field_14641, 1.0F, 2.0F));
    }
}
