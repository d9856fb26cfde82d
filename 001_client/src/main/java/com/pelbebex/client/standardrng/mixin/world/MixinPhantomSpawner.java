/*
 * Substitutes the world Random read in class_2910.method_6445 with the PHANTOM stream from
 * WorldRNGState.
 */
package com.pelbebex.client.standardrng.mixin.world;

import com.pelbebex.client.standardrng.WorldRNGState;

import java.util.Random;

import net.minecraft.class_2910;
import net.minecraft.class_3218;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_2910.class)
public class MixinPhantomSpawner {

	/**
	 * The Random is looked up through the world's server (method_8503) and not through the world
	 * itself, and this happens on every read without a type check.
	 */
	@Redirect(method = "method_6445(Lnet/minecraft/class_3218;ZZ)I", at = @At(value = "FIELD", target = "Lnet/minecraft/class_3218;field_9229:Ljava/util/Random;", opcode = Opcodes.GETFIELD))
	public Random getRandom(class_3218 world) {
		return  WorldRNGState.fromServer(world.method_8503()).getRandom(WorldRNGState.Type.PHANTOM);
	}

}
