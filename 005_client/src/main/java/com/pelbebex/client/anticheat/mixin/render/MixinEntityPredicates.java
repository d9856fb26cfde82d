/*
 * Rewrites the static initialiser of class_1301 so that the predicate stored into EXCEPT_SPECTATOR
 * also rejects entities of either replay entity type from Replay.
 */
package com.pelbebex.client.anticheat.mixin.render;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.anticheat.replay.Replay;

import java.util.function.Predicate;

import net.minecraft.class_1297;
import net.minecraft.class_1301;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_1301.class)
public class MixinEntityPredicates {
	@WrapOperation(method = "<clinit>", at = @At(value = "FIELD", target = "Lnet/minecraft/predicate/entity/EntityPredicates;EXCEPT_SPECTATOR:Ljava/util/function/Predicate;"))
	private static void isSpectator(Predicate<class_1297> value, Operation<Void> original) {
		// The original predicate is kept and chained with and(), so an entity must pass it and
		// also have neither replay type. The field is assigned once, during class initialisation.
		original.call(value.and(entity -> entity.method_5864() != Replay.REPLAY_PLAYER_ENTITY_TYPE && entity.method_5864() != Replay.REPLAY_BOAT_ENTITY_TYPE));
	}
}
