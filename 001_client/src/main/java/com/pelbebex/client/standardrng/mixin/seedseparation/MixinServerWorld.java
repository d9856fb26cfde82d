/*
 * Makes class_3218 report, and build with, the separated seeds from the server's generator
 * options. method_8412 is answered at its head for Nether-type and End-type dimensions by reading
 * method_27728().method_28057() as SeedSeparateHelper. Other dimensions fall through to the
 * original method. The constructor's read of class_5285.method_28028 is routed to this world's
 * method_8412, so each world is built with its own seed.
 */
package com.pelbebex.client.standardrng.mixin.seedseparation;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.world.SeedSeparateHelper;

import java.util.function.Supplier;

import net.minecraft.class_1937;
import net.minecraft.class_2791;
import net.minecraft.class_2874;
import net.minecraft.class_3218;
import net.minecraft.class_3695;
import net.minecraft.class_5269;
import net.minecraft.class_5285;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3218.class)
public abstract class MixinServerWorld extends class_1937 {
    @Shadow @Final private MinecraftServer field_13959;

    @Shadow public abstract long method_8412();

    /**
     * This constructor only satisfies class_1937's constructor so the mixin class compiles.
     */
    protected MixinServerWorld(class_5269 properties, class_5321<class_1937> registryKey, class_5321<class_2874> dimensionRegistryKey, class_2874 dimension, Supplier<class_3695> profiler, boolean isClient, boolean debugWorld, long seed) {
        super(properties, registryKey, dimensionRegistryKey, dimension, profiler, isClient, debugWorld, seed);
    }

    // The Nether and the End report their separated seeds instead of the overworld seed.
    @Inject(method = "method_8412()J", at = @At(value = "HEAD"), cancellable = true)
    public void injectSeed(CallbackInfoReturnable<Long> cir) {
        // When neither check matches, no return value is set and the original method runs.
        if (this.method_8597().method_27998()) {
            cir.setReturnValue(((SeedSeparateHelper)this.field_13959.method_27728().method_28057()).ss$getNetherSeed());
        }
        // This is a separate if, so a type matching both checks returns the End seed.
        if (this.method_8597().method_28540()) {
            cir.setReturnValue(((SeedSeparateHelper)this.field_13959.method_27728().method_28057()).ss$getTheEndSeed());
        }
    }

    // Uses this world's own seed in place of the generator options' seed during construction.
    @WrapOperation(method = "<init>(Lnet/minecraft/server/MinecraftServer;Ljava/util/concurrent/Executor;Lnet/minecraft/class_32$class_5143;Lnet/minecraft/class_5268;Lnet/minecraft/class_5321;Lnet/minecraft/class_5321;Lnet/minecraft/class_2874;Lnet/minecraft/class_3949;Lnet/minecraft/class_2794;ZJLjava/util/List;Z)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_5285;method_28028()J"))
    public long onEndFightCreate(class_5285 instance, Operation<Long> original) {
        // Because injectSeed runs at the head of method_8412, the Nether and End get their
        // separated seeds here. injectSeed reads field_13959 and method_8597, so the wrapped call
        // must come after the constructor sets them.
        return method_8412();
    }

    /**
     * This delegates to class_1937's method_8497 with the same chunk coordinates.
     */
    public class_2791 method_8392(int chunkX, int chunkZ) {
       return super.method_8497(chunkX, chunkZ);
    }
}
