/*
 * Replaces the Random that this class_1541 constructor reads from its world's field_9229 with a
 * new class_2919. The seed comes from the world's method_8412 value, the x and z of method_24515,
 * and a counter from WorldBlockRNGState under Type.PRIME_TNT. Worlds that are not class_3218 keep
 * the original field value.
 */
package com.pelbebex.client.standardrng.mixin.spawn;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.standardrng.WorldBlockRNGState;

import java.util.Random;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1541;
import net.minecraft.class_1937;
import net.minecraft.class_2919;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_1541.class)
public abstract class MixinTNTEntity extends class_1297 {

    /**
     * Present so this abstract class compiles against the class_1297 superclass constructor.
     */
    public MixinTNTEntity(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    /**
     * The wrap covers each read of field_9229 inside this one constructor overload only.
     */
    @WrapOperation(
            method = "<init>(Lnet/minecraft/class_1937;DDDLnet/minecraft/class_1309;)V",
            at = @At(
                    value = "FIELD",
                    target = "Lnet/minecraft/class_1937;field_9229:Ljava/util/Random;"
            )
    )
    public Random modifyRandom(class_1937 instance, Operation<Random> original) {
        if (instance instanceof class_3218 world) {
            class_2919 newRand = new class_2919();
            // Only x and z enter this value, so every position in the same column yields the same
            // popSeed.
            long popSeed = newRand.method_12661(world.method_8412(), this.method_24515().method_10263(), this.method_24515().method_10260());
            newRand.method_12664(
                    popSeed,
                    30,
                    WorldBlockRNGState.fromWorld(world).getAndIncreaseIndex(WorldBlockRNGState.Type.PRIME_TNT, this.method_24515())
            );
            return newRand;
        }
        // Non-class_3218 worlds return the unwrapped field read.
        return original.call(instance);
    }
}
