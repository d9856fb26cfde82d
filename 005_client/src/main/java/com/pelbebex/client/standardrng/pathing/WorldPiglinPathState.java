/*
 * A BlockBoxListState saved under its own name in each dimension's storage, with one accessor for
 * its boxes.
 */
package com.pelbebex.client.standardrng.pathing;

import com.pelbebex.client.standardrng.BlockBoxListState;

import java.util.List;

import net.minecraft.class_3218;
import net.minecraft.class_3341;

/**
 * Per dimension, the padded boxes around bastion pieces, recorded as the bastions generate.
 * Zombified piglin pathing treats positions inside them as blocked; the debug overlays read them
 * too.
 */
public class WorldPiglinPathState extends BlockBoxListState {
    private static final String NAME = "piglin_path";

    public static WorldPiglinPathState fromWorld(class_3218 world) {
        return world.method_17983().method_17924(WorldPiglinPathState::new, NAME);
    }

    public WorldPiglinPathState() {
        super(NAME);
    }

    public List<class_3341> getPiglinPathBlocks() {
        // Hands out the inherited list itself, so anything added through it becomes part of this
        // state.
        return this.blockBoxes;
    }
}
