/*
 * Adds the cull flag to every class_703 instance, with plain accessors that ParticleManagerMixin
 * uses to store each tick's result and read it at render time.
 */
package dev.renvefen.xrayfix.mixin;

import dev.renvefen.xrayfix.ParticleCullingProvider;

import net.minecraft.class_703;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(class_703.class)
public class ParticleMixin implements ParticleCullingProvider {
    // Culled until the first tick has evaluated it
    @Unique private boolean cull = true;

    @Override
    public boolean xray_fix$shouldCull() {
        return this.cull;
    }

    @Override
    public void xray_fix$setCull(boolean cull) {
        this.cull = cull;
    }
}
