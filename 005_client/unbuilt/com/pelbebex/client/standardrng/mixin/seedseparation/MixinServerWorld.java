/*
 * Mixin into class_3218 that replaces the result of its getSeed method and reroutes method_8392.
 * At the start of getSeed, two checks on the dimension type from method_8597() decide whether the
 * seed comes from the server's world data, cast to SeedSeparateHelper, through ss$getNetherSeed or
 * ss$getTheEndSeed. If neither check passes, the original getSeed body runs unchanged.
 */
package com.pelbebex.client.standardrng.mixin.seedseparation;

import com.pelbebex.client.world.SeedSeparateHelper;

import java.util.function.Supplier;

import net.minecraft.class_1937;
import net.minecraft.class_2791;
import net.minecraft.class_2874;
import net.minecraft.class_3218;
import net.minecraft.class_3695;
import net.minecraft.class_5269;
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

    protected MixinServerWorld(class_5269 properties, class_5321<class_1937> registryRef, class_5321<class_2874> registryEntry, class_2874 dimensionType, Supplier<class_3695> profiler, boolean isClient, boolean debugWorld, long seed) {
        super(properties, registryRef, registryEntry, dimensionType, profiler, isClient, debugWorld, seed);
    }

    /**
     * Shadow of the target's server field, read only to reach the world data object that supplies
     * the separate seeds.
     */
    @Shadow @Final private MinecraftServer field_13959;

    // Nether and End use their own seeds, separate from the overworld seed
    @Inject(method = "getSeed", at = @At("HEAD"), cancellable = true)
    public void injectSeed(CallbackInfoReturnable<Long> cir) {
        // The object from method_28057() must implement SeedSeparateHelper, or the cast throws
        // ClassCastException. The handler keeps running after setReturnValue, so both checks are
        // always evaluated.
        if (this.method_8597().method_27998())
            cir.setReturnValue(((SeedSeparateHelper)field_13959.method_27728().method_28057()).ss$getNetherSeed());
        if (this.method_8597().method_28540())
            cir.setReturnValue(((SeedSeparateHelper)field_13959.method_27728().method_28057()).ss$getTheEndSeed());
    }

    /**
     * Routes method_8392 to the superclass's method_8497 with the same chunk coordinates, so the
     * target's own method_8392 body is bypassed.
     */
    @Override
    public class_2791 method_8392(int chunkX, int chunkZ) {
        return super.method_8497(chunkX, chunkZ);
    }
}
