/*
 * Reads the field_25132 field of MinecraftServer, typed as the nested class_5318.class_5319,
 * through one generated getter.
 */
package com.pelbebex.client.anticheat.replay.mixin.accessor;

import net.minecraft.class_5318;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(MinecraftServer.class)
public interface MinecraftServerAccessor {

    @Accessor("field_25132")
    class_5318.class_5319 getDimensionTracker();
}
