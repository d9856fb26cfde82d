/*
 * While a replay is stopped and not loading, changes how the entity tracker forwards class_2684
 * packets. For a tracked entity that is not a class_1657, each player in field_18250 receives a
 * class_2777 built from that entity instead, and the original send is cancelled. Player entities
 * and all other packet types take the normal path.
 */
package com.pelbebex.client.anticheat.mixin.replay;

import com.pelbebex.client.PelbeBexClient;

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

@Mixin(targets = "net.minecraft.server.world.ThreadedAnvilChunkStorage$EntityTracker")
public class MixinEntityTracker {
	@Shadow @Final private class_1297 field_18247;
	@Shadow @Final private Set<class_3222> field_18250;

	@Inject(method = "sendToOtherNearbyPlayers", at = @At("HEAD"), cancellable = true)
	public void onSendPacket(class_2596<?> packet, CallbackInfo ci) {
		// While a replay is stopped, send a different packet for non-player entities instead of the movement packet
		if (
				PelbeBexClient.getReplayProcessor().map(processor -> processor.shouldStopTick() && !processor.isLoading())
						.orElse(false) &&
							!(this.field_18247 instanceof class_1657) &&
							packet instanceof class_2684
		) {
			// A new class_2777 is built for every player rather than one instance being shared,
			// and it goes through that player's field_13987.
			for (class_3222 serverPlayerEntity : this.field_18250) {
				serverPlayerEntity.field_13987.method_14364(new class_2777(this.field_18247));
			}
			ci.cancel();
		}
	}
}
