/*
 * On each method_5773 tick, checks method_8393 on the player's world for field_6024 and field_5980
 * and raises the shared VanillaFixConstants.NEED_REFRESH_PLAYER flag after more than 20 false
 * ticks in a row, or on any tick where it is true but method_23318 is below -100. The ghost
 * MixinServerPlayerEntity hook reads and clears that flag.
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

    /**
     * Count of consecutive false ticks; reset when it fires or when the check passes at or above
     * -100, but left as is on the void branch.
     */
    private int emptyTick = 0;

    public MixinClientPlayerEntity(class_1937 world, class_2338 pos, GameProfile gameProfile) {
        super(world, pos, gameProfile);
    }

    @Inject(method = "method_5773", at = @At("TAIL"))
    public void onTick(CallbackInfo ci) {
        if (!this.field_6002.method_8393(field_6024, field_5980)) {
            emptyTick++;
            // Fires on the 21st false tick in a row, then restarts at 0, so a lasting condition
            // raises the flag once every 21 ticks.
            if (emptyTick > 20) {
                VanillaFixConstants.NEED_REFRESH_PLAYER = true;
                emptyTick = 0;
            }
        } else {
            // Unlike the counter branch, this raises the flag on every tick spent below -100.
            if (method_23318() < -100.0) { // moved to void
                VanillaFixConstants.NEED_REFRESH_PLAYER = true;
            } else {
                emptyTick = 0;
            }
        }
    }
}
