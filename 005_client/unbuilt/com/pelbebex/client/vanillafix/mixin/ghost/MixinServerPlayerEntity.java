/*
 * At the end of each method_14226 call on the mixed-in player, consumes the shared
 * VanillaFixConstants.NEED_REFRESH_PLAYER flag that the ghost MixinClientPlayerEntity hook raises.
 * When it is set, the flag is cleared, method_5859 is called with the player's own current
 * coordinates and a warning is logged.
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

@Mixin(class_3222.class)
public abstract class MixinServerPlayerEntity extends class_1657 {
    public MixinServerPlayerEntity(class_1937 world, class_2338 pos, GameProfile gameProfile) {
        super(world, pos, gameProfile);
    }

    @Shadow public abstract void method_5859(double x, double y, double z);

    @Inject(method = "method_14226", at = @At("TAIL"))
    public void onTick(CallbackInfo ci) {
        if (VanillaFixConstants.NEED_REFRESH_PLAYER) {
            // Cleared before acting, so each raising of the flag yields a single method_5859 call
            // and a single warning.
            VanillaFixConstants.NEED_REFRESH_PLAYER = false;
            // The target is the player's current x, y and z, read just now; only the call itself
            // is wanted, not a new place.
            this.method_5859(this.method_23317(), this.method_23318(), this.method_23321());
            PelbeBexClient.LOGGER.warn("it seems got ghost dimension, requested teleport to refresh packets");
        }
    }
}
