/*
 * Uses Mixin invokers to call two non-public methods of class_1297 from outside: one taking a
 * class_2338 and a class_2680, and one returning a boolean.
 */
package com.pelbebex.client.anticheat.replay.mixin.accessor;

import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_1297.class)
public interface EntityAccessor {

    @Invoker("method_5712")
    void invokePlayStepSound(class_2338 pos, class_2680 state);

    @Invoker("method_5658")
    boolean invokeCanClimb();
}
