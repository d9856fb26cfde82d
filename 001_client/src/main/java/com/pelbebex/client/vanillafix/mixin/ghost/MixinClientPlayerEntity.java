/*
 * Injected at the tail of class_746's method_5773, it counts ticks in which field_6002.method_8393
 * returns false for the player's field_6024 and field_5980. It sets the shared flag
 * VanillaFixConstants.NEED_REFRESH_PLAYER once that count passes 20, or whenever method_23318 is
 * below -100. MixinServerPlayerEntity reads and clears that flag.
 */
package com.pelbebex.client.vanillafix.mixin.ghost;

import com.pelbebex.client.vanillafix.VanillaFixConstants;
import com.mojang.authlib.GameProfile;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_746.class)
public abstract class MixinClientPlayerEntity extends class_1657 {

    public MixinClientPlayerEntity(class_1937 world, class_2338 pos, GameProfile profile) {
        super(world, pos, profile);
    }

    /**
     * Counts failed checks. It goes back to 0 when the flag is raised, or when a check passes with
     * method_23318 at or above -100.
     */
    private int emptyTick = 0;

    @Inject(method = "method_5773()V", at = @At("TAIL"))
    public void onTick(CallbackInfo ci) {
        if (!this.field_6002.method_8393(this.field_6024,this.field_5980)) {
            emptyTick++;
            // The test is strictly greater than 20, so the flag is raised on the 21st counted
            // tick, and counting then starts again from 0.
            if (emptyTick > 20) {
                VanillaFixConstants.NEED_REFRESH_PLAYER = true;
                emptyTick = 0;
            }
        } else {
            if (this.method_23318() < -100.0) {
                VanillaFixConstants.NEED_REFRESH_PLAYER = true;
            } else {
                emptyTick = 0;
            }
        }
    }

}
