/*
 * Hooks two node-type computations in class_14 and runs shouldBlockBlackStonePath on the block
 * state each one sees. The first is the state at the queried position, and the second is the block
 * state held in a local variable.
 */
package com.pelbebex.client.standardrng.mixin.pathing;

import com.llamalad7.mixinextras.sugar.Local;
import com.pelbebex.client.standardrng.BlackstoneBricksBlock;

import net.minecraft.class_14;
import net.minecraft.class_1922;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_7;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Priority 1005, above Mixin's default of 1000, orders these injections against other mixins on
 * class_14.
 */
@Mixin(value = class_14.class, priority = 1005)
public class MixinPathNodeMaker {

    @Inject(method = "getCommonNodeType", at = @At("HEAD"), cancellable = true)
    private static void redirectNodeType(class_1922 blockView, class_2338 blockPos, CallbackInfoReturnable<class_7> cir) {
        if (BlackstoneBricksBlock.shouldBlockBlackStonePath(blockView.method_8320(blockPos))) {
        }
    }

    @Inject(method = "getNodeTypeFromNeighbors", at = @At(value = "INVOKE", target = "Lnet/minecraft/block/BlockState;isOf(Lnet/minecraft/block/Block;)Z", ordinal = 0), cancellable = true, require = 0)
    private static void redirectNodeType(class_1922 blockView, class_2338.class_2339 mutable, class_7 pathNodeType, CallbackInfoReturnable<class_7> cir, @Local class_2680 blockState) {
        if (BlackstoneBricksBlock.shouldBlockBlackStonePath(blockState)) {
        }
    }
}
