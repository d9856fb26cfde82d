/*
 * Rewrites the boolean constructor argument of class_433 before the constructor body runs. While
 * an online match enables DISABLE_F3_DEBUGS, the argument is forced to true; otherwise the
 * caller's value passes through unchanged.
 */
package com.pelbebex.client.mixin.nof3;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.match.online.MatchFlag;

import net.minecraft.class_433;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(value = class_433.class)
public class MixinGameMenuScreen {

    @ModifyVariable(method = "<init>(Z)V", at = @At("HEAD"), argsOnly = true)
    private static boolean nof3_noF3Esc(boolean showMenu) {
        if (PelbeBexClient.getOnlineMatch().map(match -> match.getOption().getFlag().isEnableFlag(MatchFlag.Type.DISABLE_F3_DEBUGS)).orElse(false)) {
            return true;
        }
        return showMenu;
    }

}
