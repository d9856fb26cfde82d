/*
 * Wraps every Random.nextInt(int) call inside class_1451.method_5992 so the value comes from the
 * server's CAT_TAME stream with the same bound, instead of from the Random the original call used.
 */
package com.pelbebex.client.standardrng.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.standardrng.WorldRNGState;

import java.util.Objects;
import java.util.Random;

import net.minecraft.class_1299;
import net.minecraft.class_1321;
import net.minecraft.class_1451;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_1451.class)
public abstract class MixinCatEntity extends class_1321 {
    protected MixinCatEntity(class_1299<? extends class_1321> entityType, class_1937 world) {
        super((class_1299<? extends class_1321>) entityType, world);
    }

    @WrapOperation(method = "method_5992", at = @At(value = "INVOKE", target = "Ljava/util/Random;nextInt(I)I"))
    public int onRandomInteract(Random instance, int bound, Operation<Integer> original) {
        // The original operation is never called, so the wrapped Random does not advance here.
        // requireNonNull throws NullPointerException when method_5682 returns null.
        return WorldRNGState.fromServer(Objects.requireNonNull(method_5682())).getRandom(WorldRNGState.Type.CAT_TAME).nextInt(bound);
    }
}
