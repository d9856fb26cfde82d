/*
 * Draws a translucent corner panel while a queue exists, showing either the found opponent with
 * head, nickname and rating text, or an idle line with the match type and queue time. One lazily
 * built instance keeps two pieces of state: whether a cancel has been sent and when the player
 * last left a room. onExitRoom swaps the second line for a cancel-key hint for 4 seconds, onUpdate
 * clears both, and cancelQueue sends at most one cancel between onUpdate calls.
 */
package com.pelbebex.client.gui;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.config.keybinding.RankedKeyBindings;
import com.pelbebex.client.gui.screen.match.MatchBattleScreen;
import com.pelbebex.client.gui.screen.match.MatchRankUpScreen;
import com.pelbebex.client.gui.screen.match.MatchRoomScreen;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.OnlineQueue;
import com.pelbebex.client.info.player.BasePlayer;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.utils.RenderUtils;
import com.mojang.blaze3d.systems.RenderSystem;
import com.redlimerl.speedrunigt.timer.InGameTimerUtils;

import java.util.stream.Collectors;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_4587;

public class QueueInfoHud extends class_332 {
    /**
     * Built on the first getInstance call with the client from class_310.method_1551(). Instances
     * created directly through the public constructor do not share its state.
     */
    private static QueueInfoHud instance = null;
    private final class_310 client;
    public static QueueInfoHud getInstance() {
        if (instance == null) {
            instance = new QueueInfoHud(class_310.method_1551());
        }
        return instance;
    }
    private boolean hasCancelled = false;
    private long lastExitTime = 0L;

    public QueueInfoHud(class_310 client) {
        this.client = client;
    }

    public void render() {
        // Drawing is skipped when field_1842 of the client's field_1690 is set, when there is no
        // queue, during a playing online match that is not private, and on the battle and rank-up
        // screens.
        if (client.field_1690.field_1842) return;
        if (!PelbeBexClient.getCurrentQueue().isPresent()) return;
        if (PelbeBexClient.getOnlineMatch().map(match -> match.getType() != MatchType.PRIVATE && match.getStatus().isPlaying()).orElse(false)) return;
        if (client.field_1755 instanceof MatchBattleScreen || client.field_1755 instanceof MatchRankUpScreen) return;
        class_4587 matrices = new class_4587();

        OnlineQueue currentQueue = PelbeBexClient.getCurrentQueue().orElse(null);
        if (currentQueue == null) return;

        // Joins the cancel-queue key names with "+", leaving out any key equal to
        // class_3675.field_16237.
        String keyString = RankedKeyBindings.CANCEL_QUEUE.getKeys().stream().filter(it -> it != class_3675.field_16237).map(it -> it.method_27445().getString()).collect(Collectors.joining("+"));

        int fontHeight = client.field_1772.field_2000;
        class_2561 idleText = new class_2588("projectelo.text.roommessage.idle").method_27692(class_124.field_1054);
        // Within 4000 ms of onExitRoom the hint naming keyString is shown. Otherwise the match
        // type is shown with the queue time cut at its first period, so a string like "1:05.300"
        // shows as "1:05".
        class_2561 matchTypeText = (System.currentTimeMillis() - lastExitTime) > 4000
                ? new class_2588(currentQueue.getMatchType().getKey()).method_27693(" (").method_27693(InGameTimerUtils.timeToStringFormat(currentQueue.getQueueDuration()).split("\\.")[0]).method_27693(")")
                : new class_2588("projectelo.text.queue_in_background_cancel", keyString);
        class_2561 foundQueue = new class_2588("projectelo.text.roommessage.ready", MatchRoomScreen.getRemainStartTime()).method_27695(class_124.field_1054, class_124.field_1067);

        RenderSystem.enableBlend();
        boolean queued = currentQueue.hasQueued();
        // Panel width is the widest text plus 12: the ready line when queued, else the wider of
        // the two idle lines.
        int endX = (queued ? client.field_1772.method_27525(foundQueue) : Math.max(client.field_1772.method_27525(idleText), client.field_1772.method_27525(matchTypeText))) + 12;
        // The panel runs from y 4 to 12 plus two font heights, e.g. 30 with a 9-unit font, and the
        // second row starts at 10 plus one font height.
        method_25296(matrices, 4, 4, endX, 12 + fontHeight * 2, 0x88000000, 0x88000000);

        if (queued) {
            method_27535(matrices, client.field_1772, foundQueue, 8, 8, 0xffffff);
            OnlinePlayer player = currentQueue.getOpponent();
            int nicknameWidth = BasePlayer.getNicknameWidth(player);
            int eloWidth = BasePlayer.getEloTextWidth(player.getEloRate(), player.getEloRank());
            // The opponent row needs 20 + nickname + rating width. When that passes endX, a second
            // rectangle widens the panel to that width plus 4.
            if (endX < 20 + nicknameWidth + eloWidth) method_25296(matrices, endX, 4, 24 + nicknameWidth + eloWidth, 12 + fontHeight * 2, 0x88000000, 0x88000000);
            RenderUtils.renderPlayerHead(player.getDisplayUUID(), matrices, 8, 10 + fontHeight, 8, 8);
            BasePlayer.renderNickname(matrices, 18, 10 + fontHeight, player);
            BasePlayer.renderEloText(matrices, 20 + nicknameWidth, 10 + fontHeight, player.getEloRate(), player.getEloRank());
        } else {
            method_27535(matrices, client.field_1772, idleText, 8, 8, 0xffffff);
            method_27535(matrices, client.field_1772, matchTypeText, 8, 10 + fontHeight, 0xffffff);
        }

        RenderSystem.disableBlend();
    }

    public void onUpdate() {
        // Zeroing lastExitTime makes the 4000 ms check pass at once, so the match-type line
        // returns, and a new cancel becomes possible.
        this.hasCancelled = false;
        this.lastExitTime = 0L;
    }

    public void onExitRoom() {
        this.lastExitTime = System.currentTimeMillis();
    }

    public void cancelQueue() {
        // Returns without sending if a cancel was already sent, if there is no queue (the fallback
        // is true), or once an opponent has been found.
        if (this.hasCancelled || PelbeBexClient.getCurrentQueue().map(OnlineQueue::hasQueued).orElse(true)) return;
        this.hasCancelled = true;

        MatchBattleScreen.cancelQueue();
    }
}
