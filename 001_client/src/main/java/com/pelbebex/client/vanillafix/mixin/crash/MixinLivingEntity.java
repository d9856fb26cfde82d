/*
 * Runs after every return of method_6058 on class_1309 and replaces a null result with
 * class_1268.field_5808.
 */
package com.pelbebex.client.vanillafix.mixin.crash;

import net.minecraft.class_1268;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public class MixinLivingEntity {

    @Inject(method = "method_6058()Lnet/minecraft/class_1268;", at = @At("RETURN"), cancellable = true)
    public void onGetHand(CallbackInfoReturnable<class_1268> cir) {
        // A non-null result is left untouched, so the hook only changes the null case.
        if (cir.getReturnValue() == null) {
            cir.setReturnValue(class_1268.field_5808);
        }
    }

}
