/*
 * Hooks the end of each class_1132 server tick to advance the replay tracker. It also overrides
 * four task-queue methods, each delegating to a differently named superclass method. The tracker
 * runs only when the processor is active and method_3760().method_14574() is non-zero. It also
 * needs either no playing match or a playing match whose behaviors are not blocked. When it runs,
 * it is called getTickSpeed() times per server tick.
 */
package com.pelbebex.client.anticheat.mixin.replay;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.mojang.authlib.GameProfileRepository;
import com.mojang.authlib.minecraft.MinecraftSessionService;
import com.mojang.datafixers.DataFixer;

import java.net.Proxy;
import java.util.Optional;

import net.minecraft.class_1132;
import net.minecraft.class_32;
import net.minecraft.class_3283;
import net.minecraft.class_3288;
import net.minecraft.class_3312;
import net.minecraft.class_3738;
import net.minecraft.class_3950;
import net.minecraft.class_5219;
import net.minecraft.class_5318;
import net.minecraft.class_5350;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1132.class)
public abstract class MixinIntegratedServer extends MinecraftServer {
	public MixinIntegratedServer(Thread thread, class_5318.class_5319 modifiable, class_32.class_5143 session, class_5219 saveProperties, class_3283<class_3288> resourcePackManager, Proxy proxy, DataFixer dataFixer, class_5350 serverResourceManager, MinecraftSessionService minecraftSessionService, GameProfileRepository gameProfileRepository, class_3312 userCache, class_3950 worldGenerationProgressListenerFactory) {
		super(thread, modifiable, session, saveProperties, resourcePackManager, proxy, dataFixer, serverResourceManager, minecraftSessionService, gameProfileRepository, userCache, worldGenerationProgressListenerFactory);
	}

	@Inject(method = "tick", at = @At("RETURN"))
	public void onServerTick(CallbackInfo ci) {
		Optional<OnlineMatch> onlineMatch = PelbeBexClient.getOnlineMatch();
		Optional<ReplayProcessor> replayProcessor = PelbeBexClient.getReplayProcessor();
		// A missing processor maps to inactive, so no tracking happens for this tick.
		if (replayProcessor.map(ReplayProcessor::isActive).orElse(false) && this.method_3760().method_14574() != 0) {
			// With no online match the second term is true. With a match, the playing status picks
			// which term can hold; for example, playing and blocking gives false || false.
			if (
					onlineMatch.map(match -> match.getStatus().isPlaying() && !match.shouldBlockBehaviors()).orElse(false) ||
							onlineMatch.map(match -> !match.getStatus().isPlaying()).orElse(true)
			) {
				// A tick speed of 0 skips tracking for this tick, and 3 calls tickTracker three
				// times. get() cannot throw here because isActive already required a present
				// processor.
				for (int i = 0; i < replayProcessor.get().getTickSpeed(); i++) {
					// The double cast hands this mixin instance on as class_1132, the class it is
					// merged into.
					replayProcessor.get().tickTracker((class_1132) (MinecraftServer) this);
				}
			}
		}
	}

	@Override
	protected void method_18859(Runnable runnable) {
		// The task is cast to class_3738, so a Runnable of any other type throws
		// ClassCastException.
		super.method_24306((class_3738) runnable);
	}

	@Override
	protected boolean method_18856(Runnable runnable) {
		return super.method_19464((class_3738) runnable);
	}

	@Override
	protected Runnable method_16211(Runnable runnable) {
		return super.method_16209(runnable);
	}

	@Override
	public void method_16901(Object task) {
		// The Object task is cast to Runnable before being passed to method_18858.
		super.method_18858((Runnable) task);
	}
}
