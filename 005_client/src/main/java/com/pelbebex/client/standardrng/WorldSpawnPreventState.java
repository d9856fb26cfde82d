/*
 * A BlockBoxListState saved under its own name. fromWorld looks in the storage of the world it is
 * given, not the overworld's, so every dimension keeps a separate list.
 */
package com.pelbebex.client.standardrng;

import net.minecraft.class_3218;

/**
 * Per dimension, the boxes in which mob spawns are prevented, recorded as structures generate.
 */
public class WorldSpawnPreventState extends BlockBoxListState {
    private static final String NAME = "spawn_prevent";

    public static WorldSpawnPreventState fromWorld(class_3218 world) {
        return world.method_17983().method_17924(WorldSpawnPreventState::new, NAME);
    }

    public WorldSpawnPreventState() {
        super(NAME);
    }
}
