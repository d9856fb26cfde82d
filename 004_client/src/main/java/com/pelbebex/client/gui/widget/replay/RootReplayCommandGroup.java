/*
 * Supplies the entries of a spectator menu, built from the replay processor's trackers when the
 * group is constructed. Each FocusPlayerCommand keeps only a uuid and a nickname. It looks the
 * processor up again on every use, label and enabled check, so it follows focus and activity as
 * they change, and it does nothing once no processor is present. The two toggle entries always
 * come after the players.
 */
package com.pelbebex.client.gui.widget.replay;

import com.google.common.collect.Lists;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.utils.RenderUtils;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_531;
import net.minecraft.class_535;
import net.minecraft.class_537;

/**
 * The spectator menu while a replay drives the world: one entry per replayed player (selecting it
 * focuses the replay on that player), then the follow-dimension and name-tag toggles. The player
 * entries are read when the menu opens, so players added later appear the next time.
 */
public class RootReplayCommandGroup implements class_535, InteractableCommandGroup {
    /**
     * Filled once in the constructor and returned as is; the order is tracker-map order, then the
     * two toggles.
     */
    private final List<class_537> elements = Lists.newArrayList();
    private final boolean live;

    /**
     * @param live whether the replay is a match that is still being played (live spectating)
     */
    public RootReplayCommandGroup(boolean live) {
        this.live = live;
        // With no processor present the menu still opens, holding only the two toggles.
        PelbeBexClient.getReplayProcessor().ifPresent(processor -> {
            for (OpponentPlayerTracker tracker : processor.getTrackerMap().values()) {
                this.elements.add(new FocusPlayerCommand(tracker.getUuid(), tracker.getNickname()));
            }
        });
        this.elements.add(new ToggleFollowMenu());
        this.elements.add(new ToggleNameTagDisplayMenu());
    }

    @Override
    public List<class_537> method_2780() {
        return this.elements;
    }

    @Override
    public class_2561 method_2781() {
        // The live flag only picks the prompt text; it changes no entry.
        return new class_2588(this.live ? "projectelo.title.live_replay" : "spectatorMenu.root.prompt");
    }

    @Override
    public long getInteractTime() {
        // Two seconds of full visibility after the last interaction.
        return 2000L;
    }

    /**
     * Moves the replay's focus (and with it the player camera) to one player.
     */
    private static class FocusPlayerCommand implements class_537 {
        private final UUID uuid;
        private final String nickname;

        private FocusPlayerCommand(UUID uuid, String nickname) {
            this.uuid = uuid;
            this.nickname = nickname;
        }

        @Override
        public void method_2783(class_531 menu) {
            // Passes the uuid together with the client's method_1576 result; without a processor
            // the click does nothing.
            PelbeBexClient.getReplayProcessor().ifPresent(processor ->
                    processor.setFocusedTracker(this.uuid, class_310.method_1551().method_1576()));
        }

        @Override
        public class_2561 method_16892() {
            // The focused player is shown in yellow.
            return this.isFocused()
                    ? new class_2585(this.nickname).method_27692(class_124.field_1054)
                    : new class_2585(this.nickname);
        }

        @Override
        public void method_2784(class_4587 matrixStack, float tickDelta, int extra) {
            // The player's face fills the 16x16 slot, inset by 2 like the other entries.
            RenderUtils.renderPlayerHead(this.uuid, matrixStack, 2, 2, 12, 12, extra / 255.0F);
        }

        @Override
        public boolean method_16893() {
            // Only players whose recording is still playing can be focused.
            return PelbeBexClient.getReplayProcessor()
                    .flatMap(processor -> processor.getTracker(this.uuid))
                    .map(OpponentPlayerTracker::isActive)
                    .orElse(false);
        }

        private boolean isFocused() {
            // Compares uuids rather than tracker objects, so the check holds whichever tracker
            // instance is focused.
            return PelbeBexClient.getReplayProcessor()
                    .flatMap(ReplayProcessor::getFocusedTracker)
                    .map(tracker -> tracker.getUuid().equals(this.uuid))
                    .orElse(false);
        }
    }
}
