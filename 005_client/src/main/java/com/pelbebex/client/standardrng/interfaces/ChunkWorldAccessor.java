/*
 * Lets callers get a class_1936 from any implementer through ranked$getWorld.
 */
package com.pelbebex.client.standardrng.interfaces;

import net.minecraft.class_1936;

public interface ChunkWorldAccessor {
    class_1936 ranked$getWorld();
}
