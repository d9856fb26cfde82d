/*
 * Replaces WorldPreview's configure with a method that returns true at once and ignores its
 * class_3218 argument, so the original body never runs.
 */
package com.pelbebex.client.compatible.mixin;

import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "me/voidxwalker/worldpreview/WorldPreview", remap = false)
public class WorldPreviewPrevent2 {
    @Inject(method = "configure", at = @At("HEAD"), cancellable = true, require = 0, remap = false)
    private static void cancelSpawnOverwrite(class_3218 serverWorld, CallbackInfoReturnable<Boolean> cir) {
        // There is no condition: unlike the other hooks here, this applies in every session, not
        // only during matches.
        cir.setReturnValue(true);
    }
}
