/*
 * After a server-side player connection disconnects, the client leaves any replay and, if an
 * online match is playing, resets online play and sends "p$leave" over the socket; server-shutdown
 * disconnects are skipped entirely.
 */
package com.pelbebex.client.anticheat.mixin;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.socket.SocketInstance;

import net.minecraft.class_1074;
import net.minecraft.class_2561;
import net.minecraft.class_3244;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3244.class)
public class MixinServerPlayerNetworkHandler {

    @Inject(method = "disconnect", at = @At("RETURN"))
    public void onDisconnect(class_2561 reason, CallbackInfo ci) {
        // The reason is compared with the text method_4662 returns for the shutdown key, so only a
        // reason with exactly that text returns early.
        if (reason.getString().equals(class_1074.method_4662("multiplayer.disconnect.server_shutdown"))) return;
        PelbeBexClient.exitReplay();
        if (PelbeBexClient.getOnlineMatch().map(matchInfo -> matchInfo.getStatus().isPlaying()).orElse(false)) {
            PelbeBexClient.resetOnlinePlay();
            SocketInstance.getInstance().emit("p$leave");
        }
    }

}
