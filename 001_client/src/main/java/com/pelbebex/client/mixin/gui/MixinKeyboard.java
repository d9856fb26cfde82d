/*
 * Hooks class_309 input handling to fire the mod's multi-key bindings and to let a spectator in a
 * live match skip one check. Ranked bindings are checked first, then replay bindings, and each one
 * whose matchesKey holds gets onPress. None of them fire while a KeyBindingScreen is open.
 */
package com.pelbebex.client.mixin.gui;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.config.keybinding.MultiKeyBinding;
import com.pelbebex.client.config.keybinding.RankedKeyBindings;
import com.pelbebex.client.config.keybinding.ReplayKeyBindings;
import com.pelbebex.client.gui.screen.keybinding.KeyBindingScreen;

import net.minecraft.class_309;
import net.minecraft.class_310;
import net.minecraft.class_746;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_309.class)
public class MixinKeyboard {

    @Shadow @Final private class_310 field_1678;

    /**
     * Runs just before the third read (ordinal 2) of field_1755 in method_1466. The key arguments
     * go unused because matchesKey takes no arguments and each binding tests its own keys.
     */
    @Inject(method = "method_1466(JIIII)V", at = @At(value = "FIELD", target = "Lnet/minecraft/class_310;field_1755:Lnet/minecraft/class_437;", opcode = Opcodes.GETFIELD, ordinal = 2))
    public void onKeyPressed(long window, int key, int scancode, int action, int modifiers, CallbackInfo ci) {
        // Returning here means keys pressed while that screen is open trigger no binding actions.
        if (field_1678.field_1755 instanceof KeyBindingScreen) return;
        for (MultiKeyBinding multiKeyBinding : RankedKeyBindings.REGISTERED) {
            if (multiKeyBinding.matchesKey()) multiKeyBinding.onPress();
        }
        // The replay hotkeys; ReplayControls lets them fire only while replaying.
        for (MultiKeyBinding multiKeyBinding : ReplayKeyBindings.REGISTERED) {
            if (multiKeyBinding.matchesKey()) multiKeyBinding.onPress();
        }
    }

    /**
     * Wraps the third method_5687 call in method_1468. While a match is playing and the local
     * player is a spectator, this returns true without calling the original. Otherwise the
     * original runs with the same arguments.
     */
    @WrapOperation(method = "method_1468(I)Z", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_746;method_5687(I)Z", ordinal = 2))
    public boolean onTryGameModeChange(class_746 clientPlayerEntity, int level, Operation<Boolean> original) {
        if (PelbeBexClient.getOnlineMatch().map(onlineMatch -> onlineMatch.getStatus().isPlaying() && PelbeBexClient.LOCAL_PLAYER.isSpectator()).orElse(false)) return true;
        return original.call(clientPlayerEntity, level);
    }
}
