/*
 * Keeps spawn randomness for one world and saves it under "spawn_rng". Each chunk index gets a
 * SpawnInfo whose two seeds are written to the tag as a long array keyed by the index as a string
 * and read back on load. Lava lakes are tracked per state, and the static LATEST_WORLD_LAVA_POOLS
 * carries the lakes of the last state that added any over to the next state that calls
 * addPreviousLavaLakes.
 */
package com.pelbebex.client.standardrng;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_3218;

public class WorldSpawnState extends class_18 {
    /**
     * Shared by all instances; cleared when a state adds its first lake without having taken the
     * previous ones first.
     */
    private static final List<LavaLakeInfo> LATEST_WORLD_LAVA_POOLS = Lists.newCopyOnWriteArrayList();

    private final long seed;
    private final Map<Long, SpawnInfo> chunkSpawnInfo = new ConcurrentHashMap<>();
    private final List<LavaLakeInfo> lakeList = Lists.newCopyOnWriteArrayList();
    private boolean generatedLake = false;
    private boolean markAsDisable = false;

    public WorldSpawnState(long seed) {
        super("spawn_rng");
        // The stored seed is the given seed plus a fixed offset; getSpawnInfo derives every
        // chunk's seeds from it.
        this.seed = seed + 3942244525L;
    }

    public static WorldSpawnState fromWorld(class_3218 world) {
        return world.method_17983().method_17924(() -> new WorldSpawnState(world.method_8412()), "spawn_rng");
    }


    @Override
    public void method_77(class_2487 tag) {
        // Each key must parse as a long or loading throws NumberFormatException; only the first
        // two values of each array are used.
        for (String key : tag.method_10541()) {
            long index = Long.parseLong(key);
            long[] seeds = tag.method_10565(key);
            this.chunkSpawnInfo.put(index, new SpawnInfo(seeds));
        }
    }

    @Override
    public class_2487 method_75(class_2487 tag) {
        for (Map.Entry<Long, SpawnInfo> entry : this.chunkSpawnInfo.entrySet()) {
            // Only the entry and count seeds are written, so spawnCount and posRandom are not
            // restored after a reload.
            tag.method_10564(Long.toString(entry.getKey()), new long[] { entry.getValue().entryRandom.getSeed(), entry.getValue().countRandom.getSeed() });
        }

        return tag;
    }

    public SpawnInfo getSpawnInfo(long chunkIndex) {
        // method_80() runs on every lookup, cached or new.
        this.method_80();
        if (this.chunkSpawnInfo.containsKey(chunkIndex)) {
            return this.chunkSpawnInfo.get(chunkIndex);
        }

        // For chunk index 5 the inputs are seed+5 and seed-5; index 0 gives both randoms the same
        // input.
        SpawnInfo spawnInfo = new SpawnInfo(new long[] {
                AccessibleRandom.initialScramble(this.seed + chunkIndex),
                AccessibleRandom.initialScramble(this.seed - chunkIndex)
        });

        this.chunkSpawnInfo.put(chunkIndex, spawnInfo);
        return spawnInfo;
    }

    public void addPreviousLavaLakes() {
        // Runs at most once per state, and not at all once this state has added a lake of its own.
        if (this.generatedLake) return;
        this.generatedLake = true;
        this.lakeList.addAll(LATEST_WORLD_LAVA_POOLS);
    }

    public void addLavaLake(LavaLakeInfo lavaLakeInfo) {
        // A disabled state ignores new lakes, but addPreviousLavaLakes still copies the earlier
        // ones.
        if (this.markAsDisable) return;
        // The first lake of a state that hasn't copied the previous list replaces that list, so it
        // then holds only this world's lakes.
        if (!this.generatedLake) {
            LATEST_WORLD_LAVA_POOLS.clear();
        }
        this.generatedLake = true;
        this.lakeList.add(lavaLakeInfo);
        LATEST_WORLD_LAVA_POOLS.add(lavaLakeInfo);
    }

    public void markAsDisable() {
        this.markAsDisable = true;
    }

    public List<LavaLakeInfo> getLavaLakeList() {
        // Returns the live list, not a copy.
        return this.lakeList;
    }

    public static class SpawnInfo {
        private final AccessibleRandom entryRandom;
        private final AccessibleRandom countRandom;
        private int spawnCount;
        private final AccessibleRandom posRandom;

        /**
         * seeds must hold at least two values: index 0 for the entry random and index 1 for the
         * count random.
         */
        public SpawnInfo(long[] seeds) {
            this.entryRandom = new AccessibleRandom();
            this.countRandom = new AccessibleRandom();
            this.spawnCount = 0;
            this.posRandom = new AccessibleRandom();

            // Written straight into the seed field, so the value is used as the random's state as
            // given; getSpawnInfo passes new seeds through initialScramble first.
            this.entryRandom.seed.set(seeds[0]);
            this.countRandom.seed.set(seeds[1]);
        }

        public AccessibleRandom getEntryRandom() {
            return this.entryRandom;
        }

        public AccessibleRandom getCountRandom() {
            return this.countRandom;
        }

        public void setSpawnCount(int spawnCount) {
            this.spawnCount = spawnCount;
        }

        public int getSpawnCount() {
            return this.spawnCount;
        }

        public AccessibleRandom getPosRandom() {
            return this.posRandom;
        }
    }
}
