/*
 * Reaches from a class_1144 to the class_1140 it holds; SoundSystemAccessor then targets that
 * class_1140.
 */
package com.pelbebex.client.anticheat.replay.mixin.accessor;

import net.minecraft.class_1140;
import net.minecraft.class_1144;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1144.class)
public interface SoundManagerAccessor {

    @Accessor("field_5590")
    class_1140 getSoundSystem();
}
