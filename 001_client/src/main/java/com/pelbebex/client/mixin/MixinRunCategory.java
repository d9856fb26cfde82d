/*
 * Replaces the SpeedRunIGT.error call inside RunCategory.getCategory with an empty body, so
 * getCategory logs nothing at that point and goes on normally.
 */
package com.pelbebex.client.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.redlimerl.speedrunigt.timer.category.RunCategory;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(RunCategory.class)
public class MixinRunCategory {

    /**
     * Because original is never called, the logging call is skipped every time.
     */
    @WrapOperation(method = "getCategory(Ljava/lang/String;)Lcom/redlimerl/speedrunigt/timer/category/RunCategory;", at = @At(value = "INVOKE", target = "Lcom/redlimerl/speedrunigt/SpeedRunIGT;error(Ljava/lang/Object;)V"))
    private static void cancelErrorLog(Object obj, Operation<Void> original) {

    }

}
