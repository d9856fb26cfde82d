/*
 * Changes class_309 key handling based on flags of the current online match, and with no match
 * every hook keeps the original behavior. Under DISABLE_COPY_LOCATION, the class_746.method_7302
 * call inside method_1468 is answered with true. Under DISABLE_F3_SCREEN, the first read of
 * field_1679 in method_1466 reports true and forces a field through field_1678 to false. Under
 * DISABLE_F3_DEBUGS, method_1468 returns false before its body for all keys but 67 and 73.
 */
package com.pelbebex.client.mixin.nof3;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.match.online.MatchFlag;

import net.minecraft.class_309;
import net.minecraft.class_310;
import net.minecraft.class_746;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_309.class)
public class MixinKeyboard {

    @Shadow private boolean field_1679;
    @Shadow @Final private class_310 field_1678;

    @WrapOperation(method = "method_1468(I)Z", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_746;method_7302()Z"))
    private boolean nof3_blockClipboard(final class_746 instance, Operation<Boolean> original) {
        if (PelbeBexClient.getOnlineMatch().map(match -> match.getOption().getFlag().isEnableFlag(MatchFlag.Type.DISABLE_COPY_LOCATION)).orElse(false)) {
            // Returning true skips the original method_7302 call entirely, so whatever it would do
            // does not happen here.
            return true;
        }
        return original.call(instance);
    }

    /**
     * Only ordinal 0, the first GETFIELD of field_1679 in method_1466, is replaced; later reads of
     * that field in the method see the real value.
     */
    @Redirect(method = "method_1466(JIIII)V", at = @At(value = "FIELD", target = "Lnet/minecraft/class_309;field_1679:Z", ordinal = 0, opcode = Opcodes.GETFIELD))
    private boolean nof3_suppressF3(class_309 keyboard) {
        if (PelbeBexClient.getOnlineMatch().map(match -> match.getOption().getFlag().isEnableFlag(MatchFlag.Type.DISABLE_F3_SCREEN)).orElse(false)) {
            // field_1866, reached through field_1678.field_1690, is forced to false on every key
            // event handled this way, so it cannot stay true during such a match.
            this.field_1678.field_1690.field_1866 = false;
            return true;
        }
        // Without the flag, this returns the actual field value, matching the unmodified read.
        return this.field_1679;
    }

    @Inject(method = "method_1468(I)Z", at = @At(value = "HEAD"), cancellable = true)
    private void nof3_disableProcessingF3(final int key, CallbackInfoReturnable<Boolean> cir) {
        // F3+C and F3+I (key codes 67 and 73) are not blocked here
        if (key == 67 || key == 73) {
            return;
        }
        if (PelbeBexClient.getOnlineMatch().map(match -> match.getOption().getFlag().isEnableFlag(MatchFlag.Type.DISABLE_F3_DEBUGS)).orElse(false)) {
            // setReturnValue at HEAD also cancels, so method_1468 returns false without running
            // its body.
            cir.setReturnValue(false);
        }
    }

}
