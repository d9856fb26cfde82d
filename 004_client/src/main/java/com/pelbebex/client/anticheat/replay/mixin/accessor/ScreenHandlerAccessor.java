/*
 * Reads the field_17493 field of class_1703, a class_3917 whose type argument callers see only as
 * a wildcard.
 */
package com.pelbebex.client.anticheat.replay.mixin.accessor;

import net.minecraft.class_1703;
import net.minecraft.class_3917;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1703.class)
public interface ScreenHandlerAccessor {

    @Accessor("field_17493")
    class_3917<?> getHandlerType();

}
