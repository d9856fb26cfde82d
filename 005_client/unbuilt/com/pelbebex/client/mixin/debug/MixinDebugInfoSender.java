/*
 * Injects an empty handler at the head of the static sendStructureStart, so the target method
 * still runs unchanged; the handler's parameters mirror the target's so that the injection can
 * bind to them.
 */
package com.pelbebex.client.mixin.debug;

import net.minecraft.class_1936;
import net.minecraft.class_3449;
import net.minecraft.class_4209;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_4209.class)
public abstract class MixinDebugInfoSender {
    // Currently does nothing
    @Inject(method = "sendStructureStart", at = @At("HEAD"))
    private static void sendStructureStart(class_1936 world, class_3449<?> structureStart, CallbackInfo ci) {
    }
}
