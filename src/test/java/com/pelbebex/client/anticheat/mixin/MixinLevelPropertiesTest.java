/*
 * Tests the seed sealing round trip on bare level tags. When the level's ServerBrands list holds
 * the mod's brand, writing the level properties replaces both world-gen seeds so their plain
 * values are gone. Reading the level back through the level storage restores them in the same
 * world-gen tag. Levels of any other brand keep their plain seeds. The helpers build the smallest
 * tags both paths read.
 */
package com.pelbebex.client.anticheat.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.mojang.serialization.Dynamic;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2509;
import net.minecraft.class_2519;
import net.minecraft.class_31;
import net.minecraft.class_32;

import org.junit.jupiter.api.Test;

/**
 * The seeds are sealed by the handler MixinLevelProperties injects into the writing of the level
 * properties, and opened by the one MixinLevelStorage injects into their reading.
 */
class MixinLevelPropertiesTest {

    private static class_2487 levelOf(String brand) {
        class_2487 level = new class_2487();
        class_2499 brands = new class_2499();
        brands.add(class_2519.method_23256(brand));
        level.method_10566("ServerBrands", brands);
        return level;
    }

    private static class_2487 worldGen() {
        class_2487 worldGen = new class_2487();
        worldGen.method_10544("seed", 1234L);
        worldGen.method_10544("nether_seed", 5678L);
        return worldGen;
    }

    @Test
    void seedSealedIntoTheSaveReadsBackOnlyThroughTheMod() throws Exception {
        class_2487 level = levelOf("pelbebex");
        class_2487 worldGen = worldGen();

        class_31.method_29030(level, worldGen);
        // The long read gives 0 and the string form lacks the digits, so the plain seeds are gone
        // from both ways of reading them.
        assertEquals(0L, worldGen.method_10537("seed"));
        assertFalse(worldGen.method_10558("seed").contains("1234"));
        assertFalse(worldGen.method_10558("nether_seed").contains("5678"));

        // The sealed world-gen tag is put under WorldGenSettings so the read path finds it; that
        // read restores the seeds in this same object, which is why the asserts below read
        // worldGen again.
        level.method_10566("WorldGenSettings", worldGen);
        class_32.method_29010(new Dynamic<>(class_2509.field_11560, level), null, 0);
        assertEquals(1234L, worldGen.method_10537("seed"));
        assertEquals(5678L, worldGen.method_10537("nether_seed"));
    }

    @Test
    void worldsOfOtherBrandsKeepPlainSeeds() throws Exception {
        class_2487 worldGen = worldGen();
        class_31.method_29030(levelOf("vanilla"), worldGen);
        // With a non-mod brand the write leaves the seed as a plain long.
        assertEquals(1234L, worldGen.method_10537("seed"));
    }
}
