/*
 * While a replay runs, method_6985 reads as 0 inside method_27314 for items whose world has
 * field_9236 set; in every other case the wrapped call runs unchanged.
 */
package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;

import net.minecraft.class_1542;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_1542.class)
public class MixinItemEntity {
    @WrapOperation(method = "method_27314", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1542;method_6985()I"))
    private int spinOnReplayTime(class_1542 item, Operation<Integer> original) {
        // WrapOperation keeps the original call reachable, so outside replay, or when field_9236
        // is false, the real value is returned.
        return item.field_6002.field_9236 && ReplayProcessor.isReplaying() ? 0 : original.call(item);
    }
}
