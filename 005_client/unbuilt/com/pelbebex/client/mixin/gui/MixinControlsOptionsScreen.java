/*
 * Repurposes one button on the class_458 screen. The second class_2588 built in method_25426 gets
 * the key projectelo.button.ranked_controls in place of its own. method_19872 is cancelled at its
 * head and instead opens a KeyBindingScreen with this screen passed in.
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
     * ordinal = 1 selects the second matching class_2588 construction; both the incoming key and
     * original are ignored.
     */
    @WrapOperation(
            method = "method_25426",
            at = @At(value = "NEW", target = "(Ljava/lang/String;)Lnet/minecraft/class_2588;", ordinal = 1)
    )
    public class_2588 changeResetButtonText(String key, Operation<class_2588> original) {
        return new class_2588("projectelo.button.ranked_controls");
    }

    @Inject(method = "method_19872", at = @At("HEAD"), cancellable = true)
    public void onButtonResetKey(class_4185 buttonWidget, CallbackInfo ci) {
        if (this.field_22787 != null) {
            this.field_22787.method_1507(new KeyBindingScreen(this));
        }
        // The cancel runs even when field_22787 is null, so the body of method_19872 never runs.
        ci.cancel();
    }

}
