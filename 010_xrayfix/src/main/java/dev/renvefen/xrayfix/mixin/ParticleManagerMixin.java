/*
 * Wires a per-particle cull flag into two points of class_702. Inside method_3059, right after a
 * particle's method_3070 call, ParticleManagerHelper.shouldCull recomputes the flag and stores it
 * on that particle. Later, when method_3049 reaches the particle's method_3074 call, the stored
 * flag decides whether that call runs. The flag reflects the latest tick, and an unticked particle
 * keeps the default from ParticleMixin.
 */
package dev.renvefen.xrayfix.mixin;

import com.llamalad7.mixinextras.injector.v2.WrapWithCondition;

import dev.renvefen.xrayfix.ParticleCullingProvider;
import dev.renvefen.xrayfix.ParticleManagerHelper;

import net.minecraft.class_4184;
import net.minecraft.class_4588;
import net.minecraft.class_702;
import net.minecraft.class_703;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_702.class)
public class ParticleManagerMixin {
    // Skips building the particle's geometry while it is flagged as culled
    @WrapWithCondition(method = "method_3049(Lnet/minecraft/class_4587;Lnet/minecraft/class_4597$class_4598;Lnet/minecraft/class_765;Lnet/minecraft/class_4184;F)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_703;method_3074(Lnet/minecraft/class_4588;Lnet/minecraft/class_4184;F)V"))
    public boolean onRenderParticle(class_703 instance, class_4588 vertexConsumer, class_4184 camera, float tickDelta) {
        // The cast succeeds because ParticleMixin makes every class_703 implement
        // ParticleCullingProvider; returning false skips only this one method_3074 call.
        return !((ParticleCullingProvider) instance).xray_fix$shouldCull();
    }

    // Re-evaluates the cull flag once the particle has finished its tick
    @Inject(method = "method_3059(Lnet/minecraft/class_703;)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_703;method_3070()V", shift = At.Shift.AFTER))
    public void onTickParticle(class_703 particle, CallbackInfo ci) {
        ((ParticleCullingProvider) particle).xray_fix$setCull(ParticleManagerHelper.shouldCull(particle));
    }
}
