/*
 * Binds an implementer to a WorldSpawnState.SpawnPick through ranked$initMarker and returns its
 * class_1308 through ranked$getEntity.
 */
package com.pelbebex.client.standardrng.interfaces;

import com.pelbebex.client.standardrng.WorldSpawnState;

import net.minecraft.class_1308;

public interface SpawnPickMarker {
    void    ranked$initMarker(WorldSpawnState.SpawnPick spawnPick);
    class_1308 ranked$getEntity();
}
