package com.pelbebex.client.standardrng;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.pelbebex.client.world.SeedSeparateHelper;
import com.pelbebex.client.world.WorldCreator;
import com.pelbebex.client.world.WorldCreatorBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.class_1132;
import net.minecraft.class_2165;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_5285;

import org.junit.jupiter.api.Test;

/**
 * A world made with separate seeds, as a match or a race makes it: /seed prints its four seeds, and
 * the level file keeps the three extra seeds of its generator options.
 */
class SeedSeparationTest {

    /** Values as maps, numbers and strings, as a file format holds them. */
    private static final DynamicOps<Object> VALUES = new DynamicOps<Object>() {
        public Object empty() {
            return null;
        }

        public Object emptyMap() {
            return new LinkedHashMap<>();
        }

        public Object createNumeric(Number value) {
            return value;
        }

        public DataResult<Number> getNumberValue(Object input) {
            return input instanceof Number ? DataResult.success((Number) input) : DataResult.error("not a number: " + input);
        }

        public Object createString(String value) {
            return value;
        }

        public DataResult<String> getStringValue(Object input) {
            return input instanceof String ? DataResult.success((String) input) : DataResult.error("not a string: " + input);
        }

        public DataResult<Object> mergeToMap(Object map, Object key, Object value) {
            Map<Object, Object> merged = new LinkedHashMap<>((Map<?, ?>) map);
            merged.put(key, value);
            return DataResult.success(merged);
        }

        public DataResult<Object> get(Object input, String key) {
            Object value = ((Map<?, ?>) input).get(key);
            return value != null ? DataResult.success(value) : DataResult.error("no " + key);
        }

        public DataResult<Stream<Pair<Object, Object>>> getMapValues(Object input) {
            return DataResult.success(((Map<?, ?>) input).entrySet().stream().map(entry -> Pair.of(entry.getKey(), entry.getValue())));
        }
    };

    private static List<Long> extraSeeds(Object options) {
        SeedSeparateHelper seeds = (SeedSeparateHelper) options;
        return Arrays.asList(seeds.ss$getNetherSeed(), seeds.ss$getTheEndSeed(), seeds.ss$getRNGSeed());
    }

    @Test
    void seedCommandPrintsTheFourSeedsAndTheLevelFileKeepsTheExtraOnes() {
        new WorldCreatorBuilder(11L, 22L).setTheEndSeed(33L).setRNGSeed(44L).build().start();
        WorldCreator creator = WorldCreator.getInstance();
        try {
            class_1132 server = class_310.method_1551().method_1576();
            List<String> chat = new ArrayList<>();
            class_2168 player = new class_2168(new class_2165() {
                @Override
                public void method_9203(class_2561 text, UUID sender) {
                    chat.add(text.getString());
                }
            }, server);
            assertEquals(11, server.method_3734().method_9249(player, "/seed"));
            assertEquals(Arrays.asList("Overworld Seed: [11]", "Nether Seed: [22]", "The End Seed: [33]", "RNG Seed: [44]"), chat.subList(0, 4));

            // Written beside the seed, and read back; a file without them reads them as the seed.
            @SuppressWarnings("unchecked")
            Map<Object, Object> saved = (Map<Object, Object>) class_5285.CODEC.encodeStart(VALUES, server.method_27728().method_28057()).result().get();
            assertEquals(Arrays.asList(11L, 22L, 33L, 44L), Arrays.asList(saved.get("seed"), saved.get("nether_seed"), saved.get("the_end_seed"), saved.get("rng_seed")));
            assertEquals(Arrays.asList(22L, 33L, 44L), extraSeeds(class_5285.CODEC.parse(VALUES, saved).result().get()));
            saved.keySet().removeAll(Arrays.asList("nether_seed", "the_end_seed", "rng_seed"));
            assertEquals(Arrays.asList(11L, 11L, 11L), extraSeeds(class_5285.CODEC.parse(VALUES, saved).result().get()));
        } finally {
            creator.stopWorld();
        }
    }
}
