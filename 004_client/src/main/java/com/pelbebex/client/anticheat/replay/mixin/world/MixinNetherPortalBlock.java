/*
 * While a replay is running, nether portal blocks neither form nor react to their neighbours, so
 * portals stay exactly as the recording places them.
 */
package com.pelbebex.client.anticheat.replay.mixin.world;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;

import net.minecraft.class_1936;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2423;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_2423.class)
public class MixinNetherPortalBlock {

    /**
     * Forcing false at HEAD cancels the original static method, so callers see that no portal was
     * created.
     */
    @Inject(method = "method_10352", at = @At("HEAD"), cancellable = true)
    private static void stopPortalSimulationDuringReplay(class_1936 worldAccess, class_2338 blockPos, CallbackInfoReturnable<Boolean> cir) {
        if (ReplayProcessor.isReplaying()) cir.setReturnValue(false);
    }

    /**
     * The incoming state is returned unchanged, so a neighbour update can never replace or remove
     * the portal block during replay.
     */
    @Inject(method = "method_9559", at = @At("HEAD"), cancellable = true)
    private void keepPortalDuringReplay(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world, class_2338 pos, class_2338 neighborPos, CallbackInfoReturnable<class_2680> cir) {
        if (ReplayProcessor.isReplaying()) cir.setReturnValue(state);
    }

}
