/*
 * Shows the members of a match room, with per-row buttons that send room actions through
 * SocketInstance. updatePlayerList sorts players so that hosts, co-hosts, spectators, the local
 * player and, when ready toggling applies, players who are not ready come first. It then rebuilds
 * the rows and keeps the method_25341 value. Each RoomMemberEntry creates its buttons once, then
 * moves, relabels and shows or hides them on every renderWidget call, based on whether the viewer
 * is host or can manage. renderBottomText replaces the default bottom text with a ready marker
 * when the viewer can manage and the player is ready.
 */
package com.pelbebex.client.gui.widget;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Lists;
import com.google.common.collect.Ordering;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchFlag;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.interaction.PlayerMuteManager;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.utils.TextureUtils;
import com.pelbebex.client.utils.UUIDUtils;
import com.pelbebex.queui.gui.overlay.TooltipOverlay;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

public class MatchRoomMemberListWidget extends AbstractMatchMemberListWidget<MatchRoomMemberListWidget.RoomMemberEntry> {

    public MatchRoomMemberListWidget(class_310 minecraftClient, RankedScreen currentScreen, OnlineMatch onlineMatch) {
        super(minecraftClient, currentScreen, onlineMatch);
    }

    @Override
    public void updatePlayerList(List<OnlinePlayer> playerList) {
        // The value is taken before super.updatePlayerList runs and is passed back to method_25307
        // once the new rows are set.
        double scrolls = this.method_25341();
        super.updatePlayerList(playerList);
        CopyOnWriteArrayList<RoomMemberEntry> newEntries = new CopyOnWriteArrayList<>();
        // Ready status only affects the order when the viewer can manage the room and the
        // READY_TOGGLE flag is on.
        boolean readyToggle = this.getOnlineMatch().canManage() && this.getOnlineMatch().getOption().getFlag().isEnableFlag(MatchFlag.Type.READY_TOGGLE);
        // Each compareTrueFirst step only breaks ties left by the steps before it, so host status
        // outranks every later test. Guava's sortedCopy is stable, so players tied on every step
        // keep their playerList order.
        Ordering<OnlinePlayer> ordering = Ordering
            .from((p1, p2) -> ComparisonChain.start()
                .compareTrueFirst(this.getOnlineMatch().isHost(p1), this.getOnlineMatch().isHost(p2))
                .compareTrueFirst(this.getOnlineMatch().isCoHost(p1), this.getOnlineMatch().isCoHost(p2))
                .compareTrueFirst(p1.isSpectator(), p2.isSpectator())
                .compareTrueFirst(p1.isMe(), p2.isMe())
                .compareTrueFirst(readyToggle && !this.getOnlineMatch().hasPlayerReady(p1), readyToggle && !this.getOnlineMatch().hasPlayerReady(p2))
                .result());
        // Sorting a copy leaves the caller's list untouched.
        for (OnlinePlayer player : ordering.sortedCopy(Lists.newCopyOnWriteArrayList(playerList))) {
            newEntries.add(new RoomMemberEntry(this.getScreen(), player, this.getOnlineMatch(), this.isCompact()));
        }
        this.method_25314(newEntries);
        this.method_25307(scrolls);
    }

    @Override
    public int method_25322() {
        return super.method_25322() + 20;
    }

    /**
     * Row with three buttons: a kick/ban button in private rooms or a mute toggle elsewhere, plus
     * promote and demote buttons that share one spot.
     */
    public static class RoomMemberEntry extends AbstractMatchMemberListWidget.MemberEntry<MatchRoomMemberListWidget.RoomMemberEntry> {

        private final class_4185 activeButton;
        private final class_4185 promoteButton;
        private final class_4185 demoteButton;

        public RoomMemberEntry(RankedScreen screen, OnlinePlayer onlinePlayer, OnlineMatch onlineMatch, boolean compact) {
            super(screen, onlinePlayer, onlineMatch, compact);
            if (this.onlineMatch.getType() == MatchType.PRIVATE) {
                // The kick is sent only when the viewer can manage. Its second argument is the
                // same method_25442 value that switches the label to ban during rendering.
                // field_22763 is cleared on every click, even when nothing was sent.
                this.activeButton = new FreeSizeButtonWidget(0, 0, 40, this.cv(16, 20), class_2585.field_24366, button -> {
                    if (this.onlineMatch.canManage()) {
                        SocketInstance.getInstance().emit("p$kick", UUIDUtils.toString(this.onlinePlayer.getUUID()), class_437.method_25442());
                    }
                    button.field_22763 = false;
                });
            } else {
                // The mute label is set from the mute state at construction. Each click flips that
                // state and shows the label for the new state; for example, unmuting a muted
                // player changes the label to mute.
                this.activeButton = new FreeSizeButtonWidget(0, 0, 40, this.cv(16, 20), new class_2588("projectelo.button." + (!PlayerMuteManager.isMutedPlayer(this.onlinePlayer.getUUID()) ? "mute" : "unmute")), button -> {
                    boolean isMuted = PlayerMuteManager.isMutedPlayer(this.onlinePlayer.getUUID());
                    if (isMuted) PlayerMuteManager.removePlayer(this.onlinePlayer.getUUID());
                    else PlayerMuteManager.addPlayer(this.onlinePlayer.getUUID());
                    button.method_25355(new class_2588("projectelo.button." + (isMuted ? "mute" : "unmute")));
                });
            }
            // All three buttons start with field_22764 false; renderWidget recomputes it on every
            // frame.
            this.activeButton.field_22764 = false;
            this.promoteButton = new FreeSizeButtonWidget(0, 0, 20, this.cv(16, 20), class_2585.field_24366, button -> {
                SocketInstance.getInstance().emit("p$promote", UUIDUtils.toString(this.onlinePlayer.getUUID()));
            }, (button, matrices, mouseX, mouseY) -> {
                this.screen.addOverlay(new TooltipOverlay.Builder().setText(new class_2588("projectelo.text.promote_cohost")).build(this.screen));
            });
            this.promoteButton.field_22764 = false;
            this.demoteButton = new FreeSizeButtonWidget(0, 0, 20, this.cv(16, 20), class_2585.field_24366, button -> {
                SocketInstance.getInstance().emit("p$demote", UUIDUtils.toString(this.onlinePlayer.getUUID()));
            }, (button, matrices, mouseX, mouseY) -> {
                this.screen.addOverlay(new TooltipOverlay.Builder().setText(new class_2588("projectelo.text.demote_cohost")).build(this.screen));
            });
            this.demoteButton.field_22764 = false;
            this.addChild(this.activeButton);
            this.addChild(this.promoteButton);
            this.addChild(this.demoteButton);
        }

        @Override
        public void renderWidget(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta, int adjust) {
            // The action button is placed against the row's right edge and centered vertically in
            // the row.
            this.activeButton.field_22760 = x + entryWidth - this.activeButton.method_25368();
            this.activeButton.field_22761 = y + (entryHeight - this.activeButton.method_25364()) / 2;
            // The button is shown only for another interactable player. In private rooms it shows
            // only for the host, or for a manager looking at a player they cannot manage.
            this.activeButton.field_22764 = !this.onlinePlayer.isMe() && this.onlinePlayer.isInteractable() && (this.onlineMatch.getType() != MatchType.PRIVATE || this.onlineMatch.isHost() || (!this.onlineMatch.canManage(this.onlinePlayer) && this.onlineMatch.canManage()));
            // Only the private room button is a kick/ban button; the other one keeps its mute label
            if (this.onlineMatch.getType() == MatchType.PRIVATE) {
                if (class_437.method_25442()) {
                    this.activeButton.method_25355(new class_2588("projectelo.button.ban"));
                } else {
                    if (this.activeButton.method_25405(mouseX, mouseY) && !class_437.method_25442()) {
                        this.screen.addOverlay(new TooltipOverlay.Builder().setText(new class_2588("projectelo.text.hold_shift_to_ban")).build(this.screen));
                    }
                    this.activeButton.method_25355(new class_2588("projectelo.button.kick"));
                }
            }
            // Promote and demote sit 28 to the left of the action button, at the same height. Each
            // frame they are reset to hidden with field_22763 false before being turned on again.
            this.promoteButton.field_22760 = this.demoteButton.field_22760 = this.activeButton.field_22760 - 28;
            this.promoteButton.field_22761 = this.demoteButton.field_22761 = this.activeButton.field_22761;
            this.promoteButton.field_22764 = this.demoteButton.field_22764 = false;
            this.promoteButton.field_22763 = this.demoteButton.field_22763 = false;
            if (!this.onlinePlayer.isMe() && this.onlinePlayer.isInteractable() && this.onlineMatch.isHost()) {
                // Promote needs a target who is not yet a co-host and fewer than 5 co-hosts;
                // demote needs a co-host. At most one of the two is on at a time.
                this.promoteButton.field_22763 = this.promoteButton.field_22764 = !this.onlineMatch.isCoHost(this.onlinePlayer) && this.onlineMatch.getCoHostList().size() < 5;
                this.demoteButton.field_22763 = this.demoteButton.field_22764 = this.onlineMatch.isCoHost(this.onlinePlayer);
                this.screen.getClient().method_1531().method_22813(TextureUtils.DEFAULT_GUI_TEXTURE);
                // The icons are drawn from TextureUtils.DEFAULT_GUI_TEXTURE over the shared button
                // spot; the second icon is drawn only while demote is showing.
                if (this.promoteButton.field_22764 || this.demoteButton.field_22764) {
                    class_332.method_25293(matrices, this.promoteButton.field_22760 + 2, this.promoteButton.field_22761 + this.cv(0, 2) + 4, 16, 8, 16f, 52f, 16, 8, 128, 128);
                    if (this.demoteButton.field_22764) {
                        class_332.method_25293(matrices, this.promoteButton.field_22760, this.promoteButton.field_22761 + this.cv(0, 2), 16, 16, 32f, 48f, 16, 16, 128, 128);
                    }
                }
            }
        }

        @Override
        public int renderBottomText(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
            // For a ready player seen by a manager, this draws the ready label with "!" and
            // returns method_27525 of that text; otherwise it returns the super result.
            if (this.onlineMatch.canManage() && this.onlineMatch.hasPlayerReady(this.onlinePlayer)) {
                class_2561 text = new class_2588("projectelo.button.ready").method_27693("!").method_27692(class_124.field_1054);
                class_310.method_1551().field_1772.method_27517(matrices, text, x, y, 0xFFFFFF);
                return class_310.method_1551().field_1772.method_27525(text);
            }
            return super.renderBottomText(matrices, index, y, x, entryWidth, entryHeight, mouseX, mouseY, hovered, tickDelta);
        }
    }
}
