/*
 * Two injections into class_5189 treat class_2246.field_10034 the same way as field_10540, with
 * both reading the state at pos through method_8320. fixNoChest replaces method_27238 at its head.
 * It returns true only for a state that is none of field_10124, field_10540 or field_10034, and is
 * not field_10164 unless field_24021 equals field_24034. fixNoChest2 runs in method_27249 right
 * after Random.nextFloat. It cancels the rest for field_10540, field_10034, or the same
 * conditional field_10164 case.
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

    /**
     * This field decides how field_10164 is handled: that state is exempt only when this field
     * equals class_5189.class_5191.field_24034.
     */
    @Shadow @Final private class_5189.class_5191 field_24021;

    @Inject(method = "method_27238(Lnet/minecraft/class_1936;Lnet/minecraft/class_2338;)Z", at = @At("HEAD"), cancellable = true)
    public void fixNoChest(class_1936 world, class_2338 pos, CallbackInfoReturnable<Boolean> cir) {
        class_2680 blockState = world.method_8320(pos);
        // Setting a return value on a cancellable callback cancels the original body, so this
        // expression is the whole result. For example, field_10164 with field_24021 at any other
        // value gives false.
        cir.setReturnValue(!blockState.method_27852(class_2246.field_10124) && !blockState.method_27852(class_2246.field_10540) && !blockState.method_27852(class_2246.field_10034) && (this.field_24021 == class_5189.class_5191.field_24034 || !blockState.method_27852(class_2246.field_10164)));
    }

    /**
     * Shift AFTER places the check after nextFloat, so that call still happens before any
     * cancellation.
     */
    @Inject(method = "method_27249(Ljava/util/Random;Lnet/minecraft/class_1936;Lnet/minecraft/class_2338;)V", at = @At(value = "INVOKE", target = "Ljava/util/Random;nextFloat()F", shift = At.Shift.AFTER), cancellable = true)
    public void fixNoChest2(Random random, class_1936 world, class_2338 pos, CallbackInfo ci) {
        class_2680 blockState = world.method_8320(pos);
        // This mirrors the test in fixNoChest, except that field_10124 is not checked here.
        if (blockState.method_27852(class_2246.field_10540) || blockState.method_27852(class_2246.field_10034) || (this.field_24021 != class_5189.class_5191.field_24034 && blockState.method_27852(class_2246.field_10164))) {
            ci.cancel();
        }
    }

}
