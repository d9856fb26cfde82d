/*
 * Vetoes a class_1420 spawn check at positions that WorldSpawnPreventState lists for the world, by
 * wrapping the call to method_20636 inside method_20661 and answering false before that call runs;
 * any other position goes through to the wrapped call with its arguments unchanged.
 */
package com.pelbebex.client.standardrng.mixin.spawn;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.standardrng.WorldSpawnPreventState;

import java.util.Random;

import net.minecraft.class_1299;
import net.minecraft.class_1420;
import net.minecraft.class_1936;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3730;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_1420.class)
public class MixinBatEntity {

    // Bats never spawn inside positions registered as spawn-prevented
    @WrapOperation(method = "method_20661(Lnet/minecraft/class_1299;Lnet/minecraft/class_1936;Lnet/minecraft/class_3730;Lnet/minecraft/class_2338;Ljava/util/Random;)Z",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/class_1420;method_20636(Lnet/minecraft/class_1299;Lnet/minecraft/class_1936;Lnet/minecraft/class_3730;Lnet/minecraft/class_2338;Ljava/util/Random;)Z"))
    private static boolean checkTemple(class_1299<?> entityType, class_1936 worldAccess, class_3730 spawnReason, class_2338 blockPos, Random random, Operation<Boolean> original) {
        // Precondition: method_8410() must yield a class_3218 here, because its result is cast
        // without a type check before the prevented-position lookup.
        if (WorldSpawnPreventState.fromWorld((class_3218) worldAccess.method_8410()).containsBlockPos(blockPos)) {
            // Returning here means method_20636 is never invoked for a prevented position.
            return false;
        }
        return original.call(entityType, worldAccess, spawnReason, blockPos, random);
    }
}
