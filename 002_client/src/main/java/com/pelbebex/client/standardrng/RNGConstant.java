package com.pelbebex.client.standardrng;

import com.google.common.collect.Sets;
import com.pelbebex.client.config.RankedGameRules;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2963;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3449;
import net.minecraft.class_3730;

public class RNGConstant {
    public static final Set<class_3730> WHITELISTED_SPAWN_REASONS =
            Sets.newHashSet(
            class_3730.field_16459,
            class_3730.field_16472,
            class_3730.field_16474
    );

    /**
     * Both configs hold the same block state and differ only as objects. Which one is passed tells
     * the feature whether to check villages.
     */
    public static final class_2963 LAVA_FEATURE_CONFIG = new class_2963(class_2246.field_10164.method_9564());
    public static final class_2963 LAVA_FEATURE_CONFIG_SAFE_VILLAGE = new class_2963(class_2246.field_10164.method_9564());

    /**
     * Chunks queued for a light refresh. The value is always 0 here.
     */
    public static final Map<class_1923, Integer> REFRESH_LIGHT_CHUNK = new ConcurrentHashMap<>();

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
