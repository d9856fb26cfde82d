/*
 * Swaps the tab list drawn by class_355's method_1919 for a LiveMatchPlayerListHud while an online
 * match is playing. The HEAD injection renders that HUD and cancels the original method. With no
 * playing match, the original list draws as usual.
 */
package com.pelbebex.client.mixin.gui;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.LiveMatchPlayerListHud;

import net.minecraft.class_266;
import net.minecraft.class_269;
import net.minecraft.class_355;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_355.class)
public class MixinPlayerListHud {

    /**
     * Each class_355 object owns one HUD instance, which is reused on every render.
     */
    @Unique private final LiveMatchPlayerListHud onlineMatchHud = new LiveMatchPlayerListHud();

    @Inject(method = "method_1919(Lnet/minecraft/class_4587;ILnet/minecraft/class_269;Lnet/minecraft/class_266;)V", at = @At("HEAD"), cancellable = true)
    public void getTotalPlayerList(class_4587 matrixStack, int scaledWindowWidth, class_269 scoreboard, class_266 scoreboardObjective, CallbackInfo ci) {
        if (PelbeBexClient.getOnlineMatch().map(onlineMatch -> onlineMatch.getStatus().isPlaying()).orElse(false)) {
            // get() is reached only after the check above found a match present.
            this.onlineMatchHud.render(matrixStack, scaledWindowWidth, PelbeBexClient.getOnlineMatch().get());
            ci.cancel();
        }
    }
}
