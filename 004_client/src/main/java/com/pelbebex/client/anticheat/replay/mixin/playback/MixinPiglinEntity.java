/*
 * Replaces how class_4836 picks its ambient sound during replay. When ReplayTimeScale.of gives
 * zero or more, the head injection on method_5994 returns one of three class_3417 sounds chosen
 * from this entity's own state, and the original never runs.
 */
package com.pelbebex.client.anticheat.replay.mixin.playback;

import com.pelbebex.client.anticheat.replay.playback.ReplayTimeScale;

import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_4836;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_4836.class)
public abstract class MixinPiglinEntity {

    @Inject(method = "method_5994", at = @At("HEAD"), cancellable = true)
    private void replayAmbientSound(CallbackInfoReturnable<class_3414> cir) {
        class_4836 piglin = (class_4836) (Object) this;

        // A negative time scale keeps the vanilla ambient sound
        if (ReplayTimeScale.of(piglin) < 0.0f) return;

        // The checks run in order: method_6510 takes priority, then a method_6079() stack whose
        // method_7960 is false, and otherwise field_22264.
        if (piglin.method_6510()) {
            cir.setReturnValue(class_3417.field_22265);
        } else if (!piglin.method_6079().method_7960()) {
            cir.setReturnValue(class_3417.field_22263);
        } else {
            cir.setReturnValue(class_3417.field_22264);
        }
    }
}
