/*
 * Hooks the client's render, tick, close, window-title and integrated-server checks for the ranked
 * mod. Each frame draws the live match HUD, queue info, toasts and a centred practice or scouting
 * label whose dots animate from the tick counter. Each tick advances scheduleTicks, which paces
 * the periodic schedule, race pings, spectator replay frames and an idle counter that forfeits a
 * running non-private match. It also implements RenderTaskQueue and WorldLeaveWorker by enqueueing
 * runnables and resetting shadowed state.
 */
package com.pelbebex.client.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.lib.apache.commons.StringUtils;
import com.llamalad7.mixinextras.sugar.Local;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.LiveMatchHud;
import com.pelbebex.client.gui.QueueInfoHud;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.toast.ToastHud;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.match.online.gamemode.ScoutRouteGameMode;
import com.pelbebex.client.info.race.WeeklyRace;
import com.pelbebex.client.remote.ReplayRemoteFrame;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.utils.ClientUtils;
import com.pelbebex.client.utils.DiscordRPCUtils;
import com.pelbebex.client.vanillafix.RenderTaskQueue;
import com.pelbebex.client.vanillafix.WorldLeaveWorker;
import com.pelbebex.client.world.WorldCreator;

import java.util.Queue;

import net.minecraft.class_1041;
import net.minecraft.class_1066;
import net.minecraft.class_124;
import net.minecraft.class_1940;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_312;
import net.minecraft.class_315;
import net.minecraft.class_32;
import net.minecraft.class_327;
import net.minecraft.class_329;
import net.minecraft.class_3300;
import net.minecraft.class_3545;
import net.minecraft.class_3799;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5219;
import net.minecraft.class_5285;
import net.minecraft.class_5318;
import net.minecraft.class_5359;
import net.minecraft.class_638;
import net.minecraft.class_642;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_310.class)
public abstract class MixinMinecraftClient implements RenderTaskQueue, WorldLeaveWorker {
    /**
     * One toast overlay per client instance, drawn each frame from onRenderInject.
     */
    @Unique
    private ToastHud toastHud = new ToastHud((class_310) (Object) this);
    @Shadow @Nullable public class_437 field_1755;

    @Shadow public abstract void method_1507(@Nullable class_437 screen);

    /**
     * Injected just before ToastManager.draw, so the vanilla toasts are drawn after everything
     * here.
     */
    @Inject(method = "render", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/toast/ToastManager;draw(Lnet/minecraft/client/util/math/MatrixStack;)V"))
    public void onRenderInject(boolean tick, CallbackInfo ci) {
        // When field_1842 of field_1690 is set, none of these overlays are drawn.
        if (field_1690.field_1842) return;
        PelbeBexClient.getOnlineMatch().ifPresent(match -> {
            // A null screen fails the instanceof test, so the HUD shows with no screen open. A
            // RankedScreen can hide it through shouldRenderMatchHud.
            if (match.getStatus() == MatchStatus.RUNNING && (!(field_1755 instanceof RankedScreen) || ((RankedScreen) field_1755).shouldRenderMatchHud()))
                LiveMatchHud.getInstance().render(match, new class_4587());
        });
        QueueInfoHud.getInstance().render();
        toastHud.render(new class_4587());

        if (PelbeBexClient.getCurrentRace().map(WeeklyRace::isPracticing).orElse(false)) {
            class_4587 matrixStack = new class_4587();
            // The dot count cycles from 0 to 3 and changes every 20 ticks: scheduleTicks 70 gives
            // 70 / 20 = 3 dots, and 80 gives 4 % 4 = 0.
            class_2561 practice = new class_2588("projectelo.button.practice")
                    .method_27693(StringUtils.repeat('.', (scheduleTicks / 20) % 4));

            // The x position is (method_4486() minus the label's width) / 2, which centres the
            // label on that width at y = 4.
            field_1772.method_27517(
                    matrixStack,
                    practice,
                    (method_22683().method_4486() - field_1772.method_27525(practice)) / 2F,
                    4F,
                    0x88FFFFFF
            );
        }

        // This label uses the same position as the practice label, so if a race is practising
        // while a scouting match runs, both labels overlap at y = 4.
        if (PelbeBexClient.getOnlineMatch().map(match -> match.getStatus() == MatchStatus.RUNNING
                && match.getOption().getGameMode() instanceof ScoutRouteGameMode
                && ((ScoutRouteGameMode) match.getOption().getGameMode()).isScouting()).orElse(false)) {
            class_4587 matrixStack = new class_4587();
            class_2561 practice = new class_2588("projectelo.player.status.scouting")
                    .method_27693(StringUtils.repeat('.', (scheduleTicks / 20) % 4));

            field_1772.method_27517(
                    matrixStack,
                    practice,
                    (method_22683().method_4486() - field_1772.method_27525(practice)) / 2F,
                    4F,
                    0x88FFFFFF
            );
        }
    }

    @Inject(method = "close", at = @At("HEAD"))
    public void onClose(CallbackInfo ci) {
        DiscordRPCUtils.close();
    }

    @Inject(method = "getWindowTitle", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/MinecraftClient;getNetworkHandler()Lnet/minecraft/client/network/ClientPlayNetworkHandler;"), cancellable = true)
    public void modifyWindowTitle(CallbackInfoReturnable<String> cir, @Local StringBuilder stringBuilder) {
        // Cancels at the getNetworkHandler call, so the title is whatever the builder held by then
        // plus " - MCSR Ranked". Anything the original would append later is dropped.
        cir.setReturnValue(stringBuilder.append(" - MCSR Ranked").toString());
    }

    /**
     * Sets "pelbebex" to true on the value method_29602 returns.
     */
    @Inject(method = "method_29602", at = @At("RETURN"))
    private static void onInitProperties(class_5318.class_5319 isDemo, class_5285 generatorOptions, class_1940 levelInfo, class_32.class_5143 session, class_5318.class_5319 precisionError, class_3300 resourceManager, class_5359 dataPackSettings, CallbackInfoReturnable<class_5219> cir) {
        cir.getReturnValue().method_24285("pelbebex", true);
    }

    @Final
    @Shadow
    private Queue<Runnable> field_17404;

    @Override
    public void ranked$addRenderTask(Runnable runnable) {
        // Adds the task to the shadowed field_17404 queue rather than running it now.
        field_17404.add(runnable);
    }

    @Shadow @Final private class_3799 field_16762;

    @Shadow protected abstract void method_18097(@Nullable class_638 world);

    @Shadow @Final private class_1066 field_1722;

    @Shadow public abstract class_1041 method_22683();

    @Shadow @Final public class_329 field_1705;

    @Shadow @Nullable private class_642 field_1699;

    @Shadow public boolean field_1759;

    @Shadow @Final public class_327 field_1772;

    @Override
    public void ranked$resetWorldCache() {
        // The shadowed members are cleared first, and method_18097 is called with a null world
        // last.
        field_1722.method_4642();
        field_1705.method_1747();
        field_1699 = null;
        field_1759 = false;
        field_16762.method_16688();
        method_18097(null);
    }

    @Shadow @Final public class_315 field_1690;

    /**
     * Client ticks since start. They drive the 60- and 400-tick periodic work in onTick and the
     * dot animation of the labels.
     */
    @Unique
    private int scheduleTicks = 0;
    /**
     * Cursor position at the last tick it was seen to move; compared each tick to detect idleness.
     */
    @Unique
    private class_3545<Double, Double> lastCursorPos = new class_3545<>(0D, 0D);

    @Shadow @Final public class_312 field_1729;

    @Shadow public abstract boolean method_1569();

    @Inject(method = "tick", at = @At("RETURN"))
    public void onTick(CallbackInfo ci) {
        scheduleTicks++;

        // Every 60 ticks, for example ticks 60, 120 and 180, the client schedule runs.
        if (scheduleTicks % 60 == 0) PelbeBexClient.runningSchedule();

        // Every 400 ticks a race that is playing gets an "r" event.
        if (scheduleTicks % 400 == 0 && PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false))
            SocketInstance.getInstance().emit("r");

        // Replay frames only advance when the local player is a spectator and an online match
        // exists.
        if (PelbeBexClient.LOCAL_PLAYER != null && PelbeBexClient.LOCAL_PLAYER.isSpectator()
                && PelbeBexClient.getOnlineMatch().isPresent()) OnlineMatch.getRemoteFrame().ifPresent(ReplayRemoteFrame::tick);

        PelbeBexClient.getOnlineMatch().ifPresent(match -> {
            // Idle tracking applies only to a running, non-private match whose local last split
            // shouldDisplay.
            if (match.getStatus() == MatchStatus.RUNNING && match.getType() != MatchType.PRIVATE && match.getPlayLog(PelbeBexClient.LOCAL_PLAYER).getLastSplit().shouldDisplay()) {
                // A tick counts as idle when the cursor has not moved from the stored position or
                // method_1569() is false.
                if ((lastCursorPos.method_15442() == field_1729.method_1603() && lastCursorPos.method_15441() == field_1729.method_1604()) || !method_1569()) {
                    match.getLocalData().addMovementCount(1); // Count an idle tick

                    if (match.getLocalData().getMovementCount() >= 6000) { // 20 ticks * 60 seconds * 5 minutes
                        SocketInstance.getInstance().emit("p$forfeit");
                        ClientUtils.addMessage(new class_2588("projectelo.text.afk_forfeit").method_27692(class_124.field_1061));

                        // Takes the 6000 back off, so counting starts again toward the next
                        // forfeit.
                        match.getLocalData().addMovementCount(-6000);
                    }
                } else {
                    lastCursorPos = new class_3545<>(field_1729.method_1603(), field_1729.method_1604());
                    // Each moving tick subtracts 2: 3000 idle ticks followed by 50 moving ticks
                    // leaves the count 100 lower, at 2900.
                    match.getLocalData().addMovementCount(-2); // Add step back instead of full reset
                }
            }
        });
    }

    // While the world creator runs, report whether it has a server instead of the vanilla flag
    @WrapOperation(method = "isIntegratedServerRunning", at = @At(value = "FIELD", target = "Lnet/minecraft/client/MinecraftClient;isIntegratedServerRunning:Z"))
    public boolean onCheckIntegratedServer(class_310 instance, Operation<Boolean> original) {
        // While the creator runs, a missing server makes this false even if the vanilla field is
        // true.
        if (WorldCreator.getInstance().isRunning()) return WorldCreator.getInstance().getCurrentServer() != null;
        return original.call(instance);
    }

}
