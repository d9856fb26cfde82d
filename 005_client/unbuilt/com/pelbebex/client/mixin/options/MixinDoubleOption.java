/*
 * Runs code at the end of each class_4067 constructor and, only for the option whose key is
 * options.gamma, passes 5.0 to the shadowed method_18612. Options with any other key keep the
 * values their constructor set.
 */
package com.pelbebex.client.mixin.options;

import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.class_4067;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_4067.class)
public abstract class MixinDoubleOption {

    @Shadow public abstract void method_18612(float f);

    // Raises the upper bound of the gamma slider
    @Inject(method = "<init>", at = @At(value = "TAIL"))
    public void onMaxValue(String resourceId, double min, double max, float step, Function<?, ?> toSliderFactor, BiConsumer<?, ?> callback, BiFunction<?, ?, ?> textFactory, CallbackInfo ci) {
        if (resourceId.equals("options.gamma")) {
            // Injecting at TAIL puts this call after the constructor has stored the max it was
            // given, so the 5.0 replaces that value instead of being overwritten by it.
            this.method_18612(5.0f);
        }
    }

}
