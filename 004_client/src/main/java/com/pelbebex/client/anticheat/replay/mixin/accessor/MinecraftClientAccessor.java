/*
 * Reads two fields of class_310: a class_3696 result object and a String section name.
 */
package com.pelbebex.client.anticheat.replay.mixin.accessor;

import net.minecraft.class_310;
import net.minecraft.class_3696;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_310.class)
public interface MinecraftClientAccessor {

    @Accessor("field_22226")
    class_3696 getTickProfilerResult();

    @Accessor("field_1701")
    String getOpenProfilerSection();
}
