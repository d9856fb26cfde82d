/*
 * Cancels class_3409.class_3410's handleMetadata before its body runs when the marker is "chest"
 * and RNGConstant.shouldCancelBlockEntity returns true for the position; any other marker runs
 * unchanged.
 */
package com.pelbebex.client.standardrng.mixin.world.gen;

import com.pelbebex.client.standardrng.RNGConstant;

import java.util.Random;

import net.minecraft.class_1936;
import net.minecraft.class_2338;
import net.minecraft.class_3341;
import net.minecraft.class_3409;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3409.class_3410.class)
public class MixinOceanRuinGeneratorPiece {

    @Inject(method = "handleMetadata", at = @At("HEAD"), cancellable = true)
    public void onGenerateChest(String metadata, class_2338 pos, class_1936 world, Random random, class_3341 boundingBox, CallbackInfo ci) {
        // equals is called on the literal, so a null metadata fails the test instead of throwing.
        if ("chest".equals(metadata) && RNGConstant.shouldCancelBlockEntity(world.method_8410(), pos)) {
            ci.cancel();
        }
    }

}
