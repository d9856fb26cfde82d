/*
 * The match is built once from a server payload by of(), and server pushes then update it in place
 * through updatePlayers, updateVote, setStatus and the other setters. The gameplay checks read the
 * static PelbeBexClient.LOCAL_PLAYER and PLAYER_PERMISSION on every call, so their answers follow
 * the client's current player. Room identity (type, code, maxPlayers, signed key) is fixed, while
 * reset() replaces the per-run state so the room can start again. The members, co-hosts and
 * timelines are copy-on-write collections and play logs a concurrent map, so iterating them while
 * they change never throws ConcurrentModificationException.
 */
package com.pelbebex.client.info.match.online;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.Replay;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.info.RunTimer;
import com.pelbebex.client.info.match.MatchSplit;
import com.pelbebex.client.info.match.MatchTimeline;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.OverworldSeedType;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.info.player.PlayerPermission;
import com.pelbebex.client.remote.ReplayRemoteFrame;
import com.pelbebex.client.socket.SocketEvent;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.utils.UUIDUtils;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.awt.GraphicsEnvironment;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_5250;

import org.jetbrains.annotations.Nullable;

/**
 * One online match (queue match or private room) as the server describes it, plus the local state
 * of the run: status, run timer, replay, votes, splits and timelines of every player.
 *
 * <p>The server sends a match as positional payload values, read by {@link #of(SocketEvent)} in
 * this order: type id, room code, max players, host UUID (empty for none), players (JSON array of
 * OnlinePlayer arrays), co-host UUIDs (JSON array), replay signed key, then the MatchOption
 * values.
 */
public class OnlineMatch {

    /**
     * Static and shared by every match: showRemoteFrame creates it lazily and it is never set back
     * to null, so later matches reuse the same window, and cleanUp only closes its replay.
     */
    @Nullable private static ReplayRemoteFrame REMOTE_FRAME = null;

    private final MatchType type;
    /**
     * Not final because updatePlayers picks it again from the new member list; it is null whenever
     * no listed player has the host UUID.
     */
    @Nullable private OnlinePlayer host;
    private final List<OnlinePlayer> players = Lists.newCopyOnWriteArrayList();
    private final Set<UUID> coHosts = Sets.newCopyOnWriteArraySet();
    /**
     * The set is kept as given, not copied, so updatePlayers and reset change the caller's set in
     * place; of() passes a fresh copy-on-write set.
     */
    private final Set<UUID> readyPlayers;
    private final String code;
    private final int maxPlayers;
    @Nullable private final String replaySignedKey;
    /**
     * Replaceable through setOption, and the rule methods read it on each call, so a new option
     * takes effect at once.
     */
    private MatchOption option;

    private MatchStatus status = MatchStatus.IDLE;
    /**
     * Starts at 0 and reset() leaves it untouched, so it holds the last match's id until
     * setMatchId is called again.
     */
    private int matchId = 0;
    /**
     * Epoch milliseconds, since shouldBlockBehaviors compares it with System.currentTimeMillis();
     * at 0 that comparison is always false.
     */
    private long startTime = 0L;
    private long timeAddition = 0L;
    @Nullable private Long forfeitTimer = null;
    private OverworldSeedType currentSeedType = OverworldSeedType.UNKNOWN;

    private RunTimer runTimer = new RunTimer();
    /**
     * Not final: reset() swaps in a new Replay bound to the same signed key, so each run records
     * into a fresh replay.
     */
    private Replay replay;
    private LocalData localData = new LocalData();
    private final Map<UUID, PlayLog> playLogs = Maps.newConcurrentMap();
    private final List<MatchTimeline> timelines = Lists.newCopyOnWriteArrayList();
    @Nullable private OnlineMatchResult result = null;

    private boolean chatDisabled = false;
    private boolean notifyChat = false;

    // Votes: -1 = no vote available, 0 = seed change vote, 1 = draw vote.
    private int voteType = -1;
    private boolean voteStarted = false;
    private boolean voteWaitingOpponent = false;
    private long nextVoteAvailableTime = 0L;

    public OnlineMatch(MatchType type, @Nullable OnlinePlayer host, List<OnlinePlayer> players, @Nullable Set<UUID> coHosts,
                       Set<UUID> readyPlayers, String code, int maxPlayers, @Nullable String replaySignedKey, MatchOption option) {
        this.type = type;
        this.host = host;
        this.players.addAll(players);
        if (coHosts != null) this.coHosts.addAll(coHosts);
        this.readyPlayers = readyPlayers;
        this.code = code;
        this.maxPlayers = maxPlayers;
        this.replaySignedKey = replaySignedKey;
        this.option = option;
        this.replay = new Replay(replaySignedKey);
    }

    public static OnlineMatch of(SocketEvent payload) {
        // Each getNext call consumes the next positional value, so these reads must stay in the
        // payload's order, and MatchOption, which reads the rest of the payload, must come last.
        MatchType type = MatchType.byID(payload.getNextInteger());
        String code = payload.getNextString();
        int maxPlayers = payload.getNextInteger();
        String hostUUID = payload.getNextString();
        List<OnlinePlayer> players = readPlayers(payload.getNextJsonArray());
        Set<UUID> coHosts = readUUIDs(payload.getNextJsonArray());
        String signedKey = payload.getNextString();
        MatchOption option = new MatchOption(payload);

        OnlinePlayer host = null;
        // An empty or null host string means there is no host. A host UUID matching no listed
        // player also leaves host null, and if several players match, the last one wins.
        if (hostUUID != null && !hostUUID.isEmpty()) {
            UUID uuid = UUIDUtils.fromString(hostUUID);
            for (OnlinePlayer player : players) {
                if (player.getUUID().equals(uuid)) host = player;
            }
        }
        // Every new match starts with no ready players.
        return new OnlineMatch(type, host, players, coHosts, Sets.newCopyOnWriteArraySet(), code, maxPlayers, signedKey, option);
    }

    public static List<OnlinePlayer> readPlayers(JsonArray array) {
        List<OnlinePlayer> players = Lists.newArrayList();
        // Each element is turned back into its JSON text for OnlinePlayer.of to parse, so an
        // element may be any JSON value, including a nested array.
        for (JsonElement element : array) players.add(OnlinePlayer.of(element.toString()));
        return players;
    }

    public static Set<UUID> readUUIDs(JsonArray array) {
        Set<UUID> uuids = Sets.newHashSet();
        // getAsString needs each element to be a JSON primitive; a duplicate UUID collapses into
        // one set entry.
        for (JsonElement element : array) uuids.add(UUIDUtils.fromString(element.getAsString()));
        return uuids;
    }

    // Remote controller window for spectators

    public static Optional<ReplayRemoteFrame> getRemoteFrame() {
        return Optional.ofNullable(REMOTE_FRAME);
    }

    /**
     * All four must hold: a local player who is a spectator, a current match, and a JVM that can
     * open AWT windows; in a headless JVM no frame is ever created.
     */
    public static boolean canCreateRemoteFrame() {
        return PelbeBexClient.LOCAL_PLAYER != null && PelbeBexClient.LOCAL_PLAYER.isSpectator()
                && PelbeBexClient.getOnlineMatch().isPresent() && !GraphicsEnvironment.isHeadless();
    }

    public static void showRemoteFrame() {
        if (!canCreateRemoteFrame()) return;
        // Built only on the first successful call; later calls reopen the same frame.
        if (REMOTE_FRAME == null) REMOTE_FRAME = ReplayRemoteFrame.create();
        REMOTE_FRAME.open(true);
    }

    // Room members

    public MatchType getType() {
        return type;
    }

    @Nullable
    public OnlinePlayer getHost() {
        return host;
    }

    public List<OnlinePlayer> getPlayers() {
        return players;
    }

    public List<OnlinePlayer> getPlayersExcludeSpectator() {
        // A new list is built on every call, so changing it does not change the members.
        return players.stream().filter(player -> !player.isSpectator()).collect(Collectors.toList());
    }

    /**
     * Replaces the member list and the host with the ones the server sent. Play logs of players
     * that stay are kept.
     */
    public void updatePlayers(List<OnlinePlayer> players, @Nullable UUID hostUUID, Set<UUID> coHosts) {
        this.players.clear();
        this.players.addAll(players);
        this.host = null;
        // UUID.equals(null) is false, so a null hostUUID leaves host null.
        for (OnlinePlayer player : players) {
            if (player.getUUID().equals(hostUUID)) this.host = player;
        }
        this.coHosts.clear();
        this.coHosts.addAll(coHosts);
        // Ready flags survive only for players still present. Example: ready {A, B} and new
        // members {B, C} leave ready {B}.
        this.readyPlayers.retainAll(players.stream().map(OnlinePlayer::getUUID).collect(Collectors.toSet()));
    }

    public boolean isHost() {
        return this.host != null && this.host.isMe();
    }

    public boolean isHost(OnlinePlayer player) {
        return this.host != null && this.host.equals(player);
    }

    public boolean isCoHost(OnlinePlayer player) {
        return this.coHosts.contains(player.getUUID());
    }

    public Set<UUID> getCoHostList() {
        return coHosts;
    }

    /**
     * Only private rooms are managed by players: the host and the co-hosts.
     */
    public boolean canManage() {
        // With no local player nobody can manage, so this returns false.
        return PelbeBexClient.LOCAL_PLAYER != null && this.canManage(PelbeBexClient.LOCAL_PLAYER);
    }

    public boolean canManage(OnlinePlayer player) {
        // In queue matches nobody manages the room, not even the host.
        return this.type == MatchType.PRIVATE && (this.isHost(player) || this.isCoHost(player));
    }

    public boolean hasPlayerReady(OnlinePlayer player) {
        return this.readyPlayers.contains(player.getUUID());
    }

    public void setPlayerReady(UUID uuid, boolean ready) {
        if (ready) this.readyPlayers.add(uuid);
        else this.readyPlayers.remove(uuid);
    }

    /**
     * Room permissions come from the host; when the host is the local player, from the local
     * permission. Without known permissions the fallback is returned.
     */
    public boolean checkPermission(Predicate<PlayerPermission> permission, boolean fallback) {
        // A player who is not the host always gets the fallback, even when PLAYER_PERMISSION is
        // known.
        if (PelbeBexClient.PLAYER_PERMISSION == null || !this.isHost()) return fallback;
        return permission.test(PelbeBexClient.PLAYER_PERMISSION);
    }

    public String getCode() {
        return code;
    }

    public int getMaxPlayers() {
        return maxPlayers;
    }

    public class_5250 getDisplayName() {
        // The room name is used only in a private room that has one; every other case shows the
        // match type's key.
        if (this.type == MatchType.PRIVATE && this.option.getRoomName() != null) return new class_2585(this.option.getRoomName());
        return new class_2588(this.type.getKey());
    }

    // Options and status

    public MatchOption getOption() {
        return option;
    }

    public void setOption(MatchOption option) {
        this.option = option;
    }

    public MatchStatus getStatus() {
        return status;
    }

    public void setStatus(MatchStatus status) {
        this.status = status;
    }

    /**
     * The server's id of the match being played (a room plays one per start), which a report names.
     */
    public int getMatchId() {
        return matchId;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getTimeAddition() {
        return timeAddition;
    }

    public void setTimeAddition(long timeAddition) {
        this.timeAddition = timeAddition;
    }

    /**
     * Time limit of the session in milliseconds; the option holds seconds, 0 = none.
     */
    public long getTimeLimit() {
        // Example: an option of 600 gives 600000, and 0 stays 0. Multiplying by 1000L does the
        // math in long, so large values do not overflow int.
        return this.option.getTimeLimit() * 1000L;
    }

    public int getChatSlowmode() {
        // Never below 1: an option of 0 or a negative value gives 1.
        return Math.max(this.option.getSlowmodeTime(), 1);
    }

    public OverworldSeedType getCurrentSeedType() {
        return currentSeedType;
    }

    public void setCurrentSeedType(OverworldSeedType currentSeedType) {
        this.currentSeedType = currentSeedType;
    }

    public RunTimer getRunTimer() {
        return runTimer;
    }

    public Replay getReplay() {
        return replay;
    }

    @Nullable
    public String getReplaySignedKey() {
        return replaySignedKey;
    }

    /**
     * While a player (not a spectator) plays this match, its replay tracker records and is the
     * current one, and the recording goes on to the match's spectators.
     */
    public void ensureReplayTracking() {
        // Spectators, an absent local player and any status other than RUNNING make this a no-op.
        if (this.status != MatchStatus.RUNNING || PelbeBexClient.LOCAL_PLAYER == null || PelbeBexClient.LOCAL_PLAYER.isSpectator()) return;
        // Identity comparison: the tracker is switched to MATCH only when some other tracker, or
        // none, is current.
        if (PelbeBexClient.getCurrentReplayTracker().orElse(null) != this.replay.getPersonalPlayerTracker()) {
            this.replay.getPersonalPlayerTracker().setActiveType(PersonalPlayerTracker.ActiveType.MATCH);
        }
        // Runs on every call while the match is running, not only when the tracker was switched.
        this.replay.sendLiveRecording();
    }

    public LocalData getLocalData() {
        return localData;
    }

    public PlayLog getPlayLog(OnlinePlayer player) {
        // Never returns null: the first access creates an empty log. Keying by UUID lets a log
        // outlive updatePlayers replacing the OnlinePlayer objects.
        return this.playLogs.computeIfAbsent(player.getUUID(), uuid -> new PlayLog());
    }

    public void updateSplit(OnlinePlayer player, MatchSplit split, long time) {
        this.getPlayLog(player).updateSplit(split, time);
    }

    public List<MatchTimeline> getTimelines() {
        return timelines;
    }

    public void addTimeline(MatchTimeline timeline) {
        // The timeline is always stored and passed to the replay processor if one exists. The game
        // mode hook runs once for each member whose UUID matches, and not at all when the
        // timeline's player is no longer in the room.
        this.timelines.add(timeline);
        if (this.replay.getReplayProcessor() != null) this.replay.getReplayProcessor().addTimeline(timeline);
        for (OnlinePlayer player : this.players) {
            if (player.getUUID().equals(timeline.getUUID())) this.option.getGameMode().onAddTimeline(this, player);
        }
    }

    @Nullable
    public OnlineMatchResult getResult() {
        return result;
    }

    public void setResult(@Nullable OnlineMatchResult result) {
        this.result = result;
    }

    // Gameplay rules

    /**
     * Pause-menu actions and replay ticking are held while the world is still being prepared or
     * before the start time has come.
     */
    public boolean shouldBlockBehaviors() {
        if (this.status == MatchStatus.START_GEN) return true;
        // Example: with startTime = now + 3000, a running match stays blocked for three seconds.
        return this.status == MatchStatus.RUNNING && System.currentTimeMillis() < this.startTime;
    }

    /**
     * The local player can still change the outcome: the match runs and the player is neither a
     * spectator nor done.
     */
    public boolean isGameplayInteractable() {
        // Completion counts here, unlike in canResetWorld, so a finished player can no longer
        // interact but may still reset.
        return this.status == MatchStatus.RUNNING && !this.shouldBlockBehaviors()
                && PelbeBexClient.LOCAL_PLAYER != null && !PelbeBexClient.LOCAL_PLAYER.isSpectator()
                && !this.localData.hasForfeit() && !this.localData.hasCompleted();
    }

    /**
     * A completed player may still reset (scout matches clear the completion on reset).
     */
    public boolean canResetWorld() {
        return this.status == MatchStatus.RUNNING && !this.shouldBlockBehaviors()
                && PelbeBexClient.LOCAL_PLAYER != null && !PelbeBexClient.LOCAL_PLAYER.isSpectator()
                && !this.localData.hasForfeit() && !this.option.getFlag().isEnableFlag(MatchFlag.Type.DISABLE_RESET);
    }

    /**
     * Forfeit is off when the match flag disables it, or when the player turned the forfeit button
     * off for this kind of match (one option for private rooms, one for the others).
     */
    public boolean canForfeit() {
        // The match flag wins over the player's own options.
        if (this.option.getFlag().isEnableFlag(MatchFlag.Type.DISABLE_FORFEIT)) return false;
        if (this.type == MatchType.PRIVATE) return !SpeedRunOption.getOption(RankedOptions.DISABLE_FORFEIT_BUTTON_IN_PRIVATE);
        return !SpeedRunOption.getOption(RankedOptions.DISABLE_FORFEIT_BUTTON);
    }

    /**
     * Epoch millis before which the forfeit button stays locked, or null for the default cooldown.
     */
    @Nullable
    public Long getForfeitTimer() {
        return forfeitTimer;
    }

    public void setForfeitTimer(@Nullable Long forfeitTimer) {
        this.forfeitTimer = forfeitTimer;
    }

    // Votes

    public int getVoteType() {
        return voteType;
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }

    public boolean isVoteStarted() {
        return voteStarted;
    }

    public boolean isVoteWaitingOpponent() {
        return voteWaitingOpponent;
    }

    public void setVoteWaitingOpponent(boolean voteWaitingOpponent) {
        this.voteWaitingOpponent = voteWaitingOpponent;
    }

    public long getNextVoteAvailableTime() {
        return nextVoteAvailableTime;
    }

    /**
     * Vote state pushed by the server. A vote of a type the game mode does not allow (seed change)
     * is not offered. When no vote runs any more, the local player is no longer waiting for the
     * opponent.
     */
    public void updateVote(int voteType, boolean started, long nextVoteAvailableTime) {
        // Example: the server sends 0 but the game mode disallows seed changes, so -1 is stored; a
        // draw vote (1) always passes through unchanged.
        if (voteType == 0 && !this.option.getGameMode().enableSeedChange()) voteType = -1;
        this.voteType = voteType;
        this.voteStarted = started;
        this.nextVoteAvailableTime = nextVoteAvailableTime;
        // When started is true, the waiting flag is left as it was.
        if (!started) this.voteWaitingOpponent = false;
    }

    // Chat

    public boolean isChatDisabled() {
        return chatDisabled;
    }

    public void setChatDisabled(boolean chatDisabled) {
        this.chatDisabled = chatDisabled;
    }

    public boolean shouldNotifyChat() {
        return notifyChat;
    }

    public void setNotifyChat(boolean notifyChat) {
        this.notifyChat = notifyChat;
    }

    // Lifecycle

    /**
     * The local player finished the run: the final time goes to the server once.
     */
    public void onComplete() {
        // The guard makes completion happen once: a second call returns before anything is sent.
        if (this.localData.hasCompleted()) return;
        this.localData.setCompleted(true);
        long finalTime = this.runTimer.getIGT();
        // Without a local player the split is skipped, but the time is still sent.
        if (PelbeBexClient.LOCAL_PLAYER != null) this.updateSplit(PelbeBexClient.LOCAL_PLAYER, MatchSplit.COMPLETE_MATCH, finalTime);
        SocketInstance.getInstance().emit("p$complete", finalTime);
    }

    /**
     * Ends what the finished match still holds open: the replay tracking and the remote frame.
     */
    public void cleanUp() {
        // Clears the current tracker only if it is this match's, so a tracker set by something
        // else stays current.
        if (PelbeBexClient.getCurrentReplayTracker().orElse(null) == this.replay.getPersonalPlayerTracker()) {
            PelbeBexClient.setCurrentReplayTracker(null);
        }
        // Tracking stops whatever tracker is current. Because reset() replaces this.replay,
        // cleanUp must run before reset() to reach the finished run's tracker.
        this.replay.getPersonalPlayerTracker().stopTracking();
        // Only the frame's replay is closed; the frame itself stays for the next match.
        getRemoteFrame().ifPresent(ReplayRemoteFrame::closeReplay);
    }

    /**
     * Clears the per-run state so the same room can play its next match.
     */
    public void reset() {
        // Type, code, max players, signed key, host, members, co-hosts, option, chat flags and
        // matchId are kept; everything a run produced is dropped.
        this.status = MatchStatus.IDLE;
        this.startTime = 0L;
        this.timeAddition = 0L;
        this.forfeitTimer = null;
        this.currentSeedType = OverworldSeedType.UNKNOWN;
        this.runTimer = new RunTimer();
        this.replay = new Replay(this.replaySignedKey);
        this.localData = new LocalData();
        this.playLogs.clear();
        this.timelines.clear();
        this.result = null;
        // Every player must mark ready again for the next match.
        this.readyPlayers.clear();
        this.voteType = -1;
        this.voteStarted = false;
        this.voteWaitingOpponent = false;
        this.nextVoteAvailableTime = 0L;
    }
}
