/*
 * Hooks the start and end of generateStrongholdPositions so that its position list field_24749 is
 * shared with the WorldCreator singleton. At the start, with status READY, an empty list is filled
 * from getCachedStrongholds. At the end, with status CACHING, a copy of the list goes to
 * updateCachedStrongholds. Both hooks act only when field_16567.method_28602() equals
 * class_5311.field_24823.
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
    @Shadow @Final private List<class_1923> field_24749;
    @Shadow @Final private class_5311 field_16567;

    @Inject(method = "generateStrongholdPositions", at = @At("HEAD"))
    private void applyCachedStrongholds(CallbackInfo ci) {
        // The isEmpty test stops cached entries from being appended to a list that already holds
        // positions.
        if (WorldCreator.getInstance().getCacheStatus() == WorldCacheStatus.READY
                    && this.field_16567.method_28602() == class_5311.field_24823
                    && this.field_24749.isEmpty()) {
            this.field_24749.addAll(WorldCreator.getInstance().getCachedStrongholds());
        }
    }

    @Inject(method = "generateStrongholdPositions", at = @At("TAIL"))
    private void cacheStrongholds(CallbackInfo ci) {
        if (WorldCreator.getInstance().getCacheStatus() == WorldCacheStatus.CACHING
                    && this.field_16567.method_28602() == class_5311.field_24823) {
            // Copying before wrapping means later changes to field_24749 cannot alter the list
            // handed to the cache.
            WorldCreator.getInstance().updateCachedStrongholds(Collections.unmodifiableList(new ArrayList<>(this.field_24749)));
        }
    }
}
