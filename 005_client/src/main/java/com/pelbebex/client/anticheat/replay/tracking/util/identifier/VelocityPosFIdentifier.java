/*
 * Extends the float world-position key with a velocity, so two keys are equal only when their
 * world, position and velocity all match.
 */
package com.pelbebex.client.anticheat.replay.tracking.util.identifier;

import com.pelbebex.client.anticheat.replay.tracking.util.WorldTypes;

import java.util.Objects;

import net.minecraft.class_1160;

public class VelocityPosFIdentifier extends WorldPosFIdentifier {
    private final class_1160 velocity;


    /**
     * Takes the position before the world, which is the reverse of the parent constructor's order.
     */
    public VelocityPosFIdentifier(class_1160 pos, WorldTypes world, class_1160 velocity) {
        super(world, pos);
        this.velocity = velocity;
    }

    public class_1160 getVelocity() {
        return velocity;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        var that = (VelocityPosFIdentifier) o;
        // super.equals repeats the exact-class check and then compares position and world;
        // velocity is compared last.
        return super.equals(o) && Objects.equals(this.velocity, that.velocity);
    }

    @Override
    public int hashCode() {
        // Built from the same fields equals compares, so equal instances hash alike.
        return Objects.hash(super.hashCode(), velocity);
    }
}
