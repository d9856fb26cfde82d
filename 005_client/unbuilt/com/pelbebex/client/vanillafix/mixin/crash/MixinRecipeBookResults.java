/*
 * Guards two methods of class_513 at their start: when field_3126 is null, method_2628 is
 * cancelled and method_2632 reports false; otherwise both run as normal.
 */
package com.pelbebex.client.vanillafix.mixin.crash;

import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_513;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_513.class)
public class MixinRecipeBookResults {
	@Shadow private class_310 field_3126;

	@Inject(method = "method_2628", at = @At("HEAD"), cancellable = true)
	public void onCheckTooltip(class_4587 matrixStack, int mouseX, int mouseY, CallbackInfo ci) {
		if (field_3126 == null) {
			ci.cancel();
		}
	}

	@Inject(method = "method_2632", at = @At("HEAD"), cancellable = true)
	public void onMouseClick(double mouseX, double mouseY, int button, int areaLeft, int areaTop,
							 int areaWidth, int areaHeight, CallbackInfoReturnable<Boolean> cir) {
		if (field_3126 == null) {
			// Setting a return value on a cancellable callback ends the method, so the click
			// counts as unhandled.
			cir.setReturnValue(false);
		}
	}
}
