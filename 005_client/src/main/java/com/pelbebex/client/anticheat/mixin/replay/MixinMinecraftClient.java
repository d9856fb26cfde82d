/*
 * Opens a LiveReplayTimeOffsetScreen in place of the pause menu when the replay processor reports
 * shouldStopTick and no online match is playing.
 */
package com.pelbebex.client.anticheat.mixin.replay;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.gui.screen.match.replay.LiveReplayTimeOffsetScreen;

import net.minecraft.class_310;
import net.minecraft.class_437;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The pause menu of a replay. This class's tick, render and after-world-tick hooks stand in
 * anticheat.replay.mixin.playback.MixinMinecraftClient.
 */
@Mixin(class_310.class)
public abstract class MixinMinecraftClient {
	@Shadow public abstract void method_1507(@Nullable class_437 screen);

	/**
	 * The hook sits at the isIntegratedServerRunning call inside openPauseMenu, so code before
	 * that call still runs, and cancelling skips only the rest.
	 */
	@Inject(
			method = "openPauseMenu",
			at = @At(value = "INVOKE", target = "Lnet/minecraft/client/MinecraftClient;isIntegratedServerRunning()Z"),
			cancellable = true
	)
	public void onOpenPauseMenu(boolean pause, CallbackInfo ci) {
		// The Optional defaults differ: a missing replay processor blocks the swap, while a
		// missing online match allows it.
		if (
				PelbeBexClient.getReplayProcessor().map(ReplayProcessor::shouldStopTick).orElse(false) &&
							!PelbeBexClient.getOnlineMatch().map(matchInfo -> matchInfo.getStatus().isPlaying()).orElse(false)
		) {
			// get() is reached only after the first condition was true, which requires a present
			// processor.
			this.method_1507(new LiveReplayTimeOffsetScreen(PelbeBexClient.getReplayProcessor().get()));
			ci.cancel();
		}
	}
}
