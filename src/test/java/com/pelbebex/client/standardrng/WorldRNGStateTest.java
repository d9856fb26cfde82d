package com.pelbebex.client.standardrng;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import net.minecraft.class_2487;

import org.junit.jupiter.api.Test;

class WorldRNGStateTest {

    @Test
    void sameSeedDrawsTheSameFromEveryStreamAndOtherSeedsDiffer() {
        WorldRNGState first = new WorldRNGState(1234L);
        WorldRNGState second = new WorldRNGState(1234L);
        WorldRNGState other = new WorldRNGState(1235L);

        // The second world uses its streams in the opposite order: a stream must not depend on
        // what the other streams drew before it.
        WorldRNGState.Type[] types = WorldRNGState.Type.values();
        long[] firstDraws = new long[types.length];
        long[] secondDraws = new long[types.length];
        for (int i = 0; i < types.length; i++) {
            firstDraws[i] = first.getRandom(types[i]).nextLong();
        }
        for (int i = types.length - 1; i >= 0; i--) {
            secondDraws[i] = second.getRandom(types[i]).nextLong();
        }

        for (int i = 0; i < types.length; i++) {
            assertEquals(firstDraws[i], secondDraws[i], types[i].name());
            assertNotEquals(firstDraws[i], other.getRandom(types[i]).nextLong(), types[i].name());
        }
        // Two kinds of randomness never share a stream.
        assertNotEquals(new WorldRNGState(1234L).getRandom(WorldRNGState.Type.EYE).nextLong(),
                new WorldRNGState(1234L).getRandom(WorldRNGState.Type.ENDER_MITE).nextLong());
    }

    @Test
    void streamStateSurvivesSavingAndLoading() {
        WorldRNGState saved = new WorldRNGState(42L);
        saved.getRandom(WorldRNGState.Type.EYE).nextInt(5);
        saved.getRandom(WorldRNGState.Type.EYE).nextInt(5);
        saved.addEyeThrows();
        saved.addEyeThrows();

        class_2487 tag = saved.method_75(new class_2487());
        // The loading world is made with another seed, as a supplier would before the file is read.
        WorldRNGState loaded = new WorldRNGState(7L);
        loaded.method_77(tag);

        assertEquals(42L, loaded.getDefaultSeed());
        assertEquals(2, loaded.getEyeThrows());
        for (int i = 0; i < 5; i++) {
            assertEquals(saved.getRandom(WorldRNGState.Type.EYE).nextInt(5), loaded.getRandom(WorldRNGState.Type.EYE).nextInt(5));
        }
        // A stream first used after loading still starts from the saved seed.
        assertEquals(saved.getRandom(WorldRNGState.Type.TRADE).nextLong(), loaded.getRandom(WorldRNGState.Type.TRADE).nextLong());
    }
}
