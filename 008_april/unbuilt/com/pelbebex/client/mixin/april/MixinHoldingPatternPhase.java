/*
 * Changes two behaviours of class_1517 while the online match has PIGLIN_BRUTE_MODE enabled, and
 * otherwise leaves the original code untouched. With no online match, the empty Optional resolves
 * to false. One hook replaces a boolean field read in method_6855 during a narrow tick window. The
 * other replaces method_6843 with a player lookup that hands the found position to the class_1513
 * phase.
 */
package com.pelbebex.client.mixin.april;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.match.online.MatchFlag;

import net.minecraft.class_11;
import net.minecraft.class_1510;
import net.minecraft.class_1512;
import net.minecraft.class_1513;
import net.minecraft.class_1517;
import net.minecraft.class_1527;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_4051;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1517.class)
public abstract class MixinHoldingPatternPhase extends class_1512 {

    /**
     * Shadowed so the wrapper can call method_44 on the target's own instance.
     */
    @Shadow
    private class_11 field_7043;

    public MixinHoldingPatternPhase(class_1510 enderDragonEntity) {
        super(enderDragonEntity);
    }

    /**
     * Opcode 180 is GETFIELD, so every read of field_5992 inside method_6855 passes through this
     * wrapper.
     */
    @WrapOperation(method = "method_6855()V", at = @At(value = "FIELD", target = "Lnet/minecraft/class_1510;field_5992:Z", opcode = 180))
    public boolean onServerTick(class_1510 dragon, Operation<Boolean> original) {
        // The window holds when method_8510() minus field_6226 is at most 1: 101 − 100 passes, 102
        // − 100 fails. The match check runs first and short-circuits.
        if (PelbeBexClient.getOnlineMatch().map(match -> match.getOption().getFlag().isEnableFlag(MatchFlag.Type.PIGLIN_BRUTE_MODE)).orElse(false) && this.field_7036.field_6002.method_8510() - this.field_7036.field_6226 <= 1) {
            // In this mode the wrapped field read is forced to true
            field_7043.method_44();
            return true;
        } else {
            // Outside the mode or the window, the real field value is returned.
            return original.call(dragon);
        }
    }

    @Inject(method = "method_6843(Lnet/minecraft/class_1657;)V", at = @At("HEAD"), cancellable = true)
    public void onStrafe(class_1657 target, CallbackInfo ci) {
        if (PelbeBexClient.getOnlineMatch().map(match -> match.getOption().getFlag().isEnableFlag(MatchFlag.Type.PIGLIN_BRUTE_MODE)).orElse(false)) {
            // Cancelling first means the original body never runs in this mode, even when no
            // player is found.
            ci.cancel();
            class_1657 playerEntity = this.field_7036.field_6002.method_18463(new class_4051().method_18418(300.0), this.field_7036, this.field_7036.method_23317(), this.field_7036.method_23318(), this.field_7036.method_23321());
            // A null result leaves the phase unchanged.
            if (playerEntity != null) {
                // Setting field_7078 first means method_6865 returns that same phase, which is
                // then cast and given the player's coordinates.
                this.field_7036.method_6831().method_6863(class_1527.field_7078);
                ((class_1513)this.field_7036.method_6831().method_6865(class_1527.field_7078)).method_6840(new class_243(playerEntity.method_23317(), playerEntity.method_23318(), playerEntity.method_23321()));
            }
        }
    }
}
