/*
 * Ties game sounds to the replay clock through static hooks that other code calls. tick compares
 * the replay's state with the held flag and calls the sound system only when the two differ.
 * holdAfterResume holds the sounds again after something else resumed them all. isMuted and
 * getRateScale answer per-sound questions, while playMobSound and playDragonDeath play replay
 * sounds into the client world and drop them while muted. Every hook acts only while
 * ReplayProcessor reports replaying and a processor is present.
 */
package com.pelbebex.client.anticheat.replay.world;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.playback.ReplayTimeScale;
import com.pelbebex.client.anticheat.replay.render.ReplayPlayerEntity;

import net.minecraft.class_1113;
import net.minecraft.class_1140;
import net.minecraft.class_1297;
import net.minecraft.class_1569;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_638;

import org.jetbrains.annotations.Nullable;

/**
 * The sounds of a replay follow its clock: they hold while the replay is paused, are dropped while
 * it seeks or scrubs (a jump would play every skipped sound at once), and play faster or slower
 * with the playback speed.
 */
public final class ReplaySounds {

	/**
	 * The sound system plays pitches in this range only; the speed scale is kept inside it.
	 */
	private static final float MIN_RATE = 0.5F;
	private static final float MAX_RATE = 2.0F;
	/**
	 * The dragon's death is heard over the whole End, as the global event it replaces.
	 */
	private static final float DRAGON_DEATH_VOLUME = 5.0F;

	/**
	 * Whether tick last held the sounds; the sound system is called only when this flag changes,
	 * once per change, not every tick.
	 */
	private static boolean held = false;

	private ReplaySounds() {
	}

	@Nullable
	private static ReplayProcessor replaying() {
		// Null outside a replay or when no processor is present, and every hook treats null as
		// normal play.
		return ReplayProcessor.isReplaying() ? PelbeBexClient.getReplayProcessor().orElse(null) : null;
	}

	/**
	 * Once per client tick: playing sounds are held when the replay stops advancing and go on when
	 * it advances again.
	 */
	public static void tick() {
		ReplayProcessor processor = replaying();
		// Without a replay the result is false, so leaving a replay while sounds are held lets
		// them go on at the next tick.
		boolean hold = processor != null && shouldHold(processor);
		if (hold == held) return;
		held = hold;
		class_1140 soundSystem = class_310.method_1551().method_1483().field_5590;
		if (hold) {
			soundSystem.method_19761();
		} else {
			soundSystem.method_19762();
		}
	}

	/**
	 * Resuming every sound (the game menu closed) also resumes the replay's: they are held again
	 * while the replay doesn't advance.
	 */
	public static void holdAfterResume() {
		if (held) {
			class_310.method_1551().method_1483().field_5590.method_19761();
		}
	}

	private static boolean shouldHold(ReplayProcessor processor) {
		// A speed of zero or less counts as stopped, the same as pause or loading.
		return processor.isPaused() || processor.isLoading() || processor.getPlaybackSpeed() <= 0;
	}

	/**
	 * Sounds started while the replay jumps (seeking, scrubbing, loading) are not played.
	 */
	public static boolean isMuted(class_1113 sound) {
		ReplayProcessor processor = replaying();
		// The sound argument is ignored: the answer depends only on the processor, which is why
		// callers here pass null.
		return processor != null && (processor.isMoving() || processor.isSeekPending() || processor.isScrubbing() || processor.isLoading());
	}

	/**
	 * The pitch factor of a sound at the replay's speed: 1 outside replays.
	 */
	public static float getRateScale(class_1113 sound) {
		ReplayProcessor processor = replaying();
		// The speed is clamped: 4x plays at pitch factor 2.0, 0.25x and a stop both at 0.5, and 1x
		// is unchanged.
		return processor == null ? 1.0F : class_3532.method_15363(processor.getPlaybackSpeed(), MIN_RATE, MAX_RATE);
	}

	/**
	 * A replayed entity of the client world makes its sound there itself: the game would only play
	 * client-side entity sounds for the local player. Returns whether the sound was handled.
	 */
	public static boolean playMobSound(class_1297 entity, class_3414 sound, float volume, float pitch) {
		// Returning false leaves the sound to the caller: entities outside a client world and the
		// local player are never handled here.
		if (!(entity.field_6002 instanceof class_638) || entity == class_310.method_1551().field_1724) return false;
		// Replay players are always handled; other entities are handled only when
		// ReplayTimeScale.of gives them zero or more.
		if (!(entity instanceof ReplayPlayerEntity) && ReplayTimeScale.of(entity) < 0) return false;
		// Muted sounds still count as handled, so the caller doesn't play them either.
		if (isMuted(null)) return true;
		// class_1569 entities play in field_15251, all others in field_15248.
		class_3419 category = entity instanceof class_1569 ? class_3419.field_15251 : class_3419.field_15248;
		entity.field_6002.method_8486(entity.method_23317(), entity.method_23318(), entity.method_23321(), sound, category, volume, pitch, false);
		return true;
	}

	/**
	 * The dragon's death sound of a replay, at the dragon, on the client only.
	 */
	public static void playDragonDeath(class_2338 pos) {
		class_310 client = class_310.method_1551();
		// Runs on the client thread through execute; the world and the mute state are checked when
		// the task runs, not when it is queued.
		client.execute(() -> {
			class_638 world = client.field_1687;
			if (world == null || isMuted(null)) return;
			world.method_2947(pos, class_3417.field_14773, class_3419.field_15251, DRAGON_DEATH_VOLUME, 1.0F, false);
		});
	}
}
