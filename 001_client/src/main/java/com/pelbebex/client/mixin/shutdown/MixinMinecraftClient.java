/*
 * Ties class_310's world loading and shutdown to WorldCreator. While method_29610 runs,
 * LOADING_INTEGRATED_SERVER is set before the call to method_29740 and cleared when method_29603
 * returns. At that return, a server the running creator does not hold is stopped through
 * ServerTaskClearer, while one it holds has its thread recorded. Two later cancel points end
 * method_29610 early for a missing or stopped server, and method_1490 shuts the creator down
 * before its method_18099 call.
 */
package com.pelbebex.client.mixin.shutdown;

import com.pelbebex.client.world.ServerTaskClearer;
import com.pelbebex.client.world.WorldCreator;
import com.mojang.authlib.GameProfileRepository;
import com.mojang.authlib.minecraft.MinecraftSessionService;

import net.minecraft.class_1132;
import net.minecraft.class_310;
import net.minecraft.class_32;
import net.minecraft.class_3312;
import net.minecraft.class_5219;
import net.minecraft.class_5318;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(net.minecraft.class_310.class)
public abstract class MixinMinecraftClient {

    /**
     * Read by both cancel points in method_29610; null there ends the load.
     */
    @Shadow @Nullable public class_1132 field_1766;

    @Inject(method = "method_29610(Ljava/lang/String;Lnet/minecraft/class_5318$class_5319;Ljava/util/function/Function;Lcom/mojang/datafixers/util/Function4;ZLnet/minecraft/class_310$class_5366;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_1132;method_3820()Z"
            ),
            cancellable = true)
    private void stopLoadingTick(CallbackInfo ci) {
        // Cancelling at this point returns from method_29610 before method_3820 is called,
        // skipping everything after it.
        if (this.field_1766 == null) {
            ci.cancel();
        }
    }

    @Inject(method = "method_29610(Ljava/lang/String;Lnet/minecraft/class_5318$class_5319;Ljava/util/function/Function;Lcom/mojang/datafixers/util/Function4;ZLnet/minecraft/class_310$class_5366;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_3242;method_14353()Ljava/net/SocketAddress;"
            ),
            cancellable = true)
    private void stopBinding(CallbackInfo ci) {
        if (this.field_1766 == null)
            ci.cancel();
        else if (((ServerTaskClearer) this.field_1766).ranked$hasStop()) {
            ci.cancel();
        }
    }

    @Inject(method = "method_1490()V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_310;method_18099()V"))
    public void onStop(CallbackInfo ci) {
        // The isRunning check keeps shutdown from being called when the creator is idle.
        if (WorldCreator.getInstance().isRunning())
            WorldCreator.getInstance().shutdown();
    }

    /*
        Begin creating integrated server
     */
    @Inject(method = "method_29610(Ljava/lang/String;Lnet/minecraft/class_5318$class_5319;Ljava/util/function/Function;Lcom/mojang/datafixers/util/Function4;ZLnet/minecraft/class_310$class_5366;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/server/MinecraftServer;method_29740(Ljava/util/function/Function;)Lnet/minecraft/server/MinecraftServer;"
            )
    )
    public void onStartIntegratedServer(CallbackInfo ci) {
        WorldCreator.LOADING_INTEGRATED_SERVER.set(true);
    }

    @Inject(method = "method_29603(Lnet/minecraft/class_5318$class_5319;Lnet/minecraft/class_32$class_5143;Lnet/minecraft/class_310$class_5367;Lnet/minecraft/class_5219;Lcom/mojang/authlib/minecraft/MinecraftSessionService;Lcom/mojang/authlib/GameProfileRepository;Lnet/minecraft/class_3312;Ljava/lang/Thread;)Lnet/minecraft/class_1132;",
            at = @At("RETURN")
    )
    public void onReturn(class_5318.class_5319 registryTracker, class_32.class_5143 session, class_310.class_5367 integratedResourceManager, class_5219 saveProperties, MinecraftSessionService sessionService, GameProfileRepository profileRepository, class_3312 userCache, Thread serverThread, CallbackInfoReturnable<class_1132> cir) {

        // isInCreator decides the branch: a server created during a creator run but not held by it
        // is marked stopped, which turns the guarded MixinMinecraftServer methods into early
        // returns, and method_3782 is then called on it.
        if (WorldCreator.getInstance().isRunning() && !WorldCreator.getInstance().isInCreator(cir.getReturnValue())) {
            ((ServerTaskClearer) cir.getReturnValue()).ranked$stopAllTasks();
            cir.getReturnValue().method_3782();
        }
        // The creator keeps the thread of its own server, whose priority it sets
        else if (WorldCreator.getInstance().isRunning()) WorldCreator.getInstance().setServerThread(serverThread);

        // Runs after either branch, or neither when the creator is idle; if method_29603 throws
        // before returning, this line is not reached and the flag stays true.
        WorldCreator.LOADING_INTEGRATED_SERVER.set(false);
    }

}
