/*
 * Subclass of class_1510 built from the given type and world; its only change is that method_5987
 * always returns false.
 */
package com.pelbebex.client.anticheat.replay.render;

import net.minecraft.class_1299;
import net.minecraft.class_1510;
import net.minecraft.class_1937;

public class ReplayDragonEntity extends class_1510 {

    public ReplayDragonEntity(class_1299<? extends class_1510> entityType, class_1937 world) {
        super(entityType, world);
    }

    @Override
    public boolean method_5987() {
        return false;
    }

}
