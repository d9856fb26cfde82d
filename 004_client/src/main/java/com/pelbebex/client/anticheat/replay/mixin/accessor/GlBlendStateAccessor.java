/*
 * Gets and sets the static field field_1484 of class_277, which holds a class_277 itself, through
 * a paired static getter and setter.
 */
package com.pelbebex.client.anticheat.replay.mixin.accessor;

import net.minecraft.class_277;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_277.class)
public interface GlBlendStateAccessor {

    @Accessor("field_1484")
    static class_277 getActiveBlendState() {
        throw new AssertionError();
    }

    /**
     * Both accessors name the same field; Mixin treats the void method taking one argument as the
     * setter.
     */
    @Accessor("field_1484")
    static void setActiveBlendState(class_277 target) {
        throw new AssertionError();
    }
}
