/*
 * Scales two sound values of class_1571 by ranked options. The result of method_6107 is multiplied
 * by GHAST_SOUND_VOLUME, and method_6017 is overridden to multiply the inherited result by
 * GHAST_SOUND_PITCH.
 */
package com.pelbebex.client.mixin.entity;

import com.pelbebex.client.config.RankedOptions;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import net.minecraft.class_1299;
import net.minecraft.class_1307;
import net.minecraft.class_1571;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1571.class)
public class MixinGhastEntity extends class_1307 {

    protected MixinGhastEntity(class_1299<? extends class_1307> entityType, class_1937 world) {
        super(entityType, world);
    }

    @Inject(method = "method_6107()F", at = @At("RETURN"), cancellable = true)
    public void modifyVolume(CallbackInfoReturnable<Float> cir) {
        // Runs at each return point of method_6107, so any value it computes is scaled: 4.0 with
        // an option of 0.25 returns 1.0.
        cir.setReturnValue(cir.getReturnValue() * SpeedRunOption.getOption(RankedOptions.GHAST_SOUND_VOLUME));
    }

    @Override
    protected float method_6017() {
        return super.method_6017() * SpeedRunOption.getOption(RankedOptions.GHAST_SOUND_PITCH);
    }

}
