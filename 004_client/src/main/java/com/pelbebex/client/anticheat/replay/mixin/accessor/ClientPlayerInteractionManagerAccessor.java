/*
 * Exposes two private fields of class_636 for reading: a class_2338 position and a float, which
 * the getters call the current breaking position and progress.
 */
package com.pelbebex.client.anticheat.replay.mixin.accessor;

import net.minecraft.class_2338;
import net.minecraft.class_636;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_636.class)
public interface ClientPlayerInteractionManagerAccessor {

    @Accessor("field_3714")
    class_2338 getCurrentBreakingPos();

    @Accessor("field_3715")
    float getCurrentBreakingProgress();
}
