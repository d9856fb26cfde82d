/*
 * While a replay is running, the tick of the target projectile class is skipped entirely, so its
 * own physics cannot move it away from the recorded positions.
 */
package com.pelbebex.client.anticheat.replay.mixin.world;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1665;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1665.class)
public abstract class MixinPersistentProjectileEntity extends class_1297 {

    /**
     * This exists only because the mixin class extends class_1297 and Java needs a constructor
     * that calls super. It is never used to build objects.
     */
    public MixinPersistentProjectileEntity(class_1299<?> entityType, class_1937 world) {
        super(entityType, world);
    }

    @Inject(method = "method_5773", at = @At("HEAD"), cancellable = true)
    private void holdPhysicsDuringReplay(CallbackInfo ci) {
        if (ReplayProcessor.isReplaying()) ci.cancel();
    }

}
