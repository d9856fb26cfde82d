/*
 * Swaps the command group that class_531 keeps in field_3258 once its constructor has run,
 * choosing by replay state. When the replay processor reports shouldStopTick, a
 * RootReplayCommandGroup is built with a flag that is true only if an online match exists and its
 * status is playing. Otherwise a RootSplitTeleportCommandGroup is installed only when the server
 * from method_1576 passes every check and run_splits state is returned. In every other case the
 * constructor's group stays.
 */
package com.pelbebex.client.anticheat.mixin.replay;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.gui.widget.replay.RootReplayCommandGroup;
import com.pelbebex.client.gui.widget.spectator.RootSplitTeleportCommandGroup;
import com.pelbebex.client.world.RunSplitState;

import net.minecraft.class_1132;
import net.minecraft.class_310;
import net.minecraft.class_531;
import net.minecraft.class_535;
import net.minecraft.class_536;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_531.class)
public class MixinSpectatorMenu {

	@Shadow
	private class_535 field_3258;

	/**
	 * TAIL places this after the constructor body, so the assignment here replaces the
	 * constructor's value instead of being replaced by it.
	 */
	@Inject(method = "<init>(Lnet/minecraft/class_536;)V", at = @At("TAIL"))
	public void redirectInitCommandGroup(class_536 closeCallback, CallbackInfo ci) {
		if (PelbeBexClient.getReplayProcessor().map(ReplayProcessor::shouldStopTick).orElse(false)) {
			this.field_3258 = new RootReplayCommandGroup(
					PelbeBexClient.getOnlineMatch().map(matchInfo -> matchInfo.getStatus().isPlaying()).orElse(false)
			);
		} else {
			class_1132 server = class_310.method_1551().method_1576();
			// Split teleports are only offered in a private single-player world with no mods or datapack changes
			if (server != null && server.method_3806() && !server.method_16043() && class_310.method_1551().method_1542()
					&& server.method_3845().method_1159().isEmpty() && server.method_3845().method_1151().isEmpty()
					&& server.method_3760().method_14574() == 1) {
				RunSplitState splits = server.method_30002().method_17983().method_20786(RunSplitState::new, "run_splits");

				if (splits != null) {
					this.field_3258 = new RootSplitTeleportCommandGroup(splits);
				}
			}
		}
	}
}
