/*
 * Short-circuits method_5851 at its start for any class_1297 whose field_6002 is null.
 */
package com.pelbebex.client.anticheat.replay.mixin.ui;

import net.minecraft.class_1297;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1297.class)
public class MixinEntity {
    /**
     * A shadow of the target's own field, read on each call; nothing here assigns it.
     */
    @Shadow
    public class_1937 field_6002;

    // An entity without a world is never glowing.
    @Inject(method = "method_5851", at = @At("HEAD"), cancellable = true)
    public void onCheckGlowing(CallbackInfoReturnable<Boolean> cir) {
        // Setting the return value cancels the original method. Otherwise cir is untouched and
        // vanilla decides.
        if (this.field_6002 == null)
            cir.setReturnValue(false);
    }
}
