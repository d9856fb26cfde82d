/*
 * Returns the map in field_18950 of class_1140, keyed by class_1113 with class_4235.class_4236
 * values; callers get the field's own map object.
 */
package com.pelbebex.client.anticheat.replay.mixin.accessor;

import java.util.Map;

import net.minecraft.class_1113;
import net.minecraft.class_1140;
import net.minecraft.class_4235;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1140.class)
public interface SoundSystemAccessor {

    @Accessor("field_18950")
    Map<class_1113, class_4235.class_4236> getSources();
}
