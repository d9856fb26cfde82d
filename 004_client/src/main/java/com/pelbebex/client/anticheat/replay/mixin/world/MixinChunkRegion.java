/*
 * Cancels entity spawning through a chunk region while a replay is running and reports each spawn
 * as failed.
 */
package com.pelbebex.client.anticheat.replay.mixin.world;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;

import net.minecraft.class_1297;
import net.minecraft.class_3233;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3233.class)
public class MixinChunkRegion {

    /**
     * Suppress all entity spawns in chunk regions while replaying.
     *
     * @param entity   entity to be placed
     */
    @Inject(method = "method_8649", at = @At("HEAD"), cancellable = true)
    public void spawnEntity(class_1297 entity, CallbackInfoReturnable<Boolean> callback) {
        if (ReplayProcessor.isReplaying()) {
            // Setting a return value cancels the original method, so the entity is not added and
            // callers see false. Outside a replay the method runs unchanged.
            callback.setReturnValue(false);
        }
    }

}
