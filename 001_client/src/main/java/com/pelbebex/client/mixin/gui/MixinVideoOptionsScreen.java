/*
 * Wraps the call in method_25426 that passes the options array to method_20408. It copies the
 * array into a list and hands the original call a new array holding the same options in the same
 * order.
 */
package com.pelbebex.client.mixin.gui;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.class_316;
import net.minecraft.class_353;
import net.minecraft.class_446;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_446.class)
public class MixinVideoOptionsScreen {
    @WrapOperation(method = "method_25426()V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_353;method_20408([Lnet/minecraft/class_316;)V"))
    public void onAddButtons(class_353 instance, class_316[] options, Operation<Void> original) {
        List<class_316> targetOptions = Arrays.stream(options).collect(Collectors.toList());

        // A fresh array is built from the list, and an empty input gives an empty array.
        original.call(instance, targetOptions.toArray(new class_316[0]));
    }
}
