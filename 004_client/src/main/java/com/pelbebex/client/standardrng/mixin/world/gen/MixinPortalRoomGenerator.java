/*
 * Wraps each nextFloat call in the portal room piece's generation method. When the
 * standardized-stronghold game rule is on, the returned float comes from a chunk random built
 * fresh from the world seed and the loop's count instead of the shared random.
 */
package com.pelbebex.client.standardrng.mixin.world.gen;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.pelbebex.client.config.RankedGameRules;

import java.util.Random;

import net.minecraft.class_2919;
import net.minecraft.class_3421;
import net.minecraft.class_5281;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_3421.class_3428.class)
public class MixinPortalRoomGenerator {
    @WrapOperation(method = "method_14931", at = @At(value = "INVOKE", target = "Ljava/util/Random;nextFloat()F"))
    public float nextFloat(Random instance, Operation<Float> original, @Local(argsOnly = true) class_5281 worldAccess, @Local(ordinal = 1) int count) {
        if (worldAccess.method_8410().method_8450().method_8355(RankedGameRules.STANDARDIZED_STRONGHOLD)) {
            // The shared random is still advanced once, so later draws from it keep the same
            // sequence as with the rule off.
            original.call(instance);
            class_2919 chunkRandom = new class_2919(worldAccess.method_8412());
            // The seed arguments are the world seed, count and twice count, e.g. count 3 gives 3
            // and 6.
            chunkRandom.method_12661(worldAccess.method_8412(), count, count*2);
            return original.call(chunkRandom);
        }
        return original.call(instance);
    }
}
