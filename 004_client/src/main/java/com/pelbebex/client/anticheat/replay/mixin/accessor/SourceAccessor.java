/*
 * Reads the int field field_18893 of class_4224, which the getter names a pointer.
 */
package com.pelbebex.client.anticheat.replay.mixin.accessor;

import net.minecraft.class_4224;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_4224.class)
public interface SourceAccessor {

    @Accessor("field_18893")
    int getPointer();
}
