/*
 * At the head of the world-list entry's start method, shuts down the WorldCreator if it is
 * running, before any of start's own code runs.
 */
package com.pelbebex.client.mixin.gui;

import com.pelbebex.client.world.WorldCreator;

import net.minecraft.class_528;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_528.class_4272.class)
public class MixinWorldListWidgetEntry {

    @Inject(method = "start", at = @At("HEAD"))
    public void onStart(CallbackInfo ci) {
        if (WorldCreator.getInstance().isRunning()) {
            WorldCreator.getInstance().shutdown();
        }
    }
}
