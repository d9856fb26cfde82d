package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.gui.widget.replay.InteractableCommandGroup;

import net.minecraft.class_156;
import net.minecraft.class_3532;
import net.minecraft.class_531;
import net.minecraft.class_535;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(net.minecraft.class_365.class)
public class MixinSpectatorHud {

    @Shadow
    private long field_2198;

    @Shadow
    private class_531 field_2200;

    /**
     * @reason make the height of the command card change when it is opened and closed
     */
    @Inject(method = "method_1981", at = @At("HEAD"), cancellable = true)
    public void redirectMenuHeight(CallbackInfoReturnable<Float> cir) {
        // Without an open menu, or for any other group, the vanilla height is computed.
        if (this.field_2200 != null) {
            class_535 group = this.field_2200.method_2776();
            if (group instanceof InteractableCommandGroup) {
                // remaining falls as method_658 grows. Dividing by 500 and clamping gives 0..1:
                // remaining = 250 gives 0.5, remaining ≥ 500 gives 1, and a negative remaining gives 0.
                long remaining = this.field_2198 - class_156.method_658() + ((InteractableCommandGroup) group).getInteractTime();
                // The returned value replaces the vanilla result entirely, and the method body
                // does not run.
                cir.setReturnValue(class_3532.method_15363((float) remaining / 500.0f, 0.0f, 1.0f));
            }
        }
    }

    // Spectator hotkeys (slot selection, scrolling, using a command) are ignored while viewing a replay.
    @Inject(method = "method_1977", at = @At("HEAD"), cancellable = true)
    private void blockSelectSlot(int slot, CallbackInfo ci) {
        if (ReplayProcessor.isReplaying()) {
            ci.cancel();
        }
    }

    @Inject(method = "method_1976", at = @At("HEAD"), cancellable = true)
    private void blockCycleSlot(double amount, CallbackInfo ci) {
        if (ReplayProcessor.isReplaying()) {
            ci.cancel();
        }
    }

    @Inject(method = "method_1983", at = @At("HEAD"), cancellable = true)
    private void blockUseCommand(CallbackInfo ci) {
        if (ReplayProcessor.isReplaying()) {
            ci.cancel();
        }
    }

}
