/*
 * Checks worlds made with four separate seeds: overworld, nether, end and RNG. One test types the
 * seeds into the Create World screen's seed page and reads them back from the running server's
 * generator options. The other starts a world through WorldCreatorBuilder, runs /seed and reads
 * the chat lines. It then encodes the generator options with class_5285.CODEC through VALUES, a
 * map-based DynamicOps, and parses them back with and without the extra keys. click is shared for
 * pressing a visible button by its text.
 */
package com.pelbebex.client.standardrng;

import static com.pelbebex.client.StandInConnection.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.pelbebex.client.world.SeedSeparateHelper;
import com.pelbebex.client.world.WorldCreator;
import com.pelbebex.client.world.WorldCreatorBuilder;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

import net.minecraft.class_1132;
import net.minecraft.class_2556;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_339;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_442;
import net.minecraft.class_5285;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A world made with separate seeds, as a match or a race makes it: /seed prints its four seeds, and
 * the level file keeps the three extra seeds of its generator options.
 */
public class SeedSeparationTest {

    /** Values as maps, numbers and strings, as a file format holds them. */
    private static final DynamicOps<Object> VALUES = new DynamicOps<Object>() {
        // null is the empty value here, so get below treats a key mapped to null the same as a
        // missing one.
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
            // The map is copied before the key is added, so the input map is never changed.
            Map<Object, Object> merged = new LinkedHashMap<>((Map<?, ?>) map);
            merged.put(key, value);
            return DataResult.success(merged);
        }

        public DataResult<Object> get(Object input, String key) {
            Object value = ((Map<?, ?>) input).get(key);
            // A missing key gives an error result, which the codec meets once the extra seed keys
            // are removed below.
            return value != null ? DataResult.success(value) : DataResult.error("no " + key);
        }

        public DataResult<Stream<Pair<Object, Object>>> getMapValues(Object input) {
            return DataResult.success(((Map<?, ?>) input).entrySet().stream().map(entry -> Pair.of(entry.getKey(), entry.getValue())));
        }
    };

    private static List<Long> extraSeeds(Object options) {
        // The cast fails at runtime if the options object does not implement SeedSeparateHelper.
        SeedSeparateHelper seeds = (SeedSeparateHelper) options;
        // Order: nether, end, RNG.
        return Arrays.asList(seeds.ss$getNetherSeed(), seeds.ss$getTheEndSeed(), seeds.ss$getRNGSeed());
    }

    /** A click in the middle of the screen's button that shows this text. */
    public static void click(class_437 screen, String text) {
        screen.method_25394(new class_4587(), 0, 0, 0);
        // Renders once before the search, then matches only widgets with field_22764 set, by their
        // displayed text.
        class_339 button = screen.field_22791.stream().filter(widget -> widget.field_22764 && widget.method_25369().getString().equals(text)).findFirst().orElseThrow();
        // One pixel inside the button's top-left corner.
        screen.method_25402(button.field_22760 + 1, button.field_22761 + 1, 0);
    }

    @Test
    void createWorldScreenMakesTheWorldWithTheSeedsOfItsSeedPage(@TempDir Path saves) {
        class_310 client = class_310.method_1551();
        java.io.File runDirectory = client.field_1697;
        // Saves go to the temporary folder because the run directory points there; it is restored
        // in finally.
        client.field_1697 = saves.toFile();
        try {
            // Singleplayer with no save yet goes to Create World; its seed page takes the four seeds.
            client.method_1507(new class_442());
            click(client.field_1755, "menu.singleplayer");
            class_437 screen = client.field_1755;
            click(screen, "Adv. Seed");
            String[] seeds = {"11", "22", "33", "44"};
            for (int row = 0; row < 4; row++) {
                // Each of the four seed fields is clicked at the screen's horizontal centre and at
                // y = 55 + 36 × row (row 2 gives 127), and its digits are then typed one character
                // at a time.
                screen.method_25402(screen.field_22789 / 2.0, 55 + 36 * row, 0);
                for (char typed : seeds[row].toCharArray()) screen.method_25400(typed, 0);
            }
            click(screen, "projectelo.vanilla.gui.done");
            click(screen, "selectWorld.create");

            class_5285 options = client.method_1576().method_27728().method_28057();
            // The overworld seed comes from the options' own getter, the other three through
            // SeedSeparateHelper.
            assertEquals(Arrays.asList(11L, 22L, 33L, 44L), Arrays.asList(options.method_28028(), extraSeeds(options).get(0), extraSeeds(options).get(1), extraSeeds(options).get(2)));
        } finally {
            // Left as the game leaves it: its server stops, saving into the test's folder first.
            client.method_18099();
            client.method_1507(null);
            client.field_1697 = runDirectory;
        }
    }

    @Test
    void seedCommandPrintsTheFourSeedsAndTheLevelFileKeepsTheExtraOnes() throws InterruptedException {
        // Overworld 11 and nether 22 go to the builder's constructor, end 33 and RNG 44 to
        // setters; start then makes the world.
        new WorldCreatorBuilder(11L, 22L).setTheEndSeed(33L).setRNGSeed(44L).build().start();
        WorldCreator creator = WorldCreator.getInstance();
        try {
            class_310 client = class_310.method_1551();
            class_1132 server = client.method_1576();
            List<String> chat = new CopyOnWriteArrayList<>();
            class_329 hud = client.field_1705;
            client.field_1705 = new class_329() {
                @Override
                public void method_1755(class_2556 type, class_2561 text, UUID sender) {
                    chat.add(text.getString());
                }
            };
            try {
                // The command is sent once the client has a player.
                waitFor(() -> client.field_1724 != null, 5000);
                client.field_1724.method_3142("/seed");
                // Waits for four lines and compares only the first four, so any later lines do not
                // matter.
                waitFor(() -> chat.size() >= 4, 5000);
            } finally {
                client.field_1705 = hud;
            }
            assertEquals(Arrays.asList("Overworld Seed: [11]", "Nether Seed: [22]", "The End Seed: [33]", "RNG Seed: [44]"), chat.subList(0, 4));

            // Written beside the seed, and read back; a file without them reads them as the seed.
            @SuppressWarnings("unchecked")
            Map<Object, Object> saved = (Map<Object, Object>) class_5285.CODEC.encodeStart(VALUES, server.method_27728().method_28057()).result().get();
            assertEquals(Arrays.asList(11L, 22L, 33L, 44L), Arrays.asList(saved.get("seed"), saved.get("nether_seed"), saved.get("the_end_seed"), saved.get("rng_seed")));
            assertEquals(Arrays.asList(22L, 33L, 44L), extraSeeds(class_5285.CODEC.parse(VALUES, saved).result().get()));
            // Without the three extra keys only seed is left, so parsing must give 11 for all
            // three extra seeds.
            saved.keySet().removeAll(Arrays.asList("nether_seed", "the_end_seed", "rng_seed"));
            assertEquals(Arrays.asList(11L, 11L, 11L), extraSeeds(class_5285.CODEC.parse(VALUES, saved).result().get()));
        } finally {
            creator.stopWorld();
        }
    }
}
