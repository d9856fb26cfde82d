/*
 * Rewrites the long seed stored in a structure's NBT while method_15172 places a template. When
 * the tag's LootTable string contains "/village/" and the world is a class_3233, the value comes
 * from a loot random tied to the chunk of the placed position. In every other case the original
 * putLong call runs with its own value.
 */
package com.pelbebex.client.standardrng.mixin.world;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.pelbebex.client.standardrng.interfaces.LootRandomAccessor;

import java.util.Random;

import net.minecraft.class_1923;
import net.minecraft.class_1936;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2919;
import net.minecraft.class_3233;
import net.minecraft.class_3499;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_3499.class)
public class MixinStructure {

    // Village loot seeds are drawn from the per-chunk loot RNG instead of the structure's random
    @WrapOperation(
            method = "method_15172(Lnet/minecraft/class_1936;Lnet/minecraft/class_2338;Lnet/minecraft/class_2338;Lnet/minecraft/class_3492;Ljava/util/Random;I)Z",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_2487;method_10544(Ljava/lang/String;J)V" // CompoundTag::putLong
            )
    )
    public void onSeedUpdate(class_2487 instance, String key, long value, Operation<Void> original,
                             @Local(argsOnly = true) class_1936 world,
                             @Local(ordinal = 2) class_2338 pos,
                             @Local(argsOnly = true) Random random
        ) {
        // Both conditions are needed: the text match limits the change to village tables, and the
        // class_3233 check gates the cast to LootRandomAccessor on the next line, which would
        // throw for world types that do not implement it.
        if (instance.method_10558("LootTable").contains("/village/") && world instanceof class_3233) {
            class_2919 lootRandom = ((LootRandomAccessor) world).ranked$getLootRandom(new class_1923(pos).method_8326(), new class_1923(pos).method_8328());
            // Each wrapped call takes one nextLong from that chunk's random, so the order in which
            // loot containers in a chunk are placed decides which seed each one gets; key passes
            // through unchanged.
            original.call(instance, key, lootRandom.nextLong());
        } else {
            original.call(instance, key, value);
        }
    }
}
