/*
 * While a replay runs, this hook adds a health label beneath the bar whose translatable title key
 * names the ender dragon, drawn right after a text draw inside the render method. It reads the
 * replay state, the focused OpponentPlayerTracker and the ReplayUi mode, and returns early at each
 * failed check.
 */
package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.llamalad7.mixinextras.sugar.Local;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplayUi;

import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_337;
import net.minecraft.class_345;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Draws the ender dragon's health as a number underneath its boss bar while a
 * replay is playing. Only the Ender Dragon boss bar is touched, anything else
 * renders untouched.
 */
@Mixin(class_337.class)
public class MixinBossBarHud {

	/**
	 * Client handle whose text renderer both measures and draws the label.
	 */
	@Shadow
	@Final
	private class_310 field_2058;

	/**
	 * The int locals bind by ordinal, first and second, so reordering them in the target method
	 * would feed other values here.
	 */
	@Inject(method = "method_1796", at = @At(value = "INVOKE", shift = At.Shift.AFTER, target = "Lnet/minecraft/class_327;method_27517(Lnet/minecraft/class_4587;Lnet/minecraft/class_5348;FFI)I"))
	private void drawDragonHealth(class_4587 matrices, CallbackInfo ci, @Local class_345 bar, @Local(ordinal = 0) int screenWidth, @Local(ordinal = 1) int barY) {
		if (!ReplayProcessor.isReplaying()) {
			return;
		}
		// The instanceof test runs first, so titles of other text types are skipped before the
		// cast.
		if (!(bar.method_5414() instanceof class_2588)
			|| !"entity.minecraft.ender_dragon".equals(((class_2588) bar.method_5414()).method_11022())) {
			return;
		}
		OpponentPlayerTracker tracker = PelbeBexClient.getReplayProcessor()
			.flatMap(ReplayProcessor::getFocusedTracker)
			.orElse(null);
		if (tracker == null) {
			return;
		}
		if (ReplayUi.getMode() == ReplayUi.Mode.HIDDEN) {
			return;
		}

		// health recorded at the tick being replayed
		int health = Math.max(0, tracker.getDragonFight().getRecordedHealth(tracker.getCurrentTicks()));
		String text = health + "/200";

		// Centres the text: screenWidth 400 and text width 40 give x = 200 - 20 = 180.
		field_2058.field_1772.method_1720(matrices, text,
			screenWidth / 2.0F - field_2058.field_1772.method_1727(text) / 2.0F,
			barY + 7,
			0xFFFFFF);
	}
}
