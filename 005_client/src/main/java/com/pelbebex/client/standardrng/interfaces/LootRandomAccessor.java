/*
 * Contract for getting a class_2919 keyed by the two ints x and z.
 */
package com.pelbebex.client.standardrng.interfaces;

import net.minecraft.class_2919;

public interface LootRandomAccessor {
    class_2919 ranked$getLootRandom(int x, int z);
}
