/*
 * Reads two static class_2940 fields of class_1295 through Mixin accessors, one typed Float and
 * one Boolean.
 */
package com.pelbebex.client.anticheat.replay.mixin.accessor;

import net.minecraft.class_1295;
import net.minecraft.class_2940;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1295.class)
public interface AreaEffectCloudEntityAccessor {

    @Accessor("field_5938")
    static class_2940<Float> getRadiusKey() {
        // Mixin replaces this body when it applies the accessor, so the throw runs only if the
        // mixin was not applied.
        throw new AssertionError();
    }

    @Accessor("field_5944")
    static class_2940<Boolean> getWaitingKey() {
        throw new AssertionError();
    }
}
