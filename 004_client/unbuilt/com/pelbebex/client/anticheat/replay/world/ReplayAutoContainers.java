package com.pelbebex.client.anticheat.replay.world;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.camera.CameraMode;
import com.pelbebex.client.anticheat.replay.camera.PlayerCamera;
import com.pelbebex.client.anticheat.replay.control.ReplayControls;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerContainerTimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplaySettings;
import com.pelbebex.client.anticheat.replay.playback.ReplayUi;
import com.pelbebex.client.gui.replay.ReplayInventoryScreen;
import com.pelbebex.client.gui.replay.ReplayScreen;

import net.minecraft.class_310;
import net.minecraft.class_437;

import org.jetbrains.annotations.Nullable;

/**
 * Automatically opens the replay inventory screen while the focused
 * opponent has a showable container open, and closes it again when the
 * container closes.
 */
public final class ReplayAutoContainers {

    /**
     * The screen this class opened, or null. In full UI mode it is opened over
     * the replay panel host.
     */
    private static ReplayInventoryScreen screen;
    /**
     * Whether the screen was opened with the panel host as its parent. It is compared with the UI
     * mode to decide when to reopen.
     */
    private static boolean overReplayScreen;

    /**
     * The container whose screen was closed by something else; it is not
     * reopened until a different container is open.
     */
    private static PlayerContainerTimeLine dismissed;

    private ReplayAutoContainers() {
    }

    public static void tick() {
        class_310 client = class_310.method_1551();
        // nothing changes while the replay is scrubbing, moving or loading
        ReplayProcessor processor = PelbeBexClient.getReplayProcessor().orElse(null);
        // Returning before any state change means a screen closed while scrubbing is only noticed
        // on the next tick that runs.
        if (processor != null && (processor.isScrubbing() || processor.isMoving() || processor.isLoading())) {
            return;
        }
        PlayerContainerTimeLine container = openContainer(processor);

        // This runs before the closed-container check. If the container is also gone, reset clears
        // dismissed on the same tick.
        if (screen != null && client.field_1755 != screen) {
            // our screen was closed or replaced: keep this container from reopening
            dismissed = container;
            screen = null;
        }
        if (container == null) {
            if (screen != null) {
                screen.method_25419(); // container closed — close our screen
            }
            reset();
            return;
        }
        // Identity comparison, so a different timeline object counts as a different container even
        // when it has the same contents.
        if (container != dismissed) {
            dismissed = null; // a different container opened
        }
        boolean fullUi = ReplayUi.getMode() == ReplayUi.Mode.FULL;
        if (screen != null) {
            // reopen the screen when the UI mode no longer matches its host
            if (fullUi != overReplayScreen) {
                // The new screen replaces the current one without the old one being closed first.
                open(client, fullUi);
            }
            return;
        }
        // A dismissed container stays suppressed until it closes or another container opens.
        if (dismissed != null) {
            return;
        }
        // only open over no screen or the replay screen, and not while its overlay is open
        if (client.field_1755 == null || client.field_1755 instanceof ReplayScreen) {
            if (client.field_1755 instanceof ReplayScreen && ((ReplayScreen) client.field_1755).isOverlayOpen()) {
                return;
            }
            open(client, fullUi);
        }
    }

    public static void reset() {
        screen = null;
        dismissed = null;
    }

    /**
     * Opens the inventory screen; in full UI mode with the replay panel host
     * as its parent, otherwise without a parent.
     */
    private static void open(class_310 client, boolean fullUi) {
        ReplayControls.PanelHost panelHost = fullUi ? ReplayScreen.openForPanel() : null;
        class_437 host = panelHost instanceof class_437 ? (class_437) panelHost : null;
        screen = new ReplayInventoryScreen(host);
        // A null host, including a panel host that is not a screen, counts as not over the replay
        // screen.
        overReplayScreen = host != null;
        client.method_1507(screen);
    }

    @Nullable
    private static PlayerContainerTimeLine openContainer(@Nullable ReplayProcessor processor) {
        // only with the setting on, outside ghost mode and in the player camera
        if (!ReplaySettings.isAutoOpenContainers() || processor == null || processor.isGhostMode()) return null;
        if (PlayerCamera.getMode() != CameraMode.PLAYER_CAM) return null;
        OpponentPlayerTracker tracker = processor.getFocusedTracker().orElse(null);
        if (tracker == null) return null;
        // Looks up the container state at the focused tracker's current tick, so it follows
        // playback position.
        PlayerContainerTimeLine container = tracker.getContainerHistory().getContainerAt(tracker.getCurrentTicks());
        return container != null && container.isOpen() && ReplayInventoryScreen.canShow(container.getContainerType())
                ? container : null;
    }

}
