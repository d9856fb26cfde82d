/*
 * Drives replay playback from the integrated server's method_3748. After each call returns, it
 * asks the ReplayProcessor how many ticks are due and runs tickTracker that many times against
 * this server. Playback only moves when all of these hold: a processor exists and is active,
 * method_3760().method_14574() is non-zero, the client isn't paused, and any online match either
 * isn't playing or is playing with behaviors unblocked.
 */
package com.pelbebex.client.anticheat.replay.mixin.playback;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.mojang.authlib.GameProfileRepository;
import com.mojang.authlib.minecraft.MinecraftSessionService;
import com.mojang.datafixers.DataFixer;

import java.net.Proxy;
import java.util.Optional;

import net.minecraft.class_1132;
import net.minecraft.class_310;
import net.minecraft.class_32;
import net.minecraft.class_3283;
import net.minecraft.class_3288;
import net.minecraft.class_3312;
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

    /**
     * This constructor exists only so the mixin can extend MinecraftServer; it passes every
     * argument unchanged to the superclass.
     */
    public MixinIntegratedServer(Thread thread, class_5318.class_5319 modifiable, class_32.class_5143 session, class_5219 saveProperties, class_3283<class_3288> resourcePackManager, Proxy proxy, DataFixer dataFixer, class_5350 serverResourceManager, MinecraftSessionService minecraftSessionService, GameProfileRepository gameProfileRepository, class_3312 userCache, class_3950 worldGenerationProgressListenerFactory) {
        super(thread, modifiable, session, saveProperties, resourcePackManager, proxy, dataFixer, serverResourceManager, minecraftSessionService, gameProfileRepository, userCache, worldGenerationProgressListenerFactory);
    }

    @Inject(method = "method_3748", at = @At("RETURN"))
    public void onServerTick(CallbackInfo ci) {
        Optional<OnlineMatch> matchOptional = PelbeBexClient.getOnlineMatch();
        Optional<ReplayProcessor> replayProcessorOptional = PelbeBexClient.getReplayProcessor();

        // A missing processor maps to false, so the later get() calls on replayProcessorOptional
        // only run when a processor is present.
        if (replayProcessorOptional.map(ReplayProcessor::isActive).orElse(false) && method_3760().method_14574() != 0) {
            // Don't advance the replay while the game is paused
            if (class_310.method_1551().method_1493()) return;

            // Tick if there is no online match, it isn't playing, or it is playing without blocked behaviors
            if (matchOptional.map(m -> m.getStatus().isPlaying() && !m.shouldBlockBehaviors()).orElse(false)
                    || matchOptional.map(m -> !m.getStatus().isPlaying()).orElse(true)) {
                // The count comes from takeTickCount. With 0 nothing ticks, and with 3 tickTracker
                // runs three times within this one server tick.
                int steps = replayProcessorOptional.get().takeTickCount();
                for (int i = 0; i < steps; i++)
                    replayProcessorOptional.get().tickTracker(this);
            }
        }
    }
}
