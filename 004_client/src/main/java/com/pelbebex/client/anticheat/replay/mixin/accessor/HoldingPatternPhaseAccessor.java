/*
 * Reads the boolean field field_7044 of class_1517 through a single generated getter.
 */
package com.pelbebex.client.anticheat.replay.mixin.accessor;

import net.minecraft.class_1517;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1517.class)
public interface HoldingPatternPhaseAccessor {

    @Accessor("field_7044")
    boolean isClockwise();
}
