/*
 * Returns the fastutil Object2IntMap in field_15431 of class_3469, mapping each class_3445 key to
 * an int value.
 */
package com.pelbebex.client.anticheat.replay.mixin.accessor;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.class_3445;
import net.minecraft.class_3469;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_3469.class)
public interface StatHandlerAccessor {

    @Accessor("field_15431")
    Object2IntMap<class_3445<?>> getStatMap();
}
