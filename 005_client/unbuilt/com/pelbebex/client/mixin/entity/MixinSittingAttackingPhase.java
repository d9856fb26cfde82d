/*
 * Wraps the method_8486 sound call inside class_1520's method_6853 and multiplies only its volume
 * by the SpeedRunOption value of RankedOptions.DRAGON_SITTING_SOUND_VOLUME. Position, sound,
 * category, pitch and the delay flag are forwarded unchanged.
 */
package com.pelbebex.client.mixin.entity;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.config.RankedOptions;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import net.minecraft.class_1520;
import net.minecraft.class_1937;
import net.minecraft.class_3414;
import net.minecraft.class_3419;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_1520.class)
public class MixinSittingAttackingPhase {

    @WrapOperation(
            method = "method_6853",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1937;method_8486(DDDLnet/minecraft/class_3414;Lnet/minecraft/class_3419;FFZ)V")
    )
    public void onPlaySound(class_1937 instance, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, boolean delay, Operation<Void> original) {
        // Going through original keeps the call in place; for example, volume 1.0 with a factor of
        // 0.25 plays at 0.25, and a factor of 0 mutes it.
        original.call(instance, x, y, z, sound, category, volume * SpeedRunOption.getOption(RankedOptions.DRAGON_SITTING_SOUND_VOLUME), pitch, delay);
    }

}
