/*
 * Reads the name-tag visibility setting and, while a replay processor is active, passes it to each
 * active tracker's display flag and to method_5880 on that tracker's replay player entity.
 */
package com.pelbebex.client.anticheat.replay.overlay;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplaySettings;
import com.pelbebex.client.anticheat.replay.render.ReplayPlayerEntity;

public final class ReplayNameTags {
    private ReplayNameTags() {}

    public static void update() {
        ReplayProcessor processor = PelbeBexClient.getReplayProcessor().orElse(null);
        // Returns early when there is no processor or it is inactive, so trackers keep their
        // previous flag.
        if (processor == null || !processor.isActive()) return;

        boolean visible = ReplaySettings.isShowNameTags();
        for (OpponentPlayerTracker tracker : processor.getActiveTrackers()) {
            tracker.setDisplayNameTag(visible);
            // Precondition: the tracked target must be a ReplayPlayerEntity, or this cast throws
            // ClassCastException.
            ReplayPlayerEntity player = (ReplayPlayerEntity) tracker.getEntityManager().getPlayerTracker().getEntityTracker().getTarget();
            player.method_5880(visible);
        }
    }
}
