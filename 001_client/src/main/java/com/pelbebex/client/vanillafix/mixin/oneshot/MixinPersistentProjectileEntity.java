/*
 * Wraps the method_1019 call that class_1665's method_5773 makes on a class_243, and may change
 * its argument only when field_6002.method_8608 is false. The argument is replaced by
 * maximumLoadedPosVelocity only if three things hold: the game rule FIX_ONE_SHOT_VELOCITY is on,
 * the SpeedRunOption DISABLE_ONESHOT_FIX is off, and
 * VanillaFixConstants.shouldCheckVelocityInUnloadedChunk accepts the world and vector. Every other
 * path calls the original with the vector unchanged.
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
public abstract class MixinPersistentProjectileEntity extends class_1297{
    public MixinPersistentProjectileEntity(class_1299<?> entityType, class_1937 world) {
        super(entityType, world);
    }

    @WrapOperation(method = "method_5773()V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_243;method_1019(Lnet/minecraft/class_243;)Lnet/minecraft/class_243;"))
    public class_243 wrapVelocity(class_243 instance, class_243 vec, Operation<class_243> original) {
        // When method_8608 is true, all checks are skipped. The later cast to class_3218 is
        // reached only when it is false.
        if (this.field_6002.method_8608()) {
            return original.call(instance,vec);
        } else {
            // Both the game rule and the speedrun option must allow the replacement; either one
            // alone turns it off.
            if (this.field_6002.method_8450().method_8355(RankedGameRules.FIX_ONE_SHOT_VELOCITY) && !SpeedRunOption.getOption(RankedOptions.DISABLE_ONESHOT_FIX)) {
                class_3218 serverWorld = (class_3218) this.field_6002;
                if (VanillaFixConstants.shouldCheckVelocityInUnloadedChunk(serverWorld,vec)) {
                    return original.call(instance,VanillaFixConstants.maximumLoadedPosVelocity(serverWorld,instance,vec));
                }
            }
        }
        // Reached whenever any check fails, so each path calls the original exactly once.
        return original.call(instance,vec);
    }

}
