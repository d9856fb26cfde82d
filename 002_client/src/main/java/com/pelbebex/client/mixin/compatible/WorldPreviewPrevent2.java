/*
 * Replaces WorldPreview's configure with an immediate true for every server world passed in, so
 * its original body never runs. If WorldPreview is absent, the mixin is skipped.
 */
package com.pelbebex.client.mixin.compatible;

import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "me.voidxwalker.worldpreview.WorldPreview", remap = false)
public class WorldPreviewPrevent2 {

    @Inject(method = "configure", at = @At("HEAD"), cancellable = true, require = 0, remap = false)
    private static void cancelSpawnOverwrite(class_3218 serverWorld, CallbackInfoReturnable<Boolean> cir) {
        cir.setReturnValue(true);
    }

}
