/*
 * Replaces method_17255 outright: the injection looks pos up in field_17213 itself and always sets
 * the return value at the start, so the original body never runs.
 */
package com.pelbebex.client.vanillafix.mixin.crash;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;

import net.minecraft.class_3193;
import net.minecraft.class_3898;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3898.class)
public class MixinThreadedAnvilChunkStorage {
	@Shadow @Final
	private Long2ObjectLinkedOpenHashMap<class_3193> field_17213;

	@Inject(method = "method_17255", at = @At("HEAD"), cancellable = true)
	public void onGetChunkHolder(long pos, CallbackInfoReturnable<class_3193> cir) {
		class_3193 chunkHolder = null;
		// An ArrayIndexOutOfBoundsException from the map lookup is swallowed and yields null
		// instead.
		try {
			chunkHolder = this.field_17213.get(pos);
		} catch (ArrayIndexOutOfBoundsException ignored) {
		}
		cir.setReturnValue(chunkHolder);
	}
}
