/*
 * Cancels method_3074 before it draws whenever either of the two shadowed entities has a null
 * field_6002; unlike the other hooks in this package it does not depend on replay state.
 */
package com.pelbebex.client.anticheat.replay.mixin.ui;

import net.minecraft.class_1297;
import net.minecraft.class_4184;
import net.minecraft.class_4588;
import net.minecraft.class_693;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_693.class)
public class MixinItemPickupParticle {
    @Shadow
    @Final
    private class_1297 field_3823;

    @Shadow
    @Final
    private class_1297 field_3821;

    @Inject(method = "method_3074", at = @At("HEAD"), cancellable = true)
    private void skipDetachedEntity(class_4588 vertexConsumer, class_4184 camera, float tickDelta, CallbackInfo ci) {
        // Skip rendering when either entity is no longer attached to a world.
        if (this.field_3823.field_6002 == null || this.field_3821.field_6002 == null) {
            // Cancelling at HEAD skips the whole draw for this call and changes nothing else about
            // the particle.
            ci.cancel();
        }
    }
}
