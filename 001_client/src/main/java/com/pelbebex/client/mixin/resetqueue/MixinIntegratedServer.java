/*
 * Adjusts class_1132 for the world creator. In method_3748 it wraps the second write to field_5524
 * and writes true instead of the given value while another server is the creator's current one. It
 * also overrides four executor methods, each forwarding its argument, cast where needed, to a
 * different super method. The constructor only passes its twelve arguments to MinecraftServer, as
 * extending that class requires.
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
import net.minecraft.class_3738;
import net.minecraft.class_3950;
import net.minecraft.class_5219;
import net.minecraft.class_5318;
import net.minecraft.class_5350;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_1132.class)
public abstract class MixinIntegratedServer extends MinecraftServer {

    public MixinIntegratedServer(Thread thread, class_5318.class_5319 modifiable, class_32.class_5143 session, class_5219 saveProperties, class_3283<class_3288> resourcePackManager, Proxy proxy, DataFixer dataFixer, class_5350 serverResourceManager, MinecraftSessionService minecraftSessionService, GameProfileRepository gameProfileRepository, class_3312 userCache, class_3950 worldGenerationProgressListenerFactory) {
        super(thread, modifiable, session, saveProperties, resourcePackManager, proxy, dataFixer, serverResourceManager, minecraftSessionService, gameProfileRepository, userCache, worldGenerationProgressListenerFactory);
    }

    // Keeps servers other than the creator's current one paused while the world creator runs
    @WrapOperation(
            method = "method_3748(Ljava/util/function/BooleanSupplier;)V",
            at = @At(
                    value = "FIELD",
                    target = "Lnet/minecraft/class_1132;field_5524:Z",
                    ordinal = 1
            )
    )
    public void forcePause(class_1132 integratedServer, boolean value, Operation<Void> original) {
        // Forcing needs method_3806 true, method_3750 false and the creator running; if any check
        // fails, or getCurrentServer returns null, value is written as passed.
        if (this.method_3806() && !this.method_3750() && WorldCreator.getInstance().isRunning()) {
            WorldServerInfo currentServer = WorldCreator.getInstance().getCurrentServer();
            // The (Object) cast allows a reference comparison between this mixin and the server
            // held by WorldServerInfo; when they match, this server keeps its normal value.
            if (currentServer != null && currentServer.getServer() != (Object) this) {
                original.call(integratedServer, true);
                return;
            }
        }
        original.call(integratedServer, value);
    }

    // Forwards the generic executor calls to the server task overloads
    @Override
    protected void method_18859(Runnable runnable) {
        // The cast throws ClassCastException for a Runnable that is not a class_3738; method_18856
        // below has the same requirement.
        super.method_24306((class_3738) runnable);
    }

    @Override
    protected boolean method_18856(Runnable task) {
        return super.method_19464((class_3738) task);
    }

    @Override
    protected Runnable method_16211(Runnable task) {
        return super.method_16209(task);
    }

    @Override
    public void method_16901(Object task) {
        // Casts the Object to Runnable before forwarding, so a non-Runnable argument throws
        // ClassCastException.
        super.method_18858((Runnable) task);
    }

}
