/*
 * When PIGLIN_BRUTE_MODE is on, method_6844 of class_1519 is cancelled right before its
 * method_6863 call. The manager is switched to class_1527.field_7078 instead, aimed at a player
 * found by method_18463. Without the flag the original call goes ahead.
 */
package com.pelbebex.client.mixin.april;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.match.online.MatchFlag;

import net.minecraft.class_1510;
import net.minecraft.class_1512;
import net.minecraft.class_1513;
import net.minecraft.class_1519;
import net.minecraft.class_1527;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_4051;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1519.class)
public abstract class MixinLandingApproachPhase extends class_1512 {
    public MixinLandingApproachPhase(class_1510 dragon) {
        super(dragon);
    }

    // Instead of landing, charge at the closest player
    @Inject(method = "method_6844", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1526;method_6863(Lnet/minecraft/class_1527;)V"), cancellable = true)
    public void onStartLanding(CallbackInfo ci) {
        if (!PelbeBexClient.getOnlineMatch().map(match -> match.getOption().getFlag().isEnableFlag(MatchFlag.Type.PIGLIN_BRUTE_MODE)).orElse(false))
            return;
        // Cancelling here also skips anything method_6844 does after that call; if no player is
        // found, this call changes no phase at all.
        ci.cancel();
        class_1657 livingEntity = this.field_7036.field_6002.method_18463(new class_4051().method_18418(300.0D), this.field_7036, field_7036.method_23317(), field_7036.method_23318(), field_7036.method_23321());

        if (livingEntity != null) {
            // The phase must be set first so that method_6865 returns the class_1513 that
            // method_6840 aims at the player's coordinates.
            this.field_7036.method_6831().method_6863(class_1527.field_7078);
            ((class_1513)this.field_7036.method_6831().method_6865(class_1527.field_7078)).method_6840(new class_243(livingEntity.method_23317(), livingEntity.method_23318(), livingEntity.method_23321()));
        }
    }
}
