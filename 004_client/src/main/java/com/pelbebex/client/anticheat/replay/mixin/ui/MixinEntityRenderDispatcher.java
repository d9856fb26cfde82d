/*
 * Suppresses method_3956 hitbox drawing for entities whose method_5864 type is
 * Replay.REPLAY_BOAT_ENTITY_TYPE and leaves every other entity unchanged.
 */
package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.pelbebex.client.anticheat.replay.Replay;

import net.minecraft.class_1297;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_898;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_898.class)
public class MixinEntityRenderDispatcher {
    @Inject(method = "method_3956", at = @At(value = "HEAD"), cancellable = true)
    public void onRenderHitbox(class_4587 matrices, class_4588 vertices, class_1297 entity, float tickDelta, CallbackInfo ci) {
        // The type is compared by reference, so only that exact object matches; cancelling at HEAD
        // skips the whole hitbox draw.
        if (entity.method_5864() == Replay.REPLAY_BOAT_ENTITY_TYPE)
            ci.cancel();
    }
}
