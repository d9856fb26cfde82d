/*
 * Changes class_458 so that the second class_2588 built in method_25426 uses the
 * projectelo.button.ranked_controls key. The handler method_19872 opens a KeyBindingScreen with
 * this screen as its parent.
 */
package com.pelbebex.client.mixin.gui;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.gui.screen.keybinding.KeyBindingScreen;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_458;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_458.class)
public class MixinControlsOptionsScreen extends class_437 {

    protected MixinControlsOptionsScreen(class_2561 title) {
        super(title);
    }

    /**
     * ordinal = 1 selects the second class_2588 construction in method_25426; the incoming key
     * string is ignored and original is never called.
     */
    @WrapOperation(method = "method_25426()V", at = @At(value = "NEW", target = "(Ljava/lang/String;)Lnet/minecraft/class_2588;", ordinal = 1))
    public class_2588 changeResetButtonText(String string, Operation<class_2588> original) {
        return new class_2588("projectelo.button.ranked_controls");
    }

    // The reset button opens the ranked key binding screen instead
    @Inject(method = "method_19872(Lnet/minecraft/class_4185;)V", at = @At("HEAD"), cancellable = true)
    public void onButtonResetKey(class_4185 buttonWidget, CallbackInfo ci) {
        if (field_22787 != null) {
            field_22787.method_1507(new KeyBindingScreen(this));
        }
        // Cancelling at the head stops the original handler even when field_22787 is null, in
        // which case a click does nothing.
        ci.cancel();
    }

}
