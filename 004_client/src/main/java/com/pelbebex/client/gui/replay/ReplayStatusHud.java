package com.pelbebex.client.gui.replay;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplayUi;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayItemSlot;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayPlayerState;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayStatusEffect;

import net.minecraft.class_1291;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_310;
import net.minecraft.class_4587;

/**
 * Exposes the focused replay player's recorded state to the in-game HUD.
 *
 * Each accessor returns the state of the player the camera is currently on, and falls back to
 * full bars when no state is available.
 */
public final class ReplayStatusHud {

    /** How far the status bars are shifted down while they are drawn. */
    private static final int STATUS_BAR_DROP = 6;

    /**
     * With no focused state, health and food read as full.
     */
    private static final int DEFAULT_HEALTH = 20;
    private static final int DEFAULT_FOOD = 20;
    private static final int MAX_AIR = 300;

    /** Air ticks per recorded bubble. */
    private static final int AIR_PER_BUBBLE = 30;

    private ReplayStatusHud() {
    }

    /** True while a replay is running and its UI is not hidden. */
    public static boolean isVisible() {
        return ReplayProcessor.isReplaying()
                && ReplayUi.getMode() != ReplayUi.Mode.HIDDEN;
    }

    /**
     * The local player while the replay HUD is visible, otherwise null.
     */
    public static net.minecraft.class_1657 getCameraPlayer() {
        // Null whenever the replay HUD is hidden or no replay is running.
        if (!isVisible()) return null;
        return net.minecraft.class_310.method_1551().field_1724;
    }

    public static float getHealth() {
        ReplayPlayerState state = getFocusedState();
        return state == null ? DEFAULT_HEALTH : state.getHealth();
    }

    public static float getAbsorption() {
        ReplayPlayerState state = getFocusedState();
        return state == null ? 0.0F : state.getAbsorption();
    }

    /**
     * The recorded inventory stack in a player-inventory slot, or empty when no state is available.
     */
    public static net.minecraft.class_1799 getInventoryStack(int slot) {
        ReplayPlayerState state = getFocusedState();
        if (state == null) {
            return net.minecraft.class_1799.field_8037;
        }
        // A slot with nothing recorded reads as an empty stack.
        ReplayItemSlot item = state.getInventory().get(slot);
        return item == null ? net.minecraft.class_1799.field_8037 : item.toStack();
    }

    public static int getHeldSlot() {
        ReplayPlayerState state = getFocusedState();
        return state == null ? 0 : state.getHeldSlot();
    }

    /**
     * Whether the focused player is under the given recorded effect at the current tick.
     */
    public static boolean hasEffect(net.minecraft.class_1291 effect) {
        ReplayPlayerState state = getFocusedState();
        if (state == null) {
            return false;
        }
        // Effects are keyed by status effect registry id. With no processor, the tick falls back
        // to 0.
        ReplayStatusEffect recorded = state.getEffects()
                .get(net.minecraft.class_2378.field_11159.method_10249(effect));
        int tick = PelbeBexClient.getReplayProcessor()
                .map(ReplayProcessor::getCurrentTicks)
                .orElse(0);
        return recorded != null && recorded.getRemaining(tick) > 0;
    }

    /**
     * Ticks left of the 20-tick window after the focused player was last hurt, or 0.
     */
    public static int getTimeUntilRegen() {
        // A hit 5 ticks ago gives 15, and anything 20 or more ticks ago gives 0. Without a
        // processor or focused tracker, the result is 0.
        return PelbeBexClient.getReplayProcessor()
                .flatMap(processor -> processor.getFocusedTracker()
                        .map(tracker -> tracker.getLastPlayerHurt(processor.getCurrentTicks()))
                        .map(hurt -> Math.max(0, 20 - (processor.getCurrentTicks() - hurt))))
                .orElse(0);
    }

    /** Whether air was recorded for the focused player. */
    public static boolean isAirShown() {
        ReplayPlayerState state = getFocusedState();
        // An air value of -1 means it was not recorded.
        return state != null && state.getAir() != -1;
    }

    public static int getAir() {
        ReplayPlayerState state = getFocusedState();
        return (state == null || state.getAir() == -1) ? MAX_AIR : state.getAir() * AIR_PER_BUBBLE;
    }

    public static int getFoodLevel() {
        ReplayPlayerState state = getFocusedState();
        return state == null ? DEFAULT_FOOD : state.getFood();
    }

    public static ReplayPlayerState getFocusedState() {
        // Null when no replay processor or focused tracker exists. Otherwise it is the state at
        // the processor's current tick.
        return PelbeBexClient.getReplayProcessor()
                .flatMap(processor -> processor.getFocusedTracker()
                        .map(OpponentPlayerTracker::getReplayPlayerTracker)
                        .map(tracker -> tracker.getStateAt(processor.getCurrentTicks())))
                .orElse(null);
    }

    /**
     * Bracket the status-bar rendering with this translation so the bars land
     * {@link #STATUS_BAR_DROP} px lower.
     */
    public static void beginStatusBars(net.minecraft.class_4587 matrices) {
        // Pushes a matrix that endStatusBars must pop. A missing end call leaves the matrix stack
        // unbalanced.
        matrices.method_22903();
        matrices.method_22904(0.0, STATUS_BAR_DROP, 0.0);
    }

    public static void endStatusBars(net.minecraft.class_4587 matrices) {
        matrices.method_22909();
    }
}
