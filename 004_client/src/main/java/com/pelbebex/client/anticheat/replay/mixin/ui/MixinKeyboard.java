/*
 * Blocks two keyboard actions during replay: F4 is reported as handled in method_1468 without
 * running the original body, and the write to field_1842 in method_1466 is dropped. Outside replay
 * both proceed as normal.
 */
package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;

import net.minecraft.class_309;
import net.minecraft.class_315;

import org.lwjgl.glfw.GLFW;
import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_309.class)
public class MixinKeyboard {
    @Inject(method = "method_1468", at = @At("HEAD"), cancellable = true)
    private void blockGameModeSwitcher(int key, CallbackInfoReturnable<Boolean> cir) {
        // Returning true at HEAD cancels the rest of method_1468, so its F4 handling is never
        // reached while replaying; other keys fall through.
        if (key == GLFW.GLFW_KEY_F4 && ReplayProcessor.isReplaying()) {
            cir.setReturnValue(true);
        }
    }

    // While replaying, the hide-HUD option is left unchanged.
    @WrapOperation(method = "method_1466", at = @At(value = "FIELD", target = "Lnet/minecraft/class_315;field_1842:Z", opcode = Opcodes.PUTFIELD))
    private void keepHudDuringReplay(class_315 options, boolean hidden, Operation<Void> original) {
        // Skipping original.call drops the PUTFIELD entirely, so the field keeps the value it held
        // before the key press.
        if (ReplayProcessor.isReplaying()) {
            return;
        }
        original.call(options, hidden);
    }
}
