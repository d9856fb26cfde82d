/*
 * Lets a server be switched into a shut-down state through ranked$stopAllTasks, after which its
 * task and tick loops stop doing work. That call sets hasShutDown, and from then on the four hooks
 * cut their methods short. Single task runs report false, runTasksTillTickEnd is skipped,
 * shouldKeepTicking reports false, and the start-region wait sees a fixed loaded-chunk count.
 */
package com.pelbebex.client.mixin.shutdown;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.pelbebex.client.world.ServerTaskClearer;

import net.minecraft.class_3738;
import net.minecraft.class_4093;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MinecraftServer.class)
public abstract class MixinMinecraftServer extends class_4093<class_3738> implements ServerTaskClearer {

    @Shadow private volatile boolean field_4544;

    /**
     * Only ever set to true, in ranked$stopAllTasks, and nothing resets it, so a shut-down server
     * stays shut down.
     */
    @Unique
    private boolean hasShutDown = false;

    public MixinMinecraftServer(String string) {
        super(string);
    }

    @Inject(method = "method_20415", at = @At("HEAD"), cancellable = true)
    public void onRunTask(CallbackInfoReturnable<Boolean> cir) {
        if (hasShutDown) {
            // Returning false reports that no task ran.
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "runTasksTillTickEnd", at = @At("HEAD"), cancellable = true)
    public void taskEnd(CallbackInfo ci) {
        if (hasShutDown) {
            ci.cancel();
        }
    }

    @Inject(method = "shouldKeepTicking", at = @At("HEAD"), cancellable = true)
    public void taskEnd(CallbackInfoReturnable<Boolean> cir) {
        if (hasShutDown) {
            cir.setReturnValue(false);
        }
    }

    // After shutdown, report the spawn region as fully loaded so the start-region wait ends
    @ModifyExpressionValue(method = "prepareStartRegion", at = @At(value = "INVOKE", target = "Lnet/minecraft/server/world/ServerChunkManager;getTotalChunksLoadedCount()I"))
    public int prepareEnd(int original) {
        return hasShutDown ? 441 : original;
    }

    @Override
    public void ranked$stopAllTasks() {
        // The flag is set before method_18855 runs, so the hooks above already see the shut-down
        // state during that call.
        MixinMinecraftServer.this.hasShutDown = true;
        this.field_4544 = false;
        this.method_18855();
    }
}
