/*
 * Adds a one-way stop switch to MinecraftServer through ServerTaskClearer. ranked$stopAllTasks
 * sets hasShutDown, clears field_4544 and calls method_18855. Afterwards method_20415 and
 * method_3866 return false at their head, method_16208 and method_3813 return without running, and
 * the method_17301 count read in method_3774 is replaced by a fixed value. ranked$hasStop lets
 * MixinMinecraftClient test the switch.
 */
package com.pelbebex.client.mixin.shutdown;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.pelbebex.client.world.ServerTaskClearer;

import java.util.function.BooleanSupplier;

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
     * Starts false and only ranked$stopAllTasks sets it, to true; nothing here clears it, so a
     * stopped server stays stopped.
     */
    @Unique private boolean hasShutDown = false;

    public MixinMinecraftServer(String string) {
        super(string);
    }

    @Inject(method = "method_20415()Z", at = @At("HEAD"), cancellable = true)
    public void onRunTask(CallbackInfoReturnable<Boolean> cir) {
        // Setting a return value at HEAD skips the whole method body.
        if (this.hasShutDown) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "method_16208()V", at = @At("HEAD"), cancellable = true)
    public void taskEnd(CallbackInfo ci) {
        if (this.hasShutDown) {
            ci.cancel();
        }
    }

    @Inject(method = "method_3866()Z", at = @At("HEAD"), cancellable = true)
    public void taskEnd(CallbackInfoReturnable<Boolean> cir) {
        if (this.hasShutDown) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "method_3813(Ljava/util/function/BooleanSupplier;)V", at = @At("HEAD"), cancellable = true)
    public void onWorldTicks(BooleanSupplier shouldKeepTicking, CallbackInfo ci) {
        if (this.hasShutDown) {
            ci.cancel();
        }
    }

    @ModifyExpressionValue(method = "method_3774(Lnet/minecraft/class_3949;)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3215;method_17301()I"))
    public int prepareEnd(int original) {
        if (this.hasShutDown) {
            return 441; // Report all spawn chunks as loaded so preparation ends
        }

        return original;
    }

    @Override
    public void ranked$stopAllTasks() {
        // The flag is set before method_18855 so any guarded method reached during that call
        // already returns early.
        this.hasShutDown = true;
        this.field_4544 = false;

        this.method_18855();
    }

    @Override
    public boolean ranked$hasStop() {
        return this.hasShutDown;
    }

    @Override
    public void method_16901(Object task) {
        // Same Object-to-Runnable forwarding as in MixinIntegratedServer; a non-Runnable argument
        // throws ClassCastException.
        super.method_18858((Runnable) task);
    }

}
