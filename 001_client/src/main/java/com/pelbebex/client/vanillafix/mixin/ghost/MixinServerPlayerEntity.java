/*
 * At the tail of class_3222's method_14226, it consumes the NEED_REFRESH_PLAYER flag set by
 * MixinClientPlayerEntity. It clears the flag, calls method_5859 with the values of method_23317,
 * method_23318 and method_23321 as its x, y and z arguments, and logs a warning.
 */
package com.pelbebex.client.vanillafix.mixin.ghost;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.vanillafix.VanillaFixConstants;
import com.mojang.authlib.GameProfile;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_3222.class)
public abstract class MixinServerPlayerEntity extends class_1657 {

    public MixinServerPlayerEntity(class_1937 world, class_2338 pos, GameProfile profile) {
        super(world, pos, profile);
    }

    /**
     * Shadow of the target's own method_5859, so the injected code can call it.
     */
    @Shadow public abstract void method_5859(double x, double y, double z);

    @Inject(method = "method_14226()V", at = @At("TAIL"))
    public void onTick(CallbackInfo ci) {
        if (VanillaFixConstants.NEED_REFRESH_PLAYER) {
            // The flag is cleared before the call so each request is acted on once. The flag is
            // static and shared, so a single raised flag is consumed by whichever class_3222
            // instance ticks first.
            VanillaFixConstants.NEED_REFRESH_PLAYER = false;
            this.method_5859(this.method_23317(),this.method_23318(),this.method_23321());
            PelbeBexClient.LOGGER.warn("it seems got ghost dimension, requested teleport to refresh packets");
        }
    }

}
