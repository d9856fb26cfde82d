/*
 * Lets a RankedScreen draw after its normal render: right after class_757.method_3192 calls
 * class_437.method_25394, the captured matrix stack and the two int locals are passed to
 * postRender on the client's current screen.
 */
package com.pelbebex.client.mixin.render;

import com.pelbebex.client.gui.screen.RankedScreen;

import net.minecraft.class_1041;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.LocalCapture;

@Mixin(class_757.class)
public class MixinGameRenderer {

    @Shadow @Final private class_310 field_4015;

    /**
     * CAPTURE_FAILHARD makes loading fail if the locals at this point are no longer int, int,
     * class_1041, class_4587 in that order.
     */
    @Inject(
            method = "method_3192(FJZ)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_437;method_25394(Lnet/minecraft/class_4587;IIF)V",
                    shift = At.Shift.AFTER
            ),
            locals = LocalCapture.CAPTURE_FAILHARD
    )
    public void onPostScreenRender(float tickDelta, long startTime, boolean tick, CallbackInfo ci, int i, int j, class_1041 window, class_4587 matrixStack) {
        // Any other screen, including null, fails instanceof and is skipped.
        if (this.field_4015.field_1755 instanceof RankedScreen) {
            ((RankedScreen) this.field_4015.field_1755).postRender(matrixStack, i, j);
        }
    }
}
