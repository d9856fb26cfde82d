/*
 * Records, at the end of method_6819 on class_1510, the damage amount passed in as the local max
 * dragon damage of the current online match.
 */
package com.pelbebex.client.mixin.entity;

import com.pelbebex.client.PelbeBexClient;

import net.minecraft.class_1282;
import net.minecraft.class_1510;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1510.class)
public class MixinEnderDragonEntity {

    @Inject(method = "method_6819(Lnet/minecraft/class_1282;F)Z", at = @At("TAIL"))
    public void onDamage(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        // The cast truncates, so 7.9 is stored as 7; with no online match nothing happens.
        PelbeBexClient.getOnlineMatch().ifPresent((match) -> match.getLocalData().setMaxDragonDamage((int) amount));
    }

}
