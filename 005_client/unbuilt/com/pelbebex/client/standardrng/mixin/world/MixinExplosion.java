/*
 * Ties an explosion's randomness on a class_3218 to WorldRNGState: the constructor swaps
 * field_9191 for a TNT_PRIME_VELOCITY random keyed on the blast position, and the wrappers below
 * make reads of the world's field_9229 in method_8348, method_8350 and Lithium's collectBlocks
 * handler, plus field_9191's own read in method_8350, all return that one instance. onInit must
 * run first, since the wrappers return whatever field_9191 holds. On other worlds every wrapper
 * defers to the original read.
 */
package com.pelbebex.client.standardrng.mixin.world;

import com.bawnorton.mixinsquared.TargetHandler;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.standardrng.WorldRNGState;

import java.util.Random;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1927;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_5362;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Priority 1005 applies this mixin after those left at the default 1000.
 */
@Mixin(value = class_1927.class, priority = 1005)
public class MixinExplosion {
	/**
	 * World the explosion belongs to; redirectRandom3 checks it because its wrapped read carries
	 * no world.
	 */
	@Shadow @Final private class_1937 field_9187;

	@Mutable @Shadow @Final private Random field_9191;

	/**
	 * Replaces the explosion's random instance during creation of the explosion.
	 */
	@Inject(method = "<init>(Lnet/minecraft/class_1937;Lnet/minecraft/class_1297;Lnet/minecraft/class_1282;Lnet/minecraft/class_5362;DDDFZLnet/minecraft/class_1927$class_4179;)V", at = @At("TAIL"))
    public void onInit(class_1937 world, class_1297 entity, class_1282 damageSource, class_5362 behavior, double x, double y, double z, float power, boolean createFire, class_1927.class_4179 destructionType, CallbackInfo ci) {
		if (world instanceof class_3218) {
			field_9191 = WorldRNGState.fromWorld((class_3218) world).getRandom(WorldRNGState.Type.TNT_PRIME_VELOCITY, new class_2338(x, y, z), world);
		}
	}

	/**
	 * MixinSquared retargets this wrapper into the collectBlocks handler from Lithium's
	 * ExplosionMixin, so its draws use field_9191 as well.
	 */
	@TargetHandler(
			mixin = "me.jellysquid.mods.lithium.mixin.world.explosions.ExplosionMixin",
			name = "collectBlocks"
	)
	@WrapOperation(method = "@MixinSquared:Handler", at = @At(value = "FIELD", target = "Lnet/minecraft/class_1937;field_9229:Ljava/util/Random;", opcode = 180))
	public Random redirectRandomLithium(class_1937 instance, Operation<Random> original) {
		if (instance instanceof class_3218) {
			return field_9191;
		}
		return original.call(instance);
	}

	@WrapOperation(method = "method_8348", at = @At(value = "FIELD", target = "Lnet/minecraft/class_1937;field_9229:Ljava/util/Random;", opcode = 180))
	public Random redirectRandom(class_1937 instance, Operation<Random> original) {
		if (instance instanceof class_3218) {
			return field_9191;
		}
		return original.call(instance);
	}

	@WrapOperation(method = "method_8350", at = @At(value = "FIELD", target = "Lnet/minecraft/class_1937;field_9229:Ljava/util/Random;", opcode = 180))
	public Random redirectRandom2(class_1937 instance, Operation<Random> original) {
		if (instance instanceof class_3218) {
			return field_9191;
		}
		return original.call(instance);
	}

	/**
	 * Here the wrapped read is field_9191 itself, so on a class_3218 the result is the field's
	 * current value and the original read is skipped.
	 */
	@WrapOperation(method = "method_8350", at = @At(value = "FIELD", target = "Lnet/minecraft/class_1927;field_9191:Ljava/util/Random;", opcode = 180))
	public Random redirectRandom3(class_1927 instance, Operation<Random> original) {
		if (field_9187 instanceof class_3218) {
			return field_9191;
		}
		return original.call(instance);
	}
}
