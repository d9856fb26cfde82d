/*
 * Adjusts the result of class_1588's static canSpawnInDark after the original has computed it. The
 * RNGConstant bastion rule can force false first. A position that still passes in a class_3218
 * world is then refused if WorldSpawnPreventState holds it or a class_2323 block sits directly
 * above it.
 */
package com.pelbebex.client.standardrng.mixin.spawn;

import com.pelbebex.client.standardrng.RNGConstant;
import com.pelbebex.client.standardrng.WorldSpawnPreventState;

import java.util.Random;

import net.minecraft.class_1299;
import net.minecraft.class_1588;
import net.minecraft.class_1936;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3730;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1588.class)
public class MixinHostileEntity {

    @Inject(method = "canSpawnInDark", at = @At("RETURN"), cancellable = true)
    private static void structureCheck(class_1299<? extends class_1588> type, class_1936 world, class_3730 spawnReason, class_2338 pos, Random random, CallbackInfoReturnable<Boolean> cir) {
        if (RNGConstant.shouldCancelBastionSpawn(world.method_8410(), pos, spawnReason))
            cir.setReturnValue(false);

        // Reading getReturnValue after the bastion check sees false if that check fired, so the
        // lookups below are skipped. The instanceof guard makes the cast on the next line valid.
        if (world.method_8410() instanceof class_3218 && cir.getReturnValue()) {
            if (WorldSpawnPreventState.fromWorld((class_3218) world.method_8410()).containsBlockPos(pos)) {
                cir.setReturnValue(false);
            } else if (world.method_8320(pos.method_10069(0, 1, 0)).method_26204() instanceof class_2323) {
                cir.setReturnValue(false);
            }
        }
    }
}
