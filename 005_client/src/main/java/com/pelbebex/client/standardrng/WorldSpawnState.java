/*
 * Keeps per-world spawn bookkeeping: a queue of pre-rolled spawn picks, a direction per spawner
 * block position, and a list of lava lake records. Each pick is rolled by reseeding one shared
 * random from the world seed plus a running roll counter, so the sequence of picks is repeatable
 * for a given seed. fromWorld obtains the instance stored under the key "spawn_rng", and copy
 * builds a fresh state from the same seed that carries over only the lava lakes.
 */
package com.pelbebex.client.standardrng;

import com.google.common.collect.Lists;
import com.google.common.collect.Queues;
import com.pelbebex.client.standardrng.interfaces.SpawnPickMarker;
import com.pelbebex.client.world.CloneableState;

import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_18;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2487;
import net.minecraft.class_2919;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3549;

public class WorldSpawnState extends class_18 implements CloneableState<WorldSpawnState> {
    /**
     * Lower bound on queued picks; the constructor fills this many, and pickNextSpawn keeps more
     * than this before it takes one.
     */
    private static final int QUEUE_STACK_COUNT = 10;

    private final long rawSeed;
    private final class_2919 fortressRandom;
    private final Queue<SpawnPick> fortressPool;
    /**
     * Index of the next roll; it both seeds the random and is stored in each pick, so picks are
     * numbered 0, 1, 2 in draw order.
     */
    private int fortressRolls = 0;

    private final Map<class_2338, class_2350> spawnerDirections = new ConcurrentHashMap<>();
    private final List<LavaLakeInfo> lakeList = Lists.newCopyOnWriteArrayList();

    public WorldSpawnState(long seed) {
        super("spawn_rng");

        this.rawSeed = seed;
        this.fortressRandom = new class_2919();
        this.fortressPool = Queues.newArrayDeque();

        for(int i = 0; i < QUEUE_STACK_COUNT; i++) {
            this.drawNewSpawnPick();
        }
    }

    /**
     * Passes a factory that builds a new state seeded with the world's method_8412 value, for use
     * when nothing is stored under the key.
     */
    public static WorldSpawnState fromWorld(class_3218 world) {
        return world.method_17983()
                .method_17924(() -> new WorldSpawnState(world.method_8412()), "spawn_rng");
    }

    /**
     * Unused - needed for persistent states
     * @param tag tag
     */
    @Override
    public void method_77(class_2487 tag) {}

    /**
     * Unused - needed for persistent states
     * @param tag tag
     * @return tag
     */
    @Override
    public class_2487 method_75(class_2487 tag) {
        return tag;
    }

    /**
     * Reseeding before every roll makes pick n depend only on the seed and n, for example roll 3
     * uses rawSeed + 6000, whatever was drawn before.
     */
    public void drawNewSpawnPick() {
        this.fortressRandom.setSeed(this.rawSeed + this.fortressRolls * 2000L);
        class_1959.class_1964 pickedEntry = class_3549.method_15446(
                this.fortressRandom,
                class_3195.field_24855.method_13149()
        );

        // Yields a count from field_9388 to field_9387 inclusive, for example 2 and 5 give 2 +
        // nextInt(4), so 2 to 5; nextInt throws if field_9387 is below field_9388.
        int count = pickedEntry.field_9388 + this.fortressRandom.nextInt(1 + pickedEntry.field_9387 - pickedEntry.field_9388);
        this.fortressPool.add(new SpawnPick(pickedEntry, count, this.fortressRolls++));
    }

    /**
     * Puts a pick back at the tail as a new object with the same entry, count and roll index but
     * an empty entity list and an untriggered flag.
     */
    public void addOldSpawnPick(SpawnPick spawnPick) {
        this.fortressPool.add(new WorldSpawnState.SpawnPick(spawnPick.entry, spawnPick.count, spawnPick.spawnRolls));
    }

    /**
     * Same as above but with the count replaced by the given number.
     */
    public void addOldSpawnPick(SpawnPick spawnPick, int entities) {
        this.fortressPool.add(new WorldSpawnState.SpawnPick(spawnPick.entry, entities, spawnPick.spawnRolls));
    }

    public SpawnPick pickNextSpawn() {
        // Refills until the queue holds at least eleven, so after the poll at least ten remain
        // queued.
        while(this.fortressPool.size() <= QUEUE_STACK_COUNT) {
            this.drawNewSpawnPick();
        }

        return this.fortressPool.poll();
    }

    public List<LavaLakeInfo> getLavaLakeList() {
        return this.lakeList;
    }

    public class_2350 getSpawnerDirection(class_2338 blockPos) {
        // Positions never set read as field_11043.
        return this.spawnerDirections.getOrDefault(blockPos, class_2350.field_11043);
    }

    public void setSpawnerDirection(class_2338 blockPos, class_2350 direction) {
        this.spawnerDirections.put(blockPos, direction);
        // Calls the inherited method_80 after every change.
        this.method_80();
    }

    public void addLavaLake(class_1937 world, LavaLakeInfo lavaLakeInfo) {
        // A lake is added only if the list is empty, no world is given, or the world's
        // method_18456 list is empty; otherwise it is dropped.
        if (this.getLavaLakeList().isEmpty() || world == null || world.method_18456().isEmpty()) {
            this.getLavaLakeList().add(lavaLakeInfo);
        }
    }

    @Override
    public WorldSpawnState copy() {
        // The new state rolls its own pool from roll 0, and spawner directions are not carried
        // over.
        WorldSpawnState state = new WorldSpawnState(this.rawSeed);
        for (LavaLakeInfo lavaLakeInfo : this.getLavaLakeList()) {
            // Passing null as the world makes every lake's copyForReset result be added.
            state.addLavaLake(null, lavaLakeInfo.copyForReset());
        }

        return state;
    }

    public static class SpawnPick {
        private final class_1959.class_1964 entry;
        private final int count;
        private final int spawnRolls;
        private final List<SpawnPickMarker> entities = Lists.newArrayList();
        private boolean hasTriggered = false;

        public SpawnPick(class_1959.class_1964 entry, int count, int spawnRolls) {
            this.entry = entry;
            this.count = count;
            this.spawnRolls = spawnRolls;
        }

        public class_1959.class_1964 getEntry() {
            return this.entry;
        }

        public int getCount() {
            return this.count;
        }

        public List<SpawnPickMarker> getEntities() {
            return this.entities;
        }

        public void trigger() {
            this.hasTriggered = true;
        }

        public boolean hasTriggered() {
            return this.hasTriggered;
        }

        @Override
        public String toString() {
            return "SpawnPick{" +
                    "entry=" + entry +
                    ", count=" + count +
                    ", spawnRolls=" + spawnRolls +
                    ", entities=" + entities.size() +
                    ", hasTriggered=" + hasTriggered +
                    '}';
        }
    }
}
