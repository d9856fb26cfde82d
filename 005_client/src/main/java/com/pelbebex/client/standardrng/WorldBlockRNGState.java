/*
 * getAndIncreaseIndex hands out and raises one counter per packed position and Type, and method_77
 * and method_75 carry the counters through the world's save data, so the numbering continues after
 * a reload.
 */
package com.pelbebex.client.standardrng;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_18;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_3218;

/**
 * Per dimension, a counter for each block position and Type. A caller seeds its own random from
 * the world seed, the position and the counter, so the n-th event at a position plays the same in
 * every world with that seed.
 */
public class WorldBlockRNGState extends class_18 {
    /**
     * Passed both to super and to the lookup in fromWorld.
     */
    private static final String NAME = "block_rng";

    public enum Type {
        PRIME_TNT
    }

    public static WorldBlockRNGState fromWorld(class_3218 world) {
        return world.method_17983().method_17924(WorldBlockRNGState::new, NAME);
    }

    /**
     * The constructor fills it with one map per Type, so get(type) is never null; the inner maps
     * are concurrent.
     */
    private final Map<Type, Map<Long, Integer>> indexes = new EnumMap<>(Type.class);

    public WorldBlockRNGState() {
        super(NAME);
        for (Type type : Type.values()) {
            this.indexes.put(type, new ConcurrentHashMap<>());
        }
    }

    /**
     * Returns the counter for this position, starting at 0, and raises it by one.
     */
    public int getAndIncreaseIndex(Type type, class_2338 pos) {
        Map<Long, Integer> counters = this.indexes.get(type);
        // The three coordinates are packed into a single long. The same long, written as a decimal
        // string, is the key method_75 saves.
        long key = class_2338.method_10064(pos.method_10263(), pos.method_10264(), pos.method_10260());
        // ConcurrentHashMap.merge updates each key atomically. Example: the first call for a
        // position stores 1 and returns 0, and the second stores 2 and returns 1.
        int index = counters.merge(key, 1, Integer::sum) - 1;
        this.method_80();
        return index;
    }

    @Override
    public void method_77(class_2487 tag) {
        // One compound per Type, named by the lower-cased constant, mapping a packed position to
        // its counter.
        for (Type type : Type.values()) {
            // Example: PRIME_TNT is saved and read as "prime_tnt", so renaming a constant loses
            // its saved counters.
            class_2487 typeTag = tag.method_10562(type.name().toLowerCase(Locale.ROOT));
            for (String key : typeTag.method_10541()) {
                // A loaded counter overwrites any counter already held for the same position.
                this.indexes.get(type).put(Long.parseLong(key), typeTag.method_10550(key));
            }
        }
    }

    @Override
    public class_2487 method_75(class_2487 tag) {
        for (Type type : Type.values()) {
            class_2487 typeTag = new class_2487();
            for (Map.Entry<Long, Integer> entry : this.indexes.get(type).entrySet()) {
                // Keys are written as decimal strings, and negative packed positions keep their
                // sign so Long.parseLong restores them.
                typeTag.method_10569(String.valueOf(entry.getKey()), entry.getValue());
            }
            tag.method_10566(type.name().toLowerCase(Locale.ROOT), typeTag);
        }
        return tag;
    }
}
