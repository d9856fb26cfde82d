/*
 * Replaces the float constant 1.0 with 5.0 inside the optionsSwap handler that Sodium's
 * MixinVideoOptionsScreen adds to class_446, so the gamma limit in that screen matches the raised
 * slider.
 */
package com.pelbebex.client.mixin.options;

import com.bawnorton.mixinsquared.TargetHandler;

import net.minecraft.class_446;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(value = class_446.class, priority = 1005)
public class MixinVideoOptionsScreen {

    // Raises the gamma maximum inside Sodium's options screen as well
    @TargetHandler(mixin = "me.jellysquid.mods.sodium.mixin.features.options.MixinVideoOptionsScreen", name = "optionsSwap")
    @ModifyConstant(method = "@MixinSquared:Handler", constant = @Constant(floatValue = 1.0f), require = 0)
    public float modifyGamma(float value) {
        // Every 1.0f constant in that handler becomes 5.0f, and require = 0 lets loading continue
        // when no such constant or handler is found.
        return 5.0f;
    }

}
