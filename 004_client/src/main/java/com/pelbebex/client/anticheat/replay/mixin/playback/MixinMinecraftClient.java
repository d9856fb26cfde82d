/*
 * Hooks the client's method_1574 tick and method_1523 render loop so replays advance, draw and
 * override the profiler view. Each client tick first syncs the pause state to the processor. Then,
 * with a server and world present, it ticks the current tracker. Around method_18116 it drives
 * replay players before the call; after it, it runs queued AfterWorldTick runnables, advances
 * ReplayTimeScale and runs each entity tracker's client tick. Rendering updates entity trackers
 * before the world draws and overlays a loading label. During replays, method_1492 and method_1524
 * use the focused tracker's recorded pie chart.
 */
package com.pelbebex.client.anticheat.replay.mixin.playback;

import com.google.common.collect.Lists;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.extension.AfterWorldTick;
import com.pelbebex.client.anticheat.replay.playback.ReplayEntityTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplayTimeScale;
import com.pelbebex.client.gui.replay.ReplayContainerIndicator;
import com.pelbebex.client.gui.replay.ReplayStyle;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_1041;
import net.minecraft.class_1132;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_329;
import net.minecraft.class_3534;
import net.minecraft.class_3696;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_638;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_310.class)
public abstract class MixinMinecraftClient implements AfterWorldTick {

    @Shadow
    @Nullable
    public class_638 field_1687;
    @Shadow
    @Final
    public class_327 field_1772;
    @Shadow
    @Nullable
    public abstract class_1132 method_1576();
    @Shadow
    public abstract class_1041 method_22683();
    @Shadow
    public abstract boolean method_1493();

    @Inject(method = "method_1574", at = @At("TAIL"))
    public void onClientTick(CallbackInfo info) {
        // Ensure online match replays are loaded
        PelbeBexClient.getOnlineMatch().ifPresent(OnlineMatch::ensureReplayTracking);
        // syncGamePause runs before the world check, so the processor gets the pause state even
        // when no server or world is loaded.
        PelbeBexClient.getReplayProcessor().ifPresent(processor -> processor.syncGamePause(method_1493()));

        // If no world, return - optimization
        if (method_1576() == null || field_1687 == null) return;

        // Progress ticks to tick entities
        PelbeBexClient.getCurrentReplayTracker().ifPresent(tracker -> {
            if (tracker.isActive()) {
                tracker.tickTracker();

                // When the current race is playing and has its own processor, that processor is
                // marked active on every tick the tracker is active.
                if (PelbeBexClient.getCurrentRace().map(w -> w.isPlaying() && w.getReplayProcessor() != null).orElse(false)) {
                    PelbeBexClient.getCurrentRace().get().getReplayProcessor().setActive(true);
                }

                // increaseTick comes after tickTracker, so the tracker handles its current tick
                // before the counter moves on.
                tracker.increaseTick();
            }
        });
    }

    @WrapOperation(method = "method_1523", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_437;method_25421()Z"))
    private boolean keepLiveSpectateRunning(class_437 screen, Operation<Boolean> original) {
        // During live spectating this returns false without calling the original method_25421;
        // otherwise the original result passes through.
        return !ReplayProcessor.isLiveSpectating() && original.call(screen);
    }

    @Inject(method = "method_1523", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_757;method_3192(FJZ)V"))
    public void onRenderBeforeWorld(boolean buffered, CallbackInfo info) {
        // Placed immediately before class_757.method_3192, so every entity tracker of every active
        // replay tracker runs onRender ahead of that call each frame.
        PelbeBexClient.getReplayProcessor().ifPresent(processor -> processor.getActiveTrackers().forEach(replayTracker ->
                replayTracker.getEntityManager().getAllTrackers().forEach(ReplayEntityTracker::onRender)));
    }

    @Inject(method = "method_1523", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_374;method_1996(Lnet/minecraft/class_4587;)V", shift = At.Shift.AFTER))
    public void onRender(boolean tick, CallbackInfo info) {
        // The overlay is drawn only while the processor reports isLoading; with no processor
        // nothing is drawn.
        if (!PelbeBexClient.getReplayProcessor().map(ReplayProcessor::isLoading).orElse(false)) return;

        RenderSystem.pushMatrix();
        // The label is placed relative to the control row. If controlRowY returns 300, offsetY is
        // 296 and the matrix moves to y = 296 + 2 - 9 = 289, with x set to method_4486() / 2.
        int offsetY = ReplayStyle.controlRowY(this.method_22683().method_4502()) - 4;
        // 9 is the font height
        RenderSystem.translatef((float) this.method_22683().method_4486() / 2.0f, offsetY + 2 - 9, 0.0f);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        class_2561 replayTitle = new class_2588("projectelo.text.loading_replay").method_27693("...");
        class_4587 matrix = new class_4587();
        int loadingWidth = field_1772.method_27525(replayTitle);
        // A negative half width centres the text on the translated origin: a 60-pixel label starts
        // at -30, and a 61-pixel one at -30.5.
        float loadingOffset = -loadingWidth / 2.0F;
        // The backdrop pads 3 pixels on each side. For width 60 it spans x -33 to 33 and y -6 to
        // 7.
        class_329.method_25294(matrix, (int) (loadingOffset - 3.0F), -6, (int) (loadingOffset + loadingWidth + 3.0F), -2 + 9, 0x88000000);
        // The text starts at y -4, inside the -6 to 7 backdrop.
        field_1772.method_27528(new class_4587(), replayTitle, loadingOffset, -4f, 0xffffff);
        RenderSystem.disableBlend();

        // Pairs with the pushMatrix above, so the translation doesn't carry into later drawing.
        RenderSystem.popMatrix();
    }

    @Inject(method = "method_1492", at = @At("HEAD"), cancellable = true)
    private void hideUnrecordedPieChart(class_4587 matrices, class_3696 profileResult, CallbackInfo ci) {
        // When replaying with no recorded chart, the whole of method_1492 is skipped and no live
        // profiler data is drawn.
        if (ReplayProcessor.isReplaying() && recordedPieChart().isEmpty()) ci.cancel();
    }

    @WrapOperation(method = "method_1492", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3696;method_16067(Ljava/lang/String;)Ljava/util/List;"))
    private List<class_3534> showRecordedPieChart(class_3696 profileResult, String path, Operation<List<class_3534>> original) {
        // Outside replays the live profile result is used. During replays, path is ignored and a
        // fresh ArrayList copy of the recorded chart is returned.
        if (!ReplayProcessor.isReplaying()) return original.call(profileResult, path);
        return new ArrayList<>(recordedPieChart());
    }

    // The recorded pie chart can't be navigated while replaying
    @Inject(method = "method_1524", at = @At("HEAD"), cancellable = true)
    private void blockProfilerNavigation(int section, CallbackInfo ci) {
        if (ReplayProcessor.isReplaying()) ci.cancel();
    }

    @Unique
    private static List<class_3534> recordedPieChart() {
        // Looks up the focused tracker's chart through ReplayContainerIndicator.pieChartOf. A
        // missing processor or focused tracker yields an empty list, which hideUnrecordedPieChart
        // treats as nothing to show.
        return PelbeBexClient.getReplayProcessor()
                .flatMap(ReplayProcessor::getFocusedTracker)
                .map(ReplayContainerIndicator::pieChartOf)
                .orElse(Collections.emptyList());
    }

    @Unique
    private List<Runnable> runnableList = Lists.newCopyOnWriteArrayList();

    @Override
    public void ranked$addRunnableAfterWorldTick(Runnable runnable) {
        runnableList.add(runnable);
    }

    @Inject(method = "method_1574",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_638;method_18116()V"))
    public void beforeTickEntities(CallbackInfo ci) {
        // Each active tracker's replay player tracker is driven by the processor before
        // method_18116, so drive runs ahead of the entity ticking hooked below.
        PelbeBexClient.getReplayProcessor().ifPresent(processor -> processor.getActiveTrackers().forEach(tracker ->
                tracker.getReplayPlayerTracker().drive(processor)));
    }

    /**
     * Each tracked entity runs its own tick hooks from here. A failing entity tracker is
     * reported and the remaining trackers still tick.
     */
    @Inject(method = "method_1574",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_638;method_18116()V", shift = At.Shift.AFTER))
    public void afterTickEntities(CallbackInfo ci) {
        // Queued runnables run once after the method_18116 call; ones queued while they run wait
        // for the next tick.
        List<Runnable> toRun = new ArrayList<>(runnableList);
        // Only the first toRun.size() entries are removed, so a runnable added between the copy
        // and the clear survives. For example, with 2 copied and a third added meanwhile, the
        // third stays queued for the next tick.
        runnableList.subList(0, toRun.size()).clear();
        for (Runnable runnable : toRun) runnable.run();

        // ReplayTimeScale advances after the queued runnables and before the entity trackers tick.
        ReplayTimeScale.tick();

        PelbeBexClient.getReplayProcessor().ifPresent(processor ->
                processor.getActiveTrackers().forEach(tracker -> {
                    tracker.getEntityManager().getAllTrackers().forEach(et -> {
                        try {
                            et.onClientTick();
                        } catch (Exception e) {
                            tracker.getEntityManager().reportTrackerFailure(et, e);
                        }
                    });
                    // Restore the dragon fight's client pose for the current tick
                    tracker.getDragonFight().restoreClientPose(tracker.getCurrentTicks());
                }));
    }
}
