/*
 * Overrides the value the integrated server's tick method writes into its paused field, forcing it
 * to true while the world creator is running and its current server is a different one. The
 * wrapped write is the second access to that field in tick (ordinal 1). Every other case passes
 * the original value through unchanged, so normal pausing is left as it was.
 */
package com.pelbebex.client.mixin.resetqueue;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.world.WorldCreator;
import com.pelbebex.client.world.WorldServerInfo;
import com.mojang.authlib.GameProfileRepository;
import com.mojang.authlib.minecraft.MinecraftSessionService;
import com.mojang.datafixers.DataFixer;

import java.net.Proxy;

import net.minecraft.class_1132;
import net.minecraft.class_32;
import net.minecraft.class_3283;
import net.minecraft.class_3288;
import net.minecraft.class_3312;
import net.minecraft.class_3950;
import net.minecraft.class_5219;
import net.minecraft.class_5318;
import net.minecraft.class_5350;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_1132.class)
public abstract class MixinIntegratedServer extends MinecraftServer {

    /**
     * Exists only to satisfy the superclass constructor; a mixin class is never instantiated
     * itself, so this body never runs.
     */
    public MixinIntegratedServer(Thread thread, class_5318.class_5319 registryManager, class_32.class_5143 session, class_5219 saveProperties, class_3283<class_3288> resourcePackManager, Proxy proxy, DataFixer dataFixer, class_5350 serverResourceManager, MinecraftSessionService sessionService, GameProfileRepository gameProfileRepository, class_3312 userCache, class_3950 chunkStatusListenerFactory) {
        super(thread, registryManager, session, saveProperties, resourcePackManager, proxy, dataFixer, serverResourceManager, sessionService, gameProfileRepository, userCache, chunkStatusListenerFactory);
    }

    @WrapOperation(method = "tick", at = @At(value = "FIELD", target = "Lnet/minecraft/server/integrated/IntegratedServer;paused:Z", ordinal = 1))
    public void forcePause(class_1132 instance, boolean value, Operation<Void> original) {
        // All three checks must hold before a forced pause is considered; if the world creator is
        // idle, the original value is written.
        if (this.method_3806() && !this.method_3750() && WorldCreator.getInstance().isRunning()) {
            WorldServerInfo worldInfo = WorldCreator.getInstance().getCurrentServer();
            // A null current server also falls through, so pausing is only forced when another
            // server is known to be the active one.
            if (worldInfo != null && worldInfo.getServer() != this) {
                original.call(instance, true);
                return;
            }
        }
        original.call(instance, value);
    }
}
