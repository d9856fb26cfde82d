/*
 * Extends a chunk generation progress logger. When ClientUtils says every dimension should be
 * pre-generated, the constructor doubles the total through the accessor, and getProgressPercentage
 * weights the first original total at 60 percent and the second at 40. On every third status
 * update, the clamped percentage is sent over the socket as "p$worldgen". This happens only if an
 * online match is playing and this logger belongs to the server WorldCreator is running.
 */
package com.pelbebex.client.mixin.inenga;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.utils.ClientUtils;
import com.pelbebex.client.world.WorldCreator;
import com.pelbebex.client.world.WorldServerInfo;

import net.minecraft.class_1923;
import net.minecraft.class_2806;
import net.minecraft.class_3532;
import net.minecraft.class_3949;
import net.minecraft.class_3951;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3951.class)
public abstract class MixinWorldGenerationProgressLogger implements class_3949 {

    @Shadow
    @Final
    private int field_17468;

    @Shadow
    private int field_17469;

    @Shadow
    public abstract int method_17672();

    @Unique
    private int lastProgressUpdate = 0;

    /**
     * Holds field_17468 as it was before any doubling, so the 60/40 split falls at the end of the
     * first original total.
     */
    @Unique
    private int originalCount;

    @Inject(method = "<init>", at = @At(value = "TAIL"))
    public void onInitClass(int radius, CallbackInfo ci) {
        this.originalCount = this.field_17468;

        if (ClientUtils.shouldPreGenerateAllDimension()) {
            ((AccessorWorldGenerationProgressLogger)this).setTotalCount(this.field_17468 * 2);
        }
    }

    @Inject(method = "setChunkStatus", at = @At(value = "INVOKE", target = "Lorg/apache/logging/log4j/Logger;info(Ljava/lang/String;)V", remap = false))
    public void onUpdateStatus(class_1923 chunkPos, class_2806 stage, CallbackInfo ci) {
        // The counter reads 0, then 1, and both of those calls are skipped. At 2 the call passes
        // and the counter resets, so only every third call goes on.
        if (lastProgressUpdate++ < 2) {
            return;
        }
        lastProgressUpdate = 0;

        // Keep the reported value below 100 so generation is never reported as finished here
        int percentage = class_3532.method_15340(method_17672() - 1, 0, 99);
        if (PelbeBexClient.getOnlineMatch().map(match -> match.getStatus().isPlaying()).orElse(false)) {
            if (WorldCreator.getInstance().isRunning() && WorldCreator.getInstance().getCurrentServer() != null) {
                WorldServerInfo serverInfo = WorldCreator.getInstance().getCurrentServer();
                // Only the logger that the current server's tracker holds in field_17474 reports,
                // so other loggers running at the same time stay silent.
                if (serverInfo.getTracker().field_17474 == this) {
                    SocketInstance.getInstance().emit("p$worldgen", percentage);
                }
            }
        }
    }

    @Inject(method = "getProgressPercentage", at = @At("HEAD"), cancellable = true)
    public void getProgressPercentage(CallbackInfoReturnable<Integer> cir) {
        if (ClientUtils.shouldPreGenerateAllDimension()) {
            int percent = 0;
            // With originalCount 441 and field_17469 441, this adds 60. At 661, the next step adds
            // 220 * 40 / 441, about 19.95, before method_15375 is applied.
            percent += class_3532.method_15375(Math.min(this.field_17469, this.originalCount) * 60f / (float)this.originalCount);
            if (this.originalCount <= this.field_17469) {
                percent += class_3532.method_15375(Math.min(this.field_17469 - this.originalCount, this.originalCount) * 40f / (float)this.originalCount);
            }
            cir.setReturnValue(percent);
        }
    }
}
