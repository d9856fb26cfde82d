/*
 * Extends class_310 with the mod's client-side hooks. A toast HUD is built when the constructor
 * returns, and during method_1523 the match HUD, queue HUD, toasts and centred practice or
 * scouting labels are drawn. The same class appends a suffix to the window title, marks values
 * built by method_29602, and implements the RenderTaskQueue and WorldLeaveWorker interfaces. Each
 * method_1574 run advances scheduleTicks, which drives periodic calls, the dot animation in the
 * labels, idle tracking that can forfeit a match, and a refresher that runs every 41 ticks.
 * onCheckIntegratedServer makes the result of method_1496 follow WorldCreator while it runs.
 */
package com.pelbebex.client.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.lib.apache.commons.StringUtils;
import com.llamalad7.mixinextras.sugar.Local;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.discord.DiscordGameSDK;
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
import com.pelbebex.client.vanillafix.RenderTaskQueue;
import com.pelbebex.client.vanillafix.WorldLeaveWorker;
import com.pelbebex.client.world.WorldCreator;

import java.util.Queue;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1041;
import net.minecraft.class_1066;
import net.minecraft.class_124;
import net.minecraft.class_1934;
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
import net.minecraft.class_3417;
import net.minecraft.class_3545;
import net.minecraft.class_3799;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5219;
import net.minecraft.class_5285;
import net.minecraft.class_5318;
import net.minecraft.class_5359;
import net.minecraft.class_542;
import net.minecraft.class_636;
import net.minecraft.class_638;
import net.minecraft.class_642;

import org.jetbrains.annotations.Nullable;
import org.objectweb.asm.Opcodes;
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
     * Created once in onInit and drawn on every render pass by onRenderInject.
     */
    @Unique private ToastHud toastHud;
    /**
     * Count of method_1574 runs; onTick uses it for its 60- and 400-tick periods, and
     * onRenderInject reads it to animate the label dots.
     */
    @Unique private int scheduleTicks = 0;
    /**
     * Cursor position last seen while moving during a tracked match; starts at (0, 0) and is
     * compared by exact double equality.
     */
    @Unique private class_3545<Double, Double> lastCursorPos = new class_3545<>(0.0, 0.0);
    @Shadow @Nullable public class_437 field_1755;
    @Shadow @Final private Queue<Runnable> field_17404;
    @Shadow public abstract void method_1507(@Nullable class_437 screen);
    @Shadow @Final private class_1066 field_1722;
    @Shadow @Final public class_329 field_1705;
    @Shadow @Nullable private class_642 field_1699;
    @Shadow public boolean field_1759;
    @Shadow protected abstract void method_18097(@Nullable class_638 world);
    @Shadow @Final private class_3799 field_16762;
    @Shadow public abstract class_1041 method_22683();
    @Shadow @Final public class_327 field_1772;
    @Shadow @Final public class_315 field_1690;
    @Shadow @Final public class_312 field_1729;
    @Shadow public abstract boolean method_1569();
    @Shadow @Nullable public class_636 field_1761;

    @Inject(method = "<init>(Lnet/minecraft/class_542;)V", at = @At("RETURN"))
    public void onInit(class_542 args, CallbackInfo ci) {
        toastHud = new ToastHud(class_310.method_1551());
    }

    @Inject(method = "method_1523(Z)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_374;method_1996(Lnet/minecraft/class_4587;)V"))
    public void onRenderInject(boolean tick, CallbackInfo ci) {
        // While the options flag field_1842 is set, none of this method's overlays are drawn.
        if (field_1690.field_1842) return;
        PelbeBexClient.getOnlineMatch().ifPresent(match -> {
            // The live match HUD needs a RUNNING match and either no RankedScreen open or one
            // whose shouldRenderMatchHud allows it.
            if (match.getStatus() == MatchStatus.RUNNING && (!(field_1755 instanceof RankedScreen) || ((RankedScreen) field_1755).shouldRenderMatchHud())) {
                LiveMatchHud.getInstance().render(match, new class_4587());
            }
        });
        QueueInfoHud.getInstance().render();
        toastHud.render(new class_4587());

        // Shown only while the current weekly race reports practicing; no race counts as false.
        if (PelbeBexClient.getCurrentRace().map(WeeklyRace::isPracticing).orElse(false)) {
            class_4587 matrixStack = new class_4587();
            class_2561 practice = new class_2588("projectelo.button.practice")
                    .method_27693(StringUtils.repeat('.', (scheduleTicks / 20) % 4));
            // Centred horizontally by using half of the window width minus the text width as x, at
            // y 4, in a fixed colour.
            field_1772.method_27517(matrixStack, practice, (method_22683().method_4486() - this.field_1772.method_27525(practice)) / 2.0F, 4, -1996488705);
        }

        // Uses the same position as the practice label, so if both conditions hold the two labels
        // are drawn over each other.
        if (PelbeBexClient.getOnlineMatch().map(match -> match.getStatus() == MatchStatus.RUNNING
                && match.getOption().getGameMode() instanceof ScoutRouteGameMode
                && ((ScoutRouteGameMode) match.getOption().getGameMode()).isScouting()).orElse(false)) {
            class_4587 matrixStack = new class_4587();
            class_2561 practice = new class_2588("projectelo.player.status.scouting")
                    .method_27693(StringUtils.repeat('.', (scheduleTicks / 20) % 4));
            field_1772.method_27517(matrixStack, practice, (method_22683().method_4486() - this.field_1772.method_27525(practice)) / 2.0F, 4, -1996488705);
        }
    }

    @Inject(method = "close()V", at = @At("HEAD"))
    public void onClose(CallbackInfo ci) {
        DiscordGameSDK.instance.close();
    }

    @Inject(method = "method_24287()Ljava/lang/String;", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_310;method_1562()Lnet/minecraft/class_634;"), cancellable = true)
    public void modifyWindowTitle(CallbackInfoReturnable<String> cir, @Local StringBuilder stringBuilder) {
        // Setting the return value here cancels the rest of method_24287 at the point of the
        // method_1562 call, so the title becomes the text built so far plus " - MCSR Ranked".
        cir.setReturnValue(stringBuilder.append(" - MCSR Ranked").toString());
    }

    @Inject(method = "method_29602(Lnet/minecraft/class_5318$class_5319;Lnet/minecraft/class_5285;Lnet/minecraft/class_1940;Lnet/minecraft/class_32$class_5143;Lnet/minecraft/class_5318$class_5319;Lnet/minecraft/class_3300;Lnet/minecraft/class_5359;)Lnet/minecraft/class_5219;", at = @At("RETURN"))
    private static void onInitProperties(class_5318.class_5319 modifiable, class_5285 generatorOptions, class_1940 levelInfo, class_32.class_5143 session, class_5318.class_5319 modifiableCopy, class_3300 resourceManager, class_5359 dataPackSettings, CallbackInfoReturnable<class_5219> cir) {
        // Every value built by this method is marked with "pelbebex" set to true.
        cir.getReturnValue().method_24285("pelbebex", true);
    }

    @Override
    public void ranked$addRenderTask(Runnable runnable) {
        // Tasks are added to field_17404 rather than run at once, so they run wherever class_310
        // drains that queue.
        field_17404.add(runnable);
    }

    @Override
    public void ranked$resetWorldCache() {
        // Clears several client members in this order, resets field_1699 and field_1759 directly,
        // and ends with method_18097(null).
        field_1722.method_4642();
        field_1705.method_1747();
        field_1699 = null;
        this.field_1759 = false;
        this.field_16762.method_16688();
        this.method_18097(null);
    }

    @Inject(method = "method_1574()V", at = @At("RETURN"))
    public void onTick(CallbackInfo ci) {
        scheduleTicks++;
        // Every 60th tick runs PelbeBexClient.runningSchedule.
        if (scheduleTicks % 60 == 0) {
            PelbeBexClient.runningSchedule();
        }
        // Every 400th tick sends "r" over the socket, but only while the current weekly race
        // reports playing.
        if (scheduleTicks % 400 == 0 && PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false)) {
            SocketInstance.getInstance().emit("r");
        }
        // Only a spectating local player with an online match advances the replay remote frame,
        // once per tick.
        if (PelbeBexClient.LOCAL_PLAYER != null && PelbeBexClient.LOCAL_PLAYER.isSpectator() && PelbeBexClient.getOnlineMatch().isPresent()) {
            OnlineMatch.getRemoteFrame().ifPresent(ReplayRemoteFrame::tick);
        }
        PelbeBexClient.getOnlineMatch().ifPresent(match -> {
            // Idle tracking covers RUNNING matches that are not PRIVATE and whose local player's
            // last split reports shouldDisplay.
            if (match.getStatus() == MatchStatus.RUNNING && match.getType() != MatchType.PRIVATE &&
                    match.getPlayLog(PelbeBexClient.LOCAL_PLAYER).getLastSplit().shouldDisplay()) {
                // A tick counts as idle when the cursor has not moved since the last recorded
                // position or when method_1569 returns false; each idle tick adds 1 and each tick
                // with movement subtracts 5.
                if ((lastCursorPos.method_15442() == field_1729.method_1603() && lastCursorPos.method_15441() == field_1729.method_1604()) || !this.method_1569()) {
                    match.getLocalData().addMovementCount(1);
                    // Once the count reaches 6000, for example after 6000 idle ticks in a row from
                    // zero, the match is forfeited over the socket and a red message is shown;
                    // development environments are exempt.
                    if (match.getLocalData().getMovementCount() >= 6000L && !FabricLoader.getInstance().isDevelopmentEnvironment()) {
                        SocketInstance.getInstance().emit("p$forfeit");
                        ClientUtils.addMessage(new class_2588("projectelo.text.afk_forfeit").method_27692(class_124.field_1061));
                        // Taking 6000 off stops the forfeit from being sent again on the next
                        // tick; another 6000 net idle ticks are needed first.
                        match.getLocalData().addMovementCount(-6000L);
                    }
                } else {
                    this.lastCursorPos = new class_3545<>(field_1729.method_1603(), field_1729.method_1604());
                    match.getLocalData().addMovementCount(-5);
                }
            }
            // One-shot flag: the sound plays once and the flag is cleared so later ticks stay
            // silent.
            if (match.shouldNotifyChat()) {
                ClientUtils.playSound(class_3417.field_20610, 2, 1.0f);
                match.setNotifyChat(false);
            }
            // Needs a RUNNING match, a displayable last split, a field_1761 whose method_2920
            // equals class_1934.field_9219, and a completion refresher.
            if (match.getStatus() == MatchStatus.RUNNING && match.getPlayLog(PelbeBexClient.LOCAL_PLAYER).getLastSplit().shouldDisplay()
                    && field_1761 != null && field_1761.method_2920() == class_1934.field_9219 && match.getLocalData().getCompletionRefresher() != null) {
                // The counter climbs from 0 to 40 over 40 ticks and the refresher runs on the next
                // one, then the counter resets, so it runs once every 41 ticks while the
                // conditions hold.
                if (match.getLocalData().getCompletionTicks() >= 40) {
                    match.getLocalData().getCompletionRefresher().run();
                    match.getLocalData().setCompletionTicks(0);
                } else {
                    match.getLocalData().setCompletionTicks(match.getLocalData().getCompletionTicks()+1);
                }
            }
        });
    }

    // While the world creator runs, report whether it currently has a server
    @WrapOperation(method = "method_1496()Z", at = @At(value = "FIELD", target = "Lnet/minecraft/class_310;field_1759:Z", opcode = Opcodes.GETFIELD))
    public boolean onCheckIntegratedServer(class_310 instance, Operation<Boolean> original) {
        if (WorldCreator.getInstance().isRunning()) {
            return WorldCreator.getInstance().getCurrentServer() != null;
        }

        // When WorldCreator is not running, the original read of field_1759 is used unchanged.
        return original.call(instance);
    }
}
