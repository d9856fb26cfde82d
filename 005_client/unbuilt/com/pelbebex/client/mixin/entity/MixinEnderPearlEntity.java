/*
 * Hooks class_1684's method_7488 just before its first call to method_5859 and records two stats
 * for the class_3222 player in scope there: a damage figure and a horizontal offset. Both go to
 * the ExtraStatsState returned for the player's server. That server must be non-null, or
 * requireNonNull throws before anything is recorded.
 */
package com.pelbebex.client.mixin.entity;

import com.llamalad7.mixinextras.sugar.Local;
import com.pelbebex.client.world.ExtraStatsState;

import java.util.Objects;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1684;
import net.minecraft.class_1937;
import net.minecraft.class_239;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_3857;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1684.class)
public abstract class MixinEnderPearlEntity extends class_3857 {

    public MixinEnderPearlEntity(class_1299<? extends class_3857> entityType, class_1937 world) {
        super(entityType, world);
    }

    @Inject(method = "method_7488", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1297;method_5859(DDD)V", ordinal = 0))
    public void onCollision(class_239 hitResult, CallbackInfo ci, @Local class_3222 player) {
        // 5.0 is the base value. It passes through method_6132 and then method_6036 with the same
        // source, and each result feeds the next, so the stored amount is what comes out of both.
        float damage = 5.0F;
        damage = player.method_6132(class_1282.field_5868, damage);
        damage = player.method_6036(class_1282.field_5868, damage);
        ExtraStatsState.fromServer(Objects.requireNonNull(player.method_5682())).addDamagesByPearl(damage);
        double dx = player.method_23317() - this.method_23317();
        double dz = player.method_23321() - this.method_23321();
        // The squared horizontal offset (x and z only, y ignored) goes through method_15368. The
        // result is multiplied by 100 and rounded, so the int keeps two decimal places as
        // hundredths.
        int distance = Math.round(class_3532.method_15368(dx * dx + dz * dz) * 100.0F);
        ExtraStatsState.fromServer(Objects.requireNonNull(player.method_5682())).addPearlTravelDistance(distance);
    }

}
