/*
 * Replaces the ambient sound of class_4760 entities during replay. At the head of method_5994 it
 * checks ReplayTimeScale.of for this entity and returns class_3417.field_22256 without running the
 * original.
 */
package com.pelbebex.client.anticheat.replay.mixin.playback;

import com.pelbebex.client.anticheat.replay.playback.ReplayTimeScale;

import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_4760;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_4760.class)
public abstract class MixinHoglinEntity {

    /**
     * Only a negative scale lets the original selection run, so a scale of exactly 0.0 still
     * forces the fixed sound.
     */
    @Inject(method = "method_5994", at = @At("HEAD"), cancellable = true)
    private void replayAmbientSound(CallbackInfoReturnable<class_3414> cir) {
        // A non-negative time scale means the hoglin is replayed: always use the plain ambient sound
        if (ReplayTimeScale.of((class_4760) (Object) this) >= 0.0f)
            cir.setReturnValue(class_3417.field_22256);
    }
}
