/*
 * Hooks class_1510.method_6108 where it calls class_1937.method_8474, and emits a
 * "projectelo.timeline.dragon_death" timeline event over the socket, but only while an online
 * match is RUNNING and gameplay is interactable.
 */
package com.pelbebex.client.mixin.timeline;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.socket.SocketInstance;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1510;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1510.class)
public abstract class MixinEnderDragonEntity extends class_1309 {

	protected MixinEnderDragonEntity(class_1299<? extends class_1309> entityType, class_1937 world) {
		super(entityType, world);
	}

	/*
	  Reports the dragon death to the match timeline
	 */
	@Inject(method = "method_6108()V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1937;method_8474(ILnet/minecraft/class_2338;I)V"))
	public void dragonDeathNotice(CallbackInfo ci) {
		// With no online match the Optional is empty and orElse(false) skips the event entirely.
		if (PelbeBexClient.getOnlineMatch().map(m -> m.getStatus() == MatchStatus.RUNNING && m.isGameplayInteractable()).orElse(false)) {
			// Starting from class_2338.field_10980 gives a position even when the player list is
			// empty; otherwise the loop overwrites it, so the last listed player's position is
			// sent.
			class_2338 position = class_2338.field_10980;
			for (class_1657 player : this.field_6002.method_18456()) {
				position = player.method_24515();
			}
			// Unlike the advancement hook, the third argument is always false here.
			SocketInstance.getInstance().emit("p$timeline","projectelo.timeline.dragon_death",false, position.method_23854().trim());
		}
	}
}
