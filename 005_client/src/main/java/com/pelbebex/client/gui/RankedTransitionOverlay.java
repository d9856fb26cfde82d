/*
 * Runs a covering transition in two stages: an in package paints layers over the current screen,
 * and an out package uncovers it, with a caller-supplied action run between them. The
 * TRANSITION_SCREEN_TYPE option, read once in the constructor, picks either 10 ms packages that
 * draw nothing or the full layered animations, whose coloured layer is black for MONOCHROME and a
 * fixed colour otherwise. fadeIn has to be called before anything draws. Rendering then follows
 * whichever package has started, and close is called when the out package is done.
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

public class RankedTransitionOverlay extends class_4071 {
    /**
     * Horizontal distance the icon travels while its coloured layer opens or closes.
     */
    private static final int iconAnimationOffset = 30;

    private final AnimationPackage inAnimation;
    private final AnimationPackage outAnimation;
    /**
     * Called with this overlay on the first render after fadeOut, before the out package draws;
     * transited limits it to one call.
     */
    private final Consumer<RankedTransitionOverlay> transition;
    /**
     * When true, the out package starts by itself once the in package is done. Otherwise the
     * caller must call fadeOut, for instance after polling isFadeInFinished.
     */
    private final boolean autoFadeOut;
    private boolean transited = false;

    public RankedTransitionOverlay(Consumer<RankedTransitionOverlay> transition, boolean autoFadeOut) {
        this.transition = transition;
        this.autoFadeOut = autoFadeOut;

        if (SpeedRunOption.getOption(RankedOptions.TRANSITION_SCREEN_TYPE) == RankedOptions.TransitionType.OFF) {
            // With transitions off, each package holds one 10 ms animation that draws nothing, so
            // the consumer still runs through the same render path almost at once.
            this.inAnimation = new AnimationPackage.Builder()
                    .add(new QueUIAnimation(10) {
                        @Override
                        public void render(class_4587 matrixStack, int mouseX, int mouseY) {}
                    })
                    .build();
            this.outAnimation = new AnimationPackage.Builder()
                    .add(new QueUIAnimation(10) {
                        @Override
                        public void render(class_4587 matrixStack, int mouseX, int mouseY) {}
                    })
                    .build();
        } else {
            this.inAnimation = new AnimationPackage.Builder()
                    .add(new QueUIAnimation(500) {
                        @Override
                        public void render(class_4587 matrixStack, int mouseX, int mouseY) {
                            class_310 client = class_310.method_1551();
                            // Redraws the current screen, if there is one, passing the client's
                            // method_1534 value as the last argument.
                            if (client.field_1755 != null) client.field_1755.method_25394(matrixStack, mouseX, mouseY, client.method_1534());
                        }
                    }, new QueUIAnimation(400) {
                        @Override
                        public void render(class_4587 matrixStack, int mouseX, int mouseY) {
                            class_310 client = class_310.method_1551();

                            int layerColor = 0xFFE1E5D8;
                            // Eased progress p moves the pale layer from one full width left of
                            // view at p 0 to covering the screen at p 1; at p 0.5 it sits half a
                            // width to the left.
                            float progress = EasingType.EASE_OUT.ease(getProgress(), 2);
                            int width = client.method_22683().method_4486();

                            RenderSystem.pushMatrix();
                            // Raising z by 200 keeps the layer in front of the screen drawn
                            // beneath it, and each push here is paired with a pop.
                            RenderSystem.translatef(0, 0, 200);

                            RenderSystem.translatef(-width + width * progress, 0, 0);
                            class_332.method_25294(matrixStack, 0, 0, width, client.method_22683().method_4502(), layerColor);

                            RenderSystem.popMatrix();
                        }
                    }, new QueUIAnimation(500) {
                        @Override
                        public void render(class_4587 matrixStack, int mouseX, int mouseY) {
                            class_310 client = class_310.method_1551();

                            int layerColor = SpeedRunOption.getOption(RankedOptions.TRANSITION_SCREEN_TYPE) == RankedOptions.TransitionType.MONOCHROME ? 0xFF000000 : 0xFF8CC32D;
                            // Nothing is drawn for the first fifth, and the rest is remapped to
                            // 0..1, so raw progress 0.6 becomes (0.6 - 0.2) / 0.8 = 0.5 before
                            // easing.
                            if (getProgress() > 0.2F) {
                                float progress = EasingType.EASE_OUT.ease((getProgress() - 0.2F) / 0.8F, 2);
                                int width = client.method_22683().method_4486();
                                int height = client.method_22683().method_4502();

                                RenderSystem.pushMatrix();
                                RenderSystem.translatef(0, 0, 200);

                                // The scissor reveals the coloured layer and icon from the left
                                // edge out to width times progress.
                                ScissorStack.push(matrixStack, 0, 0, (int) (width * progress), height);
                                class_332.method_25294(matrixStack, 0, 0, width, height, layerColor);

                                client.method_1531().method_22813(RankedMainScreen.ICON_TEXTURE);

                                // Offset runs from -30 at progress 0 to 0 at progress 1, so the
                                // icon slides right into the centre.
                                int offset = (int) ((1 - progress) * -iconAnimationOffset);
                                // The icon is the whole 23 by 20 texture scaled six times to 138
                                // by 120 and centred, so its left edge is 91 on a 320-wide screen,
                                // plus offset.
                                class_332.method_25293(matrixStack, (width - 138) / 2 + offset, (height - 120) / 2, 138, 120, 0, 0, 23, 20, 23, 20);

                                ScissorStack.pop();
                                RenderSystem.popMatrix();
                            }
                        }
                    })
                    .build();
            this.outAnimation = new AnimationPackage.Builder()
                    .add(new QueUIAnimation(500) {
                        @Override
                        public void render(class_4587 matrixStack, int mouseX, int mouseY) {
                            class_310 client = class_310.method_1551();
                            if (client.field_1755 != null) client.field_1755.method_25394(matrixStack, mouseX, mouseY, client.method_1534());
                        }
                    }, new QueUIAnimation(500) {
                        @Override
                        public void render(class_4587 matrixStack, int mouseX, int mouseY) {
                            class_310 client = class_310.method_1551();

                            int layerColor = 0xFFE1E5D8;
                            int width = client.method_22683().method_4486();
                            int height = client.method_22683().method_4502();

                            RenderSystem.pushMatrix();
                            RenderSystem.translatef(0, 0, 200);

                            // Uses the same one-fifth remap with ease-in, and the pale layer
                            // shifts right by width times progress.
                            float progress = EasingType.EASE_IN.ease((getProgress() - 0.2F) / 0.8F, 2);
                            RenderSystem.translatef(width * progress, 0, 0);
                            class_332.method_25294(matrixStack, 0, 0, width, height, layerColor);

                            RenderSystem.popMatrix();
                        }
                    }, new QueUIAnimation(400) {
                        @Override
                        public void render(class_4587 matrixStack, int mouseX, int mouseY) {
                            class_310 client = class_310.method_1551();

                            int layerColor = SpeedRunOption.getOption(RankedOptions.TRANSITION_SCREEN_TYPE) == RankedOptions.TransitionType.MONOCHROME ? 0xFF000000 : 0xFF8CC32D;
                            float progress = EasingType.EASE_IN.ease(getProgress(), 2);
                            int width = client.method_22683().method_4486();
                            int height = client.method_22683().method_4502();

                            RenderSystem.pushMatrix();
                            RenderSystem.translatef(0, 0, 200);

                            // The clip starts at width times progress and ends at the right edge,
                            // so the coloured layer shrinks from the left. Meanwhile the icon
                            // moves right by up to 30.
                            ScissorStack.push(matrixStack, (int) (width * progress), 0, width, height);
                            class_332.method_25294(matrixStack, 0, 0, width, client.method_22683().method_4502(), layerColor);

                            client.method_1531().method_22813(RankedMainScreen.ICON_TEXTURE);

                            int offset = (int) (progress * iconAnimationOffset);
                            class_332.method_25293(matrixStack, (width - 138) / 2 + offset, (height - 120) / 2, 138, 120, 0, 0, 23, 20, 23, 20);

                            ScissorStack.pop();
                            RenderSystem.popMatrix();
                        }
                    })
                    .build();
        }
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // Once fadeOut has run this branch takes over, and the in package is not drawn again.
        if (outAnimation.isStarted()) {
            if (!transited) {
                transited = true;
                transition.accept(this);
            }
            outAnimation.render(matrices, mouseX, mouseY);
            if (outAnimation.isDone()) {
                close();
            }
        } else if (inAnimation.isStarted()) {
            inAnimation.render(matrices, mouseX, mouseY);
            // fadeOut starts the out package here, so the next frame enters the first branch and
            // runs the consumer.
            if (inAnimation.isDone() && autoFadeOut) {
                fadeOut();
            }
        }
    }

    public void close() {
        class_310.method_1551().method_18502(null);
    }

    /**
     * Starts the in package and plays a sound. Until this or fadeOut is called, render draws
     * nothing.
     */
    public void fadeIn() {
        inAnimation.start();
        class_310.method_1551().method_1483().method_4873(class_1109.method_4757(class_3417.field_14561, 1.0F, 2.0F));
    }

    public boolean isFadeInFinished() {
        return inAnimation.isDone();
    }

    /**
     * Starting the out package is what makes the next render call the transition consumer.
     */
    public void fadeOut() {
        outAnimation.start();
        class_310.method_1551().method_1483().method_4873(class_1109.method_4757(class_3417.field_14641, 1.0F, 2.0F));
    }
}
