/*
 * Outside a replay, the second method_8670 call inside method_18765 runs as normal. During a
 * replay it is skipped.
 */
package com.pelbebex.client.anticheat.replay.mixin.world;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;

import net.minecraft.class_1949;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_3218.class)
public class MixinServerWorldFluid {

    // Fluid ticks are not run while replaying.
    @Redirect(method = "method_18765", at = @At( value = "INVOKE", ordinal = 1, target = "Lnet/minecraft/class_1949;method_8670()V" ))
    private void holdFluidQueue(class_1949<?> queue) {
        if (!ReplayProcessor.isReplaying()) queue.method_8670();
    }

}
