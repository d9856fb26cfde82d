/*
 * Two injectors in class_3244's method_12063 pass values through the MixinExtras @Share slots "x"
 * and "z". At the method_5784 call, captureTargetMovementVector records the player's current
 * horizontal position. It then overwrites that with the centre of the hitbox moved by the adjusted
 * movement vector. After that call, qAfterMove replaces the ordinal 11 local with a squared
 * distance to that prediction, when method_5715 is true and method_24828 is false. The capture
 * must run first, because qAfterMove reads the slots it fills.
 */
package com.pelbebex.client.vanillafix.mixin.shift;

import com.llamalad7.mixinextras.sugar.Local;
import com.llamalad7.mixinextras.sugar.Share;
import com.llamalad7.mixinextras.sugar.ref.LocalRef;

import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_3244;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Slice;

@Mixin(value = class_3244.class)
public class MixinServerPlayerNetworkHandler {

    @Shadow public class_3222 field_14140;

    @ModifyArg(method = "method_12063(Lnet/minecraft/class_2828;)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3222;method_5784(Lnet/minecraft/class_1313;Lnet/minecraft/class_243;)V"))
    private class_243 captureTargetMovementVector(class_243 original, @Share("x") LocalRef<Double> sharedX, @Share("z") LocalRef<Double> sharedZ){
        // These defaults from method_23317 and method_23321 stay in place if the adjusted movement
        // turns out to be negligible.
        sharedX.set(field_14140.method_23317());
        sharedZ.set(field_14140.method_23321());

        // Predict the horizontal position the player reaches with this movement, ignoring sneaking
        class_243 movement = original;
        class_243 movementMultiplier = this.field_14140.field_17046;
        // field_17046 is applied through method_18806 only when its method_1027 exceeds 1.0E-7;
        // otherwise the raw vector is used.
        if (movementMultiplier.method_1027() > 1.0E-7) {
            movement = movement.method_18806(movementMultiplier);
        }

        // method_17835 adjusts the movement for the player. If the result's method_1027 is at or
        // below 1.0E-7, the shared slots keep the current position.
        class_243 adjustedMovement = this.field_14140.method_17835(movement);
        if (adjustedMovement.method_1027() > 1.0E-7) {
            class_238 box = this.field_14140.method_5829().method_997(adjustedMovement);
            // The predicted coordinate is the midpoint of the shifted box, e.g. field_1323 = 10.2
            // and field_1320 = 10.8 give 10.5.
            sharedX.set((box.field_1323 + box.field_1320) / 2.0D);
            sharedZ.set((box.field_1321 + box.field_1324) / 2.0D);
        }
        // The argument is returned unchanged; this injector only fills the shared slots.
        return original;
    }

    @ModifyVariable(method = "method_12063(Lnet/minecraft/class_2828;)V", at = @At("LOAD"), ordinal = 11, slice = @Slice(from = @At(value = "INVOKE", target = "Lnet/minecraft/class_3222;method_5784(Lnet/minecraft/class_1313;Lnet/minecraft/class_243;)V")))
    private double qAfterMove(double original, @Local(ordinal = 4) double h, @Local(ordinal = 6) double j, @Local(ordinal = 8) double n, @Share("x") LocalRef<Double> sharedX, @Share("z") LocalRef<Double> sharedZ){
        // The value is kept as is when it is at or below 0.0625, when field_5960 is set, or when
        // the test below fails.
        if (original <= 0.0625){
            return original;
        }
        if (field_14140.field_5960){
            return original;
        }
        if(field_14140.method_5715() && !field_14140.method_24828()) {
            // Squared distance to the predicted position without sneaking
            double x = sharedX.get();
            double z = sharedZ.get();
            // This adds the squared x and z differences to n squared. For example, h = 5, x = 4.5,
            // n = 0, j = 2 and z = 2 give 0.25.
            double q = (h - x) * (h - x) + n * n + (j - z) * (j - z);
            System.out.println("Would have warped back when sneaking, trying movement without sneaking: "+q);
            return q;
        }
        return original;
    }

}
