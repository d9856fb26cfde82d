/*
 * Intercepts packets that an entity tracker sends for its entity. When the replay processor asks
 * to stop ticking and is not loading, a class_2684 packet for a non-player entity is replaced. The
 * replacement is a class_2777 packet built from the entity itself, sent to each player in the
 * tracker's set.
 */
package com.pelbebex.client.anticheat.replay.mixin.world;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;

import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2596;
import net.minecraft.class_2684;
import net.minecraft.class_2777;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net/minecraft/class_3898$class_3208")
public class MixinEntityTracker {

    /**
     * The entity this tracker sends packets for.
     */
    @Shadow @Final private class_1297 field_18247;
    /**
     * The players currently receiving this entity's packets.
     */
    @Shadow @Final private Set<class_3222> field_18250;

    /**
     * While the tick is stopped, send non-player entities' class_2684 packets as a class_2777
     * packet instead.
     *
     * @param packet   entity update packet
     */
    @Inject(method = "method_18730", at = @At(value = "HEAD"), cancellable = true)
    public void onSendPacket(class_2596<?> packet, CallbackInfo callback) {
        // All three conditions must hold. With no replay processor the Optional yields false and
        // the packet goes out as usual, and players are excluded by the class_1657 check.
        if (PelbeBexClient.getReplayProcessor().map(replayProcessor -> replayProcessor.shouldStopTick() && !replayProcessor.isLoading()).orElse(false)
                && !(this.field_18247 instanceof class_1657) && packet instanceof class_2684) {
            for (class_3222 serverPlayerEntity : this.field_18250) {
                // A new class_2777 is built for each recipient from the entity's state at send
                // time.
                serverPlayerEntity.field_13987.method_14364(new class_2777(this.field_18247));
            }
            // Cancelling drops the original class_2684, so watchers receive only the replacement
            // packet.
            callback.cancel();
        }
    }
}
