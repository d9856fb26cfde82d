/*
 * Groups the brain hooks that PiglinBruteEntity calls. create hands back the brain it is given,
 * and the four step methods have empty bodies, so calling any of them changes nothing about the
 * brute.
 */
package com.pelbebex.client.world.entity;

import net.minecraft.class_1309;
import net.minecraft.class_4095;

/**
 * The brain of the mod's piglin brute, named after the later game's brute brain whose steps
 * PiglinBruteEntity calls. Of the game's brain only hasMemoryModule, getOptionalMemory and tick
 * are known to this mod, so the brute keeps the brain the game deserialized, with no activities
 * of its own: it does not remember a home, switch activities, grunt or take revenge.
 */
public class PiglinBruteBrain {

    public static class_4095<?> create(PiglinBruteEntity brute, class_4095<PiglinBruteEntity> brain) {
        // Returns the passed brain unchanged; no memories or activities are added or removed here.
        return brain;
    }

    /** Remembers the spawn position as home; the memory API is not available here. */
    public static void method_30250(PiglinBruteEntity brute) {
    }

    /** Picks the brute's activity after its brain ticked; the activity API is not available here. */
    public static void method_30256(PiglinBruteEntity brute) {
    }

    /** Plays the brute's activity sound now and then; the activity API is not available here. */
    public static void method_30258(PiglinBruteEntity brute) {
    }

    /** Turns the brute on the entity that hurt it; the memory API is not available here. */
    public static void method_30251(PiglinBruteEntity brute, class_1309 attacker) {
    }
}
