/*
 * Replaces the tick of explosive projectiles during a replay when the projectile reports that it
 * follows the record. Such projectiles only get the fire effect and one particle per tick, and the
 * rest of the vanilla tick is skipped. Other projectiles tick normally even during a replay.
 */
package com.pelbebex.client.anticheat.replay.mixin.world;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.extension.ReplayProjectile;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1668;
import net.minecraft.class_1937;
import net.minecraft.class_2394;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1668.class)
public abstract class MixinExplosiveProjectileReplay extends class_1297 {
    /**
     * Decides whether the projectile is set on fire each replayed tick.
     */
    @Shadow protected abstract boolean method_7468();

    /**
     * Supplies the particle type spawned each replayed tick.
     */
    @Shadow protected abstract class_2394 method_7467();

    /**
     * Required to extend class_1297, which exposes the world and position accessors used by the
     * hook.
     */
    public MixinExplosiveProjectileReplay(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    /**
     * While replaying a projectile that follows the record, skip its own tick and only set it on
     * fire and spawn its particle.
     */
    @Inject(method = "method_5773()V", at = @At("HEAD"), cancellable = true)
    private void followRecordDuringReplay(CallbackInfo callback) {
        if (ReplayProcessor.isReplaying()) {
            // The cast relies on the ReplayProjectile interface being present on this class.
            if (((ReplayProjectile) this).ranked$followsRecord()) {
                if (this.method_7468()) this.method_5639(1);
                // The particle appears at the entity's position raised by 0.5 with zero velocity.
                // For example, a projectile at y 64 spawns it at y 64.5.
                this.field_6002.method_8406(this.method_7467(), this.method_23317(), this.method_23318() + 0.5, this.method_23321(), 0, 0, 0);
                // Cancelling at HEAD means none of the vanilla tick body runs for record-following
                // projectiles.
                callback.cancel();
            }
        }
    }
}
