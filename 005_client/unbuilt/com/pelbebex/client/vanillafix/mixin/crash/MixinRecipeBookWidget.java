/*
 * Adds null guards to class_507 so that its drawing, tooltip, input and method_2603 paths stop
 * early when shadowed fields are missing. Input handlers return false, leaving the event
 * unhandled, while void methods are cancelled. Most checks run at the start of the method; the
 * draw guard waits for the pushMatrix call, so the code before it still runs.
 */
package com.pelbebex.client.vanillafix.mixin.crash;

import net.minecraft.class_310;
import net.minecraft.class_342;
import net.minecraft.class_361;
import net.minecraft.class_4587;
import net.minecraft.class_507;
import net.minecraft.class_512;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_507.class)
public class MixinRecipeBookWidget {
	@Shadow private class_342 field_3089;
	@Shadow protected class_310 field_3091;
	@Shadow protected class_361 field_3088;
	@Shadow private class_512 field_3098;

	/**
	 * Only the part from pushMatrix onward is skipped when field_3089 is null.
	 */
	@Inject(method = "method_25394", at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/systems/RenderSystem;pushMatrix()V"), cancellable = true)
	public void onCheckOpen(class_4587 matrices, int mouseX, int mouseY, float delta, CallbackInfo ci) {
		if (field_3089 == null) {
			ci.cancel();
		}
	}

	@Inject(method = "method_2601", at = @At("HEAD"), cancellable = true)
	public void onCheckTooltip(class_4587 matrixStack, int mouseX, int mouseY, int areaLeft, int areaTop, CallbackInfo ci) {
		// Needs both field_3091 and field_3088; if either is null, the tooltip is skipped.
		if (field_3091 == null || field_3088 == null) {
			ci.cancel();
		}
	}

	/**
	 * The three input handlers share the field_3089 check, so that one missing field disables
	 * keys, clicks and typing alike.
	 */
	@Inject(method = "method_25404", at = @At("HEAD"), cancellable = true)
	public void onPressed(int keyCode, int scanCode, int modifiers, CallbackInfoReturnable<Boolean> cir) {
		if (field_3089 == null) {
			cir.setReturnValue(false);
		}
	}

	@Inject(method = "method_25402", at = @At("HEAD"), cancellable = true)
	public void onClicked(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
		if (field_3089 == null) {
			cir.setReturnValue(false);
		}
	}

	@Inject(method = "method_25400", at = @At("HEAD"), cancellable = true)
	public void onTyped(char chr, int keyCode, CallbackInfoReturnable<Boolean> cir) {
		if (field_3089 == null) {
			cir.setReturnValue(false);
		}
	}

	@Inject(method = "method_2603", at = @At("HEAD"), cancellable = true)
	public void onNPEFix(boolean resetCurrentPage, CallbackInfo ci) {
		// Only field_3098 gates this method; the argument is not consulted.
		if (field_3098 == null) {
			ci.cancel();
		}
	}
}
