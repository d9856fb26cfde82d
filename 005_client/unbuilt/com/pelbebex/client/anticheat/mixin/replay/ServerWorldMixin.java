/*
 * Adds replay support to class_3218. While the replay processor reports shouldStopTick,
 * spawnEntity reports success without running its body. The WorldEntityAddable method lets replay
 * code insert an entity directly. method_8392 returns super.method_8497 for the same chunk
 * coordinates.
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

/**
 * Priority 1005 is above the Mixin default of 1000, which changes where this mixin is applied
 * relative to others on the same class.
 */
@Mixin(value = class_3218.class, priority = 1005)
public abstract class ServerWorldMixin extends class_1937 implements WorldEntityAddable {
	@Shadow @Final private Map<UUID, class_1297> field_13960;

	protected ServerWorldMixin(class_5269 mutableWorldProperties, class_5321<class_1937> registryKey, class_5321<class_2874> dimensionKey, class_2874 dimensionType, Supplier<class_3695> profiler, boolean isDebug, boolean isFlat, long seed) {
		super(mutableWorldProperties, registryKey, dimensionKey, dimensionType, profiler, isDebug, isFlat, seed);
	}

	@Shadow protected abstract boolean method_14175(class_1297 entity);

	@Inject(method = "spawnEntity", at = @At("HEAD"), cancellable = true)
	public void spawnEntity(class_1297 entity, CallbackInfoReturnable<Boolean> cir) {
		// Unlike ChunkRegionMixin, which returns false, this returns true, so callers see the
		// spawn as accepted even though the original body never runs.
		if (PelbeBexClient.getReplayProcessor().map(ReplayProcessor::shouldStopTick).orElse(false)) {
			cir.setReturnValue(true);
			cir.cancel();
		}
	}

	/**
	 * Records the entity's original spawn through EntityRememberSpawn first, then adds the entity
	 * unless field_13960 already holds one with the same UUID. The spawn record is updated even
	 * for such a duplicate.
	 */
	@Override
	public void ranked$spawnEntityInReplay(class_1297 entity) {
		((EntityRememberSpawn) entity).ranked$updateOriginalSpawn();
		if (this.field_13960.containsKey(entity.method_5667())) {
			return;
		}
		// Calling method_14175 rather than spawnEntity means the cancellation in the hook above
		// does not apply to this insertion.
		this.method_14175(entity);
	}

	@Override
	public class_2791 method_8392(int chunkX, int chunkZ) {
		return super.method_8497(chunkX, chunkZ);
	}
}
