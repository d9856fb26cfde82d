/*
 * Adds a 20x20 icon button that leads to RankedMainScreen, draws its pulsing icon and tooltip
 * after the screen renders, and updates it every tick. The init hook creates the button disabled.
 * The tick hook switches it on only while an anti-cheat manager is present, and clicks it once by
 * itself the first time it becomes usable. The render hook reads the same flag to grey the icon
 * and pick the tooltip text. The static firstOpenRanked flag is shared by every instance of the
 * screen.
 */
package com.pelbebex.client.mixin.gui;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.config.keybinding.MultiKeyBinding;
import com.pelbebex.client.config.keybinding.RankedKeyBindings;
import com.pelbebex.client.gui.Direction;
import com.pelbebex.client.gui.RankedTransitionOverlay;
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
    protected MixinTitleScreen(class_2561 title) {
        super(title);
    }

    /**
     * Stays false until the first click while the class is loaded; while it is false, a click
     * plays the transition overlay and the tick hook may click the button on its own.
     */
    @Unique
    private static boolean firstOpenRanked = false;

    @Unique
    private class_4185 eloButton = null;

    @Inject(method = "method_25426()V", at = @At("TAIL"))
    public void injectInit(CallbackInfo ci) {
        // The button sits at field_22789 / 2 + 104 and field_22790 / 4 + 48 with integer division,
        // so values 480 and 270 give x = 344 and y = 115.
        int buttonY = this.field_22790 / 4 + 48;

        this.eloButton = this.method_25411(new class_4185(this.field_22789 / 2 + 104, buttonY, 20, 20, class_2561.method_30163(""), buttonWidget -> {
            if (this.field_22787 != null) {
                // The memory check runs at click time, before any overlay, and its result is
                // captured for openRanked; its condition holds when maxMemory is below
                // 2,048,000,000 bytes, and its callback opens RankedMainScreen on true or calls
                // method_1507 with null otherwise.
                boolean warned = WarningScreen.check(() -> {
                    long memory = Runtime.getRuntime().maxMemory();
                    return memory < 2048000000L;
                }, (bl) -> {
                    if (bl) {
                        this.field_22787.method_1507(RankedMainScreen.create());
                    } else {
                        this.field_22787.method_1507(null);
                    }

                }, new class_2588("projectelo.warning.not_enough_memory", new Object[]{2048}));
                // Runs the second check only if the memory check returned false, and opens
                // RankedMainScreen directly only when both returned false; on true, the second
                // check's callback opens an external page through method_670 instead of the
                // screen.
                Runnable openRanked = () -> {
                    boolean warning = warned;
                    if (!warning) {
                        warning = WarningScreen.check(() -> {
                            return class_156.method_668() == class_156.class_158.field_1137 && FabricLoader.getInstance().isModLoaded("sodium") && !FabricLoader.getInstance().isModLoaded("sodiummac");
                        }, (b) -> {
                            if (b) {
                                class_156.method_668().method_670("https://github.com/Minecraft-Java-Edition-Speedrunning/sodium/releases/latest");
                            } else {
                                this.field_22787.method_1507(RankedMainScreen.create());
                            }
                        }, new class_2588("projectelo.warning.mac_os_sodium"));
                    }
                    if (!warning) {
                        this.field_22787.method_1507(RankedMainScreen.create());
                    }
                };
                // Outside a development environment only the first click shows
                // RankedTransitionOverlay, whose callback runs openRanked; in a development
                // environment every click goes through the overlay, and setting the flag also
                // stops the tick hook from clicking again.
                if (firstOpenRanked && !FabricLoader.getInstance().isDevelopmentEnvironment()) {
                    openRanked.run();
                } else {
                    firstOpenRanked = true;
                    RankedTransitionOverlay overlay = new RankedTransitionOverlay(transition -> openRanked.run(), true);
                    field_22787.method_18502(overlay);
                    overlay.fadeIn();
                }
            }
        }));

        // While this stays false the render hook greys the icon and shows the connection-failure
        // tooltip.
        this.eloButton.field_22763 = false; // disable until AC is ready

        PelbeBexClient.exitReplay(); // prev match cleanup
        // Every registered MultiKeyBinding is reloaded each time this init hook runs.
        for (MultiKeyBinding multiKeyBinding : RankedKeyBindings.REGISTERED) {
            multiKeyBinding.load();
        }
    }

    /**
     * Time in milliseconds when the current hover began, or 0 while the pointer is off the button;
     * the pulse is measured from it.
     */
    @Unique
    private long rankedButtonOver = 0;

    @Inject(method = "method_25394(Lnet/minecraft/class_4587;IIF)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_437;method_25394(Lnet/minecraft/class_4587;IIF)V", shift = At.Shift.AFTER))
    private void renderIconOnButton(class_4587 matrices, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        if (this.field_22787 != null) {
            // The matrix push and the blend and alpha enables are paired with the disables and pop
            // below, so this state ends with the icon.
            RenderSystem.pushMatrix();

            RenderSystem.enableBlend();
            RenderSystem.enableAlphaTest();

            if (this.eloButton.method_25405(mouseX, mouseY)) {
                if (this.rankedButtonOver == 0) {
                    this.rankedButtonOver = System.currentTimeMillis();
                }
                // Triangle wave with a 2000 ms period: elapsed 0 gives 0, 500 gives 0.5, 1000
                // gives 1 and 1500 gives 0.5, so the tint 1 - 0.6 * time swings between full
                // brightness and 0.4.
                float time = 1 - Math.abs((System.currentTimeMillis() - this.rankedButtonOver) % 2000 - 1000) / 1000f; // 0-1-0-1
                RenderSystem.color3f(1 - 0.6f * time, 1 - 0.6f * time, 1 - 0.6f * time);
            } else {
                // Leaving the button resets the start, so the next hover begins the pulse at full
                // brightness.
                this.rankedButtonOver = 0;
            }

            this.field_22787.method_1531().method_22813(RankedMainScreen.ICON_TEXTURE);
            // A disabled button is tinted 0.5 after the hover tint, so grey wins even while
            // hovering.
            if (!this.eloButton.field_22763)
                RenderSystem.color3f(0.5F, 0.5F, 0.5F);

            // Draws the whole 23x20 texture starting one pixel left of the 20-wide button.
            method_25293(matrices, this.eloButton.field_22760 - 1, this.eloButton.field_22761, 23, 20, 0, 0, 23, 20, 23, 20);

            RenderSystem.disableAlphaTest();
            RenderSystem.disableBlend();

            RenderSystem.popMatrix();

            // Hand-written hit test, inclusive on the left and top edges and exclusive on the
            // right and bottom.
            if (mouseX >= this.eloButton.field_22760 && mouseY >= this.eloButton.field_22761 && mouseX < this.eloButton.field_22760 + this.eloButton.method_25368() && mouseY < this.eloButton.field_22761 + this.eloButton.method_25364()) {
                this.method_25424(matrices, this.eloButton.field_22763 ? class_2561.method_30163("MCSR Ranked") : class_2561.method_30163("Failed to connect to server :("), mouseX, mouseY);
            }
        }
    }

    /**
     * Starts on a random Direction, picked once per screen instance; only the April-first branch
     * in onTick changes it.
     */
    @Unique
    private Direction currentDirection = Direction.values()[new Random().nextInt(Direction.values().length)];


    @Inject(method = "method_25393()V", at = @At("RETURN"))
    public void onTick(CallbackInfo ci) {
        // Re-read every tick, so the button turns on and off with the anti-cheat manager's
        // presence.
        this.eloButton.field_22763 = PelbeBexClient.getAntiCheatManager().isPresent();

        if (ClientUtils.isAprilFirst()) {
            // nextDirection receives the button and the field_22789 and field_22790 values as
            // bounds, and the button then shifts by that direction's x and y on each tick.
            this.currentDirection = this.currentDirection.nextDirection(this.eloButton, this.field_22789, this.field_22790);
            this.eloButton.field_22760 += this.currentDirection.getX();
            this.eloButton.field_22761 += this.currentDirection.getY();
        }

        assert field_22787 != null;
        // A null method_18506 keeps this from firing while an overlay is set, and the click sets
        // firstOpenRanked, so this fires at most once while the class is loaded.
        if (field_22787.method_18506() == null && !firstOpenRanked && this.eloButton.field_22763)
            eloButton.method_25348(0.0, 0.0); // open ranked automatically the first time it becomes available
    }

}
