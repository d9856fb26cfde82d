/*
 * Mirrors client chunk loading and unloading into ReplayXray by hooking the end of method_16020
 * and the start of method_2859, keyed by chunk x and z.
 */
package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.pelbebex.client.anticheat.replay.overlay.ReplayXray;

import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2818;
import net.minecraft.class_4548;
import net.minecraft.class_631;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_631.class)
public class MixinClientChunkManager {
    // Keeps the x-ray overlay informed about which chunks are loaded.
    @Inject(method = "method_16020", at = @At("RETURN"))
    private void trackXrayChunk(int x, int z, class_4548 biomes, class_2540 buf, class_2487 tag, int verticalStripBitmask, boolean complete, CallbackInfoReturnable<class_2818> cir) {
        // A null return means no class_2818 was produced, so ReplayXray only learns of coordinates
        // that actually got a chunk.
        if (cir.getReturnValue() != null) {
            ReplayXray.onChunkLoaded(x, z);
        }
    }

    /**
     * ReplayXray is told at HEAD, before the original unload runs, whether or not a chunk exists
     * at x, z.
     */
    @Inject(method = "method_2859", at = @At("HEAD"))
    private void forgetXrayChunk(int x, int z, CallbackInfo ci) {
        ReplayXray.onChunkUnloaded(x, z);
    }
}
