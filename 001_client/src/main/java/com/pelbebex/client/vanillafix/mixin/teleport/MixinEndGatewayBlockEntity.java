/*
 * After class_2643's static method_11410 returns, a result equal to the input pos is replaced by
 * pos.method_10069(0, 2, 0). Any other result is left as returned.
 */
package com.pelbebex.client.vanillafix.mixin.teleport;

import net.minecraft.class_1922;
import net.minecraft.class_2338;
import net.minecraft.class_2643;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_2643.class)
public class MixinEndGatewayBlockEntity {

    @Inject(method = "method_11410(Lnet/minecraft/class_1922;Lnet/minecraft/class_2338;IZ)Lnet/minecraft/class_2338;", at = @At("RETURN"), cancellable = true)
    private static void onExitPortal(class_1922 world, class_2338 pos, int searchRadius, boolean bl, CallbackInfoReturnable<class_2338> cir) {
        class_2338 result = cir.getReturnValue();
        // Only a result that equals pos is changed, so the search's own position is never handed
        // back as the answer.
        if (result.equals(pos)) {
            cir.setReturnValue(pos.method_10069(0,2,0));
        }
    }

}
