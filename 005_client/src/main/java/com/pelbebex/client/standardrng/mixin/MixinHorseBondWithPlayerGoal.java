/*
 * Changes class_1387.method_6268 in two ways. At its start, the whole method is cancelled when
 * field_6602.method_5685() is empty. Each Random.nextInt(int) call inside it is replaced by a
 * value derived from the HORSE_TAME stream of the server's WorldRNGState.
 */
package com.pelbebex.client.standardrng.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.standardrng.WorldRNGState;

import java.util.Objects;
import java.util.Random;

import net.minecraft.class_1387;
import net.minecraft.class_1496;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1387.class)
public class MixinHorseBondWithPlayerGoal {

    @Shadow @Final private class_1496 field_6602;

    @Inject(
            method = "method_6268",
            at = @At("HEAD"),
            cancellable = true
    )
    public void onTick(CallbackInfo ci) {
        // An empty method_5685 result stops the method before any random draw, so the HORSE_TAME
        // stream advances only when that collection is non-empty.
        if(field_6602.method_5685().isEmpty()) ci.cancel();
    }

    @WrapOperation(
            method = "method_6268",
            at = @At(
                    value = "INVOKE",
                    target = "Ljava/util/Random;nextInt(I)I"
            )
    )
    public int onRandomPick(Random instance, int bound, Operation<Integer> original) {
        // Scales a nextFloat in [0,1) by the bound and truncates, so the result stays in 0 to
        // bound-1. For example, bound 5 and float 0.73 give (int) 3.65 = 3. The original Random is
        // not advanced, and a null server makes requireNonNull throw.
        return (int) (WorldRNGState.fromServer(Objects.requireNonNull(field_6602.method_5682())).getRandom(WorldRNGState.Type.HORSE_TAME).nextFloat() * bound);
    }
}
