package com.pelbebex.client.anticheat.replay.playback;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.camera.PlayerCamera;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayPlayerState;

import net.minecraft.class_1109;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_746;

/**
 * Mirrors nether-portal screen distortion onto the local player's view while spectating, driving
 * the two fields the renderer reads ({@code prevNauseaIntensity} / {@code nauseaIntensity}).
 *
 * <p>Screen strength is walked forward through the recent replay ticks, rising while the spectate
 * target stands inside a portal and fading once it steps out. A break in presence or a change of
 * world restarts the strength from zero. Portal and travel sounds are played for ticks stepped
 * through during continuous playback.
 */
public final class ReplayPortalEffect {

    /** Recent replay ticks walked forward to recover the present in-portal strength. */
    private static final int HISTORY_TICKS = 200;

    /** Largest tick gap still treated as continuous playback rather than a seek or jump. */
    private static final int MAX_SOUND_STEP = 20;

    /** Per-tick step while the target stands inside a portal. */
    private static final float IN_PORTAL_STEP = 0.0125F;

    /** Per-tick step once the target steps out; drains in a quarter of the build-up time. */
    private static final float OUT_OF_PORTAL_STEP = 0.05F;

    /** Replay tick the screen was last driven at, or {@code -1} when nothing has been driven. */
    private static int lastTick = -1;

    private ReplayPortalEffect() {}

    /** Drives this frame's portal screen for the local player. */
    public static void apply(class_746 player) {
        ReplayProcessor processor = PelbeBexClient.getReplayProcessor().orElse(null);
        OpponentPlayerTracker tracker = processor != null && PlayerCamera.getSpectatedPlayer() != null
                ? processor.getFocusedTracker().orElse(null)
                : null;
        if (tracker == null) {
            // Nothing is spectated: clear the screen and forget the last driven tick.
            player.field_3911 = 0.0F;
            player.field_3929 = 0.0F;
            lastTick = -1;
            return;
        }

        ReplayPlayerTracker playerTracker = tracker.getReplayPlayerTracker();
        int tick = processor.getCurrentTicks();
        // prevNauseaIntensity trails nauseaIntensity by one tick so the renderer can interpolate
        // between the two.
        player.field_3911 = strengthAt(playerTracker, tick - 1);
        player.field_3929 = strengthAt(playerTracker, tick);

        // Sounds are played for every tick stepped through; larger gaps and moving playback skip them.
        int step = tick - lastTick;
        // lastTick >= 0 skips the first driven frame, and step > 0 skips pauses and backward
        // seeks. With lastTick 100 and tick 103, ticks 101 to 103 each get their sounds.
        if (lastTick >= 0 && step > 0 && step <= MAX_SOUND_STEP && !processor.isMoving()) {
            for (int k = lastTick + 1; k <= tick; k++) {
                playSounds(player, playerTracker, k);
            }
        }
        // Recorded even when sounds are skipped, so after a seek the next gap is measured from the
        // new position.
        lastTick = tick;
    }

    /** The screen strength walked forward through the recent ticks up to {@code tick}. */
    private static float strengthAt(ReplayPlayerTracker tracker, int tick) {
        float strength = 0.0F;
        ReplayPlayerState previous = null;
        // Walks at most 201 states, from 200 ticks back up to tick, clamped at 0. Full strength
        // takes 80 in-portal ticks, so the window always covers a complete build-up. For tick -1
        // the loop never runs and strength stays 0.
        for (int k = Math.max(0, tick - HISTORY_TICKS); k <= tick; k++) {
            ReplayPlayerState state = tracker.getStateAt(k);
            // A break in presence or a world change restarts the strength from zero.
            strength = advance(continues(previous, state) ? strength : 0.0F, state);
            previous = state;
        }
        return strength;
    }

    /** Advances one tick: build while in a portal, fade otherwise. */
    private static float advance(float strength, ReplayPlayerState state) {
        if (isPresent(state) && state.isInPortal()) {
            // Each in-portal tick adds 0.0125, so 80 ticks in a row reach the cap of 1 (80 ×
            // 0.0125 = 1.0).
            return Math.min(1.0F, strength + IN_PORTAL_STEP);
        }
        // Out of a portal, full strength drains to 0 in 20 ticks (1.0 / 0.05) and never goes
        // negative.
        return Math.max(0.0F, strength - OUT_OF_PORTAL_STEP);
    }

    /** Whether both states are present and in the same world. */
    private static boolean continues(ReplayPlayerState previous, ReplayPlayerState current) {
        return isPresent(previous) && isPresent(current)
                && previous.getWorldType() == current.getWorldType();
    }

    /** Whether a player state exists, is visible and is not dead. */
    private static boolean isPresent(ReplayPlayerState state) {
        return state != null && state.isVisible() && !state.isDeath();
    }

    /** Plays the travel and portal sounds for a single replay tick. */
    private static void playSounds(class_746 player, ReplayPlayerTracker tracker, int tick) {
        ReplayPlayerState previous = tracker.getStateAt(tick - 1);
        ReplayPlayerState current = tracker.getStateAt(tick);
        if (previous != null && current != null
                && previous.getWorldType() != current.getWorldType()
                // No travel sound after a death or when returning from the End to the overworld.
                && !previous.isDeath()
                && !(previous.getWorldType() == WorldTypes.END && current.getWorldType() == WorldTypes.OVERWORLD)) {
            play(player, class_3417.field_14716);
        }
        if (isPresent(current) && current.isInPortal()
                && (!continues(previous, current) || strengthAt(tracker, tick - 1) == 0.0F)) {
            play(player, class_3417.field_14669);
        }
    }

    /** Plays a sound for the local player with a randomised pitch. */
    private static void play(class_746 player, class_3414 sound) {
        // The random factor runs from 0.8 up to, but not including, 1.2.
        class_310.method_1551().method_1483().method_4873(class_1109.method_24877(
                sound, player.method_6051().nextFloat() * 0.4F + 0.8F, 0.25F));
    }
}
