package com.pelbebex.client.anticheat.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.mojang.serialization.Dynamic;

import java.lang.reflect.Method;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_31;

import org.junit.jupiter.api.Test;

/**
 * The seeds are sealed by the handler MixinLevelProperties injects into the writing of the level
 * properties (the loader stand-in applies it, so the game stand-in's method runs it), and opened by
 * the one MixinLevelStorage injects into their reading. That injection wants a call in the game's
 * body that the stand-in does not have, so its handler is called as the injection would call it.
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

    private static void call(Class<?> mixin, String handler, Object... arguments) throws Exception {
        for (Method method : mixin.getDeclaredMethods()) {
            if (method.getName().equals(handler)) {
                method.setAccessible(true);
                method.invoke(null, arguments);
                return;
            }
        }
        throw new NoSuchMethodException(handler);
    }

    @Test
    void seedSealedIntoTheSaveReadsBackOnlyThroughTheMod() throws Exception {
        class_2487 level = levelOf("pelbebex");
        class_2487 worldGen = worldGen();

        new class_31().method_29030(level, worldGen);
        assertEquals(0L, worldGen.method_10537("seed"));
        assertFalse(worldGen.method_10558("seed").contains("1234"));
        assertFalse(worldGen.method_10558("nether_seed").contains("5678"));

        call(MixinLevelStorage.class, "onParseWorldGen", new Dynamic<>(null, level), null, 0, null, new Dynamic<>(null, worldGen));
        assertEquals(1234L, worldGen.method_10537("seed"));
        assertEquals(5678L, worldGen.method_10537("nether_seed"));
    }

    @Test
    void worldsOfOtherBrandsKeepPlainSeeds() throws Exception {
        class_2487 worldGen = worldGen();
        new class_31().method_29030(levelOf("vanilla"), worldGen);
        assertEquals(1234L, worldGen.method_10537("seed"));
    }
}
