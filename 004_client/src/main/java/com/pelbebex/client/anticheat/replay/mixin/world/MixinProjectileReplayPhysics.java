/*
 * The tick of the five listed projectile classes is suppressed during replay, but only for
 * instances that report they follow the record. Other instances keep their normal physics.
 */
package com.pelbebex.client.anticheat.replay.mixin.world;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.extension.ReplayProjectile;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1536;
import net.minecraft.class_1671;
import net.minecraft.class_1673;
import net.minecraft.class_1678;
import net.minecraft.class_1682;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * A single injector is applied to each listed class, and each one must declare method_5773.
 */
@Mixin({
        class_1682.class,
        class_1671.class,
        class_1673.class,
        class_1678.class,
        class_1536.class
})
public abstract class MixinProjectileReplayPhysics extends class_1297 {

    public MixinProjectileReplayPhysics(class_1299<?> entityType, class_1937 world) {
        super(entityType, world);
    }

    @Inject(method = "method_5773", at = @At("HEAD"), cancellable = true)
    private void followRecordDuringReplay(CallbackInfo ci) {
        // The cast assumes that every target class implements ReplayProjectile. If one did not, a
        // ClassCastException would be thrown at runtime. The cast is only evaluated while a replay
        // is running.
        if (ReplayProcessor.isReplaying() && ((ReplayProjectile)this).ranked$followsRecord()) ci.cancel();
    }

}
