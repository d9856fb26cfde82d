/*
 * Boat entity for replays that builds through the no-argument superclass constructor and then
 * stores the given world directly in field_6002.
 */
package com.pelbebex.client.anticheat.replay.render;

import net.minecraft.class_1299;
import net.minecraft.class_1690;
import net.minecraft.class_1937;

/**
 * A boat of the replay: drawn by {@link GhostBoats} after the water instead of by the world
 * renderer, so it shows over the water surface it floats on.
 */
public class ReplayBoatEntity extends class_1690 {

    public ReplayBoatEntity(class_1299<? extends ReplayBoatEntity> type, class_1937 world) {
        super();
        this.field_6002 = world;
    }
}
