/*
 * Registers a MinecraftServer callback, which MixinIntegratedServer stores and runs when
 * method_3823 returns.
 */
package com.pelbebex.client.standardrng.interfaces;

import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;

public interface PreInitWorldData {
    void ranked$setUpdater(Consumer<MinecraftServer> updater);
}
