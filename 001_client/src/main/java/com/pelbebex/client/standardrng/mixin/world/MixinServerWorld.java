/*
 * Hooks the server world's method_18765 tick so that, when field_24456.method_190 reads zero, the
 * rain timer is refilled from the RAIN_WITH_THUNDER random that WorldRNGState provides for this
 * server. The shadowed fields carry the timer holder and the server into that hook. The remaining
 * members expose chunk-manager and chunk lookups on the merged class.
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

    /**
     * Shadow of the target field that holds the rain timer read and written below; its name and
     * type must match the target's or the mixin fails to apply.
     */
    @Shadow @Final private class_5268 field_24456;

    /**
     * Shadowed server, used only to look up the WorldRNGState whose random drives the reroll.
     */
    @Shadow @Final private MinecraftServer field_13959;

    /**
     * Present only so the class compiles against class_1937; Mixin does not copy mixin
     * constructors into the target.
     */
    protected MixinServerWorld(class_5269 properties, class_5321<class_1937> registryKey, class_5321<class_2874> dimensionTypeRegistryKey, class_2874 dimensionType, Supplier<class_3695> supplier, boolean isClient, boolean debugWorld, long seed) {
        super(properties, registryKey, dimensionTypeRegistryKey, dimensionType, supplier, isClient, debugWorld, seed);
    }

    @Shadow public abstract class_5138 method_27056();

    @Shadow public abstract class_3215 method_14178();

    // When the rain timer runs out, reroll it from the seeded weather RNG
    @Inject(
            method = "method_18765(Ljava/util/function/BooleanSupplier;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_5268;method_155()I"
            )
    )
    public void onUpdateWeather(BooleanSupplier shouldKeepTicking, CallbackInfo ci) {
        // Runs just before each call to method_155 inside method_18765, so the timer is checked
        // before that call sees it.
        int rainTime = this.field_24456.method_190();
        if (rainTime == 0) {
            // The range depends on method_156: true gives nextInt(12000)+3600, so 3600 to 15599;
            // false gives nextInt(168000)+12000, so 12000 to 179999. Each reroll takes one draw
            // from the shared RAIN_WITH_THUNDER random.
            this.field_24456.method_164(WorldRNGState.fromServer(this.field_13959).getRandom(WorldRNGState.Type.RAIN_WITH_THUNDER).nextInt(this.field_24456.method_156() ? 12000 : 168000)
                    + (this.field_24456.method_156() ? 3600 : 12000));
            // Re-reads the timer after the write and passes that value to method_173.
            this.field_24456.method_173(this.field_24456.method_190());
        }
    }

    @Inject(
            method = "method_18765(Ljava/util/function/BooleanSupplier;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_3218;method_29203()V"
            )
    )
    public void onTick(BooleanSupplier shouldKeepTicking, CallbackInfo ci) {
    }

    @Shadow
    public class_2802 method_8398() {
        return method_14178();
    }

    public class_2791 method_8392(int chunkX, int chunkZ) {
        // Forwards to the inherited class_1937 method_8497 with the same coordinates, bypassing
        // any override in the target.
        return super.method_8497(chunkX, chunkZ);
    }

}
