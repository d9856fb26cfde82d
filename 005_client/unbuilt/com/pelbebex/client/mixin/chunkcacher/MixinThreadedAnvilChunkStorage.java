/*
 * Links chunk loading to the WorldCreator cache for the world in field_17214. While the status is
 * CACHING, chunks that method_17225 returns are stored; while it is READY, cached tags stand in
 * for chunks that have no stored tag. Both hooks act only when the server's method_3780() is 0 and
 * WorldCreator.isInCreator accepts that server.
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
    @Shadow @Final private class_3218 field_17214;

    // Stores freshly loaded chunks in the cache while caching is active
    @Inject(method = "method_17225", at = @At("RETURN"), remap = false)
    private void addToCache(CallbackInfoReturnable<CompletableFuture<Either<class_2791, class_3193.class_3724>>> cir) {
        // Only an already completed future is read, because getNow(null) yields null for a pending
        // one; chunks still loading are skipped rather than waited for.
        if (this.field_17214.method_8503().method_3780() == 0 && cir.getReturnValue().isDone()
                    && WorldCreator.getInstance().isInCreator(this.field_17214.method_8503())
                    && WorldCreator.getInstance().getCacheStatus() == WorldCacheStatus.CACHING) {
            // Only a left value is cached, keyed by its method_12004() position; a right value is
            // ignored.
            cir.getReturnValue().getNow(null).ifLeft(chunk ->
                    WorldCreator.getInstance().addCachedChunk(chunk.method_12004(), chunk, this.field_17214));
        }
    }

    // Supplies the cached chunk tag when no saved tag exists
    @ModifyVariable(method = "getUpdatedChunkTag", at = @At("STORE"))
    private class_2487 loadFromCache(class_2487 nbtCompound, class_1923 pos) {
        // A non-null tag is always returned unchanged, so a stored tag takes precedence over the
        // cache.
        if (this.field_17214.method_8503().method_3780() == 0 && nbtCompound == null
                    && WorldCreator.getInstance().isInCreator(this.field_17214.method_8503())
                    && WorldCreator.getInstance().getCacheStatus() == WorldCacheStatus.READY) {
            return WorldCreator.getInstance().getCachedChunkTag(pos, this.field_17214);
        }
        return nbtCompound;
    }
}
