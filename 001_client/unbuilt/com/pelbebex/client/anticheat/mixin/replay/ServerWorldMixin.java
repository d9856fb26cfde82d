/*
 * Lets replay code place entities into a class_3218 world while ordinary spawning is held back.
 * While the replay processor reports shouldStopTick, method_8649 is cut off at its head and
 * returns true without running. ranked$spawnEntityInReplay goes around that block by calling
 * method_14175 directly. It skips entities whose UUID is already a key in field_13960, so
 * replaying one spawn twice adds the entity once.
 */
package com.pelbebex.client.anticheat.mixin.replay;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.tracking.timelines.EntityRememberSpawn;
import com.pelbebex.client.anticheat.replay.tracking.timelines.WorldEntityAddable;

import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2791;
import net.minecraft.class_2874;
import net.minecraft.class_3218;
import net.minecraft.class_3695;
import net.minecraft.class_5269;
import net.minecraft.class_5321;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_3218.class, priority = 1005)
public abstract class ServerWorldMixin extends class_1937 implements WorldEntityAddable {
	@Shadow @Final private Map<UUID, class_1297> field_13960;

	protected ServerWorldMixin(class_5269 mutableWorldProperties, class_5321<class_1937> registryKey, class_5321<class_2874> registryKey2, class_2874 dimensionType, Supplier<class_3695> profiler, boolean debugWorld, boolean flatWorld, long seed) {
		super(mutableWorldProperties, registryKey, registryKey2, dimensionType, profiler, debugWorld, flatWorld, seed);
	}

	@Shadow
	protected abstract boolean method_14175(class_1297 entity);

	/**
	 * Returning true rather than false makes callers see each blocked spawn as a success.
	 */
	@Inject(method = "method_8649(Lnet/minecraft/class_1297;)Z", at = @At("HEAD"), cancellable = true)
	public void spawnEntity(class_1297 entity, CallbackInfoReturnable<Boolean> cir) {
		if (PelbeBexClient.getReplayProcessor().map(ReplayProcessor::shouldStopTick).orElse(false)) {
			cir.setReturnValue(true);
			cir.cancel();
		}
	}

	/**
	 * ranked$updateOriginalSpawn runs before the UUID check, so it is called even for an entity
	 * that is not added again.
	 */
	@Override
	public void ranked$spawnEntityInReplay(class_1297 entity) {
		((EntityRememberSpawn) entity).ranked$updateOriginalSpawn();
		if (!field_13960.containsKey(entity.method_5667())) {
			method_14175(entity);
		}
	}


	/**
	 * Callers of method_8392 on this world get the superclass's method_8497 result for the same
	 * chunk coordinates.
	 */
	@Override
	public class_2791 method_8392(int chunkX, int chunkZ) {
		return super.method_8497(chunkX, chunkZ);
	}
}
