package com.pelbebex.client.anticheat.replay.control;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.camera.CameraMode;
import com.pelbebex.client.anticheat.replay.camera.PlayerCamera;
import com.pelbebex.client.anticheat.replay.overlay.DragonOverlay;
import com.pelbebex.client.anticheat.replay.overlay.PathPicker;
import com.pelbebex.client.anticheat.replay.playback.ProcessorReplayPlayback;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayback;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayer;
import com.pelbebex.client.anticheat.replay.playback.ReplaySpeeds;
import com.pelbebex.client.anticheat.replay.playback.ReplayUi;
import com.pelbebex.client.config.keybinding.MultiKeyBinding;
import com.pelbebex.client.config.keybinding.ReplayKeyBindings;
import com.pelbebex.client.gui.replay.ReplayInventoryScreen;
import com.pelbebex.client.gui.replay.ReplayNotice;
import com.pelbebex.client.gui.replay.ReplayScreen;
import com.pelbebex.client.gui.replay.ReplayStyle;
import com.pelbebex.client.gui.replay.ReplayTutorial;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_3675;
import net.minecraft.class_437;

/**
 * Routes replay hotkey presses to their actions.
 */
public final class ReplayControls {

    /** Seek step in ticks (five seconds). */
    public static final int SEEK_TICKS = 100;

    /** The replay overlays, as togglable in the replay screen. */
    public enum Panel {PLAYERS, SPLITS, OPTIONS, GO_TO_TIME, PATHING, ALIGN, DRAGON}

    /**
     * togglePanel returns false when nothing toggled; panel() still counts the press as handled if
     * that press opened the replay screen.
     */
    public interface PanelHost {
        boolean togglePanel(Panel panel);

        /** Called after a seek. */
        void afterSeek();
    }

    /**
     * Bindings already down; a binding fires once per press and not again until releaseHeld drops
     * it.
     */
    private static final Set<MultiKeyBinding> HELD = new HashSet<>();

    private ReplayControls() {
    }

    /**
     * Drops bindings from the held set whose keys are no longer down.
     */
    public static void releaseHeld() {
        // Without this, a binding would stay held after release and never fire again.
        HELD.removeIf(binding -> !binding.matchesKey());
    }

    /**
     * Routes one hotkey press. The screen-open guard keeps replay hotkeys
     * from firing while an unrelated screen is open.
     */
    public static void press(MultiKeyBinding binding) {
        // Outside a replay nothing fires and nothing is marked held.
        if (!ReplayProcessor.isReplaying()) return;
        class_310 client = class_310.method_1551();
        if (client.field_1755 != null
                && !(client.field_1755 instanceof ReplayScreen)
                && !(client.field_1755 instanceof ReplayInventoryScreen)) {
            return;
        }
        // While F3 (292) is held, only bindings that use F3 themselves fire.
        if (class_3675.method_15987(client.method_22683().method_4490(), 292)
                && binding.getKeys().stream().noneMatch(key -> key.method_1444() == 292)) {
            return;
        }
        // A repeat while the key stays down is ignored. The binding is marked held before the
        // tutorial check, so a blocked press stays blocked until release.
        if (!HELD.add(binding)) return;
        if (!ReplayTutorial.allowsBinding(binding)) {
            return;
        }
        // The click plays only for recognized presses.
        if (handle(bind -> bind == binding, new ProcessorReplayPlayback((ReplayProcessor) PelbeBexClient.getReplayProcessor().get()), ReplayScreen::openForPanel)) {
            ReplayStyle.playClick();
        }
    }

    /**
     * Applies one hotkey; true when it was recognized.
     */
    private static boolean handle(Predicate<MultiKeyBinding> matches, ReplayPlayback playback, Supplier<PanelHost> host) {
        // The first matching binding wins, so order matters: CYCLE_UI is tested before
        // CYCLE_UI_BACK.
        if (matches.test(ReplayKeyBindings.PLAY_PAUSE)) {
            playback.togglePlayPause();
            return true;
        }
        if (matches.test(ReplayKeyBindings.SEEK_BACK)) return seek(playback, -SEEK_TICKS);
        if (matches.test(ReplayKeyBindings.SEEK_FORWARD)) return seek(playback, SEEK_TICKS);
        if (matches.test(ReplayKeyBindings.CAMERA)) {
            // The path picker swallows the camera key; it still counts as handled.
            if (PathPicker.isActive()) return true;
            playback.setCameraMode(playback.getCameraMode().next());
            return true;
        }
        if (matches.test(ReplayKeyBindings.GHOST_MODE)) {
            playback.setGhostMode(!playback.isGhostMode());
            return true;
        }
        if (matches.test(ReplayKeyBindings.RESET_CAMERA)) {
            // Outside free cam the reset key does nothing but still counts as handled.
            if (playback.getCameraMode() == CameraMode.FREE_CAM) {
                PlayerCamera.snapToFocusedPlayer(class_310.method_1551());
                ReplayNotice.show("projectelo.notice.reset_camera");
                ReplayTutorial.signal(ReplayTutorial.Signal.CAMERA_RESET);
            }
            return true;
        }
        if (matches.test(ReplayKeyBindings.SPEED_DOWN)) {
            playback.setPlaybackSpeed((float) ReplaySpeeds.step(playback.getPlaybackSpeed(), -1));
            return true;
        }
        if (matches.test(ReplayKeyBindings.SPEED_UP)) {
            playback.setPlaybackSpeed((float) ReplaySpeeds.step(playback.getPlaybackSpeed(), 1));
            return true;
        }
        if (matches.test(ReplayKeyBindings.INVENTORY)) {
            if (PathPicker.isActive()) return true;
            class_310 client = class_310.method_1551();
            // The inventory screen gets the replay screen as parent only if that screen is
            // current; otherwise null.
            class_437 parent = client.field_1755 instanceof ReplayScreen ? client.field_1755 : null;
            client.method_1507(new ReplayInventoryScreen(parent));
            return true;
        }
        if (matches.test(ReplayKeyBindings.CYCLE_UI)) {
            // The back chord also matches the plain key; leave the press to it.
            if (ReplayKeyBindings.CYCLE_UI_BACK.matchesKey()) return false;
            return cycleUi(true);
        }
        if (matches.test(ReplayKeyBindings.CYCLE_UI_BACK)) return cycleUi(false);
        if (matches.test(ReplayKeyBindings.SWITCH_PLAYER)) {
            // Without an open panel host and with at most two players,
            // the key just moves the focus to the other player.
            if (ReplayScreen.activeHost() != null || playback.getPlayers().size() > 2) {
                return panel(host, Panel.PLAYERS);
            }
            return cycleFocusedPlayer(playback);
        }
        if (matches.test(ReplayKeyBindings.SPLITS)) return panel(host, Panel.SPLITS);
        if (matches.test(ReplayKeyBindings.OPTIONS)) return panel(host, Panel.OPTIONS);
        if (matches.test(ReplayKeyBindings.GO_TO_TIME)) return panel(host, Panel.GO_TO_TIME);
        if (matches.test(ReplayKeyBindings.ALIGN)) return panel(host, Panel.ALIGN);
        if (matches.test(ReplayKeyBindings.DRAGON)) {
            // With no dragon overlay the press is unrecognized, so no click.
            if (!DragonOverlay.isAvailable()) return false;
            return panel(host, Panel.DRAGON);
        }
        if (matches.test(ReplayKeyBindings.PATHING)) {
            // While picking a path the key ends picking instead of toggling the panel.
            if (PathPicker.isActive()) {
                PathPicker.stop();
                return true;
            }
            return panel(host, Panel.PATHING);
        }
        return false;
    }

    /**
     * Steps the focus to the next player in the list order. A solo replay
     * has nothing to cycle.
     */
    public static boolean cycleFocusedPlayer(ReplayPlayback playback) {
        List<ReplayPlayer> players = playback.getPlayers();

        // Zero or one player: nothing to cycle, press unrecognized.
        if (players.size() <= 1) return false;

        // If the focus matches no player, index stays 0 and focus goes to the second player.
        int index = 0;
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).getUuid().equals(playback.getFocusedPlayer())) {
                index = i;
                break;
            }
        }

        // Wraps around, e.g. 3 players with focus on index 2 gives (2 + 1) % 3 = 0.
        playback.setFocusedPlayer(players.get((index + 1) % players.size()).getUuid());

        return true;
    }

    /**
     * Steps the replay ui mode, forward or back.
     */
    private static boolean cycleUi(boolean forwards) {
        if (PathPicker.isActive()) return true;
        ReplayUi.cycle(forwards);
        // The screen applies the new mode before the notice shows its text.
        ReplayScreen.applyUiMode();
        ReplayNotice.show(ReplayUi.getMode().getText());
        return true;
    }

    /**
     * Seeks by the offset in ticks, notifying the active panel host if any.
     */
    public static boolean seek(ReplayPlayback playback, int offset) {
        PanelHost panelHost = ReplayScreen.activeHost();
        // No active host means no callback after the seek.
        seekBy(playback, offset, panelHost == null ? null : panelHost::afterSeek);
        return true;
    }

    /**
     * Moves playback by the offset, clamped to the timeline, and shows a
     * notice with the step in seconds.
     */
    public static void seekBy(ReplayPlayback playback, int offset, Runnable afterSeek) {
        // Without active trackers nothing moves and no notice shows, yet seek() still returns
        // true.
        if (!playback.hasActiveTrackers()) return;
        // E.g. current 50, offset -100, start 0 gives target 0.
        int target = class_3532.method_15340(playback.getCurrentTicks() + offset, playback.getTimelineStart(), playback.getTimelineEnd());
        playback.moveToTick(target, afterSeek);
        // Integer seconds at 20 ticks each: 100 shows "5s", 30 shows "1s". The direction follows
        // the offset sign even when the clamp left the tick unchanged.
        ReplayNotice.show(offset < 0 ? "projectelo.notice.seek_back" : "projectelo.notice.seek_forward", Math.abs(offset) / 20 + "s");
    }

    /**
     * Toggles a panel on the host; a press that opened the replay screen
     * counts as handled.
     */
    private static boolean panel(Supplier<PanelHost> host, Panel panel) {
        // Read before host.get(), which can open the replay screen; reading after would always see
        // it open.
        boolean wasOpen = class_310.method_1551().field_1755 instanceof ReplayScreen;
        PanelHost panelHost = host.get();

        // No host means the press is unrecognized.
        if (panelHost == null) return false;

        return panelHost.togglePanel(panel) || !wasOpen;
    }
}
