/*
 * After class_1510's method_6819 finishes, and only when an online match is present, the received
 * damage amount is passed to setMaxDragonDamage on that match's local data.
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

    @Inject(method = "method_6819", at = @At("TAIL"))
    public void onDamage(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        // The (int) cast truncates, so an amount of 7.9 is passed as 7.
        PelbeBexClient.getOnlineMatch().ifPresent(match -> match.getLocalData().setMaxDragonDamage((int) amount));
    }

}
