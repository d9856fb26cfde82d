/*
 * Provides a match chat input box that also draws recent messages above itself, a hint while
 * another player is typing, and a countdown while slow mode blocks sending. The message list, the
 * timestamps and the draft text are static, so every instance shares them and they survive the
 * widget being rebuilt for a new screen. addSystemChat and addPlayerChat push a message onto the
 * front of the shared list with an expiry 20 seconds ahead and can also post it to the game's chat
 * HUD; rendering removes messages once they expire. clearChat empties the list and resets the
 * draft and the typing and edit timestamps, but not the submit time.
 */
package com.pelbebex.client.gui.widget;

import com.google.common.collect.Lists;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.socket.SocketInstance;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_1074;
import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_2556;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3545;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5253;
import net.minecraft.class_5348;

import org.lwjgl.glfw.GLFW;

public class MatchChatWidget extends class_342 {

    /**
     * Lifetime of each overlay message in milliseconds; it is added to the current time when a
     * message is added, giving the message's expiry.
     */
    private static final long CHAT_COOLDOWN = 20000L;
    /**
     * The typing hint shows while less than 5000 ms have passed since this value; a message from
     * another player sets it to 0, which hides the hint.
     */
    public static long LATEST_CHAT_UPDATE = 0;
    /**
     * Time the last "p$writing" notice was emitted, used to throttle those notices to one every 3
     * seconds.
     */
    public static long LATEST_CHAT_EDIT = 0;
    /**
     * Time of the last sent message; together with the match's slow mode it blocks sending and
     * drives the countdown.
     */
    public static long LATEST_CHAT_SUBMIT = 0;
    /**
     * Draft text shared across widgets; CHAT_CONTEXT_WIDGET becomes true once any widget has
     * changed its text.
     */
    public static String CHAT_CONTEXT = "";
    public static boolean CHAT_CONTEXT_WIDGET = false;

    /**
     * Newest message first; each pair holds the message and its expiry in ms. Loops over a
     * copy-on-write list work on a snapshot, so adding or removing entries during drawing does not
     * break the loop.
     */
    private static final CopyOnWriteArrayList<class_3545<class_2561, Long>> PLAYER_CHAT_LIST = new CopyOnWriteArrayList<>();
    private final class_327 textRenderer;

    public static class_2561 getChatTextFromString(OnlinePlayer onlinePlayer, String message) {
        // Spectators' messages get one style and players' messages another.
        return new class_2588("chat.type.text", onlinePlayer.getNickname(), message).method_27692(onlinePlayer.isSpectator() ? class_124.field_1054 : class_124.field_1068);
    }

    public MatchChatWidget(class_327 textRenderer, int x, int y, int width, class_437 screen) {
        super(textRenderer, x, y, width, 15, class_2585.field_24366);
        this.method_1880(256);
        this.textRenderer = textRenderer;
        // Every edit stores the text in the shared draft, so a later widget can restore it.
        this.method_1863((context) -> {
            CHAT_CONTEXT = context;
            CHAT_CONTEXT_WIDGET = true;
        });
        // The draft is restored when no widget has edited text yet or the screen is a
        // RankedScreen; otherwise the box starts empty.
        if (!CHAT_CONTEXT_WIDGET || screen instanceof RankedScreen) {
            this.method_1852(CHAT_CONTEXT);
        }
    }

    public static void addSystemChat(class_2561 chat, boolean clientUpdate) {
        addChat(class_2556.field_11735, chat, class_156.field_25140, clientUpdate);
    }

    public static void addPlayerChat(OnlinePlayer onlinePlayer, String message, boolean clientUpdate) {
        if (!onlinePlayer.isMe()) {
            // A message from someone else zeroes the timestamp, which hides the typing hint at
            // once.
            LATEST_CHAT_UPDATE = 0;
        }
        addChat(class_2556.field_11737, getChatTextFromString(onlinePlayer, message), onlinePlayer.getDisplayUUID(), clientUpdate);
    }

    private static void addChat(class_2556 messageType, class_2561 chat, UUID uuid, boolean clientUpdate) {
        // With 13 or more entries, the entry at index 12 is dropped before the new one goes in
        // front, so the list never grows past 13.
        if (PLAYER_CHAT_LIST.size() > 12) PLAYER_CHAT_LIST.remove(12);
        PLAYER_CHAT_LIST.add(0, new class_3545<>(chat, System.currentTimeMillis()+CHAT_COOLDOWN));
        if (clientUpdate) {
            // Only when clientUpdate is set is the message also handed to the client's in-game HUD
            // under the given type and UUID.
            class_310.method_1551().field_1705.method_1755(messageType, chat, uuid);
        }
    }

    public static void clearChat() {
        PLAYER_CHAT_LIST.clear();
        CHAT_CONTEXT = "";
        LATEST_CHAT_UPDATE = 0;
        LATEST_CHAT_EDIT = 0;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // A key the base text field handled ends processing here, so notices and sending run only
        // for other keys; this method returns false on every path.
        if (super.method_25404(keyCode, scanCode, modifiers)) {
            return false;
        }

        // Emits at most one writing notice every 3000 ms, and it still does so during the send
        // cooldown below.
        if (System.currentTimeMillis()-LATEST_CHAT_EDIT > 3000L) {
            LATEST_CHAT_EDIT = System.currentTimeMillis();
            SocketInstance.getInstance().emit("p$writing");
        }

        // Slow mode is given in seconds and defaults to 1 when no match is present; for example,
        // slow mode 5 gives 5000 ms.
        int cooldown = PelbeBexClient.getOnlineMatch().map(OnlineMatch::getChatSlowmode).orElse(1)*1000;

        // For example, with a send at time t and slow mode 5, Enter at t + 3000 is ignored.
        if (LATEST_CHAT_SUBMIT+cooldown > System.currentTimeMillis()) {
            return false;
        }

        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            String message = this.method_1882().trim();
            PelbeBexClient.getOnlineMatch().ifPresent(onlineMatch -> {
                // Enter sends only when the box is focused and the text is not empty; Enter on an
                // unfocused box focuses it instead.
                if (!message.isEmpty() && this.method_25370()) {
                    // The loop looks for players marked as the local player; for each one, the
                    // message is added locally, the submit time is stamped and the message is
                    // emitted.
                    for (OnlinePlayer player : onlineMatch.getPlayers()) {
                        if (!player.isMe()) continue;
                        addPlayerChat(player, message, true);
                        LATEST_CHAT_SUBMIT = System.currentTimeMillis();
                        SocketInstance.getInstance().emit("p$chat", message);
                    }
                    this.method_1852("");
                } else if (!this.method_25370()) this.method_25365(true);
            });
        }

        return false;
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        super.method_25394(matrices, mouseX, mouseY, delta);

        // i counts the height in pixels of all wrapped lines, at 11 pixels per line.
        int i = 0;
        List<class_5348> totalTextList = Lists.newArrayList();
        for (class_3545<class_2561, Long> textLongPair : PLAYER_CHAT_LIST) {
            List<class_5348> list = this.textRenderer.method_1728(textLongPair.method_15442(), this.method_1859());
            // Each message's lines are taken last to first because index 0 is drawn just above the
            // box and later indices go upward; since messages are newest first, the newest sits at
            // the bottom and reads top-down.
            for (int j = list.size()-1; j >= 0; j--) {
                class_5348 orderedText = list.get(j);
                i += 11;
                totalTextList.add(orderedText);
            }
        }

        if (i > 0) {
            // The backdrop runs from i pixels above the box to 1 pixel above it.
            class_332.method_25294(matrices, this.field_22760, this.field_22761 - i, this.field_22760 + this.method_25368(), this.field_22761 - 1, class_5253.class_5254.method_27764(100,0,0,0));
            // Expired messages are removed only after this frame's lines are collected, so they
            // are drawn one last time; going backwards keeps the remaining indices valid.
            for (int a = PLAYER_CHAT_LIST.size()-1; a >= 0; a--) {
                class_3545<class_2561, Long> pair = PLAYER_CHAT_LIST.get(a);
                if (pair.method_15441() < System.currentTimeMillis()) {
                    PLAYER_CHAT_LIST.remove(a);
                }
            }
            for (int a = 0; a < totalTextList.size(); a++) {
                class_5348 orderedText = totalTextList.get(a);
                method_27535(matrices, this.textRenderer, orderedText, this.field_22760 + 3, this.field_22761 -((a+1) * 11) + 1, 16777215);
            }
        }

        long time = System.currentTimeMillis();
        // The typing hint appears only while the input box is empty.
        if (this.method_1882().trim().isEmpty() && time-LATEST_CHAT_UPDATE < 5000) {
            // a falls from 1 to 0 and back once each second, giving alpha between 10 and 130; for
            // example, at 250 ms past a second a = 0.5 and alpha = 70.
            float a = Math.abs(time % 1000 - 500) / 500f;
            int alpha = ((int) (a * 120)) + 10;

            method_27535(matrices, this.textRenderer, new class_2585("✎ ").method_27693(class_1074.method_4662("projectelo.text.opponent_typing")).method_27693("..."), this.field_22760 + 3, this.field_22761 + 3, class_5253.class_5254.method_27764(alpha, 255, 255, 255));
        }

        int cooldown = PelbeBexClient.getOnlineMatch().map(OnlineMatch::getChatSlowmode).orElse(1) * 1000;
        if (LATEST_CHAT_SUBMIT+cooldown > time) {
            // Remaining seconds are rounded up, so 1200 ms left shows 2.
            class_2561 cooldownText = new class_2585("⌚ "+(int) Math.ceil((LATEST_CHAT_SUBMIT+cooldown - time) / 1000.0));
            // The backdrop sits to the right of the box and is as wide as the text plus 6 pixels.
            class_332.method_25294(matrices, this.field_22760+this.method_25368(), this.field_22761, this.field_22760+this.method_25368()+this.textRenderer.method_27525(cooldownText)+6, this.field_22761+this.method_25364(), class_5253.class_5254.method_27764(100,0,0,0));
            method_27535(matrices, this.textRenderer, cooldownText, this.field_22760+this.method_25368() + 3, this.field_22761 + (this.method_25364() - 9) / 2, 16777215);
        }
    }
}
