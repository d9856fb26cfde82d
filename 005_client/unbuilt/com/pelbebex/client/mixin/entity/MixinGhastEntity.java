/*
 * Scales two sound values of class_1571 by SpeedRunOption settings. The result of method_6107 is
 * multiplied by GHAST_SOUND_VOLUME, and method_6017 is overridden to multiply the inherited value
 * by GHAST_SOUND_PITCH.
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

/**
 * Extending class_1307 lets the override below call super.method_6017 and reuse the inherited
 * computation.
 */
@Mixin(class_1571.class)
public class MixinGhastEntity extends class_1307 {

    protected MixinGhastEntity(class_1299<? extends class_1307> entityType, class_1937 world) {
        super(entityType, world);
    }

    /**
     * Injecting at RETURN sees the value the method already computed, so the factor applies on top
     * of it; for example, 10.0 with a factor of 0.3 returns 3.0.
     */
    @Inject(method = "method_6107", at = @At("RETURN"), cancellable = true)
    public void modifyVolume(CallbackInfoReturnable<Float> cir) {
        cir.setReturnValue(cir.getReturnValue() * SpeedRunOption.getOption(RankedOptions.GHAST_SOUND_VOLUME));
    }

    @Override
    protected float method_6017() {
        return super.method_6017() * SpeedRunOption.getOption(RankedOptions.GHAST_SOUND_PITCH);
    }
}
