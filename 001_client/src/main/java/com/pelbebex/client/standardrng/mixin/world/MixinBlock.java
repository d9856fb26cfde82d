/*
 * Wraps the read of the world's field_9229 Random inside class_2248.method_9577 so that, when the
 * world is a class_3218, the Random comes from WorldRNGState under type ITEM_DROP_OFFSET instead.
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

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_2248.class)
public class MixinBlock {

	@WrapOperation(method = "method_9577(Lnet/minecraft/class_1937;Lnet/minecraft/class_2338;Lnet/minecraft/class_1799;)V", at = @At(value = "FIELD", target = "Lnet/minecraft/class_1937;field_9229:Ljava/util/Random;", opcode = Opcodes.GETFIELD))
	private static Random modifyRNG(class_1937 instance, Operation<Random> original, @Local(argsOnly = true) class_2338 pos) {
		if (instance instanceof class_3218) {
			return WorldRNGState.fromWorld((class_3218) instance).getRandom(WorldRNGState.Type.ITEM_DROP_OFFSET, pos, instance);
		}
		// Other world types fall through to the original field read, so their behaviour is
		// unchanged.
		return original.call(instance);
	}

}
