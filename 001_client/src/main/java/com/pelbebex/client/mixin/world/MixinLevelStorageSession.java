/*
 * Cancels class_32.class_5143.method_27426 at its head when the WorldCreator is running and
 * isInCreator accepts the given class_5219. Such playground worlds are never written, and every
 * other call proceeds unchanged.
 */
package com.pelbebex.client.mixin.world;

import com.pelbebex.client.world.WorldCreator;

import net.minecraft.class_2487;
import net.minecraft.class_32;
import net.minecraft.class_5219;
import net.minecraft.class_5318;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_32.class_5143.class)
public class MixinLevelStorageSession {

	/*
	  Cancels save if the player is in a World Creator playground
	 */
	@Inject(method = "method_27426(Lnet/minecraft/class_5318;Lnet/minecraft/class_5219;Lnet/minecraft/class_2487;)V", at = @At("HEAD"), cancellable = true)
	public void onSave(class_5318 registryTracker, class_5219 saveProperties, class_2487 tag, CallbackInfo ci) {
		// isInCreator is consulted only while the creator reports it is running.
		if(WorldCreator.getInstance().isRunning()) {
			if(WorldCreator.getInstance().isInCreator(saveProperties)) {
				ci.cancel();
			}
		}
	}

}
