/*
 * Injects at the head of method_15792 on class_3616. It cancels that method when the world is a
 * class_3218, WoodlightTracker is enabled for it and the position is in a tracked area; in every
 * other case the original method runs.
 */
package net.nortemex.woodlightingstandards.mixin;

import java.util.Random;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3610;
import net.minecraft.class_3616;
import net.nortemex.woodlightingstandards.portal.WoodlightTracker;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Prevents lava from starting fires in tracked areas.
 */
@Mixin(class_3616.class)
public class LavaFluidMixin {

    @Inject(method = "method_15792(Lnet/minecraft/class_1937;Lnet/minecraft/class_2338;Lnet/minecraft/class_3610;Ljava/util/Random;)V", at = @At("HEAD"), cancellable = true)
    private void suppressLavaFireInTrackedArea(class_1937 world, class_2338 pos, class_3610 state, Random random, CallbackInfo ci) {
        // Only class_3218 worlds are checked, because isEnabled is given that type here. Any other
        // class_1937 passes through without a tracker lookup.
        if (world instanceof class_3218) {
            class_3218 serverWorld = (class_3218) world;
            WoodlightTracker tracker = WoodlightTracker.getInstance();

            if (!tracker.isEnabled(serverWorld)) {
                return;
            }

            // Don't spawn fire blocks in tracked areas
            if (tracker.isInTrackedArea(world, pos)) {
                // Nothing is rescheduled before cancelling, so for tracked positions this call is
                // simply skipped.
                ci.cancel();
            }
        }
    }
}
