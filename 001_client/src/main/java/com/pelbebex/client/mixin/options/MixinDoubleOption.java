/*
 * Hooks the end of every class_4067 constructor and calls method_18612 with 5.0F, but only on the
 * instance whose key is "options.gamma". Every other option keeps the arguments it was built with.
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
    @Inject(method = "<init>(Ljava/lang/String;DDFLjava/util/function/Function;Ljava/util/function/BiConsumer;Ljava/util/function/BiFunction;)V", at = @At("TAIL"))
    public void onMaxValue(String key, double min, double max, float step, Function<?, ?> getter, BiConsumer<?, ?> setter, BiFunction<?, ?, ?> displayStringGetter, CallbackInfo ci) {
        // The hook runs at TAIL, so this call comes after all of the constructor's own field
        // assignments, including any made from the max argument.
        if (key.equals("options.gamma")) {
            this.method_18612(5.0F);
        }
    }
}
