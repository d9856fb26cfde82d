/*
 * Hooks the collision handler of class_1684 just before its first method_5859 call and adds two
 * figures to the server's ExtraStatsState. One is an adjusted damage value that starts from 5. The
 * other is the horizontal distance between the player and this projectile, scaled by 100 and
 * rounded.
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

    // Runs right before the thrower is teleported to the pearl
    @Inject(
            method = "method_7488(Lnet/minecraft/class_239;)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1297;method_5859(DDD)V", ordinal = 0)
    )
    public void onCollision(class_239 hitResult, CallbackInfo ci,
                            @Local class_3222 serverPlayerEntity) {
        // The 5 goes through method_6132 and then method_6036, both with class_1282.field_5868,
        // and each step uses the previous result. The adjusted value, not the raw 5, is what gets
        // recorded.
        float personalDamage = 5f;
        personalDamage = serverPlayerEntity.method_6132(class_1282.field_5868, personalDamage);
        personalDamage = serverPlayerEntity.method_6036(class_1282.field_5868, personalDamage);
        // requireNonNull throws if method_5682 returns null, rather than passing null to
        // fromServer.
        ExtraStatsState.fromServer(Objects.requireNonNull(serverPlayerEntity.method_5682()))
                .addDamagesByPearl(personalDamage);

        // Only X and Z are compared, so a height difference adds nothing to the recorded distance.
        double dx = serverPlayerEntity.method_23317() - this.method_23317();
        double dz = serverPlayerEntity.method_23321() - this.method_23321();

        // For dx=3 and dz=4 the argument is 25. Whatever method_15368 returns is multiplied by 100
        // and rounded, so a result of 5.004 is stored as 500.
        int pearlTravelDistance = Math.round(100F * class_3532.method_15368(dx * dx + dz * dz));
        ExtraStatsState.fromServer(Objects.requireNonNull(serverPlayerEntity.method_5682()))
                .addPearlTravelDistance(pearlTravelDistance);
    }

}
