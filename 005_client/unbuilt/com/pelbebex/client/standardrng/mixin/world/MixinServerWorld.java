/*
 * Mixin for class_3218 that runs inside tick just before the getClearWeatherTime call. When the
 * value from method_190 is zero, it draws a new one from the RAIN_WITH_THUNDER stream that
 * WorldRNGState holds for the server. That value goes through method_164 and method_173. Two
 * overrides send method_8398 to the shadowed method_14178 and method_8392 to the superclass's
 * method_8497.
 */
package com.pelbebex.client.standardrng.mixin.world;

import com.pelbebex.client.standardrng.WorldRNGState;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import net.minecraft.class_1937;
import net.minecraft.class_2791;
import net.minecraft.class_2802;
import net.minecraft.class_2874;
import net.minecraft.class_3215;
import net.minecraft.class_3218;
import net.minecraft.class_3695;
import net.minecraft.class_5138;
import net.minecraft.class_5268;
import net.minecraft.class_5269;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3218.class)
public abstract class MixinServerWorld extends class_1937 {

    @Shadow @Final private class_5268 field_24456;;
    @Shadow @Final private MinecraftServer field_13959;

    @Shadow public abstract class_5138 method_27056();
    @Shadow public abstract class_3215 method_14178();

    /**
     * Exists only so the class compiles against class_1937's constructor; Mixin does not merge it
     * into the target.
     */
    protected MixinServerWorld(class_5269 properties, class_5321<class_1937> registryKey, class_5321<class_2874> dimensionRegistryKey, class_2874 dimensionType, Supplier<class_3695> profiler, boolean isClient, boolean debugWorld, long biomeAccess) {
        super(properties, registryKey, dimensionRegistryKey, dimensionType, profiler, isClient, debugWorld, biomeAccess);
    }

    // == Main Code
    @Inject(method = "tick", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/ServerWorldProperties;getClearWeatherTime()I"))
    public void onUpdateWeather(BooleanSupplier shouldKeepTicking, CallbackInfo ci) {
        int rainTime = this.field_24456.method_190();
        if (rainTime == 0) {
            // Both the bound and the offset follow method_156: true gives 3600 to 15599, false
            // gives 12000 to 179999. For example, a draw of 5000 with method_156 false stores
            // 17000.
            this.field_24456.method_164(WorldRNGState.fromServer(this.field_13959).getRandom(WorldRNGState.Type.RAIN_WITH_THUNDER).nextInt(this.field_24456.method_156() ? 12000 : 168000) + (this.field_24456.method_156() ? 3600 : 12000));
            // method_173 gets whatever method_190 returns after the write above.
            this.field_24456.method_173(field_24456.method_190());
        }
    }

    /**
     * This injection at the tickTime call has an empty body and changes nothing.
     */
    @Inject(method = "tick", at = @At(value = "INVOKE", target = "Lnet/minecraft/server/world/ServerWorld;tickTime()V"))
    public void onTick(BooleanSupplier shouldKeepTicking, CallbackInfo ci) {
    }

    // == Internal Use
    @Override @Shadow public class_2802 method_8398() {return method_14178();}
    /**
     * The super call runs class_1937's method_8497 directly rather than through virtual dispatch.
     */
    @Override public class_2791 method_8392(int chunkX, int chunkZ) {
        return super.method_8497(chunkX, chunkZ);
    }

}
