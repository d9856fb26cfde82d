/*
 * Checks that WorldRNGState gives each Type its own Random, derived from the seed alone and
 * independent of the order the streams are drawn. method_75 writes the stream positions, the
 * default seed and the eye throw count into a class_2487, and method_77 restores them over a state
 * built from another seed. Two further tests run a whole world through WorldCreatorBuilder and the
 * client. One saves the world and reopens it from the Select World screen; the other compares
 * server ticks and item drops with draws from a fresh WorldRNGState(44L). Both stop the shared
 * world in finally, so later tests start with no world running.
 */
package com.pelbebex.client.standardrng;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.world.SeedSeparateHelper;
import com.pelbebex.client.world.WorldCreator;
import com.pelbebex.client.world.WorldCreatorBuilder;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;

import net.minecraft.class_1132;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2507;
import net.minecraft.class_31;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_442;
import net.minecraft.class_526;
import net.minecraft.class_5218;

import org.junit.jupiter.api.Test;

class WorldRNGStateTest {

    @Test
    void sameSeedDrawsTheSameFromEveryStreamAndOtherSeedsDiffer() {
        // Two states from the same seed must agree draw for draw. The third seed differs by one,
        // and that must change every stream.
        WorldRNGState first = new WorldRNGState(1234L);
        WorldRNGState second = new WorldRNGState(1234L);
        WorldRNGState other = new WorldRNGState(1235L);

        // The second world uses its streams in the opposite order: a stream must not depend on
        // what the other streams drew before it.
        WorldRNGState.Type[] types = WorldRNGState.Type.values();
        // One draw per stream is stored by index, so the reversed second pass can be compared
        // position by position.
        long[] firstDraws = new long[types.length];
        long[] secondDraws = new long[types.length];
        for (int i = 0; i < types.length; i++) {
            firstDraws[i] = first.getRandom(types[i]).nextLong();
        }
        for (int i = types.length - 1; i >= 0; i--) {
            secondDraws[i] = second.getRandom(types[i]).nextLong();
        }

        for (int i = 0; i < types.length; i++) {
            // The Type name is the assertion message, so a failure names the stream.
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
        // Two draws move EYE past its start, so the restore has to carry the stream's position and
        // not only its seed.
        saved.getRandom(WorldRNGState.Type.EYE).nextInt(5);
        saved.getRandom(WorldRNGState.Type.EYE).nextInt(5);
        // The eye throw counter is raised twice and is expected to read 2 after the load.
        saved.addEyeThrows();
        saved.addEyeThrows();

        class_2487 tag = saved.method_75(new class_2487());
        // The loading world is made with another seed, as a supplier would before the file is read.
        WorldRNGState loaded = new WorldRNGState(7L);
        // method_77 must replace the 7L seed: getDefaultSeed reads 42 afterwards.
        loaded.method_77(tag);

        assertEquals(42L, loaded.getDefaultSeed());
        assertEquals(2, loaded.getEyeThrows());
        // saved keeps drawing from its live stream while loaded draws from the restored one, and
        // the two must give the same five values.
        for (int i = 0; i < 5; i++) {
            assertEquals(saved.getRandom(WorldRNGState.Type.EYE).nextInt(5), loaded.getRandom(WorldRNGState.Type.EYE).nextInt(5));
        }
        // A stream first used after loading still starts from the saved seed.
        assertEquals(saved.getRandom(WorldRNGState.Type.TRADE).nextLong(), loaded.getRandom(WorldRNGState.Type.TRADE).nextLong());
    }

    /** A match world is saved and opened again by play from Select World: its streams go on where they stopped, and its sealed seeds open. */
    @Test
    void streamsAndSealedSeedsSurviveASaveAndAReload() throws Exception {
        // Of these seeds, the test reads back 11 through method_28028 and 44 through ss$getRNGSeed
        // after the reopen.
        new WorldCreatorBuilder(11L, 22L).setTheEndSeed(33L).setRNGSeed(44L).build().start();
        class_310 client = class_310.method_1551();
        class_1132 server = client.method_1576();
        // The folder is taken before stopWorld, because the reopen step types its name into the
        // search field.
        Path folder = server.method_27050(class_5218.field_24188).normalize();
        // A fixed position keys BLAZE_SPAWN, which takes a position and a world, to the same
        // stream before and after the reload.
        class_2338 spawner = new class_2338(1, 40, 2);
        WorldRNGState state = WorldRNGState.fromServer(server);
        state.getRandom(WorldRNGState.Type.EYE).nextLong();
        state.getRandom(WorldRNGState.Type.BLAZE_SPAWN, spawner, server.method_3847(class_1937.field_25180)).nextLong();
        // expected replays the same two draws from a fresh state on the RNG seed, so its next
        // draws are what the reopened world must give.
        WorldRNGState expected = new WorldRNGState(44L);
        expected.getRandom(WorldRNGState.Type.EYE).nextLong();
        expected.getRandom(WorldRNGState.Type.BLAZE_SPAWN, spawner, server.method_3847(class_1937.field_25180)).nextLong();
        // Left, the world is saved as its server stops.
        WorldCreator.getInstance().stopWorld();
        try (InputStream level = Files.newInputStream(folder.resolve("level.dat"))) {
            // level.dat is read straight from disk. The assertion fails if the seed entry is empty
            // or if the rng_seed entry contains the digits 44.
            class_2487 worldGen = class_2507.method_10629(level).method_10562("Data").method_10562("WorldGenSettings");
            assertFalse(worldGen.method_10558("seed").isEmpty() || worldGen.method_10558("rng_seed").contains("44"));
        }

        try {
            // Singleplayer on the title screen, the filter of the mod's worlds off, the world's name searched, its entry, Play.
            client.method_1507(new class_442());
            SeedSeparationTest.click(client.field_1755, "menu.singleplayer");
            class_526 select = (class_526) client.field_1755;
            select.method_25402(select.field_3220.field_22760 - 27, select.field_3220.field_22761 + 1, 0);
            select.method_25402(select.field_3220.field_22760 + 1, select.field_3220.field_22761 + 1, 0);
            // Typing the folder name narrows the list, so the entry clicked at height 53 is this
            // world.
            for (char typed : folder.getFileName().toString().toCharArray()) select.method_25400(typed, 0);
            select.method_25402(select.field_22789 / 2.0, 53, 0);
            SeedSeparationTest.click(select, "selectWorld.select");
            class_1132 reopened = client.method_1576();
            // The same settings object gives the world seed through method_28028 and, cast to
            // SeedSeparateHelper, the RNG seed.
            SeedSeparateHelper seeds = (SeedSeparateHelper) reopened.method_27728().method_28057();
            assertEquals(11L, reopened.method_27728().method_28057().method_28028());
            assertEquals(44L, seeds.ss$getRNGSeed());
            WorldRNGState loaded = WorldRNGState.fromServer(reopened);
            assertEquals(expected.getRandom(WorldRNGState.Type.EYE).nextLong(), loaded.getRandom(WorldRNGState.Type.EYE).nextLong());
            // The expected state is keyed with the stopped server's world and the loaded one with
            // the reopened server's, so both must lead to the same stream.
            assertEquals(expected.getRandom(WorldRNGState.Type.BLAZE_SPAWN, spawner, server.method_3847(class_1937.field_25180)).nextLong(),
                    loaded.getRandom(WorldRNGState.Type.BLAZE_SPAWN, spawner, reopened.method_3847(class_1937.field_25180)).nextLong());
        } finally {
            // These run in finally, so the filter option goes back on even when an assertion
            // fails.
            client.method_18099();
            SpeedRunOption.setOption(RankedOptions.WORLD_FILTER, true);
        }
    }

    /**
     * In a match world the rain timer, run out at its start, is rolled in the server's ticks from the
     * world's weather stream, and a dropped stack flies off as the drop stream at its place says.
     */
    @Test
    void serverTicksAndDropsDrawFromTheWorldsStreams() throws Exception {
        new WorldCreatorBuilder(11L, 22L).setRNGSeed(44L).build().start();
        try {
            class_1132 server = class_310.method_1551().method_1576();
            class_31 properties = (class_31) server.method_27728();
            while (properties.method_190() == 0) Thread.sleep(10);
            WorldRNGState expected = new WorldRNGState(44L);
            // nextInt(168000) + 12000 gives 12000 to 179999. The first draw of this stream is the
            // one the server used.
            int rolled = expected.getRandom(WorldRNGState.Type.RAIN_WITH_THUNDER).nextInt(168000) + 12000;
            // The timer counts down after the roll, so up to 99 elapsed ticks are allowed: a roll
            // of 50000 passes for any value from 49901 to 50000.
            assertTrue(properties.method_190() <= rolled && properties.method_190() > rolled - 100, properties.method_190() + " of " + rolled);

            class_3222 player = server.method_3760().method_14571().get(0);
            class_1542 item = player.method_5775(new class_1799(class_1802.field_8162, 1));
            // The drop stream is keyed by the spawned item's block position and world. Its first
            // two draws then give the yaw, between 0 and 360, and the x velocity, between -0.1 and
            // 0.1.
            Random drop = expected.getRandom(WorldRNGState.Type.ITEM_DROP_VELOCITY, item.method_24515(), item.field_6002);
            assertEquals(drop.nextFloat() * 360.0F, item.field_6031);
            assertEquals(drop.nextDouble() * 0.2 - 0.1, item.method_18798().field_1352);
        } finally {
            WorldCreator.getInstance().stopWorld();
        }
    }
}
