/*
 * Cancels class_636's method_21705 at the point where it calls method_21702 on a class_4462, so
 * nothing after that call in the method runs.
 */
package com.pelbebex.client.vanillafix.mixin.teleport;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2846;
import net.minecraft.class_4462;
import net.minecraft.class_636;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.LocalCapture;

@Mixin(class_636.class)
public class MixinClientPlayerInteractionManager {

    /**
     * CAPTURE_FAILHARD makes injection fail outright if the target's locals do not match posAndRot
     * and blockState2. The parameter list must therefore follow the target's local layout.
     */
    @Inject(method = "method_21705(Lnet/minecraft/class_638;Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;Lnet/minecraft/class_2846$class_2847;Z)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_4462;method_21702()Lnet/minecraft/class_243;"), locals = LocalCapture.CAPTURE_FAILHARD, cancellable = true)
    public void preTeleport(class_638 world, class_2338 blockPos, class_2680 blockState, class_2846.class_2847 action, boolean bl, CallbackInfo ci, class_4462 posAndRot, class_2680 blockState2) {
        // Stop before the stored position is applied to the player
        ci.cancel();
    }

}
