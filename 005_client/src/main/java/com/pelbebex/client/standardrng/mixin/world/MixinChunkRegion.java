/*
 * Gives each chunk coordinate pair one class_2919, seeded from method_8412 and the pair, and
 * returns that same instance on later calls so a chunk's draws continue one sequence.
 */
package com.pelbebex.client.standardrng.mixin.world;

import com.pelbebex.client.standardrng.interfaces.LootRandomAccessor;
import com.mojang.datafixers.util.Pair;

import java.util.HashMap;

import net.minecraft.class_2919;
import net.minecraft.class_3233;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@Mixin(class_3233.class)
public abstract class MixinChunkRegion implements LootRandomAccessor {
	@Shadow public abstract long method_8412();

	/**
	 * One entry per distinct (chunkX, chunkZ) requested; nothing removes entries while this object
	 * lives.
	 */
	@Unique private HashMap<Pair<Integer, Integer>, class_2919> lootRandomMap = new HashMap<>();

	@Override
	public class_2919 ranked$getLootRandom(int chunkX, int chunkZ) {
		var key = new Pair<>(chunkX, chunkZ);
		// Seeding happens only on the first request for a pair.
		if (!lootRandomMap.containsKey(key)) {
			var rand = new class_2919();
			var populationSeed = rand.method_12661(this.method_8412(), key.getFirst(), key.getSecond());
			rand.method_12664(populationSeed, 11, 4);
			lootRandomMap.put(key, rand);
		}

		return lootRandomMap.get(key);
	}
}
