/*
 * Makes isGlowing return false, without running its original body, for any entity whose field_6002
 * world is null. Entities with a world fall through to the original logic.
 */
package com.pelbebex.client.anticheat.mixin.replay;

import net.minecraft.class_1297;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1297.class)
public class MixinEntity {
    @Shadow public class_1937 field_6002;

    @Inject(method = "isGlowing", at = @At("HEAD"), cancellable = true)
    public void onCheckGlowing(CallbackInfoReturnable<Boolean> cir) {
        if (field_6002 == null) {
            cir.setReturnValue(false);
        }
    }
}
