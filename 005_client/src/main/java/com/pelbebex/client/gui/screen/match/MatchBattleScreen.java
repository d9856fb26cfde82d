/*
 * Runs the ranked and casual queue and registers the socket handlers that carry a found match
 * through to its result. queue and cancelQueue keep PelbeBexClient's current queue and the server
 * in step. The match handlers then build an OnlineMatch, update it with splits, timelines, votes
 * and pauses, and on p$match_end attach the result and open MatchResultScreen. Handlers that
 * replace the online match or the screen post that work to the client thread with execute, while
 * the others update the match inside the handler. Each payload is read in the order its fields
 * arrive, since every getNext call consumes the next field.
 */
package com.pelbebex.client.gui.screen.match;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.discord.DiscordGameSDK;
import com.pelbebex.client.gui.QueueInfoHud;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.info.match.MatchSplit;
import com.pelbebex.client.info.match.MatchTimeline;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.info.match.online.OnlineEloChange;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.match.online.OnlineMatchResult;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.info.player.ReportSample;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.utils.UUIDUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.List;
import java.util.UUID;

import com.google.common.collect.Lists;

import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_3545;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Queue screen of ranked and casual matches: enters the queue of a match type and shows it until an
 * opponent is found.
 *
 * <p>Sent: {@code p$queue} (match type id), {@code p$queue_cancel}. Received: {@code p$match_found}
 * (opponent player JSON), {@code p$match} (the match, see OnlineMatch.of), {@code p$split} (player
 * UUID, split name, time), {@code p$timeline} (player UUID, type, match time, data as a JSON array,
 * shown; see MatchTimeline), {@code p$vote_state} (vote type, started, next vote time),
 * {@code p$pause} (paused), {@code p$match_end} (winner UUID or "", final time, elo changes as
 * [[uuid, change], ...], peak ratings as [[uuid, before, after], ...] with -1 for none).
 */
public class MatchBattleScreen extends RankedScreen {

    private final MatchType matchType;

    public MatchBattleScreen(class_437 parent, MatchType matchType) {
        super(parent, new class_2588(matchType.getKey()));
        this.matchType = matchType;
    }

    public static void queue(MatchType matchType) {
        // The current queue is set and the hud refreshed before the request is sent, so the client
        // shows the queue at once.
        PelbeBexClient.setCurrentQueue(matchType);
        QueueInfoHud.getInstance().onUpdate();
        SocketInstance.getInstance().emit("p$queue", matchType.getID());
    }

    public static void cancelQueue() {
        // Without a current queue nothing is sent.
        if (!PelbeBexClient.getCurrentQueue().isPresent()) return;
        // A queue request the server has not acknowledged yet would be resent and matched later.
        SocketInstance.getInstance().dropQueuedPackets("p$queue");
        SocketInstance.getInstance().emit("p$queue_cancel");
        // The current queue is cleared only after the cancel is emitted.
        PelbeBexClient.setCurrentQueue(null);
    }

    /**
     * Enters the queue again after a match when requeue is true; otherwise only the screen state is
     * renewed.
     */
    public void reset(boolean requeue) {
        // Without requeue nothing happens here.
        if (requeue) queue(this.matchType);
    }

    public static void initListener() {
        SocketInstance.on("p$match_found", payload -> {
            OnlinePlayer opponent = OnlinePlayer.of(payload.getNextString());
            // With no current queue, the found opponent is dropped.
            PelbeBexClient.getCurrentQueue().ifPresent(queue -> queue.setOpponent(opponent));
        });

        SocketInstance.on("p$match", payload -> {
            OnlineMatch match = OnlineMatch.of(payload);
            // The status is set before the match is handed to the client thread, so it is already
            // COUNTDOWN when it first becomes the online match.
            match.setStatus(MatchStatus.COUNTDOWN);
            class_310.method_1551().execute(() -> {
                PelbeBexClient.setOnlineMatch(match);
                DiscordGameSDK.instance.updateRichPresence(match);
            });
        });

        SocketInstance.on("p$split", payload -> {
            UUID uuid = UUIDUtils.fromString(payload.getNextString());
            MatchSplit split = MatchSplit.fromString(payload.getNextString());
            long time = payload.getNextLong();
            PelbeBexClient.getOnlineMatch().ifPresent(match -> {
                for (OnlinePlayer player : match.getPlayers()) {
                    // A UUID that matches no player in the match updates nothing.
                    if (player.getUUID().equals(uuid)) match.updateSplit(player, split, time);
                }
            });
        });

        SocketInstance.on("p$timeline", payload -> {
            MatchTimeline timeline = new MatchTimeline(payload);
            PelbeBexClient.getOnlineMatch().ifPresent(match -> match.addTimeline(timeline));
        });

        SocketInstance.on("p$vote_state", payload -> {
            int voteType = payload.getNextInteger();
            boolean started = payload.getNextBoolean();
            long nextVoteTime = payload.getNextLong();
            PelbeBexClient.getOnlineMatch().ifPresent(match -> match.updateVote(voteType, started, nextVoteTime));
        });

        // A manager paused the match for every member, or resumed it.
        SocketInstance.on("p$pause", payload -> {
            boolean paused = payload.getNextBoolean();
            class_310 client = class_310.method_1551();
            client.execute(() -> {
                // A pause while the pause screen is already open does nothing. The pause screen
                // keeps the screen under it as parent, so resuming returns there.
                if (paused && !(client.field_1755 instanceof MatchPauseScreen)) client.method_1507(new MatchPauseScreen(client.field_1755));
                else if (!paused && client.field_1755 instanceof MatchPauseScreen) client.method_1507(((MatchPauseScreen) client.field_1755).getParent());
            });
        });

        SocketInstance.on("p$match_end", payload -> {
            String winner = payload.getNextString();
            long finalTime = payload.getNextLong();
            JsonArray changesJson = payload.getNextJsonArray();
            List<OnlineEloChange> changes = Lists.newArrayList();
            for (JsonElement element : changesJson) {
                JsonArray change = element.getAsJsonArray();
                changes.add(new OnlineEloChange(change.get(0).getAsString(), change.get(1).getAsInt()));
            }
            // An empty winner string gives a null winner UUID.
            OnlineMatchResult result = new OnlineMatchResult(winner.isEmpty() ? null : UUIDUtils.fromString(winner), finalTime, changes, false);
            // The second array holds the peak ratings. Only the local player's entry is kept, as
            // the pair of before and after.
            for (JsonElement element : payload.getNextJsonArray()) {
                JsonArray peak = element.getAsJsonArray();
                if (PelbeBexClient.LOCAL_PLAYER != null && UUIDUtils.fromString(peak.get(0).getAsString()).equals(PelbeBexClient.LOCAL_PLAYER.getUUID())) {
                    result.setUpdatedPeak(new class_3545<>(peak.get(1).getAsInt(), peak.get(2).getAsInt()));
                }
            }
            // Without an online match on the client, the result is dropped.
            class_310.method_1551().execute(() -> PelbeBexClient.getOnlineMatch().ifPresent(match -> {
                match.setResult(result);
                match.setStatus(MatchStatus.END);
                // The result and END status are set, then the match is cleaned up and its report
                // samples added, all before the result screen opens.
                match.cleanUp();
                addReportSamples(match);
                class_310.method_1551().method_1507(new MatchResultScreen(match));
            }));
        });
    }

    /**
     * The players the local player played against can be reported from the report list.
     */
    private static void addReportSamples(OnlineMatch match) {
        // Spectators and a missing local player add no samples.
        if (PelbeBexClient.LOCAL_PLAYER == null || PelbeBexClient.LOCAL_PLAYER.isSpectator()) return;
        for (OnlinePlayer player : match.getPlayersExcludeSpectator()) {
            // addFirst puts this match's opponents at the front, and the list is then saved for
            // the local player.
            if (!player.isMe()) PelbeBexClient.REPORT_SAMPLES.addFirst(new ReportSample(match.getMatchId(), player));
        }
        ReportSample.save(PelbeBexClient.LOCAL_PLAYER);
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // A running queue, possibly of another type chosen earlier, is not entered again, so
        // reopening this screen sends no second p$queue.
        if (!PelbeBexClient.getCurrentQueue().isPresent()) queue(this.matchType);
        this.method_25411(new class_4185(this.field_22789 / 2 - 100, this.field_22790 - 40, 200, 20, new class_2588("projectelo.button.cancel_queue"), button -> {
            // The cancel button ends the queue before leaving, unlike closing the screen, which
            // keeps it.
            cancelQueue();
            if (this.field_22787 != null) this.field_22787.method_1507(this.getParent());
        }));
    }

    @Override
    public void method_25432() {
        // Left while still queued: the queue goes on in the background, whose hud tells how to cancel it.
        if (PelbeBexClient.getCurrentQueue().isPresent()) QueueInfoHud.getInstance().onExitRoom();
        super.method_25432();
    }
}
