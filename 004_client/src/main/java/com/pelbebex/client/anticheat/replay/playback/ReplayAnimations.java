package com.pelbebex.client.anticheat.replay.playback;

import com.pelbebex.client.anticheat.replay.mixin.accessor.LivingEntityAccessor;

import net.minecraft.class_1297;
import net.minecraft.class_1309;

/**
 * Resets animation state of replayed living entities.
 */
public final class ReplayAnimations {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private ReplayAnimations() {

    }

    /**
     * Resets the animation state of a living entity, such as after a respawn.
     *
     * @param entity An entity
     */
    public static void resetOnRespawn(class_1297 entity) {
        // Non-living entities are left untouched.
        if (!(entity instanceof class_1309)) return;

        class_1309 living = (class_1309) entity;
        // Setting the current and last values to the same number leaves no stale pose to blend
        // from after the respawn.
        float leaning = living.method_20232() ? 1.0F : 0.0F;

        ((LivingEntityAccessor) living).setLeaningPitch(leaning);
        ((LivingEntityAccessor) living).setLastLeaningPitch(leaning);

        living.field_6249 = 0.0F;
        living.field_6225 = 0.0F;
        living.field_6211 = 0.0F;
        living.field_6251 = 0.0F;
        living.field_6229 = 0.0F;
        living.field_6252 = false;
        living.field_6279 = 0;
    }
}
