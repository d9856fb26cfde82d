/*
 * Adds a ranked icon button to the title screen, draws its icon and tooltip, and keeps the
 * button's state in step with the anti-cheat manager. injectInit creates the button inactive,
 * leaves any replay and reloads every registered MultiKeyBinding. onTick then sets field_22763
 * from whether an anti-cheat manager is present, and on April first moves the button each tick in
 * currentDirection. A click runs up to two warning checks, first low maximum memory and then an
 * operating-system and mod check, before opening RankedMainScreen.
 */
package com.pelbebex.client.mixin.gui;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.config.keybinding.MultiKeyBinding;
import com.pelbebex.client.config.keybinding.RankedKeyBindings;
import com.pelbebex.client.gui.Direction;
import com.pelbebex.client.gui.screen.RankedMainScreen;
import com.pelbebex.client.gui.screen.WarningScreen;
import com.pelbebex.client.utils.ClientUtils;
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

    @Unique
    private Direction currentDirection = Direction.values()[new Random().nextInt(Direction.values().length)];

    @Inject(method = "init", at = @At("TAIL"))
    public void injectInit(CallbackInfo ci) {
        // The 20 by 20 button sits 104 pixels right of the screen center; for example, width 854
        // and height 480 give x = 531 and y = 168.
        int buttonY = this.field_22790 / 4 + 48;
        this.eloButton = this.method_25411(new class_4185(this.field_22789 / 2 + 104, buttonY, 20, 20, class_2561.method_30163(""), buttonWidget -> {
            if (this.field_22787 != null) {

                // This check fails when the JVM's maximum heap is below 2048000000 bytes. In its
                // callback, true opens RankedMainScreen and anything else passes null to
                // method_1507.
                boolean warned = WarningScreen.check(() -> {
                    long memory = Runtime.getRuntime().maxMemory();
                    return memory < 2048000000L;
                }, bl -> {
                    if (bl) {
                        this.field_22787.method_1507(RankedMainScreen.create());
                    } else {
                        this.field_22787.method_1507(null);
                    }
                }, new class_2588("projectelo.warning.not_enough_memory", 2048));

                // Each later step is skipped once an earlier check returned true, so at most one
                // warning comes from a click.
                if (!warned) {
                    // In this callback, true opens an external page through class_156 and false
                    // opens RankedMainScreen, which reverses the roles used in the memory check.
                    warned = WarningScreen.check(() ->
                            class_156.method_668() == class_156.class_158.field_1137
                                    && FabricLoader.getInstance().isModLoaded("sodium")
                                    && !FabricLoader.getInstance().isModLoaded("sodiummac"), bl -> {
                        if (bl) {
                            class_156.method_668().method_670("https://github.com/Minecraft-Java-Edition-Speedrunning/mcsr-sodium-mac-1.16.1/releases/latest");
                        } else {
                            this.field_22787.method_1507(RankedMainScreen.create());
                        }
                    }, new class_2588("projectelo.warning.mac_os_sodium"));
                }

                // When neither check returned true, the ranked screen opens directly.
                if (!warned) this.field_22787.method_1507(RankedMainScreen.create());
            }
        }));

        // The button starts inactive and onTick sets its real state, so until the first tick the
        // tooltip shows the connection-failure text.
        this.eloButton.field_22763 = false;

        PelbeBexClient.exitReplay();

        for (MultiKeyBinding multiKeyBinding : RankedKeyBindings.REGISTERED) {
            multiKeyBinding.load();
        }
    }

    /**
     * Hover start time in milliseconds, or zero when not hovered; it drives the same two-second
     * pulse from full to 40 percent brightness as the options screen icon.
     */
    @Unique private long rankedButtonOver = 0;
    /**
     * Injected right after the screen's own render call, so the icon is drawn over the button
     * widget.
     */
    @Inject(method = "render", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/screen/Screen;render(Lnet/minecraft/client/util/math/MatrixStack;IIF)V", shift = At.Shift.AFTER))
    private void renderIconOnButton(class_4587 matrices, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        if (this.field_22787 != null) {
            RenderSystem.pushMatrix();
            RenderSystem.enableBlend();
            RenderSystem.enableAlphaTest();

            if (this.eloButton.method_25405(mouseX, mouseY)) {
                if (rankedButtonOver == 0) {
                    rankedButtonOver = System.currentTimeMillis();
                }

                float time = 1f - Math.abs((System.currentTimeMillis() - rankedButtonOver) % 2000 - 1000) / 1000f;
                RenderSystem.color3f(1.f - 0.6f * time, 1.f - 0.6f * time, 1.f - 0.6f * time);
            } else {
                rankedButtonOver = 0;
            }

            this.field_22787.method_1531().method_22813(RankedMainScreen.ICON_TEXTURE);
            method_25293(matrices, this.eloButton.field_22760 - 1, this.eloButton.field_22761, 23, 20, 0, 0, 23, 20, 23, 20);

            RenderSystem.disableAlphaTest();
            RenderSystem.disableBlend();
            RenderSystem.popMatrix();

            // Manual bounds test against the button's position and size; the tooltip text depends
            // on field_22763, which onTick sets.
            if (mouseX >= this.eloButton.field_22760 && mouseY >= this.eloButton.field_22761 && mouseX < this.eloButton.field_22760 + this.eloButton.method_25368() && mouseY < this.eloButton.field_22761 + this.eloButton.method_25364()) {
                this.method_25424(matrices, this.eloButton.field_22763 ? class_2561.method_30163("MCSR Ranked") : class_2561.method_30163("Failed to connect to server :("), mouseX, mouseY);
            }
        }
    }

    @Inject(method = "tick", at = @At("RETURN"))
    public void onTick(CallbackInfo ci) {
        // Runs at the end of every tick, so the button becomes usable as soon as an anti-cheat
        // manager is present and unusable again if it goes away.
        this.eloButton.field_22763 = PelbeBexClient.getAntiCheatManager().isPresent();

        if (ClientUtils.isAprilFirst()) {
            // nextDirection receives the button and screen size and returns the direction for this
            // tick; the button then moves by that direction's x and y offsets.
            currentDirection = currentDirection.nextDirection(this.eloButton, this.field_22789, this.field_22790);

            this.eloButton.field_22760 += currentDirection.getX();
            this.eloButton.field_22761 += currentDirection.getY();
        }
    }

}
