/*
 * Hooks method_7712 of class_1747 just before its call to class_2111.method_9087. At that point it
 * calls addPlacedBlocks on the ExtraStatsState looked up from the player's server. It does not
 * branch and does not change the returned class_1269.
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

@Mixin(value = class_1747.class)
public class MixinBlockItem {

    @Inject(method = "method_7712(Lnet/minecraft/class_1750;)Lnet/minecraft/class_1269;",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_2111;method_9087(Lnet/minecraft/class_3222;Lnet/minecraft/class_2338;Lnet/minecraft/class_1799;)V"))
    public void onPlace(class_1750 context, CallbackInfoReturnable<class_1269> cir, @Local class_1657 playerEntity) {
        // method_5682 goes through requireNonNull, so a player with no server at this point makes
        // the hook throw a NullPointerException instead of skipping the count.
        ExtraStatsState.fromServer(Objects.requireNonNull(playerEntity.method_5682())).addPlacedBlocks();
    }

}
