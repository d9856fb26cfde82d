/*
 * Restricts key handling in class_309 during an online match, with each hook checking its own
 * flag. DISABLE_COPY_LOCATION makes method_1468 see true from class_746.method_7302.
 * DISABLE_F3_SCREEN forces a field_1679 read in method_1466 to true and clears the options'
 * field_1866. DISABLE_F3_DEBUGS makes method_1468 return false for keys other than C and I.
 */
package com.pelbebex.client.mixin.nof3;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.match.online.MatchFlag;

import net.minecraft.class_309;
import net.minecraft.class_310;
import net.minecraft.class_746;

import org.lwjgl.glfw.GLFW;
import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_309.class)
public class MixinKeyboard {
    @Shadow
    private boolean field_1679;

    @Shadow @Final private class_310 field_1678;

    @WrapOperation(method = "method_1468", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_746;method_7302()Z"))
    private boolean nof3_blockClipboard(class_746 instance, Operation<Boolean> original) {
        if(PelbeBexClient.getOnlineMatch().map(m -> m.getOption().getFlag().isEnableFlag(MatchFlag.Type.DISABLE_COPY_LOCATION)).orElse(false)){
            // Replaces the real method_7302 result only at this one call site inside method_1468.
            return true;
        }
        return original.call(instance);
    }

    /**
     * ordinal 0 with GETFIELD redirects just the first read of field_1679 in method_1466; later
     * reads there see the real field.
     */
    @Redirect(method = "method_1466", at = @At(value = "FIELD", target = "Lnet/minecraft/class_309;field_1679:Z", ordinal = 0, opcode = Opcodes.GETFIELD))
    private boolean nof3_suppressF3(class_309 keyboard) {
        if(PelbeBexClient.getOnlineMatch().map(m -> m.getOption().getFlag().isEnableFlag(MatchFlag.Type.DISABLE_F3_SCREEN)).orElse(false)){
            // Cleared on every pass through this read while the flag holds, not only once.
            this.field_1678.field_1690.field_1866 = false;
            return true;
        }
        return field_1679;
    }

    @Inject(method = "method_1468", at = @At("HEAD"), cancellable = true)
    private void nof3_disableProcessingF3(int key, CallbackInfoReturnable<Boolean> cir) {
        if(key != GLFW.GLFW_KEY_C && key != GLFW.GLFW_KEY_I){
            if(PelbeBexClient.getOnlineMatch().map(m -> m.getOption().getFlag().isEnableFlag(MatchFlag.Type.DISABLE_F3_DEBUGS)).orElse(false)){
                cir.setReturnValue(false);
            }
        }
    }
}
