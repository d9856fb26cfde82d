/*
 * Exposes the private thinArms flag of class_591 through a generated getter, reached by casting a
 * model instance to this interface.
 */
package com.pelbebex.client.anticheat.mixin.render;

import net.minecraft.class_591;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_591.class)
public interface PlayerEntityModelAccessor {
	@Accessor("thinArms")
	boolean isThinArms();
}
