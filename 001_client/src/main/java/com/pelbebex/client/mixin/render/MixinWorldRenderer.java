/*
 * Scales three world sounds by volume factors from SpeedRunOption, read afresh on every call. Two
 * wrappers catch the second and third class_638.method_8486 calls in method_8564. The third wraps
 * the tenth method_2947 call in method_8567 and scales only when the block of the captured
 * class_2680 is a class_2397. Every other argument reaches the original call unchanged, and each
 * wrapper calls it exactly once.
 */
package com.pelbebex.client.mixin.render;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.pelbebex.client.config.RankedOptions;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import net.minecraft.class_2338;
import net.minecraft.class_2397;
import net.minecraft.class_2680;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_638;
import net.minecraft.class_761;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_761.class)
public class MixinWorldRenderer {

    /**
     * Ordinals count from zero, so ordinal 2 is the third method_8486 call in method_8564; adding
     * or moving such calls changes which sound is scaled.
     */
    @WrapOperation(
            method = "method_8564(ILnet/minecraft/class_2338;I)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_638;method_8486(DDDLnet/minecraft/class_3414;Lnet/minecraft/class_3419;FFZ)V",
                    ordinal = 2)
    )
    public void onDragonDeathSound(class_638 instance, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, boolean delay, Operation<Void> original) {
        // The Float option multiplies the volume: a factor of 0.5 turns a volume of 5.0 into 2.5,
        // and 0 silences the sound while the call still happens.
        original.call(instance, x, y, z, sound, category, volume * SpeedRunOption.<Float>getOption(RankedOptions.DRAGON_DEATH_SOUND_VOLUME), pitch, delay);
    }

    @WrapOperation(
            method = "method_8564(ILnet/minecraft/class_2338;I)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_638;method_8486(DDDLnet/minecraft/class_3414;Lnet/minecraft/class_3419;FFZ)V",
                    ordinal = 1)
    )
    public void onPortalFilledSound(class_638 instance, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, boolean delay, Operation<Void> original) {
        original.call(instance, x, y, z, sound, category, volume * SpeedRunOption.<Float>getOption(RankedOptions.END_PORTAL_FILLED_VOLUME), pitch, delay);
    }

    @WrapOperation(
            method = "method_8567(Lnet/minecraft/class_1657;ILnet/minecraft/class_2338;I)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_638;method_2947(Lnet/minecraft/class_2338;Lnet/minecraft/class_3414;Lnet/minecraft/class_3419;FFZ)V",
                    ordinal = 9)
    )
    public void onLeavesBreakSound(class_638 instance, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch, boolean useDistance, Operation<Void> original, @Local class_2680 blockState) {
        // @Local supplies the class_2680 in scope at the wrapped call; when its method_26204
        // result is not a class_2397, the volume passes through unscaled.
        if (blockState.method_26204() instanceof class_2397) {
            original.call(instance, pos, sound, category, volume * SpeedRunOption.<Float>getOption(RankedOptions.LEAVES_BREAK_VOLUME), pitch, useDistance);
        } else {
            original.call(instance, pos, sound, category, volume, pitch, useDistance);
        }
    }

}
