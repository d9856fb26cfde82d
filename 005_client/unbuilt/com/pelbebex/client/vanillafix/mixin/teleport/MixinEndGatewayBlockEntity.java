/*
 * After method_11410 returns, a result equal to the input pos is swapped for pos.method_10069(0,
 * 2, 0), so that position is never returned; any other result passes through unchanged.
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

    /**
     * prevent to choose destination is exactly same place
     */
    @Inject(method = "method_11410", at = @At("RETURN"), cancellable = true)
    private static void onExitPortal(class_1922 world,
                                     class_2338 pos,
                                     int searchRadius,
                                     boolean exact,
                                     CallbackInfoReturnable<class_2338> cir) {

        // The equals check compares values, so a distinct class_2338 holding the same coordinates
        // as pos is also replaced.
        class_2338 result = cir.getReturnValue();
        if (result.equals(pos)) {
            cir.setReturnValue(pos.method_10069(0, 2, 0));
        }
    }
}
