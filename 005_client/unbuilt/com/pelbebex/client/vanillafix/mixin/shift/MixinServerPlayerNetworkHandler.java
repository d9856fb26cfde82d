/*
 * Two hooks on method_12063 of the mixed-in network handler cooperate through the @Share slots x
 * and z. The @ModifyArg hook runs at the method_5784 call, stores the player's current x and z,
 * then predicts the box centre after the move and stores that instead, always returning the
 * argument untouched. The @ModifyVariable hook, on loads of the ordinal-11 double after that call,
 * may replace the value with a squared distance from the start coordinates to the stored centre.
 * The second hook depends on the first having run earlier in the same call.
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

@Mixin(class_3244.class)
public class MixinServerPlayerNetworkHandler {

    /**
     * Shadowed player whose position, box and movement multiplier both hooks read.
     */
    @Shadow
    public class_3222 field_14140;

    @ModifyArg(
            method = "method_12063",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_3222;method_5784(Lnet/minecraft/class_1313;Lnet/minecraft/class_243;)V"
            )
    )
    private class_243 captureTargetMovementVector(class_243 original,
                                              @Share("x") LocalRef<Double> sharedX,
                                              @Share("z") LocalRef<Double> sharedZ) {
        // Current coordinates are stored first, so the slots hold a value even when the predicted
        // move below is too small to count.
        sharedX.set(field_14140.method_23317());
        sharedZ.set(field_14140.method_23321());

        class_243 movement = original;
        class_243 movementMultiplier = field_14140.field_17046;

        // Both tests compare method_1027 with 1.0E-7, so a near-zero multiplier leaves movement as
        // given and a near-zero result keeps the stored pre-move x and z.
        if (movementMultiplier.method_1027() > 1.0E-7D) {
            movement = movement.method_18806(movementMultiplier);
        }

        class_243 vec3d = field_14140.method_17835(movement);

        if (vec3d.method_1027() > 1.0E-7D) {
            class_238 box = field_14140.method_5829().method_997(vec3d);
            // Each slot gets the mean of the two box bounds on that axis, e.g. bounds 10.2 and
            // 10.8 give 10.5.
            sharedX.set((box.field_1323+box.field_1320)/2.0);
            sharedZ.set((box.field_1321+box.field_1324)/2.0);
        }

        // The call still receives the unmodified argument; this hook only records data.
        return original;
    }

    @ModifyVariable(
            method = "method_12063",
            at = @At(
                    value = "LOAD"
            ),
            ordinal = 11,
            slice = @Slice(
                    from = @At(
                            value = "INVOKE",
                            target = "Lnet/minecraft/class_3222;method_5784(Lnet/minecraft/class_1313;Lnet/minecraft/class_243;)V"
                    )
            )
    )
    private double qAfterMove(double original,
                              @Local(ordinal = 4) double startX,
                              @Local(ordinal = 6) double startZ,
                              @Local(ordinal = 8) double deltaY,
                              @Share("x") LocalRef<Double> sharedX,
                              @Share("z") LocalRef<Double> sharedZ) {
        // The value is kept when it is at most 0.0625, when field_5960 is true or when the check
        // below fails.
        if (original <= 0.0625) {
            return original;
        }

        if (field_14140.field_5960) {
            return original;
        }

        if (!field_14140.method_5715() || field_14140.method_24828()) { // not sneaking in the air
            return original;
        }

        double x = sharedX.get();
        double z = sharedZ.get();

        // The y term uses deltaY directly, not a difference; e.g. start (0, 0), stored (0.3, 0.4)
        // and deltaY 0 give 0.09 + 0.16 = 0.25, which replaces the value.
        double distanceSquared = (startX - x) * (startX - x) + deltaY * deltaY + (startZ - z) * (startZ - z);

        System.out.println("Would have warped back when sneaking, trying movement without sneaking: " + distanceSquared);

        return distanceSquared;
    }

}
