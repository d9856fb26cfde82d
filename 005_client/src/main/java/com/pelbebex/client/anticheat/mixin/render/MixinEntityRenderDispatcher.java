/*
 * Suppresses hitbox rendering for replay entities by cancelling renderHitbox at its start whenever
 * the entity's type is one of the two replay types.
 */
package com.pelbebex.client.anticheat.mixin.render;

import com.pelbebex.client.anticheat.replay.Replay;

import net.minecraft.class_1297;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_898;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_898.class)
public class MixinEntityRenderDispatcher {
	@Inject(method = "renderHitbox", at = @At("HEAD"), cancellable = true)
	public void onRenderHitbox(class_4587 matrices, class_4588 vertices, class_1297 entity, float tickDelta, CallbackInfo ci) {
		// Types are compared by reference to the Replay constants, so every other entity, ordinary
		// players included, still gets a hitbox.
		if (entity.method_5864() == Replay.REPLAY_BOAT_ENTITY_TYPE || entity.method_5864() == Replay.REPLAY_PLAYER_ENTITY_TYPE) {
			ci.cancel();
		}
	}
}
