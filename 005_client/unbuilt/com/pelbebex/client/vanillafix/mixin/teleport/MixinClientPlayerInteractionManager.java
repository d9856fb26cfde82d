/*
 * Cancels method_21705 of the mixed-in type at the point where it would call
 * class_4462.method_21702, so nothing from that call onward runs. With CAPTURE_FAILHARD the listed
 * locals must match the method's locals exactly or injection fails; the handler does not use them.
 */
package com.pelbebex.client.vanillafix.mixin.teleport;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2846;
import net.minecraft.class_4462;
import net.minecraft.class_636;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.LocalCapture;

@Mixin(class_636.class)
public class MixinClientPlayerInteractionManager {

	/**
	 * Injected at INVOKE, so any code in the method before the method_21702 call still runs before
	 * the cancel.
	 */
	@Inject(method = "method_21705", at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/class_4462;method_21702()Lnet/minecraft/class_243;"
	), cancellable = true, locals = LocalCapture.CAPTURE_FAILHARD)
	public void preTeleport(class_638 world, class_2338 pos, class_2680 state, class_2846.class_2847 action,
							boolean approved, CallbackInfo ci, class_4462 posAndRot, class_2680 blockState) {
		// stop before the stored position is read, so the player is never moved back
		ci.cancel();
	}

}
