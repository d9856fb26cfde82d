/*
 * Gates Atum's scheduleReset by cancelling it at its head unless CompatibleWorker allows it. Three
 * checks run in order, and the first that cancels returns at once; a reset goes through only when
 * neither earlier check cancels and APPROVED_ATUM_RESET is true.
 */
package com.pelbebex.client.compatible.mixin;

import com.pelbebex.client.compatible.CompatibleWorker;

import net.minecraft.class_310;
import net.minecraft.class_442;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "me/voidxwalker/autoreset/Atum", remap = false)
public class AtumPrevent {

    @Inject(method = "scheduleReset", cancellable = true, at = @At("HEAD"), require = 0)
    private static void onTryReset(CallbackInfo ci) {
        if (CompatibleWorker.shouldAtumCancel()) {
            ci.cancel();
            return;
        }
        // submitAtumWarning is consulted only when field_1755 of class_310.method_1551() is a
        // class_442, because && short-circuits.
        if (class_310.method_1551().field_1755 instanceof class_442 && CompatibleWorker.submitAtumWarning()) {
            ci.cancel();
            return;
        }
        // The default is to cancel: without the approval flag no reset proceeds.
        if (!CompatibleWorker.APPROVED_ATUM_RESET) {
            ci.cancel();
            return;
        }
    }

}
