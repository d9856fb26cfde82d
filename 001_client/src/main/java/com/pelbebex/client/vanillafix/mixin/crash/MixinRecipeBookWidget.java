/*
 * Adds null guards to class_507 that stop methods early while shadowed fields are still null.
 * While field_3089 is null, the render method is cut off just before its pushMatrix call, and the
 * three input handlers return false. method_2601 is skipped while field_3091 or field_3088 is
 * null, and method_2603 is skipped while field_3098 is null.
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
     * The hook sits before the pushMatrix call rather than at the head, so code in method_25394
     * ahead of that call still runs. Because no ordinal is given, the check runs before every
     * pushMatrix call in that method.
     */
    @Inject(method = "method_25394(Lnet/minecraft/class_4587;IIF)V",
            at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/systems/RenderSystem;pushMatrix()V"), cancellable = true)
    public void onCheckOpen(class_4587 matrices, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        if (field_3089 == null) ci.cancel();
    }

    @Inject(method = "method_2601(Lnet/minecraft/class_4587;IIII)V", at = @At("HEAD"), cancellable = true)
    public void onCheckTooltip(class_4587 matrixStack, int mouseX, int mouseY, int x, int y, CallbackInfo ci) {
        // If either field is null, the whole method_2601 body is skipped.
        if (field_3091 == null || field_3088 == null) ci.cancel();
    }

    /**
     * The key, click and typed handlers share the field_3089 check and answer false without
     * running their bodies.
     */
    @Inject(method = "method_25404(III)Z", at = @At("HEAD"), cancellable = true)
    public void onPressed(int keyCode, int scanCode, int modifiers, CallbackInfoReturnable<Boolean> cir) {
        if (field_3089 == null) cir.setReturnValue(false);
    }

    @Inject(method = "method_25402(DDI)Z", at = @At("HEAD"), cancellable = true)
    public void onClicked(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        if (field_3089 == null) cir.setReturnValue(false);
    }

    @Inject(method = "method_25400(CI)Z", at = @At("HEAD"), cancellable = true)
    public void onTyped(char chr, int keyCode, CallbackInfoReturnable<Boolean> cir) {
        if (field_3089 == null) cir.setReturnValue(false);
    }

    /**
     * While field_3098 is null, method_2603 does nothing and its flag is ignored.
     */
    @Inject(method = "method_2603(Z)V", at = @At("HEAD"), cancellable = true)
    public void onNPEFix(boolean resetCurrentPage, CallbackInfo ci) {
        if (field_3098 == null) ci.cancel();
    }

}
