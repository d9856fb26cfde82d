/*
 * Adjusts rendering in class_922 for replays. The second read of field_6225 in method_4054 is
 * scaled by the replay rate. The death delta passed to method_4058 is replaced by the entity's own
 * ranked$getDeathTickDelta. method_4045 is answered from ReplayTimeScale's animation time. Each
 * change is skipped when ReplayTimeScale.of returns a negative value.
 */
package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.llamalad7.mixinextras.sugar.Local;
import com.pelbebex.client.anticheat.replay.extension.ReplayDeathTime;
import com.pelbebex.client.anticheat.replay.playback.ReplayTimeScale;

import net.minecraft.class_1309;
import net.minecraft.class_922;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_922.class)
public abstract class MixinLivingEntityRenderer {

    // Scale the limb swing amount read while rendering by the replay rate.
    @Redirect(
            method = "method_4054",
            at = @At(value = "FIELD", target = "Lnet/minecraft/class_1309;field_6225:F", opcode = Opcodes.GETFIELD, ordinal = 1)
    )
    private float limbStepAtReplaySpeed(class_1309 entity) {
        float scale = ReplayTimeScale.of(entity);
        // Only the read with ordinal 1 is redirected; other reads keep the raw value, and scale 0
        // renders it as 0.
        return scale < 0.0F ? entity.field_6225 : entity.field_6225 * scale;
    }

    @ModifyVariable(
            method = "method_4058",
            at= @At("HEAD"),
            ordinal = 2,
            argsOnly = true
    )
    private float fallOnReplayTime(float tickDelta, @Local(argsOnly = true) class_1309 entity) {
        // The third float argument is replaced only while field_6213 is positive, letting the
        // death fall follow deathCarry instead of the plain frame delta.
        if (entity.field_6213 <= 0 || ReplayTimeScale.of(entity) < 0.0F) {
            return tickDelta;
        }

        return ((ReplayDeathTime) entity).ranked$getDeathTickDelta(tickDelta);
    }

    // Base the animation progress on the replay animation time.
    @Inject(method = "method_4045", at = @At("HEAD"), cancellable = true)
    private void ageOnReplayTime(class_1309 entity, float tickDelta, CallbackInfoReturnable<Float> cir) {
        if (ReplayTimeScale.of(entity) < 0.0F) return;
        // method_5628 of the entity is added to the shared animation time.
        cir.setReturnValue((float) (ReplayTimeScale.getAnimationTime(tickDelta) + entity.method_5628()));
    }
}
