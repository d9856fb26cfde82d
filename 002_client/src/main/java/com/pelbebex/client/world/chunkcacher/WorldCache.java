/*
 * Caches chunk data per dimension for later lookup by position: addChunk writes entries,
 * getChunkNbt reads them, and clearCache empties every dimension.
 */
package com.pelbebex.client.world.chunkcacher;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.race.WeeklyRace;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2791;
import net.minecraft.class_2852;
import net.minecraft.class_3218;
import net.minecraft.class_5321;

public class WorldCache {
    /**
     * Never changed within this class; shouldCache returns false while it is false.
     */
    public static boolean isGenerating = false;
    // Serialized chunk NBT per dimension, keyed by packed chunk position
    private static final Map<class_5321<class_1937>, Long2ObjectLinkedOpenHashMap<class_2487>> cache = new HashMap<>();

    public static void addChunk(class_1923 pos, class_2791 chunk, class_3218 world) {
        // The inner map is created on first insert; adding a position again replaces its entry.
        cache.computeIfAbsent(world.method_27983(), k -> new Long2ObjectLinkedOpenHashMap<>()).put(pos.method_8324(), class_2852.method_12410(world, chunk));
    }

    public static boolean shouldCache() {
        // Each Optional defaults to false, so a true result needs isGenerating plus a playing
        // match or race.
        return (PelbeBexClient.getOnlineMatch().map(match -> match.getStatus().isPlaying()).orElse(false) || PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false)) && isGenerating;
    }

    public static class_2487 getChunkNbt(class_1923 pos, class_3218 world) {
        Long2ObjectLinkedOpenHashMap<class_2487> dimCache = cache.get(world.method_27983());
        // Returns null both for a dimension never cached and for an absent position.
        return dimCache == null ? null : dimCache.get(pos.method_8324());
    }

    public static void clearCache() {
        // Inner maps are recreated lazily by later addChunk calls.
        cache.clear();
    }
}
