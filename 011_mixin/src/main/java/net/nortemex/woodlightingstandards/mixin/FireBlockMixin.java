/*
 * Injects at the head of method_9588 on class_2358. When WoodlightTracker is enabled for the world
 * and the position lies in a tracked area, it schedules a fresh tick for the same block and
 * cancels the rest of the method.
 */
package net.nortemex.woodlightingstandards.mixin;

import java.util.Random;

import net.minecraft.class_2338;
import net.minecraft.class_2358;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.nortemex.woodlightingstandards.portal.WoodlightTracker;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Suppresses fire spread in tracked areas.
 */
@Mixin(class_2358.class)
public class FireBlockMixin {

    @Inject(method = "method_9588(Lnet/minecraft/class_2680;Lnet/minecraft/class_3218;Lnet/minecraft/class_2338;Ljava/util/Random;)V", at = @At("HEAD"), cancellable = true)
    private void suppressFireSpreadInTrackedArea(class_2680 state, class_3218 world, class_2338 pos, Random random, CallbackInfo ci) {
        WoodlightTracker tracker = WoodlightTracker.getInstance();

        // Worlds where the tracker is disabled fall through, so the original method runs
        // unchanged.
        if (!tracker.isEnabled(world)) {
            return;
        }

        if (tracker.isInTrackedArea(world, pos)) {
            // Reschedule the fire's tick instead of letting it spread now
            world.method_14196().method_8676(pos, state.method_26204(), 30 + random.nextInt(10));
            // Scheduling before cancelling keeps the block being ticked later. The delay is 30
            // plus 0 to 9, so 30 to 39 ticks.
            ci.cancel();
        }
    }
}
