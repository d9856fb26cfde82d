/*
 * Adds two hooks to the client player, and both do nothing without an online match. After
 * method_3142 returns, a sent message is relayed over the match socket and added to the match chat
 * widget. At the end of each tick, while the current world equals class_3218.field_25179, the
 * player's block position is stored in the match's local data.
 */
package com.pelbebex.client.mixin.player;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.widget.MatchChatWidget;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.socket.SocketInstance;
import com.mojang.authlib.GameProfile;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_746.class)
public abstract class MixinClientPlayerEntity extends class_1657 {

    public MixinClientPlayerEntity(class_1937 world, class_2338 blockPos, GameProfile gameProfile) {
        super(world, blockPos, gameProfile);
    }

    // Forwards non-command chat messages to the match chat
    @Inject(method = "method_3142", at = @At(value = "RETURN"))
    public void onSendChat(String message, CallbackInfo ci) {
        // Messages starting with a slash are not relayed, and PRIVATE_CHAT_MODE turns relaying off
        // entirely.
        if (PelbeBexClient.getOnlineMatch().isPresent() && !message.startsWith("/") && !PelbeBexClient.PRIVATE_CHAT_MODE) {
            SocketInstance.getInstance().emit("p$chat", message);

            // Slowmode is getChatSlowmode in seconds times 1000. If the match is gone by then, it
            // falls back to 1, giving 1000 ms.
            long slowmode = PelbeBexClient.getOnlineMatch().map(OnlineMatch::getChatSlowmode).orElse(1) * 1000L;
            // The timestamp moves only once the window has passed. With LATEST_CHAT_SUBMIT at
            // 10000 and a slowmode of 3000, a send at 12000 leaves it unchanged, while one at
            // 13000 sets it to 13000.
            if (MatchChatWidget.LATEST_CHAT_SUBMIT + slowmode <= System.currentTimeMillis()) {
                MatchChatWidget.LATEST_CHAT_SUBMIT = System.currentTimeMillis();
            }
            // The message has already been emitted and is shown locally whether or not the window
            // had passed. Only the timestamp depends on it.
            MatchChatWidget.addPlayerChat(PelbeBexClient.LOCAL_PLAYER, message, false);
        }
    }

    @Inject(method = "method_5773", at = @At(value = "TAIL"))
    public void afterPlayerTick(CallbackInfo ci) {
        // A new class_2338 is built from the current position, so the stored value is not the
        // object method_24515 returned.
        if (this.method_5770().method_27983() == class_3218.field_25179) PelbeBexClient.getOnlineMatch().ifPresent(onlineMatch -> onlineMatch.getLocalData().setLastOverworldPos(new class_2338(this.method_24515())));
    }

}
