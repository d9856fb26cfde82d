/*
 * Links chunk handling in class_3898 to WorldCreator's chunk cache for the class_3218 in
 * field_17214. During CACHING, every future returned by method_17225 that has already completed
 * gets its left value passed to addCachedChunk. During READY, a null tag stored inside
 * method_17979 is replaced with the tag that getCachedChunkTag gives for the same position. Both
 * hooks act only while method_3780 on that world's method_8503 result returns 0 and isInCreator
 * accepts that same object.
 */
package com.pelbebex.client.mixin.chunkcacher;

import com.pelbebex.client.world.WorldCacheStatus;
import com.pelbebex.client.world.WorldCreator;
import com.mojang.datafixers.util.Either;

import java.util.concurrent.CompletableFuture;

import net.minecraft.class_1923;
import net.minecraft.class_2487;
import net.minecraft.class_2791;
import net.minecraft.class_3193;
import net.minecraft.class_3218;
import net.minecraft.class_3898;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3898.class)
public class MixinThreadedAnvilChunkStorage {

	@Shadow
	@Final
	private class_3218 field_17214;
	
	@Inject(method = "method_17225(Lnet/minecraft/class_1923;Lnet/minecraft/class_3193;Lnet/minecraft/class_2806;Ljava/util/List;)Ljava/util/concurrent/CompletableFuture;", at = @At("RETURN"), remap = false)
	private void addToCache(CallbackInfoReturnable<CompletableFuture<Either<class_2791, class_3193.class_3724>>> cir) {
		// A future still pending when method_17225 returns is skipped rather than waited on, so a
		// chunk that finishes later is not cached by this hook.
		if (this.field_17214.method_8503().method_3780() == 0 && cir.getReturnValue().isDone() && WorldCreator.getInstance().isInCreator(this.field_17214.method_8503()) && WorldCreator.getInstance().getCacheStatus() == WorldCacheStatus.CACHING) {
			// Because isDone was checked first, getNow returns the completed value without
			// blocking; only a left value carries a class_2791, and a right value is ignored.
			cir.getReturnValue().getNow(null).ifLeft(chunk -> {
				WorldCreator.getInstance().addCachedChunk(chunk.method_12004(), chunk, this.field_17214);
			});
		}
	}

	@ModifyVariable(method = "method_17979(Lnet/minecraft/class_1923;)Lnet/minecraft/class_2487;", at = @At("STORE"))
	private class_2487 loadFromCache(class_2487 nbtCompound, class_1923 pos) {
		// Only a null tag is swapped, so a position that already has stored data keeps it, and the
		// cache supplies tags only where nothing was found.
		if (this.field_17214.method_8503().method_3780() == 0 && nbtCompound == null && WorldCreator.getInstance().isInCreator(this.field_17214.method_8503()) && WorldCreator.getInstance().getCacheStatus() == WorldCacheStatus.READY) {
			return WorldCreator.getInstance().getCachedChunkTag(pos, this.field_17214);
		}
		return nbtCompound;
	}
	
}
