/*
 * Hooks the packet handler method_11157 right after it sets a screen through method_1507. When an
 * online match exists and its status is START_GEN, that screen is replaced at once with a new
 * MatchWaitingScreen through the shadowed client field.
 */
package com.pelbebex.client.mixin.player;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.screen.match.MatchWaitingScreen;
import com.pelbebex.client.info.match.online.MatchStatus;

import net.minecraft.class_2708;
import net.minecraft.class_310;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_634.class)
public abstract class MixinClientPlayNetworkHandler {

    @Shadow private class_310 field_3690;

    // Keeps the waiting screen open while the match world is still generating
    @Inject(method = "method_11157", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_310;method_1507(Lnet/minecraft/class_437;)V", shift = At.Shift.AFTER))
    public void onCreate(class_2708 packet, CallbackInfo ci) {
        // Injecting after the game's own method_1507 call lets this screen win. An empty Optional
        // maps to false, so without a match the game's screen stays.
        if (PelbeBexClient.getOnlineMatch().map(match -> match.getStatus() == MatchStatus.START_GEN).orElse(false)) {
            this.field_3690.method_1507(new MatchWaitingScreen());
        }
    }

}
