/*
 * Ties the local client player into an online match. Chat it sends through method_3142 is also
 * emitted over the socket and shown in MatchChatWidget, and at the end of each tick spent in
 * field_25179 its block position is stored as the match's last overworld position.
 */
package com.pelbebex.client.mixin.player;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.widget.MatchChatWidget;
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

    @Inject(method = "method_3142(Ljava/lang/String;)V", at = @At("RETURN"))
    public void onSendChat(String message, CallbackInfo ci) {
        // Messages starting with "/" and messages sent while PRIVATE_CHAT_MODE is set are not
        // mirrored. The check for a present match comes first, so without a match the other two
        // tests never run.
        if (PelbeBexClient.getOnlineMatch().isPresent() && !message.startsWith("/") && !PelbeBexClient.PRIVATE_CHAT_MODE) {
            SocketInstance.getInstance().emit("p$chat", message);
            MatchChatWidget.addPlayerChat(PelbeBexClient.LOCAL_PLAYER, message, false);
        }
    }

    @Inject(method = "method_5773()V", at = @At("TAIL"))
    public void afterPlayerTick(CallbackInfo ci) {
        if (this.method_5770().method_27983() == class_3218.field_25179) {
            // A new class_2338 is built from method_24515 on every tick. Because of the world
            // check above, ticks spent in other worlds never overwrite the last stored position.
            PelbeBexClient.getOnlineMatch().ifPresent(match -> match.getLocalData().setLastOverworldPos(new class_2338(this.method_24515())));
        }
    }

}
