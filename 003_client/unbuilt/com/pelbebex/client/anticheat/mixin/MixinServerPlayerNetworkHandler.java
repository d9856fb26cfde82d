/*
 * Hooks the end of the disconnect method on class_3244 so a disconnect can end replay and, during
 * a live online match, the match itself. A server-shutdown reason returns early and does nothing;
 * any other reason first calls PelbeBexClient.exitReplay. A match is left only when an online
 * match exists, is playing past START_GEN, and the world server recorded by WorldCreator is this
 * handler's own server instance.
 */
package com.pelbebex.client.anticheat.mixin;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.world.WorldCreator;
import com.pelbebex.client.world.WorldServerInfo;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3244.class)
public class MixinServerPlayerNetworkHandler {
    /**
     * Server owning this handler, compared by reference to the current world server below.
     */
    @Shadow @Final private MinecraftServer field_14148;

    // 切断時にリプレイの終了などの処理を行う

    @Inject(method = "disconnect", at = @At("RETURN"))
    public void onDisconnect(class_2561 reason, CallbackInfo ci) {
        // The reason must be a class_2588 whose method_11022 key equals the shutdown key; other
        // text types or keys carry on.
        if (reason instanceof class_2588 && ((class_2588) reason).method_11022().equals("multiplayer.disconnect.server_shutdown")) return;

        PelbeBexClient.exitReplay();

        // An empty online match maps to false, so no match means nothing further happens.
        boolean isPlaying = PelbeBexClient.getOnlineMatch().map(matchInfo -> matchInfo.getStatus().isPlaying() && matchInfo.getStatus() != MatchStatus.START_GEN).orElse(false);
        if (!isPlaying) return;

        @Nullable WorldServerInfo serverInfo = WorldCreator.getInstance().getCurrentServer();
        // Reference equality keeps disconnects on other server instances from resetting the match;
        // a null current server also skips it.
        if (serverInfo != null && serverInfo.getServer() == this.field_14148) {
            PelbeBexClient.resetOnlinePlay();
            SocketInstance.getInstance().emit("p$leave");
        }
    }
}
