/*
 * Hooks three points of class_1657 for the replay recorder. Inside method_7324, just before the
 * target's method_5643 is called, four boolean locals become an EntityDamageTimeLine.AttackSound,
 * which is stored with the knockback flag through the static setAttack. clearAttack runs at every
 * return of method_7324, so the stored value does not outlive the attack. Separately, method_7350
 * reports an attack reset to the active tracker, but only for class_746 instances.
 */
package com.pelbebex.client.anticheat.replay.mixin.record;

import com.llamalad7.mixinextras.sugar.Local;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityDamageTimeLine;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1657.class)
public abstract class MixinPlayerEntity extends class_1309 {
    protected MixinPlayerEntity(class_1299<? extends class_1309> entityType, class_1937 world) {
        super(entityType, world);
    }

    /*
     * Picks the attack sound from the attack's locals right before the target
     * is damaged and stores it until the attack returns.
     */
    @Inject(method = "method_7324", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_1297;method_5643(Lnet/minecraft/class_1282;F)Z"))
    private void markAttackSound(class_1297 target, CallbackInfo ci,
                                 @Local(ordinal = 0) boolean strong,
                                 @Local(ordinal = 1) boolean knockback,
                                 @Local(ordinal = 2) boolean critical,
                                 @Local(ordinal = 3) boolean sweep) {
        EntityDamageTimeLine.AttackSound sound;
        // Priority is sweep, then critical, then strong, then WEAK, so a critical sweep records
        // SWEEP. The @Local ordinals pick the first four boolean locals of method_7324 in order,
        // so a different local order there would change which flag is which.
        if (sweep) {
            sound = EntityDamageTimeLine.AttackSound.SWEEP;
        } else if (critical) {
            sound = EntityDamageTimeLine.AttackSound.CRITICAL;
        } else if (strong) {
            sound = EntityDamageTimeLine.AttackSound.STRONG;
        } else {
            sound = EntityDamageTimeLine.AttackSound.WEAK;
        }
        EntityDamageTimeLine.setAttack(sound, knockback);
    }

    @Inject(method = "method_7324", at = @At("RETURN"))
    private void clearAttackSound(class_1297 target, CallbackInfo ci) {
        EntityDamageTimeLine.clearAttack();
    }

    /*
     * Records attack cooldown resets of the local client player only.
     */
    @Inject(method = "method_7350", at = @At("HEAD"))
    private void recordAttackReset(CallbackInfo ci) {
        // Any other class_1657 instance returns here, so only class_746 players report attack
        // resets.
        if (!((Object) this instanceof class_746)) {
            return;
        }

        PersonalPlayerTracker tracker = PersonalPlayerTracker.recording();
        if (tracker != null) {
            tracker.recordAttackReset();
        }
    }

}
