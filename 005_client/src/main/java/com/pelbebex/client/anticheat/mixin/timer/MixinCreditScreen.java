/*
 * Completes the in-game timer at the end of the class_445 constructor, but only when its boolean
 * flag is set and the current online match uses the ANY category.
 */
package com.pelbebex.client.anticheat.mixin.timer;

import com.pelbebex.client.PelbeBexClient;
import com.redlimerl.speedrunigt.timer.InGameTimer;
import com.redlimerl.speedrunigt.timer.category.RunCategories;

import net.minecraft.class_445;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_445.class)
public class MixinCreditScreen {

    @Inject(method = "<init>(ZLjava/lang/Runnable;)V", at = @At("TAIL"))
    public void onInit(boolean endCredits, Runnable finishAction, CallbackInfo ci) {
        // A false endCredits short-circuits before the match is looked up, and with no online
        // match the empty Optional yields false.
        if (endCredits && PelbeBexClient.getOnlineMatch().map(match -> match.getOption().getCategory() == RunCategories.ANY).orElse(false)) {
            InGameTimer.complete();
        }
    }

}
