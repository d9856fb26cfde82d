/*
 * Redirects the method_1542 call inside class_329's method_1753 so it yields true only if the
 * original call does and no online match is playing.
 */
package com.pelbebex.client.mixin.gui;

import com.pelbebex.client.PelbeBexClient;

import net.minecraft.class_310;
import net.minecraft.class_329;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_329.class)
public class MixinInGameHud {

    @Redirect(method = "method_1753(Lnet/minecraft/class_4587;F)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_310;method_1542()Z"))
    public boolean inSinglePlayerOrNotRunningMatch(class_310 instance) {
        // With no online match the Optional maps to false, so the original result passes through
        // unchanged.
        return instance.method_1542() && !PelbeBexClient.getOnlineMatch().map(onlineMatch -> onlineMatch.getStatus().isPlaying()).orElse(false);
    }

}
