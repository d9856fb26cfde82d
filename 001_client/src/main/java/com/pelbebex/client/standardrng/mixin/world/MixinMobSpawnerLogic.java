/*
 * Makes spawner randomness in class_1917 come from WorldRNGState, picking a Type from the entity
 * type stored in the spawn data: BLAZE_* types for field_6099, MAGMA_CUBE_SPAWN, SILVERFISH_SPAWN,
 * or ETC_MOBS_SPAWNER for any other type. If no entity type can be read, the world's own Random is
 * used. Four Redirects swap the Random in tick, delay and load code. The spawn position is
 * computed ahead of time in onUpdateSpawnPos, stored in nextSpawnPos, and then written into the
 * three coordinate locals of method_8285 by the ModifyVariable hooks.
 */
package com.pelbebex.client.standardrng.mixin.world;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.standardrng.WorldRNGState;
import com.pelbebex.client.standardrng.WorldSpawnState;

import java.util.List;
import java.util.Optional;
import java.util.Random;

import net.minecraft.class_1299;
import net.minecraft.class_1917;
import net.minecraft.class_1937;
import net.minecraft.class_1952;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3218;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.Slice;

@Mixin(class_1917.class)
public abstract class MixinMobSpawnerLogic {

	/**
	 * Current spawn entry; createRandomCheckNextSpawnData reads its entity type.
	 */
	@Shadow private class_1952 field_9155;
	/**
	 * Candidate entries; createRandomCheckSpawnPotentials scans them in order.
	 */
	@Shadow @Final private List<class_1952> field_9152;

	@Shadow public abstract class_1937 method_8271();

	@Shadow public abstract class_2338 method_8276();

	/**
	 * Horizontal spread factor used to scale the random x and z offsets.
	 */
	@Shadow private int field_9157;

	/**
	 * Spawn position shared between onUpdateSpawnPos, which writes it, and the modifySpawn hooks,
	 * which read it later in the same method_8285 call.
	 */
	@Unique
	private class_243 nextSpawnPos;

	/**
	 * type selects the blaze stream only: 0 gives BLAZE_SPAWN, 1 gives BLAZE_SPAWN_COOLDOWN, and
	 * any other value gives BLAZE_SPAWN_POSITION. The other entity types ignore it and pass the
	 * spawner position and world instead.
	 */
	@Unique
	private Random createRandomCheckNextSpawnData(class_1937 world, int type) {
		class_2487 tag = field_9155.method_8678();
		Optional<class_1299<?>> optional = class_1299.method_17684(tag);
		// Each check maps an empty Optional to false, so a missing or unreadable entity type skips
		// every branch.
		if (optional.map(entityType -> entityType == class_1299.field_6099).orElse(false)) {
			return WorldRNGState.fromServer(((class_3218) world).method_8503())
					.getRandom(type == 0 ?
									   WorldRNGState.Type.BLAZE_SPAWN :
									   (type == 1 ?
											   WorldRNGState.Type.BLAZE_SPAWN_COOLDOWN :
											   WorldRNGState.Type.BLAZE_SPAWN_POSITION)
					);
		}
		if (optional.map(entityType -> entityType == class_1299.field_6102).orElse(false)) {
			return WorldRNGState.fromServer(((class_3218) world).method_8503())
					.getRandom(WorldRNGState.Type.MAGMA_CUBE_SPAWN, method_8276(), world);
		}
		if (optional.map(entityType -> entityType == class_1299.field_6125).orElse(false)) {
			return WorldRNGState.fromServer(((class_3218) world).method_8503())
					.getRandom(WorldRNGState.Type.SILVERFISH_SPAWN, method_8276(), world);
		}
		// Any entity type not matched above gets the shared ETC_MOBS_SPAWNER stream.
		if (optional.isPresent()) {
			return WorldRNGState.fromServer(((class_3218) world).method_8503())
					.getRandom(WorldRNGState.Type.ETC_MOBS_SPAWNER, method_8276(), world);
		}
		// Only reached when no entity type is present.
		return world.method_8409();
	}

	/**
	 * Returns on the first entry whose entity type can be read, so later entries never affect the
	 * choice. Unlike the method above, blaze always uses BLAZE_SPAWN here and no position is
	 * passed for it.
	 */
	@Unique
	private Random createRandomCheckSpawnPotentials(class_1937 world) {
		for (class_1952 spawnerEntry : field_9152) {
			class_2487 tag = spawnerEntry.method_8678();
			Optional<class_1299<?>> optional = class_1299.method_17684(tag);
			if (optional.map(entityType -> entityType == class_1299.field_6099).orElse(false)) {
				return WorldRNGState.fromServer(((class_3218) world).method_8503())
						.getRandom(WorldRNGState.Type.BLAZE_SPAWN);
			}
			if (optional.map(entityType -> entityType == class_1299.field_6102).orElse(false)) {
				return WorldRNGState.fromServer(((class_3218) world).method_8503())
						.getRandom(WorldRNGState.Type.MAGMA_CUBE_SPAWN, method_8276(), world);
			}
			if (optional.map(entityType -> entityType == class_1299.field_6125).orElse(false)) {
				return WorldRNGState.fromServer(((class_3218) world).method_8503())
						.getRandom(WorldRNGState.Type.SILVERFISH_SPAWN, method_8276(), world);
			}
			if (optional.isPresent()) {
				return WorldRNGState.fromServer(((class_3218) world).method_8503())
						.getRandom(WorldRNGState.Type.ETC_MOBS_SPAWNER, method_8276(), world);
			}
		}

		// An empty list, or one where no entry yields a type, falls back to the world's Random.
		return world.method_8409();
	}

	/**
	 * Code 0 selects BLAZE_SPAWN when the current entry is a blaze.
	 */
	@Redirect(method = "method_8285()V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1937;method_8409()Ljava/util/Random;"))
	private Random overrideRandomInTick2(class_1937 world) {
		return createRandomCheckNextSpawnData(world, 0);
	}

	/**
	 * The first world Random read in method_8282 uses code 1, the cooldown stream; the second,
	 * below, uses code 0.
	 */
	@Redirect(method = "method_8282()V", at = @At(value = "FIELD", target = "Lnet/minecraft/class_1937;field_9229:Ljava/util/Random;", ordinal = 0, opcode = Opcodes.GETFIELD))
	private Random overrideRandomInDelay(class_1937 world) {
		return createRandomCheckNextSpawnData(world, 1);
	}

	@Redirect(method = "method_8282()V", at = @At(value = "FIELD", target = "Lnet/minecraft/class_1937;field_9229:Ljava/util/Random;", ordinal = 1, opcode = Opcodes.GETFIELD))
	private Random overrideRandomInPick(class_1937 world) {
		return createRandomCheckNextSpawnData(world, 0);
	}

	/**
	 * While loading, the choice depends on the candidate list rather than on the current entry.
	 */
	@Redirect(method = "method_8280(Lnet/minecraft/class_2487;)V", at = @At(value = "FIELD", target = "Lnet/minecraft/class_1937;field_9229:Ljava/util/Random;", opcode = Opcodes.GETFIELD))
	private Random overrideRandomInLoad(class_1937 world) {
		return createRandomCheckSpawnPotentials(world);
	}

	/**
	 * Hooks the list size() call in method_8285 to compute the spawn position; the size returned
	 * is unchanged. The random draws come in a fixed order (two doubles for x, an int for y, two
	 * doubles for z), and reordering them would change every position produced from the same
	 * stream.
	 */
	@WrapOperation(method = "method_8285()V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_2499;size()I"))
	public int onUpdateSpawnPos(class_2499 instance, Operation<Integer> original) {
		final int size = original.call(instance);
		final class_3218 world = (class_3218) method_8271();
		final class_2338 blockPos = method_8276();

		final class_2350 direction = WorldSpawnState.fromWorld(world).getSpawnerDirection(blockPos);
		// The offset is mirrored when the direction's method_10171 is field_11060, and rotated
		// when its axis is field_11048.
		final boolean reverseAxis = direction.method_10171() == class_2350.class_2352.field_11060;
		final boolean rotateAxis = direction.method_10166() == class_2350.class_2351.field_11048;

		Random random = createRandomCheckNextSpawnData(world, 2);

		// The difference of two doubles lies in (-1, 1), so with field_9157 = 4 the offset lies in
		// (-4, 4); y is 0, 1 or 2.
		double x = (random.nextDouble() - random.nextDouble()) * field_9157;
		double y = random.nextInt(3);
		double z = (random.nextDouble() - random.nextDouble()) * field_9157;
		class_243 vec3d = new class_243(x, y, z);

		// Mirroring negates x and z, so (1, 2, 3) becomes (-1, 2, -3); rotation then maps (x, y,
		// z) to (z, y, -x), giving (-3, 2, 1).
		if (reverseAxis) {
			vec3d = vec3d.method_18805(-1, 1, -1);
		}
		if (rotateAxis) {
			vec3d = new class_243(vec3d.method_10215(), vec3d.method_10214(), -vec3d.method_10216());
		}

		// coordinates present in the spawn data keep their stored values
		nextSpawnPos = new class_243(
				size >= 1 ? instance.method_10611(0) : (double) blockPos.method_10263() + 0.5 + vec3d.method_10216(),
				size >= 2 ? instance.method_10611(1) : (double) (blockPos.method_10264() - 1) + vec3d.method_10214(),
				size >= 3 ? instance.method_10611(2) : (double) blockPos.method_10260() + 0.5 + vec3d.method_10215()
		);

		// The unchanged size is returned, so the original code still reads the same number of list
		// entries.
		return size;
	}

	/**
	 * Slicing from the method_10554 call limits the matches to double stores after that call;
	 * ordinals 0, 1 and 2 are the first three of those, taken as x, y and z.
	 */
	@ModifyVariable(
			method = "method_8285()V",
			at = @At(
					value = "STORE"
			),
			ordinal = 0,
			slice = @Slice(
					from = @At(
							value = "INVOKE",
							target = "Lnet/minecraft/class_2487;method_10554(Ljava/lang/String;I)Lnet/minecraft/class_2499;"
					)
			)
	)
	private double modifySpawnX(double x) {
		// The incoming value is ignored, and the stored component replaces it.
		return nextSpawnPos.method_10216();
	}

	@ModifyVariable(
			method = "method_8285()V",
			at = @At(
					value = "STORE"
			),
			ordinal = 1,
			slice = @Slice(
					from = @At(
							value = "INVOKE",
							target = "Lnet/minecraft/class_2487;method_10554(Ljava/lang/String;I)Lnet/minecraft/class_2499;"
					)
			)
	)
	private double modifySpawnY(double y) {
		// Gives the y component, which is already offset from the block below the spawner.
		return nextSpawnPos.method_10214();
	}

	@ModifyVariable(
			method = "method_8285()V",
			at = @At(
					value = "STORE"
			),
			ordinal = 2,
			slice = @Slice(
					from = @At(
							value = "INVOKE",
							target = "Lnet/minecraft/class_2487;method_10554(Ljava/lang/String;I)Lnet/minecraft/class_2499;"
					)
			)
	)
	private double modifySpawnZ(double z) {
		// Gives the z component from the same precomputed vector.
		return nextSpawnPos.method_10215();
	}

}
