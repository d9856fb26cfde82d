/*
 * Wraps the class_243.method_1019 call made inside method_5773 of the mixed-in projectile type.
 * When method_8608 is false, FIX_ONE_SHOT_VELOCITY is on and DISABLE_ONESHOT_FIX is off, the added
 * vector is checked with VanillaFixConstants.shouldCheckVelocityInUnloadedChunk and, if flagged,
 * replaced by maximumLoadedPosVelocity. Every other case runs the original call unchanged, so the
 * same helpers serve the one-shot player override.
 */
package com.pelbebex.client.vanillafix.mixin.oneshot;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.config.RankedGameRules;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.vanillafix.VanillaFixConstants;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1665;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_1665.class)
public abstract class MixinPersistentProjectileEntity extends class_1297 {

    public MixinPersistentProjectileEntity(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    @WrapOperation(method = "method_5773", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_243;method_1019(Lnet/minecraft/class_243;)Lnet/minecraft/class_243;"))
    public class_243 wrapVelocity(class_243 instance, class_243 vec, Operation<class_243> original) {
        // The method_8608 test comes first, so the cast to class_3218 below is reached only when
        // it is false; the option lookup runs only after the game rule passes.
        if (!this.field_6002.method_8608() && this.field_6002.method_8450().method_8355(RankedGameRules.FIX_ONE_SHOT_VELOCITY) && !(Boolean) SpeedRunOption.getOption(RankedOptions.DISABLE_ONESHOT_FIX)) {
            class_3218 serverWorld = (class_3218) this.field_6002;
            if (VanillaFixConstants.shouldCheckVelocityInUnloadedChunk(serverWorld, vec)) {
                // instance is both the receiver and the position passed to
                // maximumLoadedPosVelocity, so only the vector added to it is replaced.
                return original.call(instance, VanillaFixConstants.maximumLoadedPosVelocity(
                        serverWorld, instance, vec));
            }
        }
        // Fallback for every branch above that does not return.
        return original.call(instance, vec);
    }
}
