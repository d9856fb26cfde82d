/*
 * Makes the progress logger count double the expected total when all dimensions are pre-generated,
 * and report a percentage split 60/40 between the two halves. It also sends throttled progress to
 * the server while a match is playing. The constructor hook saves the original total before
 * doubling field_17468. The percentage override reads that saved total together with field_17469,
 * and the status hook reuses the percentage getter for what it emits.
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
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3951.class)
public abstract class MixinWorldGenerationProgressLogger implements class_3949 {
    @Shadow @Final @Mutable private int field_17468;

    @Shadow private int field_17469;

    @Shadow public abstract int method_17672();

    /**
     * Counts status calls since the last send, so the status hook goes on only on every third
     * call.
     */
    @Unique
    private int lastProgressUpdate = 0;

    /**
     * Total before doubling; the percentage override divides by it.
     */
    @Unique
    private int originalCount;

    @Inject(method = "<init>(I)V", at = @At("TAIL"))
    public void onInitClass(int radius, CallbackInfo ci) {
        // Saved before the doubling, so originalCount holds the single total.
        originalCount = this.field_17468;
        if (ClientUtils.shouldPreGenerateAllDimension())
            this.field_17468 *= 2;
    }


    @Inject(method = "method_17670(Lnet/minecraft/class_1923;Lnet/minecraft/class_2806;)V", at = @At(value = "INVOKE", target = "Lorg/apache/logging/log4j/Logger;info(Ljava/lang/String;)V", remap = false))
    public void onUpdateStatus(class_1923 pos, class_2806 status, CallbackInfo ci) {
        // report world generation progress to the server
        if (this.lastProgressUpdate++ < 2) return;
        // The post-increment lets calls that read 0 and 1 return early; the call that reads 2
        // reaches this point and resets the count.
        this.lastProgressUpdate = 0;
        // The getter's value minus 1 is kept within 0 to 99, so a result of 0 stays 0 and 100 is
        // sent as 99.
        int percentage = class_3532.method_15340(this.method_17672() - 1, 0, 99);

        if (PelbeBexClient.getOnlineMatch()
                .map(match -> match.getStatus().isPlaying())
                .orElse(false) && WorldCreator.getInstance().isRunning() && WorldCreator.getInstance().getCurrentServer() != null) {
            WorldServerInfo serverInfo = WorldCreator.getInstance().getCurrentServer();
            // Only the logger attached to the current server's tracker emits, checked by identity;
            // any other instance stays silent.
            if (serverInfo.getTracker().field_17474 == (Object) this)
                SocketInstance.getInstance().emit("p$worldgen", percentage);
        }
    }

    @Inject(method = "method_17672()I", at = @At("HEAD"), cancellable = true)
    public void getProgressPercentage(CallbackInfoReturnable<Integer> cir) {
        // Without pre-generation the original getter runs unchanged.
        if (ClientUtils.shouldPreGenerateAllDimension()) {
            int percent = 0;
            // The first half counts up to 60, and the second half adds up to 40 once field_17469
            // reaches originalCount; with originalCount 100, a count of 50 gives 30, 100 gives 60,
            // 150 gives 60 + 20 = 80 and 200 gives 100.
            percent = percent + class_3532.method_15375((float) Math.min(this.field_17469, originalCount) * 60f / (float) originalCount);
            if (originalCount <= this.field_17469) {
                percent = percent + class_3532.method_15375((float) Math.min(this.field_17469 - originalCount, originalCount) * 40f / (float) originalCount);
            }


            // Cancels the original method and returns the split percentage.
            cir.setReturnValue(percent);
        }
    }
}
