/*
 * Makes a class_1542 built on a class_3218 take its random source from WorldRNGState, keyed on its
 * position, instead of the instance's own field_5974; other worlds keep the original read.
 */
package com.pelbebex.client.standardrng.mixin.world;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.pelbebex.client.standardrng.WorldRNGState;

import java.util.Random;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1542;
import net.minecraft.class_1937;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_1542.class)
public abstract class MixinItemEntity extends class_1297 {
	public MixinItemEntity(class_1299<?> entityType, class_1937 world) {
		super(entityType, world);
	}

	/**
	 * Targets the read of field_5974 (opcode 180 is GETFIELD) inside the constructor that takes a
	 * world and three doubles.
	 */
	@WrapOperation(method = "<init>(Lnet/minecraft/class_1937;DDD)V",
				   at = @At(value = "FIELD", target = "Lnet/minecraft/class_1542;field_5974:Ljava/util/Random;", opcode = 180))
	private Random modifyRNG(class_1542 instance, Operation<Random> original, @Local(argsOnly = true) class_1937 world) {
		if (world instanceof class_3218 serverWorld) {
			// method_24515 is evaluated at the moment of the wrapped read, so the key is whatever
			// position the entity holds at that point of construction.
			return WorldRNGState.fromWorld(serverWorld).getRandom(WorldRNGState.Type.ITEM_DROP_VELOCITY, method_24515(), world);
		}

		return original.call(instance);
	}
}
