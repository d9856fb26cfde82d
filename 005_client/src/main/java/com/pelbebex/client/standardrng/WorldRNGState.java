/*
 * Hands out named random streams from a map that fills on first use and is written whole into the
 * world save. Each getRandom overload only builds a string key. getStream seeds a stream from
 * streamSeed(defaultSeed, key) the first time that key is asked for and returns the same object
 * after that. Loading puts back each saved stream's current state under its key, so a reloaded
 * world continues every stream mid-sequence. Keys never drawn from are seeded fresh when they are
 * first used.
 */
package com.pelbebex.client.standardrng;

import com.pelbebex.client.world.SeedSeparateHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_18;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

/**
 * One seeded random stream for each kind of game randomness, kept on the overworld so every
 * dimension of a server shares it. Each stream is seeded from the RNG seed and its own key only, so
 * two worlds with the same RNG seed draw the same numbers from a stream however much the other
 * streams were used. The stream states are saved with the world and resume where they stopped.
 */
public class WorldRNGState extends class_18 {
    private static final String NAME = "standard_rng";
    private static final String STREAM_PREFIX = "stream:";

    public enum Type {
        BLAZE_SPAWN,
        BLAZE_SPAWN_COOLDOWN,
        BLAZE_SPAWN_POSITION,
        MAGMA_CUBE_SPAWN,
        SILVERFISH_SPAWN,
        ETC_MOBS_SPAWNER,
        BLAZE,
        ENDERMAN,
        HOGLIN,
        CHICKEN,
        SHEEP,
        COW,
        PIG,
        SKELETON,
        SHULKER,
        GHAST,
        WITHER_SKELETON_L0,
        WITHER_SKELETON_L1,
        WITHER_SKELETON_L2,
        WITHER_SKELETON_L3,
        PHANTOM,
        TRIDENT_DROP,
        TRIDENT_DURATION,
        FOOD_RANDOM,
        FLINT,
        DEAD_BUSH,
        LEAVES,
        GLOWSTONES_DROP,
        MELONS_DROP,
        ITEM_DROP_OFFSET,
        ITEM_DROP_VELOCITY,
        TNT_PRIME_VELOCITY,
        RAIN_WITH_THUNDER,
        TRADE,
        CAT_TAME,
        HORSE_TAME,
        ENDER_MITE,
        EYE,
        SPAWN,
        DRAGON_PERCH,
        DRAGON_STRAFE,
        DRAGON_STRAFE_HEIGHT,
        DRAGON_STRAFE_PATH,
        DRAGON_ANGLE,
        DRAGON_STANDARD
    }

    public static WorldRNGState fromServer(MinecraftServer server) {
        class_3218 serverWorld = server.method_30002();
        // The RNG seed falls back to the world seed when the world was made without a separate one.
        return serverWorld.method_17983().method_17924(
                () -> new WorldRNGState(((SeedSeparateHelper) server.method_27728().method_28057()).ss$getRNGSeed()), NAME);
    }

    /**
     * Goes through the world's server, so whichever dimension is passed, the same overworld-held
     * instance comes back.
     */
    public static WorldRNGState fromWorld(class_3218 world) {
        return fromServer(world.method_8503());
    }

    /**
     * Keyed by the Type name, "loot/" plus a loot table id, or the Type name with a dimension and
     * block position. Keys are strings so the saved tag does not depend on enum order.
     */
    private final Map<String, AccessibleRandom> streams = new ConcurrentHashMap<>();
    /**
     * The seed that every stream key is mixed with; on load it is replaced by the saved value when
     * the tag has one.
     */
    private long defaultSeed;
    private int eyeThrows = 0;

    public WorldRNGState(long seed) {
        super(NAME);
        this.defaultSeed = seed;
    }

    public long getDefaultSeed() {
        return this.defaultSeed;
    }

    public AccessibleRandom getRandom(Type type) {
        // The key is the constant's name, so renaming a Type constant leaves its saved stream
        // under the old key, and the renamed constant starts from a fresh seed.
        return this.getStream(type.name());
    }

    /**
     * A stream for the drops of one loot table, for blocks that have no Type of their own.
     */
    public AccessibleRandom getRandom(class_2960 lootTableId) {
        return this.getStream("loot/" + lootTableId);
    }

    /**
     * A stream of the given Type kept for one block position in one dimension, so what happens at a
     * place does not shift with what happened elsewhere.
     */
    public AccessibleRandom getRandom(Type type, class_2338 pos, class_1937 world) {
        // Builds keys such as BLAZE_SPAWN/, then the dimension's id, then /10,64,-3 for position
        // (10, 64, -3), so each block in each dimension has a stream of its own.
        return this.getStream(type.name() + "/" + world.method_27983().method_29177() + "/"
                + pos.method_10263() + "," + pos.method_10264() + "," + pos.method_10260());
    }

    public void addEyeThrows() {
        this.eyeThrows++;
        this.method_80();
    }

    public int getEyeThrows() {
        return this.eyeThrows;
    }

    private AccessibleRandom getStream(String key) {
        // The caller draws from the stream right after, so its state is marked to be saved here.
        this.method_80();
        // computeIfAbsent on the concurrent map creates at most one stream per key even when two
        // threads ask at once. Every later call for that key returns the same object, whose state
        // moves on as it is drawn from.
        return this.streams.computeIfAbsent(key, k -> new AccessibleRandom(streamSeed(this.defaultSeed, k)));
    }

    /**
     * Mixes the seed with the key's String hash (fixed by the Java spec, so the same on every
     * machine) through the 64-bit finaliser of MurmurHash3, so neighbouring keys start far apart.
     */
    private static long streamSeed(long seed, String key) {
        // The int hash is widened to long before the multiply, so its sign spreads into the high
        // bits before the mixing rounds.
        long h = seed ^ (key.hashCode() * 0x9E3779B97F4A7C15L);
        h = (h ^ (h >>> 33)) * 0xFF51AFD7ED558CCDL;
        h = (h ^ (h >>> 33)) * 0xC4CEB9FE1A85EC53L;
        return h ^ (h >>> 33);
    }

    @Override
    public void method_77(class_2487 tag) {
        // Keys must match the ones written in method_75.
        if (tag.method_10545("seed")) {
            this.defaultSeed = tag.method_10537("seed");
        }
        this.eyeThrows = tag.method_10550("eye_throws");

        // Each stream is stored under its key with STREAM_PREFIX in front.
        for (String key : tag.method_10541()) {
            if (!key.startsWith(STREAM_PREFIX)) continue;
            // The stored value is set as the generator's state directly, so the stream carries on
            // from where it was saved instead of starting again from streamSeed. The key
            // stream:FLINT, for instance, fills the FLINT entry.
            AccessibleRandom random = new AccessibleRandom(0L);
            random.seed.set(tag.method_10537(key));
            this.streams.put(key.substring(STREAM_PREFIX.length()), random);
        }
    }

    @Override
    public class_2487 method_75(class_2487 tag) {
        tag.method_10544("seed", this.defaultSeed);
        tag.method_10569("eye_throws", this.eyeThrows);

        // Each stream is stored as its current generator state, not its starting seed.
        for (Map.Entry<String, AccessibleRandom> entry : this.streams.entrySet()) {
            // Only keys that were asked for at least once are in the map, so streams that were
            // never used add nothing to the save.
            tag.method_10544(STREAM_PREFIX + entry.getKey(), entry.getValue().seed.get());
        }
        return tag;
    }
}
