/*
 * Makes the call to class_4064.method_18500 inside class_309.method_1466 conditional on the
 * NARRATOR_HOTKEY option read through SpeedRunOption. When that option is false the call is
 * skipped; when it is true the call runs with its original arguments.
 */
package com.pelbebex.client.mixin.options;

import com.llamalad7.mixinextras.injector.v2.WrapWithCondition;
import com.pelbebex.client.config.RankedOptions;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import net.minecraft.class_309;
import net.minecraft.class_315;
import net.minecraft.class_4064;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_309.class)
public class MixinKeyboard {
    @WrapWithCondition(method = "method_1466(JIIII)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_4064;method_18500(Lnet/minecraft/class_315;I)V"))
    public boolean onNarratorHotkey(class_4064 instance, class_315 options, int amount) {
        // The option is read on every matching call rather than cached, so a change takes effect
        // at once.
        return SpeedRunOption.getOption(RankedOptions.NARRATOR_HOTKEY);
    }
}
