/*
 * Reads the int field field_7875 of class_1735, which the getter calls the inventory index.
 */
package com.pelbebex.client.anticheat.replay.mixin.accessor;

import net.minecraft.class_1735;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1735.class)
public interface SlotAccessor {

    @Accessor("field_7875")
    int getInventoryIndex();
}
