/*
 * Keeps the list of pending join requests for the player's match and sends the accept or deny
 * decision for each of them over the socket. The socket callbacks onReceivedRequest,
 * onRemovedRequest and onRemovedAllRequest queue their work on the client through execute, so list
 * changes run on the client thread rather than on the caller's thread. A request that matches
 * AutoRequestManager is accepted at once and never shown. Removals can show a short message for 3
 * seconds below the list, and hasNew marks a request that arrived since the last render. Each
 * Entry owns an accept and a deny button and lays them out again on every render.
 */
package com.pelbebex.client.gui.widget;

import com.google.common.collect.Lists;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.match.online.JoinRequestRemoval;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.interaction.AutoRequestManager;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.utils.RenderUtils;
import com.pelbebex.client.utils.UUIDUtils;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_3545;
import net.minecraft.class_364;
import net.minecraft.class_4265;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;

public class MatchJoinRequestListWidget extends class_4265<MatchJoinRequestListWidget.Entry>
        implements RankedEntryListWidget {
    private final class_437 currentScreen;
    /**
     * Time in milliseconds at which the message was set, paired with the text drawn below the
     * list.
     */
    private class_3545<Long, class_2561> lastMessage = null;
    private boolean hasNew = false;

    public MatchJoinRequestListWidget(class_310 minecraftClient, class_437 currentScreen) {
        super(minecraftClient, currentScreen.field_22789, currentScreen.field_22790, 52, currentScreen.field_22790 - 30, 20);
        this.currentScreen = currentScreen;
    }

    public void onReceivedRequest(OnlinePlayer onlinePlayer) {
        class_310.method_1551().execute(() -> {
            Entry targetEntry = new Entry(onlinePlayer);
            // The auto-accept list is checked against both the nickname and the UUID string; a
            // match sends the acceptance through a new Entry that is never added to the list.
            if (AutoRequestManager.contains(onlinePlayer.getNickname()) || AutoRequestManager.contains(onlinePlayer.getUUID().toString())) {
                targetEntry.send(true);
                PelbeBexClient.LOGGER.info("Accepted " + onlinePlayer.getNickname() + " by auto accept");
                return;
            }

            this.method_25321(targetEntry);
            // Stays true until the next render of this widget, which clears it.
            hasNew = true;
        });

    }

    public void onRemovedRequest(UUID uuid, JoinRequestRemoval reason) {
        class_310.method_1551().execute(() -> {
            OnlinePlayer removed = this.tryRemoveRequest(uuid);
            // No message appears for CANCELED removals or when no entry held that UUID; otherwise
            // the key is "projectelo.toast.join_request_" plus the reason's name in lowercase,
            // with the nickname as argument.
            if (reason != JoinRequestRemoval.CANCELED && removed != null) {
                this.lastMessage = new class_3545<>(System.currentTimeMillis(),
                        new class_2588("projectelo.toast.join_request_" + reason.name().toLowerCase(Locale.ROOT),
                                removed.getNickname()));
            }
        });
    }

    public void onRemovedAllRequest(Collection<UUID> uuids, JoinRequestRemoval reason) {
        class_310.method_1551().execute(() -> {
            for (UUID uuid : uuids) {
                this.tryRemoveRequest(uuid);
            }

            // Unlike the single removal, the message is set for every reason except CANCELED,
            // whether or not any entry was removed, and it has no nickname argument.
            if (reason != JoinRequestRemoval.CANCELED) {
                this.lastMessage = new class_3545<>(System.currentTimeMillis(),
                        new class_2588("projectelo.toast.join_request_" + reason.name().toLowerCase(Locale.ROOT)));
            }
        });
    }

    @Override
    public boolean hasNewRequest() {
        return this.hasNew;
    }

    /**
     * Removes only the first entry whose player UUID equals uuid and returns that player, or null
     * when none matches.
     */
    public OnlinePlayer tryRemoveRequest(UUID uuid) {
        for (MatchJoinRequestListWidget.Entry child : this.method_25396()) {
            if (child.onlinePlayer.getUUID().equals(uuid)) {
                this.method_25330(child);
                return child.onlinePlayer;
            }
        }

        return null;
    }

    public void acceptAll() {
        // A single "p$req_result_all" accepts everything on the server side; the buttons are
        // disabled so no per-entry result can follow, while the entries remain until removal
        // events arrive.
        if (this.method_25396().isEmpty()) return;
        SocketInstance.getInstance().emit("p$req_result_all", true);
        for (MatchJoinRequestListWidget.Entry child : this.method_25396()) {
            child.buttons.forEach(buttonWidget -> buttonWidget.field_22763 = false);
        }
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        super.method_25394(matrices, mouseX, mouseY, delta);
        // The message is visible for 3000 ms after it was set and is centred horizontally, with a
        // 4 px dark margin around the text.
        if (this.lastMessage != null && this.lastMessage.method_15442() + 3000L > System.currentTimeMillis()) {
            int textWidth = class_310.method_1551().field_1772.method_27525(this.lastMessage.method_15441());
            class_332.method_25294(matrices, (this.field_22742 - textWidth) / 2 - 4, this.field_19086 - 19,
                    (this.field_22742 - textWidth) / 2 + textWidth + 4, this.field_19086 - 6, 0x88000000);
            this.currentScreen.method_27535(matrices, class_310.method_1551().field_1772, this.lastMessage.method_15441(),
                    (this.field_22742 - textWidth) / 2, this.field_19086 - 16, 0xffffff);
        }
        this.hasNew = false;
    }

    @Override
    public @Nullable class_364 method_25399() {
        return super.method_25336();
    }

    public static class Entry extends class_4265.class_4266<MatchJoinRequestListWidget.Entry> {
        private final List<class_339> buttons = Lists.newArrayList();
        private final FreeSizeButtonWidget acceptButton;
        private final FreeSizeButtonWidget denyButton;
        public final OnlinePlayer onlinePlayer;

        public Entry(OnlinePlayer onlinePlayer) {
            this.onlinePlayer = onlinePlayer;
            this.acceptButton = new FreeSizeButtonWidget(0, 0, 18, 18,
                    new class_2585("✔").method_27695(class_124.field_1067, class_124.field_1060), button -> send(true));
            this.buttons.add(this.acceptButton);
            this.denyButton = new FreeSizeButtonWidget(0, 0, 18, 18,
                    new class_2585("❌").method_27695(class_124.field_1067, class_124.field_1061), button -> send(false));
            this.buttons.add(this.denyButton);
        }

        /**
         * Disables both buttons before emitting, so clicking through an entry's buttons sends a
         * result at most once.
         */
        public void send(boolean accept) {
            this.buttons.forEach(buttonWidget -> buttonWidget.field_22763 = false);
            SocketInstance.getInstance().emit("p$req_result",
                    UUIDUtils.toString(onlinePlayer.getUUID()), accept);
        }

        /**
         * Exposes both buttons as the entry's children in order: accept, then deny.
         */
        public List<? extends class_364> method_25396() {
            return this.buttons;
        }

        public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
            class_327 textRenderer = class_310.method_1551().field_1772;
            RenderUtils.renderPlayerHead(onlinePlayer.getUUID(), matrices, x, y + 2, 16, 16);
            String nickname = this.onlinePlayer.getNickname();
            textRenderer.method_1720(matrices, nickname, x + 16 + 4, y + 6, 0xFFFFFF);
            // Draws the 1-based position, such as " (1)" for index 0, 2 px to the right of the
            // nickname.
            textRenderer.method_27517(matrices,
                    new class_2585(String.format(" (%s)", index + 1))
                            .method_27695(class_124.field_1080, class_124.field_1056),
                    x + 16 + 4 + 2 + textRenderer.method_1727(nickname), y + 6, 0xFFFFFF);

            // The deny button sits flush with the right edge and is vertically centred, with
            // accept 4 px to its left; for example, x=10, entryWidth=200 and 18 px buttons place
            // deny at 192 and accept at 170.
            this.denyButton.field_22760 = x + entryWidth - this.denyButton.method_25368();
            this.denyButton.field_22761 = y + (entryHeight - this.denyButton.method_25364()) / 2;
            this.acceptButton.field_22760 = this.denyButton.field_22760 - 4 - this.acceptButton.method_25368();
            this.acceptButton.field_22761 = this.denyButton.field_22761;

            for (class_339 button : this.buttons) {
                button.method_25394(matrices, mouseX, mouseY, tickDelta);
            }
        }
    }
}
