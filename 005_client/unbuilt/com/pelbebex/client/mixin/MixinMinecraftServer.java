/*
 * Adjusts the server: skips some saves during a match, records when each tick finished for
 * AccessorMinecraftServerTick callers, and stops a favicon failure from ending runServer.
 */
package com.pelbebex.client.mixin;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.interf.AccessorMinecraftServerTick;

import java.util.function.BooleanSupplier;

import net.minecraft.class_156;
import net.minecraft.class_2926;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MinecraftServer.class)
public abstract class MixinMinecraftServer implements AccessorMinecraftServerTick {

    @Shadow protected abstract void method_3791(class_2926 metadata);

    @Inject(method = "save", at = @At("HEAD"), cancellable = true)
    public void onSave(boolean suppressLogs, boolean flush, boolean force, CallbackInfoReturnable<Boolean> cir) {
        // Only quiet, non-forced saves are skipped, and only while the online match status
        // isPlaying. Returning true reports the save as done without running it.
        if (suppressLogs && !force && PelbeBexClient.getOnlineMatch().map(matchInfo -> matchInfo.getStatus().isPlaying()).orElse(false)) {
            cir.setReturnValue(true);
        }
    }

    /**
     * Set from class_156.method_658() at construction, so ranked$getLastTickTime returns the
     * creation time until the first tick finishes.
     */
    @Unique
    private long lastTickTime = class_156.method_658();

    @Override
    public long ranked$getLastTickTime() {
        return this.lastTickTime;
    }

    @Inject(method = "tick", at = @At("RETURN"))
    public void onTick(BooleanSupplier shouldKeepTicking, CallbackInfo ci) {
        // Refreshed at RETURN, so the value marks the end of the latest completed tick.
        this.lastTickTime = class_156.method_658();
    }

    @Redirect(method = "runServer", at = @At(value = "INVOKE", target = "Lnet/minecraft/server/MinecraftServer;setFavicon(Lnet/minecraft/server/ServerMetadata;)V"))
    private void preventIconCrash(MinecraftServer instance, class_2926 metadata) {
        // Only IllegalStateException is caught; any other exception from method_3791 still
        // propagates out of runServer.
        try {
            this.method_3791(metadata);
        } catch (IllegalStateException ignored) {
            // Keep running without a favicon
        }
    }

}
