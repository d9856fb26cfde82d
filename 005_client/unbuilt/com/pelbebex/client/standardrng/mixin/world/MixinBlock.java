/*
 * When the class_1937 read inside static method_9577 is a class_3218, its field_9229 read there is
 * swapped for a WorldRNGState random of type ITEM_DROP_OFFSET keyed on the pos argument.
 */
package com.pelbebex.client.standardrng.mixin.world;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.pelbebex.client.standardrng.WorldRNGState;

import java.util.Random;

import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_2248.class)
public class MixinBlock {
	@WrapOperation(method = "method_9577",
			at = @At(value = "FIELD", target = "Lnet/minecraft/class_1937;field_9229:Ljava/util/Random;", opcode = 180))
	private static Random modifyRNG(class_1937 instance, Operation<Random> original, @Local(argsOnly = true) class_2338 pos) {
		if (instance instanceof class_3218 world) {
			return WorldRNGState.fromWorld(world).getRandom(WorldRNGState.Type.ITEM_DROP_OFFSET, pos, instance);
		}

		return original.call(instance);
	}
}
