/*
 * Hooks the start of two static node-type lookups in an external class and passes each incoming
 * block state to shouldBlockBlackStonePath.
 */
package com.pelbebex.client.standardrng.mixin.pathing;

import com.pelbebex.client.standardrng.BlackstoneBricksBlock;

import net.minecraft.class_2680;
import net.minecraft.class_7;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Pseudo lets the mixin load when the target class is absent, and remapping is off because the
 * target names are not game names.
 */
@Pseudo
@Mixin(targets = "me.jellysquid.mods.lithium.common.ai.pathing.PathNodeDefaults", remap = false)
public class MixinPathNodeDefaults {

    /**
     * The check runs before the lookup's own code, and the hook may cancel it with a set return
     * value.
     */
    @Inject(method = "getNeighborNodeType", at = @At("HEAD"), cancellable = true, remap = false)
    private static void redirectNeighborNodeType(class_2680 state, CallbackInfoReturnable<class_7> cir) {
        if (BlackstoneBricksBlock.shouldBlockBlackStonePath(state)) {
        }
    }

    @Inject(method = "getNodeType", at = @At("HEAD"), cancellable = true, remap = false)
    private static void redirectNodeType(class_2680 state, CallbackInfoReturnable<class_7> cir) {
        if (BlackstoneBricksBlock.shouldBlockBlackStonePath(state)) {
        }
    }
}
