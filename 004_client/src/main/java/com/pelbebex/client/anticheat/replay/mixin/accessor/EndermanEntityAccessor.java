/*
 * Reads the static Boolean class_2940 field field_7255 of class_1560; the throwing body is
 * replaced when the mixin applies.
 */
package com.pelbebex.client.anticheat.replay.mixin.accessor;

import net.minecraft.class_1560;
import net.minecraft.class_2940;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1560.class)
public interface EndermanEntityAccessor {

    @Accessor("field_7255")
    static class_2940<Boolean> getAngryKey() {
        throw new AssertionError();
    }
}
