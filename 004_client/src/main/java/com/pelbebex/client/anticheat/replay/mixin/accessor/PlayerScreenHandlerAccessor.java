/*
 * Returns the two fields of class_1723 that the getters call the crafting input and the crafting
 * result, typed class_1715 and class_1731.
 */
package com.pelbebex.client.anticheat.replay.mixin.accessor;

import net.minecraft.class_1715;
import net.minecraft.class_1723;
import net.minecraft.class_1731;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1723.class)
public interface PlayerScreenHandlerAccessor {

    @Accessor("field_7831")
    class_1715 getCraftingInput();

    @Accessor("field_7830")
    class_1731 getCraftingResult();
}
