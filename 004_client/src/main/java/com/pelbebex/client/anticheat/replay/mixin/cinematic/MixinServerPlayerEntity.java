/*
 * Before class_3222's method_7324 hands its argument to method_14224, a class_1508 argument is
 * replaced by its field_7007 entity. The rest of method_7324 is then skipped; other arguments pass
 * through untouched.
 */
package com.pelbebex.client.anticheat.replay.mixin.cinematic;

import net.minecraft.class_1297;
import net.minecraft.class_1508;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3222.class) // ServerPlayerEntity.class
public abstract class MixinServerPlayerEntity {

    @Shadow public abstract void method_14224(class_1297 spectatedEntity);

    @Inject(method = "method_7324", cancellable = true, at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3222;method_14224(Lnet/minecraft/class_1297;)V", shift = At.Shift.BEFORE))
    public void onAttack(class_1297 entityToSpectate, CallbackInfo ci) {
        if (entityToSpectate instanceof class_1508) {
            // Cancelling right after this call means the original method_14224 call, and
            // everything after it in method_7324, never runs for this case.
            method_14224(((class_1508) entityToSpectate).field_7007);
            ci.cancel();
        }
    }
}
