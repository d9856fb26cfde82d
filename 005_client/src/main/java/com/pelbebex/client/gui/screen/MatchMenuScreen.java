/*
 * Main menu of match modes, where each button enters a queue through chooseQueue, explains ranked
 * or casual, or opens the room-code, weekly race or parent screen. chooseQueue sends private rooms
 * to MatchRoomScreen.makeQueue and every other type to MatchBattleScreen, which starts queueing
 * only when no queue is running. initListener is static and registers a socket handler that
 * touches only the current queue, so a penalty that arrives with no queue is dropped.
 */
package com.pelbebex.client.gui.screen;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.info.MatchModeInfoScreen;
import com.pelbebex.client.gui.screen.match.InsertMatchCodeScreen;
import com.pelbebex.client.gui.screen.match.MatchBattleScreen;
import com.pelbebex.client.gui.screen.match.MatchRoomScreen;
import com.pelbebex.client.gui.screen.race.RaceInfoScreen;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.OnlineQueue;
import com.pelbebex.client.socket.SocketInstance;

import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Choice of queue: ranked, casual, a private room (new or by code) or the weekly race; "?" beside
 * ranked and casual explains the mode.
 *
 * <p>Received: {@code p$queue_penalty} (seconds the player must wait before queueing again).
 */
public class MatchMenuScreen extends RankedScreen {

    public MatchMenuScreen(class_437 parent) {
        super(parent, new class_2588("projectelo.button.start_match"));
    }

    public static void initListener() {
        SocketInstance.on("p$queue_penalty", payload -> {
            int penalty = payload.getNextInteger();
            PelbeBexClient.getCurrentQueue().ifPresent(queue -> queue.setForfeitPenalty(penalty));
        });
    }

    /**
     * Enters the queue of the type and opens its screen. A queue of another type already running
     * is kept (see PelbeBexClient.setCurrentQueue).
     */
    public void chooseQueue(MatchType matchType) {
        if (this.field_22787 == null) return;
        // Private rooms skip MatchBattleScreen entirely and go through MatchRoomScreen.makeQueue
        // with an empty string.
        if (matchType == MatchType.PRIVATE) {
            MatchRoomScreen.makeQueue(this.field_22787, this, "");
            return;
        }
        // If a casual queue is already running and RANKED is chosen, current is CASUAL, so the
        // battle screen shows the running casual queue instead of starting a ranked one.
        MatchType current = PelbeBexClient.getCurrentQueue().map(OnlineQueue::getMatchType).orElse(matchType);
        this.field_22787.method_1507(new MatchBattleScreen(this, current));
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // The 200-wide buttons are centred, with x at half the width minus 100. Rows start 50
        // above the middle and are 24 apart, and the back button sits 28 below the last row for a
        // wider gap.
        int x = this.field_22789 / 2 - 100;
        int y = this.field_22790 / 2 - 50;
        this.method_25411(new class_4185(x, y, 200, 20, new class_2588(MatchType.RANKED.getKey()), button -> chooseQueue(MatchType.RANKED)));
        this.method_25411(new class_4185(x, y + 24, 200, 20, new class_2588(MatchType.CASUAL.getKey()), button -> chooseQueue(MatchType.CASUAL)));
        // The "?" buttons sit 4 pixels right of the 200-wide ranked and casual buttons, so those
        // two rows reach 224 pixels.
        this.method_25411(new class_4185(x + 204, y, 20, 20, new class_2585("?"), button -> this.openScreen(new MatchModeInfoScreen(this, MatchType.RANKED))));
        this.method_25411(new class_4185(x + 204, y + 24, 20, 20, new class_2585("?"), button -> this.openScreen(new MatchModeInfoScreen(this, MatchType.CASUAL))));
        // Two 98-wide buttons with a 4-pixel gap fill the same 200 pixels as the full rows.
        this.method_25411(new class_4185(x, y + 48, 98, 20, new class_2588(MatchType.PRIVATE.getKey()), button -> chooseQueue(MatchType.PRIVATE)));
        this.method_25411(new class_4185(x + 102, y + 48, 98, 20, new class_2588("projectelo.button.join_room"), button -> {
            if (this.field_22787 != null) this.field_22787.method_1507(new InsertMatchCodeScreen(this));
        }));
        this.method_25411(new class_4185(x, y + 72, 200, 20, new class_2588("projectelo.weeklyrace.title"), button -> {
            if (this.field_22787 != null) this.field_22787.method_1507(new RaceInfoScreen(this));
        }));
        this.method_25411(new class_4185(x, y + 100, 200, 20, RankedScreenTexts.BACK.text(), button -> {
            if (this.field_22787 != null) this.field_22787.method_1507(this.getParent());
        }));
    }
}
