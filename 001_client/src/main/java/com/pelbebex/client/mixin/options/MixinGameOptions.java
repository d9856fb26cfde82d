/*
 * Wraps the write to field_25623 inside the class_315 constructor that takes a class_310 and a
 * File, so that field is always stored as false.
 */
package com.pelbebex.client.mixin.options;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.class_315;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_315.class)
public class MixinGameOptions {

    @WrapOperation(method = "<init>(Lnet/minecraft/class_310;Ljava/io/File;)V", at = @At(value = "FIELD", target = "Lnet/minecraft/class_315;field_25623:Z"))
    public void onSyncChunkWrites(class_315 instance, boolean value, Operation<Void> original) {
        // The value the constructor computed is discarded, and original still performs the write,
        // only with false.
        original.call(instance, false);
    }
}
