/*
 * When the target of class_3222's method_7324 is a class_1508, its field_7007 is passed to
 * method_14224 in its place.
 */
package com.pelbebex.client.anticheat.mixin.replay.cinematic;

import net.minecraft.class_1297;
import net.minecraft.class_1508;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3222.class)
public abstract class MixinServerPlayerEntity {

	@Shadow
	public abstract void method_14224(class_1297 spectatingEntity);

	/**
	 * The handler runs just before the original method_14224 call and cancels for class_1508
	 * targets, so that call is skipped for them while other targets reach it unchanged.
	 */
	@Inject(method = "method_7324(Lnet/minecraft/class_1297;)V",
			at = @At(value = "INVOKE",
					target = "Lnet/minecraft/class_3222;method_14224(Lnet/minecraft/class_1297;)V",
					shift = At.Shift.BEFORE
			),
			cancellable = true
	)
	public void onAttack(class_1297 target, CallbackInfo ci) {
		// Spectating a multipart entity's part spectates its owner instead
		if (target instanceof class_1508) {
			this.method_14224(((class_1508) target).field_7007);
			ci.cancel();
		}
	}
}
