/*
 * Keeps screenshot capture in method_1662 from throwing. The capture call is wrapped so that any
 * Exception becomes a printed trace and a null image. A later injection sees that null and returns
 * early.
 */
package com.pelbebex.client.vanillafix.mixin.crash;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import java.io.File;
import java.util.function.Consumer;

import net.minecraft.class_1011;
import net.minecraft.class_2561;
import net.minecraft.class_276;
import net.minecraft.class_318;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_318.class)
public class MixinScreenshotUtils {
	/**
	 * Catches Exception only, so Errors still propagate to the caller.
	 */
	@WrapOperation(method = "method_1662", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_318;method_1663(IILnet/minecraft/class_276;)Lnet/minecraft/class_1011;"))
	private static class_1011 onTakeScreenShot(int width, int height, class_276 framebuffer,
				   								Operation<class_1011> original) {
		try {
			return original.call(width, height, framebuffer);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Runs just before File.mkdir, so a null image from the wrap above stops method_1662 before
	 * the directory is made or anything further uses the image.
	 */
	@Inject(method = "method_1662", at = @At(value = "INVOKE", target = "Ljava/io/File;mkdir()Z"), cancellable = true)
	private static void onMakeScreenshot(File gameDirectory, @Nullable String fileName, int framebufferWidth, int framebufferHeight, class_276 framebuffer, Consumer<class_2561> messageReceiver, CallbackInfo ci, @Local class_1011 nativeImage) {
		if (nativeImage == null) {
			ci.cancel();
		}
	}
}
