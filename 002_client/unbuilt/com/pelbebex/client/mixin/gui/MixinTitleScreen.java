/*
 * Adds a 20x20 button to the right of centre on the title screen that opens RankedMainScreen.
 * Before opening it, the button can show up to two WarningScreen prompts in turn. Each tick sets
 * the button's active flag from whether an anti-cheat manager is present, and render uses that
 * flag to choose the hover tooltip. After the screen's own rendering, render draws a textured icon
 * over the button and pulses its tint while the mouse is over it. init also submits a
 * compatibility warning, leaves any replay, and reloads each registered multi-key binding.
 */
package com.pelbebex.client.mixin.gui;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.config.keybinding.MultiKeyBinding;
import com.pelbebex.client.config.keybinding.RankedKeyBindings;
import com.pelbebex.client.gui.Direction;
import com.pelbebex.client.gui.screen.RankedMainScreen;
import com.pelbebex.client.gui.screen.WarningScreen;
import com.pelbebex.client.utils.ClientUtils;
import com.pelbebex.client.utils.CompatibleWorker;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Random;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_442.class, priority = 500)
public class MixinTitleScreen extends class_437 {
    @Unique private class_4185 eloButton = null;

    protected MixinTitleScreen(class_2561 title) {
        super(title);
    }

    @Inject(method = "init", at = @At("TAIL"), cancellable = true)
    public void injectInit(CallbackInfo ci) {
        // Vertical position is a quarter of field_22790 plus 48; the x position is 104 pixels
        // right of the horizontal centre.
        int y = this.field_22790 / 4 + 48;
        this.eloButton = this.method_25411(new class_4185(this.field_22789 / 2 + 104, y, 20, 20, class_2561.method_30163(""), (buttonWidget) -> {
            if (this.field_22787 != null) {
                // The result is used as "a warning was shown"; each later step runs only while it
                // is still false.
                boolean warned = WarningScreen.check(() -> {
                    long memory = Runtime.getRuntime().maxMemory();
                    // Threshold in bytes compared against the JVM maximum heap; the message is
                    // given 2048 as its argument.
                    long min = 2048000000L;
                    return memory < min;
                }, confirmed -> {
                    if (confirmed) {
                        this.field_22787.method_1507(RankedMainScreen.create());
                    } else {
                        // Declining the memory warning sets the screen to null instead of opening
                        // the ranked screen.
                        this.field_22787.method_1507(null);
                    }
                }, new class_2588("projectelo.warning.not_enough_memory", 2048));

                if (!warned) {
                    // The condition holds only when method_668 returns field_1137, one named mod
                    // is loaded and a second named mod is not.
                    warned = WarningScreen.check(() -> class_156.method_668() == class_156.class_158.field_1137 && FabricLoader.getInstance().isModLoaded("sodium") && !FabricLoader.getInstance().isModLoaded("sodiummac"),
                            confirmed -> {
                                if (confirmed) {
                                    // Confirming opens an external page through the platform
                                    // opener; declining goes straight on to the ranked screen.
                                    class_156.method_668().method_670("https://github.com/Minecraft-Java-Edition-Speedrunning/mcsr-sodium-mac-1.16.1/releases/latest");
                                } else {
                                    this.field_22787.method_1507(RankedMainScreen.create());
                                }
                            }, new class_2588("projectelo.warning.mac_os_sodium"));
                }

                if (!warned) {
                    this.field_22787.method_1507(RankedMainScreen.create());
                }
            }
        }));
        // The button starts inactive; onTick turns it on once an anti-cheat manager is present.
        this.eloButton.field_22763 = false;

        // Cancel title screen showing when the Atum warning is submitted
        boolean shouldCancel = CompatibleWorker.submitAtumWarning(true);
        if (shouldCancel) ci.cancel();
        PelbeBexClient.exitReplay();
        for (MultiKeyBinding multiKeyBinding : RankedKeyBindings.REGISTERED) {
            multiKeyBinding.load();
        }
    }

    /**
     * Time at which hovering began, with 0 meaning not hovered, so the pulse restarts from its
     * first phase on each new hover.
     */
    @Unique private long rankedButtonOver = 0;
    @Inject(method = "render", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/screen/Screen;render(Lnet/minecraft/client/util/math/MatrixStack;IIF)V", shift = At.Shift.AFTER))
    private void renderIconOnButton(class_4587 matrices, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        if (this.field_22787 != null) {
            RenderSystem.pushMatrix();

            RenderSystem.enableBlend();
            RenderSystem.enableAlphaTest();
            if (eloButton.method_25405(mouseX, mouseY)) {
                if (rankedButtonOver == 0) {
                    rankedButtonOver = System.currentTimeMillis();
                }
                // This is a triangle wave with a 2000 ms period: at 0 ms, |0 - 1000| / 1000 = 1
                // gives time 0; at 1000 ms it gives time 1; at 2000 ms it is back to 0. The tint
                // therefore runs from 1 down to 0.4 and back.
                float time = 1 - Math.abs((System.currentTimeMillis() - rankedButtonOver) % 2000 - 1000)/1000F;
                RenderSystem.color3f(1 - (0.6F * time), 1 - (0.6F * time), 1 - (0.6F * time));
            } else {
                rankedButtonOver = 0;
            }
            field_22787.method_1531().method_22813(RankedMainScreen.ICON_TEXTURE);
            // The 23x20 icon starts one pixel left of the button, so it overhangs the 20-wide
            // button by 3 pixels in total.
            method_25293(matrices, eloButton.field_22760 - 1, eloButton.field_22761, 23, 20, 0.0F, 0.0F, 23, 20, 23, 20);
            RenderSystem.disableAlphaTest();
            RenderSystem.disableBlend();

            RenderSystem.popMatrix();
            // Bounds test using the button's own width and height; the tooltip text depends on
            // whether tick marked the button active.
            if (mouseX >= eloButton.field_22760 && mouseY >= eloButton.field_22761 && mouseX < eloButton.field_22760 + eloButton.method_25368() && mouseY < eloButton.field_22761 + eloButton.method_25364()) {
                this.method_25424(matrices, this.eloButton.field_22763 ? class_2561.method_30163("MCSR Ranked") : class_2561.method_30163("Failed to connect to server :("), mouseX, mouseY);
            }
        }
    }

    @Unique
    private Direction currentDirection = Direction.values()[new Random().nextInt(Direction.values().length)];
    @Inject(method = "tick", at = @At("RETURN"))
    public void onTick(CallbackInfo ci) {
        this.eloButton.field_22763 = PelbeBexClient.getAntiCheatManager().isPresent();

        if (ClientUtils.isAprilFirst()) {
            // On the day ClientUtils.isAprilFirst reports, the button moves one direction step
            // each tick. nextDirection receives the button and the screen size to choose the next
            // step.
            currentDirection = currentDirection.nextDirection(eloButton, this.field_22789, this.field_22790);
            eloButton.field_22760 += currentDirection.getX();
            eloButton.field_22761 += currentDirection.getY();
        }
    }
}
