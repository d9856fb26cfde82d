/*
 * Shares the contents of field_24749 with WorldCreator's stronghold cache by hooking both ends of
 * method_28509 on class_2794. While the cache status is CACHING, the tail hook sends a snapshot of
 * the list to updateCachedStrongholds after the method has run. Once the status is READY, the head
 * hook fills the list from getCachedStrongholds before the method body runs. Both hooks act only
 * when method_28602 on field_16567 returns class_5311.field_24823.
 */
package com.pelbebex.client.mixin.chunkcacher;

import com.pelbebex.client.world.WorldCacheStatus;
import com.pelbebex.client.world.WorldCreator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_1923;
import net.minecraft.class_2794;
import net.minecraft.class_5311;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_2794.class)
public class MixinChunkGenerator {

	@Shadow @Final
	private List<class_1923> field_24749;
	@Shadow @Final
	private class_5311 field_16567;
	
	@Inject(method = "method_28509()V", at = @At("HEAD"))
	private void applyCachedStrongholds(CallbackInfo ci) {
		// The isEmpty check means a list that already holds entries never gets the cached entries
		// appended on top of them.
		if (WorldCreator.getInstance().getCacheStatus() == WorldCacheStatus.READY && this.field_16567.method_28602() == class_5311.field_24823 && this.field_24749.isEmpty()) {
			this.field_24749.addAll(WorldCreator.getInstance().getCachedStrongholds());
		}
	}
	
	@Inject(method = "method_28509()V", at = @At("TAIL"))
	private void cacheStrongholds(CallbackInfo ci) {
		if (WorldCreator.getInstance().getCacheStatus() == WorldCacheStatus.CACHING && this.field_16567.method_28602() == class_5311.field_24823) {
			// The list is copied into a new ArrayList before being wrapped as unmodifiable, so
			// later changes to field_24749 do not show through the cached list.
			WorldCreator.getInstance().updateCachedStrongholds(Collections.unmodifiableList(new ArrayList<>(this.field_24749)));
		}
	}

}
