/*
 * Gives read access to the two class_1263 fields held by a class_1258, returned separately by
 * getFirst and getSecond.
 */
package com.pelbebex.client.anticheat.replay.mixin.accessor;

import net.minecraft.class_1258;
import net.minecraft.class_1263;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1258.class)
public interface DoubleInventoryAccessor {

    @Accessor("field_5769")
    class_1263 getFirst();

    @Accessor("field_5771")
    class_1263 getSecond();
}
