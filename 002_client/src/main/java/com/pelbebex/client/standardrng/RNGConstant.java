/*
 * Holds shared constants and static helpers for the spawn-area rules. generateLavaLake places lava
 * features around a lake center with a random it seeds itself, so the same seed value, center and
 * LavaLakeInfo give the same attempts. Each placed lake adds four chunk positions to
 * REFRESH_LIGHT_CHUNK for other code to consume. The two shouldCancel checks read world rules and
 * return true only when a rule is on and the position or spawn qualifies.
 */
package com.pelbebex.client.standardrng;

import com.google.common.collect.Sets;
import com.pelbebex.client.config.RankedGameRules;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2794;
import net.minecraft.class_2919;
import net.minecraft.class_2963;
import net.minecraft.class_3031;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3227;
import net.minecraft.class_3449;
import net.minecraft.class_3730;
import net.minecraft.class_5138;

public class RNGConstant {
    /**
     * Spawn reasons that shouldCancelBastionSpawn may cancel; a spawn with any other reason is
     * never cancelled there.
     */
    public static final Set<class_3730> WHITELISTED_SPAWN_REASONS =
            Sets.newHashSet(
            class_3730.field_16459,
            class_3730.field_16472,
            class_3730.field_16474
    );

    /**
     * Feature config passed to every placement attempt in generateLavaLake.
     */
    public static final class_2963 LAVA_FEATURE_CONFIG = new class_2963(class_2246.field_10164.method_9564());
    public static final class_2963 LAVA_FEATURE_CONFIG_SAFE_VILLAGE = new class_2963(class_2246.field_10164.method_9564());

    /**
     * Keyed by chunk position; generateLavaLake always stores 0, and a chunk already present is
     * overwritten rather than repeated.
     */
    public static final Map<class_1923, Integer> REFRESH_LIGHT_CHUNK = new ConcurrentHashMap<>();

    public static void generateLavaLake(class_3218 world, class_5138 structureAccessor, class_2794 chunkGenerator, LavaLakeInfo lavaLakeInfo) {
        class_2919 random = new class_2919();
        // The seed comes from world.method_8412() and the center's x and z, so the same lake
        // center replays the same sequence.
        random.method_12661(world.method_8412(), lavaLakeInfo.getCenterPos().method_10263(), lavaLakeInfo.getCenterPos().method_10260());
        // Picks a starting quadrant offset that the lake counter then rotates through.
        int directionRand = random.nextInt(4);
        int generated = 0;
        // generated is post-incremented, so inside the loop it runs 1 to count; a count of 0 or
        // less places nothing.
        while (generated++ < lavaLakeInfo.getCount()) {
            int tried = 0;
            while (tried++ < 16) {
                boolean isXFreeMove = random.nextBoolean();
                // With k = (generated + directionRand) % 4, k=0 gives (+x, -z), k=1 gives (+x,
                // +z), and k=2 or 3 give (-x, -z).
                int modifierX = (generated + directionRand) % 4 < 2 ? 1 : -1;
                int modifierZ = (generated + directionRand) % 4 == 1 ? 1 : -1;

                // The free axis draws from [0, radius + range) and the other from [0, radius), and
                // the other axis then gets range added. With radius 8 and range 32, the free axis
                // offset is 0..39 and the other is 32..39 before the sign. nextInt needs a
                // positive bound, so radius must be above 0.
                int additionX = random.nextInt(isXFreeMove ? lavaLakeInfo.getLakeRadius() + lavaLakeInfo.getRange() : lavaLakeInfo.getLakeRadius());
                int additionZ = random.nextInt(!isXFreeMove ? lavaLakeInfo.getLakeRadius() + lavaLakeInfo.getRange() : lavaLakeInfo.getLakeRadius());

                class_2338 targetPos = lavaLakeInfo.getCenterPos().method_10069(
                        ((!isXFreeMove ? additionX + lavaLakeInfo.getRange() : additionX) * modifierX),
                        100,
                        ((isXFreeMove ? additionZ + lavaLakeInfo.getRange() : additionZ) * modifierZ));

                // Skip excluded biomes, positions within 48 blocks of spawn, and failed generations
                if (world.method_23753(targetPos).method_8688() != class_1959.class_1961.field_9358
                        && !(world.method_27911().method_19771(
                                new class_2338(targetPos.method_10263(), world.method_27911().method_10264(), targetPos.method_10260()), 48.0)
                        )
                        && class_3031.field_13573.method_13151(world, structureAccessor, chunkGenerator, random, targetPos,
                        LAVA_FEATURE_CONFIG)) {

                    // Marks the target's chunk and the chunks 16 blocks further in +x, +z and
                    // both, a 2x2 block of chunks.
                    for (int x = 0; x <= 1; x++) {
                        for (int z = 0; z <= 1; z++) {
                            class_2338 newPos = targetPos.method_10069(x * 16, 0, z * 16);
                            ((class_3227) (Object) world.method_22336()).method_20386(new class_1923(newPos));
                            REFRESH_LIGHT_CHUNK.put(new class_1923(newPos), 0);
                        }
                    }
                    // The first successful attempt ends the 16 tries for this lake and the loop
                    // moves on to the next lake.
                    break;
                }
            }
        }
    }

    public static final int CANCEL_BLOCK_ENTITIES_RADIUS = 500;
    /**
     * True only while the world's CLEAN_SPAWN_BLOCK_ENTITIES rule is on, strictly inside ±500 on x
     * and z. x=499 cancels, x=500 does not.
     */
    public static boolean shouldCancelBlockEntity(class_1937 world, class_2338 blockPos) {
        return world.method_8450().method_8355(RankedGameRules.CLEAN_SPAWN_BLOCK_ENTITIES)
                && Math.abs(blockPos.method_10263()) < CANCEL_BLOCK_ENTITIES_RADIUS && Math.abs(blockPos.method_10260()) < CANCEL_BLOCK_ENTITIES_RADIUS;
    }

    /**
     * True while the world's NO_MONSTER_SPAWN_IN_BASTION rule is on, for a world-driven spawn
     * (one of WHITELISTED_SPAWN_REASONS) at a position inside a piece of a bastion
     * (class_3195.field_24860). Only server worlds know their structures.
     */
    public static boolean shouldCancelBastionSpawn(class_1937 world, class_2338 pos, class_3730 spawnReason) {
        if (!(world instanceof class_3218) || !WHITELISTED_SPAWN_REASONS.contains(spawnReason)
                || !world.method_8450().method_8355(RankedGameRules.NO_MONSTER_SPAWN_IN_BASTION)) return false;
        class_3449<?> start = ((class_3218) world).method_27056().method_28388(pos, true, class_3195.field_24860);
        return start != class_3449.field_16713 && start.method_16657();
    }
}
