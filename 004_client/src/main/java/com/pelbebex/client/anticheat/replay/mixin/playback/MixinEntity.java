/*
 * Runs at the head of method_5783 on every class_1297 and gives ReplaySounds.playMobSound the
 * entity, sound, volume and pitch.
 */
package com.pelbebex.client.anticheat.replay.mixin.playback;

import com.pelbebex.client.anticheat.replay.world.ReplaySounds;

import net.minecraft.class_1297;
import net.minecraft.class_3414;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1297.class)
public abstract class MixinEntity {

    @Inject(method = "method_5783", at = @At("HEAD"), cancellable = true)
    private void playReplayMobSound(class_3414 sound, float volume, float pitch, CallbackInfo ci) {
        // A true result means the replay has handled the sound, so the original method is
        // cancelled.
        if (ReplaySounds.playMobSound((class_1297) (Object) this, sound, volume, pitch)) {
            ci.cancel();
        }
    }
}
