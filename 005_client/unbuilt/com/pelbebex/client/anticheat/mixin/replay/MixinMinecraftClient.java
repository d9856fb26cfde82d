/*
 * Hooks class_310's tick and render to drive replay playback. At the end of each tick, the current
 * replay tracker ticks and its counter advances. Before the game renderer runs, every entity
 * tracker of the active replays is updated. After the toasts, a loading label may be drawn. The
 * pause menu can be replaced by the offset screen. Tasks queued through AfterWorldTick run once
 * after entities tick. All other state is read from PelbeBexClient; only the task list is held on
 * the mixed-in instance.
 */
package com.pelbebex.client.anticheat.mixin.replay;

import com.google.common.collect.Lists;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.playback.ReplayEntityTracker;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.tracking.timelines.AfterWorldTick;
import com.pelbebex.client.gui.screen.match.replay.LiveReplayTimeOffsetScreen;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import net.minecraft.class_1041;
import net.minecraft.class_1132;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_329;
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
	@Shadow @Nullable public class_638 field_1687;
	@Shadow @Final public class_327 field_1772;

	@Shadow @Nullable public abstract class_1132 method_1576();

	@Shadow public abstract void method_1507(@Nullable class_437 screen);

	@Shadow public abstract class_1041 method_22683();


	@Inject(method = "tick", at = @At("TAIL"))
	public void onClientTick(CallbackInfo ci) {
		// Without both an integrated server and a client world, the tracker neither ticks nor
		// advances.
		if (this.method_1576() == null || this.field_1687 == null) return;
		PelbeBexClient.getCurrentReplayTracker().ifPresent(tracker -> {
			if (tracker.isActive()) {
				// tickTracker runs only while the tracker is active, and only then can the race's
				// processor be switched on.
				tracker.tickTracker();

				// getCurrentRace() is read twice; the get() relies on the first read having found
				// a race with a processor.
				if (PelbeBexClient.getCurrentRace().map(race -> race.isPlaying() && race.getReplayProcessor() != null).orElse(false)) {
					PelbeBexClient.getCurrentRace().get().getReplayProcessor().setActive(true);
				}
			}

			// The tick counter advances every client tick, even while the tracker is inactive.
			tracker.increaseTick();
		});
	}

	/**
	 * Runs just before GameRenderer.render, so every replay entity tracker updates before the
	 * frame is drawn.
	 */
	@Inject(method = "render", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/render/GameRenderer;render(FJZ)V"))
	public void onRenderBeforeWorld(boolean tick, CallbackInfo ci) {
		// Each active tracker's entity trackers get onRender once per rendered frame. Nothing
		// happens while no replay processor is present.
		PelbeBexClient.getReplayProcessor()
						.ifPresent(processor -> processor
													   .getActiveTrackers()
													   .forEach(tracker -> tracker
																				   .getEntityManager()
																				   .getAllTrackers()
																				   .forEach(ReplayEntityTracker::onRender)
													   )
						);
	}

	/**
	 * Injected after the toasts are drawn, so the loading label sits on top of them.
	 */
	@Inject(method = "render", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/toast/ToastManager;draw(Lnet/minecraft/client/util/math/MatrixStack;)V", shift = At.Shift.AFTER))
	public void onRender(boolean tick, CallbackInfo ci) {
		if (PelbeBexClient.getReplayProcessor().map(ReplayProcessor::isLoading).orElse(false)) {
			// The matrix push here is paired with the pop below. Blending stays enabled only in
			// between.
			RenderSystem.pushMatrix();
			// The origin moves to the window's horizontal centre and 68 units up from its bottom
			// edge. All drawing below uses coordinates relative to that point.
			RenderSystem.translatef(this.method_22683().method_4486() / 2.0F, this.method_22683().method_4502() - 68, 0.0F);
			RenderSystem.enableBlend();
			RenderSystem.defaultBlendFunc();
			class_2561 text = new class_2588("projectelo.text.loading_replay").method_27693("...");
			// The fill and the text each get a fresh class_4587, so only the RenderSystem
			// translation positions them.
			class_4587 matrixStack = new class_4587();
			int loadingWidth = this.field_1772.method_27525(text);
			// The label is centred on the translated origin. For a width of 100, text spans -50 to
			// 50 and the background spans -53 to 53.
			float loadingOffset = -loadingWidth / 2.0F;
			// The background runs vertically from -6 to field_2000 - 2, and horizontally 3 units
			// past each end of the text.
			class_329.method_25294(matrixStack, (int) (loadingOffset - 3.0F), -6, (int) (loadingOffset + loadingWidth + 3.0F), -2 + this.field_1772.field_2000, -2013265920);
			// The text starts at y -4, which is 2 units below the top of the background.
			this.field_1772.method_27528(new class_4587(), text, loadingOffset, -4.0F, 16777215);
			RenderSystem.disableBlend();
			RenderSystem.popMatrix();
		}
	}

	/**
	 * Hooked at the isIntegratedServerRunning call. Cancelling there skips the rest of
	 * openPauseMenu.
	 */
	@Inject(
			method = "openPauseMenu",
			at = @At(value = "INVOKE", target = "Lnet/minecraft/client/MinecraftClient;isIntegratedServerRunning()Z"),
			cancellable = true
	)
	public void onOpenPauseMenu(boolean pause, CallbackInfo ci) {
		// Shows the offset screen instead of pausing only while the replay is stopped and no
		// online match is playing.
		if (
				PelbeBexClient.getReplayProcessor().map(ReplayProcessor::shouldStopTick).orElse(false) &&
							!PelbeBexClient.getOnlineMatch().map(matchInfo -> matchInfo.getStatus().isPlaying()).orElse(false)
		) {
			// The get() is reached only after shouldStopTick returned true, and that can only
			// happen when a processor is present.
			this.method_1507(new LiveReplayTimeOffsetScreen(PelbeBexClient.getReplayProcessor().get()));
			ci.cancel();
		}
	}

	// Tasks run once after the world has ticked its entities
	@Unique private List<Runnable> runnableList = Lists.newCopyOnWriteArrayList();

	/**
	 * May be called while the list is being iterated. The copy-on-write list iterates over a
	 * snapshot, so this never throws ConcurrentModificationException.
	 */
	@Override
	public void ranked$addRunnableAfterWorldTick(Runnable runnable) {
		this.runnableList.add(runnable);
	}

	/**
	 * Runs right after ClientWorld.tickEntities, then removes the tasks it ran so each task runs at
	 * most once.
	 */
	@Inject(method = "tick",
			at = @At(value = "INVOKE",
					target = "Lnet/minecraft/client/world/ClientWorld;tickEntities()V",
					shift = At.Shift.AFTER
			)
	)
	public void afterTickEntities(CallbackInfo ci) {
		// The copy fixes how many tasks this pass runs. Tasks added by running ones land after
		// them and wait for the next tick.
		List<Runnable> ranList = Lists.newArrayList(runnableList);
		for (Runnable runnable : ranList) {
			runnable.run();
		}
		// Clearing the first ranList.size() entries drops exactly the tasks that ran. For example,
		// with 2 queued and 1 added during the run, entries 0 and 1 are removed and the new one
		// stays for the next tick.
		runnableList.subList(0, ranList.size()).clear();
	}

}
