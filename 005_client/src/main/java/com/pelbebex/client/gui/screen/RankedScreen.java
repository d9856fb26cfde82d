/*
 * Base class for the ranked client's screens, built on QueUIScreen, with shared drawing helpers
 * and an April 1 effect. On tick, when the April option is enabled, one button at a time drifts
 * around the screen. It also provides a three-dot loading animation, a centred shadowed text
 * helper, and two full-screen backgrounds. The static blur variant can be called from outside this
 * class. Subclasses such as RankedMainScreen call these helpers from their own render code.
 */
package com.pelbebex.client.gui.screen;

import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.Direction;
import com.pelbebex.client.utils.ClientUtils;
import com.pelbebex.queui.gui.screen.QueUIScreen;
import com.mojang.blaze3d.systems.RenderSystem;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_3545;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5253;
import net.minecraft.class_5348;

@SuppressWarnings("ConstantConditions")
public abstract class RankedScreen extends QueUIScreen {

    private static final class_2960 BACKGROUND_TEXTURE = new class_2960("pelbebex", "textures/gui/background.png");
    private static final class_2960 BACKGROUND_BLUR_TEXTURE = new class_2960("pelbebex", "textures/gui/background_blur.png");
    private static final int BANNER_IMAGE_WIDTH = 1920;
    private static final int BANNER_IMAGE_HEIGHT = 1080;
    public static final class_2561 TEXT_HIDE = new class_2588("projectelo.button.hide");
    public static final class_2561 TEXT_SHOW = new class_2588("projectelo.button.show");

    /**
     * Pairs the button currently moving with the direction it last moved in; it is rebuilt each
     * step and cleared when that button leaves the screen's button list.
     */
    private class_3545<class_339, Direction> aprilMovement = null;

    public RankedScreen(class_437 parent, class_2561 title) {
        super(parent, title);
    }

    public int getTitleCenter() {
        return this.field_22789 / 2;
    }

    @Override
    public void method_25393() {
        // Runs every third tick, and only on April 1 with the option on; only ButtonWidget
        // instances can be moved.
        if (ClientUtils.isAprilFirst() && this.getTicks() % 3 == 0 && SpeedRunOption.getOption(RankedOptions.APRIL_FOOLS_2024)) {
            List<class_339> filteredButtons = this.field_22791.stream().filter(button -> button instanceof class_4185).collect(Collectors.toList());
            // Screens with two or fewer buttons are never moved.
            if (filteredButtons.size() > 2) {

                // A rebuilt button list no longer contains the old button, so a new one is picked
                // instead of moving a widget that is gone.
                if (this.aprilMovement != null && !this.field_22791.contains(this.aprilMovement.method_15442()))
                    this.aprilMovement = null;

                if (this.aprilMovement == null) {
                    this.aprilMovement = new class_3545<>(filteredButtons.get(new Random().nextInt(filteredButtons.size())), Direction.values()[new Random().nextInt(Direction.values().length)]);
                }

                // The direction decides its successor from the button and the screen size, then
                // the button's x and y move by that direction's offsets.
                Direction targetDirection = this.aprilMovement.method_15441().nextDirection(this.aprilMovement.method_15442(), this.field_22789, this.field_22790);
                this.aprilMovement = new class_3545<>(this.aprilMovement.method_15442(), targetDirection);
                this.aprilMovement.method_15442().field_22760 += targetDirection.getX();
                this.aprilMovement.method_15442().field_22761 += targetDirection.getY();
            }
        }

        super.method_25393();
    }

    protected void renderLoadingText(class_4587 matrices, int x, int y) {
        String scanning;
        // Milliseconds divided by 300, modulo 4, give phases 0 to 3. Phases 1 and 3 share the
        // middle pattern, so the capital O moves left, middle, right, middle and repeats every
        // 1200 ms.
        switch ((int) (class_156.method_658() / 300L % 4L)) {
            case 0:
            default:
                scanning = "O o o";
                break;
            case 1:
            case 3:
                scanning = "o O o";
                break;
            case 2:
                scanning = "o o O";
        }

        this.method_27534(matrices, this.field_22793, class_2561.method_30163(scanning), x, y, 0x808080);
    }

    /**
     * Centres by subtracting half the text width using integer division. For example, a 45-pixel
     * text at x=100 is drawn from x=78.
     */
    public void drawCenteredTextWithShadow(class_4587 matrixStack, class_327 textRenderer, class_5348 text, int x, int y, int color) {
        int textWidth = textRenderer.method_27525(text);
        this.method_27535(matrixStack, textRenderer, text, x - textWidth / 2, y, color);
    }

    public void renderSpecialBackground(class_4587 matrixStack) {
        if (this.field_22787 == null) return;
        this.field_22787.method_1531().method_22813(BACKGROUND_TEXTURE);
        RenderSystem.enableBlend();
        // The whole 1920x1080 image is stretched over the screen. On April 1 the texture height
        // passed is negated, which negates the vertical texture coordinates.
        class_332.method_25293(matrixStack, 0, 0, this.field_22789, this.field_22790, 0, 0, BANNER_IMAGE_WIDTH, BANNER_IMAGE_HEIGHT, BANNER_IMAGE_WIDTH, BANNER_IMAGE_HEIGHT * (ClientUtils.isAprilFirst() ? -1 : 1));
        RenderSystem.disableBlend();
    }

    /**
     * The default background is drawn only when the option selects VANILLA; a fresh matrix stack
     * is used, so no transforms from the caller apply.
     */
    @Override
    public void method_25434(int vOffset) {
        if (!renderSpecialBackgroundBlur(new class_4587()))
            super.method_25434(vOffset);
    }

    /**
     * Draws the plain or blurred background at the window's scaled size. Returns true if it drew
     * something, so callers skip their own background.
     */
    public static boolean renderSpecialBackgroundBlur(class_4587 matrixStack) {
        RankedOptions.BackgroundType backgroundType = SpeedRunOption.getOption(RankedOptions.GUI_BACKGROUND_TYPE);
        if (backgroundType != RankedOptions.BackgroundType.VANILLA) {
            class_310.method_1551().method_1531().method_22813(backgroundType == RankedOptions.BackgroundType.BLUR ? BACKGROUND_BLUR_TEXTURE : BACKGROUND_TEXTURE);
            RenderSystem.enableBlend();
            method_25293(matrixStack, 0, 0, class_310.method_1551().method_22683().method_4486(), class_310.method_1551().method_22683().method_4502(), 0, 0, BANNER_IMAGE_WIDTH, BANNER_IMAGE_HEIGHT, BANNER_IMAGE_WIDTH, BANNER_IMAGE_HEIGHT);
            // A black fill with alpha 150 darkens the background under the screen's widgets and
            // text.
            method_25294(matrixStack, 0, 0, class_310.method_1551().method_22683().method_4486(), class_310.method_1551().method_22683().method_4502(), class_5253.class_5254.method_27764(150, 0, 0, 0));
            RenderSystem.disableBlend();
            return true;
        }

        return false;
    }

    /**
     * Returns true for every screen that does not override it.
     */
    public boolean shouldRenderMatchHud() {
        return true;
    }

}
