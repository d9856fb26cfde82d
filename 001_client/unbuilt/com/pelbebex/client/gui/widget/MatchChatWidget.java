/*
 * Holds the in-match chat as a text field plus an overlay of recent lines drawn above it, kept in
 * static state shared by every instance of the widget. Incoming messages enter through
 * addSystemChat or addPlayerChat and are prepended to a list of text/expiry pairs; they can also
 * be forwarded to the client's regular chat. Key presses send a throttled "p$writing" event, and
 * Enter sends "p$chat" for the local player. Rendering wraps, draws and expires the stored lines,
 * and shows an animated "opponent typing" hint. The draft text survives widget rebuilds through
 * CHAT_CONTEXT.
 */
package com.pelbebex.client.gui.widget;

import com.google.common.collect.Lists;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.screen.RankedScreen;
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
    private static final long CHAT_COOLDOWN = 20_000L;
    public static long LATEST_CHAT_UPDATE = 0L;
    public static long LATEST_CHAT_EDIT = 0L;
    public static String CHAT_CONTEXT = "";
    public static boolean CHAT_CONTEXT_WIDGET = false;
    /**
     * Newest entry is at index 0; each pair's Long is the time in milliseconds after which the
     * entry is dropped.
     */
    private static final CopyOnWriteArrayList<class_3545<class_2561, Long>> PLAYER_CHAT_LIST = new CopyOnWriteArrayList<>();

    private final class_327 textRenderer;

    /**
     * Builds the message with the "chat.type.text" translation key (nickname, message) and gives
     * spectators a different formatting than players.
     */
    public static class_2561 getChatTextFromString(OnlinePlayer onlinePlayer, String message) {
        return new class_2588("chat.type.text", onlinePlayer.getNickname(), message)
                .method_27692(onlinePlayer.isSpectator() ? class_124.field_1054 : class_124.field_1068);
    }

    public MatchChatWidget(class_327 textRenderer, int x, int y, int width, class_437 screen) {
        super(textRenderer, x, y, width, 15, class_2585.field_24366);
        method_1880(256);
        this.textRenderer = textRenderer;
        // Every change to the field's text is copied into the static CHAT_CONTEXT, and
        // CHAT_CONTEXT_WIDGET is flagged, so a later instance can restore the draft.
        this.method_1863(s -> {
            CHAT_CONTEXT = s;
            CHAT_CONTEXT_WIDGET = true;
        });

        // The saved draft is restored unless a widget has already recorded one and the owning
        // screen is not a RankedScreen.
        if (!CHAT_CONTEXT_WIDGET || screen instanceof RankedScreen) {
            this.method_1852(CHAT_CONTEXT);
        }
    }

    public static void addSystemChat(class_2561 text, boolean clientUpdate) {
        addChat(class_2556.field_11735, text, class_156.field_25140, clientUpdate);
    }

    public static void addPlayerChat(OnlinePlayer onlinePlayer, String message, boolean clientUpdate) {
        // A message from another player resets LATEST_CHAT_UPDATE to 0, which ends the typing hint
        // drawn in method_25394.
        if (!onlinePlayer.isMe()) LATEST_CHAT_UPDATE = 0;
        addChat(class_2556.field_11737,
                MatchChatWidget.getChatTextFromString(onlinePlayer, message), onlinePlayer.getDisplayUUID(), clientUpdate);
    }

    private static void addChat(class_2556 type, class_2561 text, UUID uuid, boolean clientUpdate) {
        // Removing index 12 only when there are more than 12 entries, then prepending, keeps the
        // list at no more than 13 entries; 12 entries become 13, 13 become 12 and then 13 again.
        if (PLAYER_CHAT_LIST.size() > 12) {
            PLAYER_CHAT_LIST.remove(12);
        }

        // The expiry is set 20 seconds (CHAT_COOLDOWN) after insertion.
        PLAYER_CHAT_LIST.add(0, new class_3545<>(text, System.currentTimeMillis() + CHAT_COOLDOWN));

        if (clientUpdate) {
            class_310.method_1551().field_1705.method_1755(type, text, uuid);
        }
    }

    public static void clearChat() {
        PLAYER_CHAT_LIST.clear();
        CHAT_CONTEXT = "";
        LATEST_CHAT_UPDATE = 0L;
        LATEST_CHAT_EDIT = 0L;
    }

    /**
     * Keys that super handles return false right away and neither send "p$writing" nor submit;
     * every other path also returns false.
     */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (super.method_25404(keyCode, scanCode, modifiers)) {
            return false;
        } else {
            // Throttles "p$writing" to at most one emit per 3000 ms of unhandled key presses.
            if (System.currentTimeMillis() - LATEST_CHAT_EDIT > 3000L) {
                LATEST_CHAT_EDIT = System.currentTimeMillis();
                SocketInstance.getInstance().emit("p$writing");
            }

            if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
                String message = this.method_1882().trim();
                PelbeBexClient.getOnlineMatch().ifPresent(onlineMatch -> {
                    // An empty or whitespace-only message is not sent; if the field is not
                    // focused, Enter focuses it instead of sending.
                    if (!message.isEmpty() && this.method_25370()) {
                        for (OnlinePlayer player : onlineMatch.getPlayers()) {
                            // Only players whose isMe is true are echoed locally and sent with
                            // "p$chat".
                            if (player.isMe()) {
                                addPlayerChat(player, message, true);
                                SocketInstance.getInstance().emit("p$chat", message);
                            }
                        }
                        this.method_1852("");
                    } else if (!this.method_25370()) {
                        this.method_25365(true);
                    }
                });
            }

            return false;
        }
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        super.method_25394(matrices, mouseX, mouseY, delta);
        int chatHeight = 0;
        List<class_5348> totalTextList = Lists.newArrayList();

        for (class_3545<class_2561, Long> textLongPair : PLAYER_CHAT_LIST) {
            // Each entry is wrapped to the field width, and its lines are added last-first, so
            // index 0 of totalTextList is the bottom line of the newest message.
            List<class_5348> texts = textRenderer.method_1728(textLongPair.method_15442(), this.method_1859());
            for (int i = texts.size() - 1; i >= 0; i--) {
                class_5348 text = texts.get(i);
                chatHeight += 11;
                totalTextList.add(text);
            }
        }

        // With entries present, a translucent box of height chatHeight is drawn just above the
        // field; for example, a newest message wrapping into 2 lines plus an older one-liner gives
        // 33 px.
        if (chatHeight > 0) {
            class_332.method_25294(matrices, this.field_22760, this.field_22761 - chatHeight, this.field_22760 + this.method_25368(), this.field_22761 - 1, class_5253.class_5254.method_27764(100, 0, 0, 0));

            // Expired entries are removed after this frame's lines were collected, so they are
            // still drawn once more; iterating backwards keeps the remaining indices valid while
            // removing.
            for (int i = PLAYER_CHAT_LIST.size() - 1; i >= 0; i--) {
                if (PLAYER_CHAT_LIST.get(i).method_15441() < System.currentTimeMillis()) {
                    PLAYER_CHAT_LIST.remove(i);
                }
            }

            // Line i is drawn 11*(i+1)-1 px above the field, so older lines stack upward.
            for (int i = 0; i < totalTextList.size(); i++) {
                class_5348 text = totalTextList.get(i);
                method_27535(matrices, textRenderer,
                        text, this.field_22760 + 3, this.field_22761 - (i + 1) * 11 + 1, 0xFFFFFF);
            }
        }

        long time = System.currentTimeMillis();
        if (this.method_1882().trim().isEmpty() && time - LATEST_CHAT_UPDATE < 5000) {
            // Alpha follows a one-second triangle wave: at time%1000 = 0 it is 500/500*120+10 =
            // 130, at 500 it is 10.
            int alpha = (int) (Math.abs((time % 1000) - 500L) / 500.0f * (255 - 135)) + 10;
            this.method_27535(matrices, textRenderer,
                    new class_2585("✎ ").method_27693(class_1074.method_4662("projectelo.text.opponent_typing")).method_27693("..."),
                    this.field_22760 + 3, this.field_22761 + 3, class_5253.class_5254.method_27764(alpha, 255, 255, 255));
        }
    }
}
