/*
 * Post-filters the static spawn check of class_1588 after it has computed its answer. The bastion
 * rule from RNGConstant, then positions listed in WorldSpawnPreventState, then the block directly
 * above the position can each turn a true result into false; none of them can turn false into
 * true.
 */
package com.pelbebex.client.standardrng.mixin.spawn;

import com.pelbebex.client.standardrng.RNGConstant;
import com.pelbebex.client.standardrng.WorldSpawnPreventState;

import java.util.Random;

import net.minecraft.class_1299;
import net.minecraft.class_1588;
import net.minecraft.class_1936;
import net.minecraft.class_2248;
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

    @Inject(method = "method_20680(Lnet/minecraft/class_1299;Lnet/minecraft/class_1936;Lnet/minecraft/class_3730;Lnet/minecraft/class_2338;Ljava/util/Random;)Z", at = @At("RETURN"), cancellable = true)
    private static void structureCheck(class_1299<? extends class_1588> type, class_1936 world, class_3730 spawnReason, class_2338 pos, Random random, CallbackInfoReturnable<Boolean> cir) {
        // The return value is set, but the method goes on; the next test reads it back as false
        // and skips the rest.
        if (RNGConstant.shouldCancelBastionSpawn(world.method_8410(), pos, spawnReason)) cir.setReturnValue(false);

        // Both later checks run only on a class_3218 world and only while the answer is still
        // true, which also guards the cast below.
        if (world.method_8410() instanceof class_3218 && cir.getReturnValue()) {
            if (WorldSpawnPreventState.fromWorld((class_3218) world.method_8410()).containsBlockPos(pos)) {
                cir.setReturnValue(false);
            } else {
                // Block the spawn if the block above the spawn position is a class_2323
                class_2248 block = world.method_8320(pos.method_10069(0, 1, 0)).method_26204();
                if (block instanceof class_2323) cir.setReturnValue(false);
            }
        }
    }
}
