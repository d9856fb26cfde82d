/*
 * While a replay is running, method_10316 on class_2404 returns true at once without running its
 * body.
 */
package com.pelbebex.client.anticheat.replay.mixin.world;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2404;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_2404.class)
public class MixinFluidBlock {

    @Inject(method = "method_10316", at = @At("HEAD"), cancellable = true)
    private void holdFluidConversionDuringReplay(class_1937 world, class_2338 pos, class_2680 state, CallbackInfoReturnable<Boolean> callback) {
        // Callers receive the forced true instead of whatever the body would compute. Outside a
        // replay the original runs.
        if (ReplayProcessor.isReplaying()) callback.setReturnValue(true);
    }
}
