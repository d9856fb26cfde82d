/*
 * Alters two class_5189 methods using the block at a position and the shadowed field_24021.
 */
package com.pelbebex.client.vanillafix.mixin.world;

import java.util.Random;

import net.minecraft.class_1936;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_5189;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_5189.class)
public abstract class MixinMC182652 {

    @Shadow @Final private class_5189.class_5191 field_24021;

    /**
     * This cancels at HEAD, so the original body never runs. The result is true only when the
     * block is none of field_10124, field_10540 or field_10034, and also not field_10164 unless
     * field_24021 equals field_24034. For example, a field_10164 block with any other field_24021
     * gives false.
     */
    @Inject(method = "method_27238", cancellable = true, at = @At("HEAD"))
    public void fixNoChest(class_1936 world, class_2338 pos, CallbackInfoReturnable<Boolean> cir) {
        class_2680 blockState = world.method_8320(pos);
        cir.setReturnValue(!blockState.method_27852(class_2246.field_10124) && !blockState.method_27852(class_2246.field_10540) && !blockState.method_27852(class_2246.field_10034) && (this.field_24021 == class_5189.class_5191.field_24034 || !blockState.method_27852(class_2246.field_10164)));
    }

    /**
     * With no ordinal this runs after every nextFloat call, so each draw is taken before a cancel.
     * Unlike fixNoChest, a field_10124 block does not cancel.
     */
    @Inject(method = "method_27249", cancellable = true, at = @At(value = "INVOKE", target = "Ljava/util/Random;nextFloat()F", shift = At.Shift.AFTER))
    public void fixNoChest2(Random random, class_1936 world, class_2338 pos, CallbackInfo ci) {
        class_2680 blockState = world.method_8320(pos);
        if (blockState.method_27852(class_2246.field_10540) || blockState.method_27852(class_2246.field_10034) || (this.field_24021 != class_5189.class_5191.field_24034 && blockState.method_27852(class_2246.field_10164))) ci.cancel();
    }
}
