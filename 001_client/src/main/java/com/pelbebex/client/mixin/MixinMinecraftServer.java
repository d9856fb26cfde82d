/*
 * Extends MinecraftServer in three ways. Calls to method_3723 that suppress logs and are not
 * forced return true without saving while the online match is playing. The time at the end of each
 * method_3748 tick is stored for ranked$getLastTickTime. An IllegalStateException thrown by
 * method_3791 inside method_29741 is discarded.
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

    /**
     * Set when the server object is built and again after every method_3748, so before the first
     * tick it holds the construction time.
     */
    @Unique private long lastTickTime = class_156.method_658();
    @Shadow protected abstract void method_3791(class_2926 metadata);

    @Inject(method = "method_3723(ZZZ)Z", at = @At("HEAD"), cancellable = true)
    public void onSave(boolean suppressLogs, boolean flush, boolean force, CallbackInfoReturnable<Boolean> cir) {
        // Only this combination is cancelled, with a result of true; a forced save, one that keeps
        // logs, or one made with no playing match runs normally.
        if (suppressLogs && !force && PelbeBexClient.getOnlineMatch().map(matchInfo -> matchInfo.getStatus().isPlaying()).orElse(false)) {
            cir.setReturnValue(true);
        }
    }

    @Override
    public long ranked$getLastTickTime() {
        return lastTickTime;
    }

    @Inject(method = "method_3748(Ljava/util/function/BooleanSupplier;)V", at = @At("RETURN"))
    public void onTick(BooleanSupplier shouldKeepTicking, CallbackInfo ci) {
        lastTickTime = class_156.method_658();
    }

    @Redirect(method = "method_29741()V", at = @At(value = "INVOKE", target = "Lnet/minecraft/server/MinecraftServer;method_3791(Lnet/minecraft/class_2926;)V"))
    private void preventIconCrash(MinecraftServer instance, class_2926 metadata) {
        // Only IllegalStateException is caught; any other exception from method_3791 still
        // propagates out of method_29741.
        try {
            method_3791(metadata);
        } catch (IllegalStateException e) {}
    }

}
