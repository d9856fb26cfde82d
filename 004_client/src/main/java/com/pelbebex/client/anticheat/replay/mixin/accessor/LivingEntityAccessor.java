/*
 * Opens non-public members of class_1309: setters for two float fields, getter and setter pairs
 * for two int fields, and invokers for three methods returning a float, a float and an int.
 */
package com.pelbebex.client.anticheat.replay.mixin.accessor;

import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_1309.class)
public interface LivingEntityAccessor {

    /**
     * Only setters exist for the two float fields; nothing here reads them back.
     */
    @Accessor("field_6243")
    void setLeaningPitch(float pitch);

    @Accessor("field_6264")
    void setLastLeaningPitch(float pitch);

    @Accessor("field_6210")
    int getBodyTrackingIncrements();

    @Accessor("field_6210")
    void setBodyTrackingIncrements(int increments);

    @Accessor("field_6265")
    int getHeadTrackingIncrements();

    @Accessor("field_6265")
    void setHeadTrackingIncrements(int increments);

    @Invoker("method_6107")
    float invokeGetSoundVolume();

    @Invoker("method_6017")
    float invokeGetSoundPitch();

    @Invoker("method_6028")
    int invokeGetHandSwingDuration();
}
