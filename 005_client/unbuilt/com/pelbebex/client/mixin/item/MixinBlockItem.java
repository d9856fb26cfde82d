/*
 * Adds one to the placed-block count in the server's ExtraStatsState each time
 * class_1747.method_7712 reaches its call to class_2111.method_9087, just before that call runs.
 */
package com.pelbebex.client.mixin.item;

import com.llamalad7.mixinextras.sugar.Local;
import com.pelbebex.client.world.ExtraStatsState;

import java.util.Objects;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1750;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1747.class)
public class MixinBlockItem {

    @Inject(method = "method_7712", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_2111;method_9087(Lnet/minecraft/class_3222;Lnet/minecraft/class_2338;Lnet/minecraft/class_1799;)V"))
    public void onPlace(class_1750 context, CallbackInfoReturnable<class_1269> cir, @Local class_1657 playerEntity) {
        // Objects.requireNonNull throws a NullPointerException if method_5682 gives no server for
        // the captured player, instead of silently skipping the count.
        ExtraStatsState.fromServer(Objects.requireNonNull(playerEntity.method_5682())).addPlacedBlocks();
    }
}
