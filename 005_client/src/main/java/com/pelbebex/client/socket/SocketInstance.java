/*
 * Keeps one socket.io connection to the ranked server and routes its events. connect builds the
 * socket once, registers the core listeners through on and onIO, starts the connection, and starts
 * a background loop that resends unacknowledged packets. emit tags each outgoing packet with a
 * random code and keeps it in queuedPackets until an "r" event with that code arrives. Incoming
 * coded events are acknowledged the same way by on. Connection state lives in status, which the
 * listeners and sendPendingPackets read, while the static fields hold data shared with the rest of
 * the client.
 */
package com.pelbebex.client.socket;

import com.google.common.collect.Sets;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.Replay;
import com.pelbebex.client.auth.ClientAuth;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.discord.DiscordGameSDK;
import com.pelbebex.client.gui.MessageToast;
import com.pelbebex.client.gui.screen.MatchMenuScreen;
import com.pelbebex.client.gui.screen.ModUpdateScreen;
import com.pelbebex.client.gui.screen.RankedMainScreen;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.screen.info.UserProfileScreen;
import com.pelbebex.client.gui.screen.match.MatchBattleScreen;
import com.pelbebex.client.gui.screen.match.MatchRoomScreen;
import com.pelbebex.client.gui.screen.match.MatchWaitingScreen;
import com.pelbebex.client.gui.toast.ToastHud;
import com.pelbebex.client.info.BannerInfo;
import com.pelbebex.client.info.match.EventMode;
import com.pelbebex.client.info.match.online.MatchArgument;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.info.player.PlayerConnections;
import com.pelbebex.client.info.player.PlayerPermission;
import com.pelbebex.client.info.player.ReportSample;
import com.pelbebex.client.info.player.achievement.PlayerAchievement;
import com.pelbebex.client.info.race.WeeklyRace;
import com.pelbebex.client.utils.ClientUtils;
import com.pelbebex.client.utils.SSLFixer;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.EngineIOException;

import java.net.URI;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.function.Consumer;

import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.VersionParsingException;
import net.minecraft.class_1074;
import net.minecraft.class_124;
import net.minecraft.class_155;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3545;
import net.minecraft.class_442;

import org.apache.commons.lang3.RandomStringUtils;
import org.json.JSONObject;

public class SocketInstance {

    /**
     * Created lazily by getInstance; the constructor is private.
     */
    private static SocketInstance instance = null;
    /**
     * Built on the first connect and reused by later calls; the hello handler adds the
     * server-given socket id to it.
     */
    private static Map<String, String> authMap = null;
    /**
     * Set by p$afk and cleared by each connect; while it is set, onDisconnect shows no notice.
     */
    private static boolean afkStatus = false;
    /**
     * Parts of a "ban:" connect error split on ':', e.g. "ban:a:b" gives {"ban", "a", "b"}; it
     * stays null until such an error arrives.
     */
    public static String[] BAN_INFO = null;

    public static SocketInstance getInstance() {
        if (instance == null) instance = new SocketInstance();
        return instance;
    }

    /**
     * Reset online play and notify the player about the lost connection
     */
    private static void onDisconnect() {
        PelbeBexClient.resetOnlinePlay();
        PelbeBexClient.setCurrentQueue(null);

        class_310 client = class_310.method_1551();
        client.execute(() -> {
            // After a p$afk event, a disconnect gets no message, sound or toast.
            if (afkStatus) return;

            ClientUtils.addMessage(new class_2588("projectelo.text.disconnected_server.normal").method_27695(class_124.field_1061, class_124.field_1067));
            ClientUtils.playSound(class_3417.field_14879, 0f, SpeedRunOption.getOption(RankedOptions.DISCONNECT_SOUND_VOLUME).floatValue());
            // The toast is only added when field_1724 is null; otherwise only the chat message is
            // shown.
            if (client.field_1724 == null)
                client.method_1566().method_1999(new MessageToast(class_1074.method_4662("projectelo.text.disconnected_server.normal")));

            // A RankedScreen left open is replaced by the screen from createIgnoreConnection.
            if (client.field_1755 instanceof RankedScreen)
                client.method_1507(RankedMainScreen.createIgnoreConnection());
        });
    }

    /**
     * Check available to install the newest mod
     */
    private static boolean checkUpdate(String version, String downloadUrl) {
        // If a version fails to parse, versionCompare stays 0, the server version counts as not
        // newer, and the method returns false.
        int versionCompare = 0;
        try {
            versionCompare = Version.parse(version).compareTo(PelbeBexClient.MOD_CONTAINER.getMetadata().getVersion());
        } catch (VersionParsingException e) {
            e.printStackTrace();
        }

        // Only a strictly newer server version, e.g. 1.2.0 against a local 1.1.9, sets OUTDATED
        // and opens the update screen.
        if (versionCompare > 0) {
            class_310.method_1551().execute(() -> {
                getInstance().setStatus(SocketStatus.OUTDATED);
                class_310.method_1551().method_1507(new ModUpdateScreen(downloadUrl, version, new class_442()));
            });
            return true;
        }
        return false;
    }

    /////////////////////////////////////////////////////////////

    private Socket socket;
    private SocketStatus status = SocketStatus.NONE;
    /**
     * Unacknowledged outgoing packets, keyed by their 4-character code and paired with the time in
     * ms they were queued. The map is sorted by key, so resends follow code order, not send order.
     */
    private final ConcurrentSkipListMap<String, class_3545<Long, SocketEvent>> queuedPackets = new ConcurrentSkipListMap<>();
    /**
     * The resend loop of the latest connect call.
     */
    private Thread pendingThread = null;

    private SocketInstance() {
        this.socket = null;
    }

    public void connect() {
        // An already connected socket is left alone; a socket that was built but is disconnected
        // is reused and connected again below.
        if (socket != null && socket.connected()) return;
        setStatus(SocketStatus.AUTHENTICATING);

        ClientAuth auth = ClientAuth.getInstance();
        if (auth == null) {
            setStatus(SocketStatus.FAILED_AUTH);
            return;
        }
        if (authMap == null) {
            authMap = auth.createMessageJson(class_310.method_1551().method_1548().method_1676(), String.valueOf(class_155.method_16673().getWorldVersion()));
        }

        // The socket and its options are built only on the first call, with the websocket
        // transport only, up to 10 reconnection attempts 3000 ms apart, and a 30000 ms timeout.
        if (socket == null) {
            IO.Options options = IO.Options.builder()
                    .setTransports(new String[]{ "websocket" })
                    .setAuth(authMap)
                    .setReconnectionAttempts(10)
                    .setReconnectionDelay(3000)
                    .setTimeout(30000)
                    .build();
            options.callFactory = SSLFixer.OK_HTTP_CLIENT;
            options.webSocketFactory = SSLFixer.OK_HTTP_CLIENT;
            this.socket = IO.socket(URI.create(PelbeBexClient.getServerUrl("ws")), options);
        }

        // on and onIO register nothing without a socket, so listeners can only be added after the
        // block above. They skip events that already have a listener, so repeated connect calls
        // add no duplicate handlers. After a reconnect, queued packets at least 10 s old are
        // resent at once.
        onIO("reconnect", payload -> {
            PelbeBexClient.LOGGER.info("reconnected: " + payload.toString());
            setStatus(SocketStatus.CONNECTED);
            sendPendingPackets();
        });

        // This listener is registered without code checking, so the disconnect reason is read
        // whole and gets no "r" reply. Only "io server disconnect", the reason socket.io uses when
        // the server ends the session, resets play and notifies the player.
        on(Socket.EVENT_DISCONNECT, payload -> {
            PelbeBexClient.LOGGER.info("disconnected: " + payload.toString());
            setStatus(SocketStatus.DISCONNECTED);
            if (payload.getNextString().equals("io server disconnect")) onDisconnect();
        }, false);

        on(Socket.EVENT_CONNECT_ERROR, payload -> {
            PelbeBexClient.LOGGER.info("Connection Error: " + payload.toString());
            Object object = payload.next();
            // Transport failures arrive as EngineIOException and are only logged. Any other error
            // object sets FAILED_AUTH, which a "ban:" or "max_connections" message then replaces
            // with BANNED or MAX_CONNECTIONS.
            if (object instanceof EngineIOException) {
                PelbeBexClient.LOGGER.error("Disconnection Error: " + ((EngineIOException) object).code + " [" + ((EngineIOException) object).transport + "]");
            } else {
                setStatus(SocketStatus.FAILED_AUTH);
                if (object instanceof JSONObject) {
                    JsonObject jsonObject = new JsonParser().parse(object.toString()).getAsJsonObject();
                    if (jsonObject.has("message")) {
                        String errorMessage = jsonObject.get("message").getAsString();
                        if (errorMessage.startsWith("ban:")) {
                            BAN_INFO = errorMessage.split(":");
                            setStatus(SocketStatus.BANNED);
                        }
                        if (errorMessage.equals("max_connections"))
                            setStatus(SocketStatus.MAX_CONNECTIONS);
                    }
                }
            }
            // EngineIOException is a Throwable as well, so transport failures also get their stack
            // trace logged.
            if (object instanceof Throwable) PelbeBexClient.LOGGER.error("Connection Error Stack Trace", (Throwable) object);
        }, false);

        onIO("error", payload -> PelbeBexClient.LOGGER.info("Socket Error: " + payload.toString()));

        onIO("reconnect_error", payload -> PelbeBexClient.LOGGER.info("Socket Reconnect Error: " + payload.toString()));

        onIO("reconnect_failed", payload -> {
            PelbeBexClient.LOGGER.info("Socket Failed: " + payload.toString());
            // Running out of reconnection attempts while still AUTHENTICATING or CONNECTING ends
            // in ERROR, otherwise in DISCONNECTED; both paths then run onDisconnect.
            setStatus(getStatus().isLoading() ? SocketStatus.ERROR : SocketStatus.DISCONNECTED);
            onDisconnect();
        });

        // The hello arguments are read in a fixed order: player, connections, permission, replay
        // signed key, match argument, socket id, then a flag. Reordering these reads would parse
        // the wrong fields. Any exception sets ERROR and closes the socket.
        on("hello", payload -> {
            try {
                getInstance().setStatus(SocketStatus.CONNECTED);

                PelbeBexClient.LOCAL_PLAYER = OnlinePlayer.of(payload.getNextString());
                PelbeBexClient.PLAYER_CONNECTIONS = PlayerConnections.of(payload.getNextString());
                PelbeBexClient.PLAYER_PERMISSION = PlayerPermission.of(payload.getNextString());
                PelbeBexClient.LOCAL_REPLAY_SIGNED_KEY = payload.getNextString();
                PelbeBexClient.MATCH_ARGUMENT = MatchArgument.of(payload.getNextString());
                authMap.put("elo-socket-id", payload.getNextString());

                // A false flag empties queuedPackets, so nothing queued before this hello is
                // resent.
                if (!payload.getNextBoolean()) queuedPackets.clear();

                DiscordGameSDK.instance.start();

                // An online match still present at hello is reported to the player as ended before
                // online play is reset below.
                if (PelbeBexClient.getOnlineMatch().isPresent()) {
                    ClientUtils.playSound(class_3417.field_15008, 1f, 0.7f);
                    ClientUtils.addMessage(new class_2588("projectelo.text.disconnected_server.success_match_end").method_27695(class_124.field_1061, class_124.field_1067));
                }

                PelbeBexClient.resetOnlinePlay();
                PelbeBexClient.setCurrentQueue(null);
                ReportSample.load(PelbeBexClient.LOCAL_PLAYER);
            } catch (Exception e) {
                e.printStackTrace();
                getInstance().setStatus(SocketStatus.ERROR);
                getInstance().close();
            }
        });

        on("update", payload -> {
            // The arguments are read as version and then download URL. When the version is not
            // newer, method_1507 is called with null.
            if (!checkUpdate(payload.getNextString(), payload.getNextString())) {
                class_310.method_1551().execute(() -> class_310.method_1551().method_1507(null));
            }
        });

        on("p$refresh", payload -> {
            PelbeBexClient.BANNER_INFO = PelbeBexClient.GSON.fromJson(payload.getNextString(), BannerInfo.class);
            PelbeBexClient.CURRENT_EVENT = PelbeBexClient.GSON.fromJson(payload.getNextString(), EventMode.class);
        });

        on("p$achieve", payload -> {
            String achievementID = payload.getNextString();
            int level = payload.getNextInteger();
            String[] data = new String[0];
            // The third argument is optional, and without it data stays empty; e.g. "id", 3,
            // "[\"x\",\"y\"]" gives level 3 and data {"x", "y"}.
            if (payload.hasNext()) {
                JsonArray arrayData = payload.getNextJsonArray();
                data = new String[arrayData.size()];
                for (int i = 0; i < arrayData.size(); i++) {
                    data[i] = arrayData.get(i).getAsString();
                }
            }
            ToastHud.addQueue(new PlayerAchievement(achievementID, ClientUtils.getUnixTime(), data, level, null, null));
        });

        on("p$afk", payload -> afkStatus = true);

        // Checking connection and disconnect
        on("p$p", payload -> this.socket.emit("p$p"));

        // The server's acknowledgement carries the code that emit attached, so removing it stops
        // that packet being resent; on sends no "r" back for this event.
        on("r", payload -> {
            String code = payload.getCode();
            queuedPackets.remove(code);
        });

        MatchWaitingScreen.initListener();
        MatchRoomScreen.initListener();
        MatchBattleScreen.initListener();
        MatchMenuScreen.initListener();
        UserProfileScreen.initListener();
        WeeklyRace.initListener();

        Replay.initListener();

        // Set directly, so the log line that setStatus writes is skipped.
        this.status = SocketStatus.CONNECTING;

        // Cleared so that a p$afk from an earlier session no longer mutes disconnect notices.
        afkStatus = false;
        this.socket.connect();

        // A previous resend loop is interrupted before a new one starts, which ends it. The loop
        // tries every 10 s and does nothing unless connected.
        if (pendingThread != null) pendingThread.interrupt();
        pendingThread = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    return;
                }
                sendPendingPackets();
            }
        });
        pendingThread.start();
    }

    public void close() {
        if (socket != null) socket.close();
    }

    /**
     * Resends each queued packet at least 10 s old, appending its original code so that the
     * server's "r" still matches. Because a resent packet leaves the queue, it is resent at most
     * once. E.g. a packet queued at t=5 s and checked at t=12 s is skipped, then sent on a later
     * pass.
     */
    public void sendPendingPackets() {
        // Runs only while CONNECTED; otherwise packets stay queued for a later call.
        if (getStatus() != SocketStatus.CONNECTED) return;

        // Iterates over a copy, since entries are removed inside the loop and emit may add entries
        // meanwhile.
        Set<Map.Entry<String, class_3545<Long, SocketEvent>>> entries = Sets.newLinkedHashSet(queuedPackets.entrySet());
        int sent = 0;
        for (Map.Entry<String, class_3545<Long, SocketEvent>> entry : entries) {
            if (System.currentTimeMillis() - entry.getValue().method_15442() >= 10000) {
                Object[] data = entry.getValue().method_15441().getPayloads();
                Object[] withCode = new Object[data.length + 1];
                System.arraycopy(data, 0, withCode, 0, data.length);
                withCode[data.length] = entry.getKey();

                socket.emit(entry.getValue().method_15441().getEvent(), withCode);
                queuedPackets.remove(entry.getKey());
                sent++;
                // Spaces resends 20 ms apart; an interrupt is kept for the resend loop.
                try { Thread.sleep(20); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
            }
        }

        if (sent > 0) PelbeBexClient.LOGGER.info("Detected delayed packets: " + sent + " packet(s)");
    }

    /**
     * Unacknowledged packets of the event are not resent (the action they asked for was undone).
     */
    public void dropQueuedPackets(String event) {
        // Matches on the event name, so every queued packet of that event is removed.
        queuedPackets.values().removeIf(packet -> packet.method_15441().getEvent().equals(event));
    }

    public boolean isConnected() {
        return getStatus() == SocketStatus.CONNECTED;
    }

    /**
     * Registers a listener for events that end in a code. Each event except "r" is answered with
     * "r" and its code before the listener runs. Errors from parsing or from the listener are
     * printed and do not propagate.
     */
    public static void on(String event, Consumer<SocketEvent> listener) {
        SocketInstance instance = getInstance();

        if (instance.socket != null && !instance.socket.hasListeners(event)) instance.socket.on(event, (args) -> {
            try {
                if (event.equals("p$p")) { // Checking connection and disconnect
                    // The arguments of p$p are ignored: {""} yields an empty payload with code "",
                    // and the early return skips the "r" reply.
                    listener.accept(new SocketEvent(event, new Object[] { "" }));
                    return;
                }

                SocketEvent socketEvent = new SocketEvent(event, args);
                // The acknowledgement goes out before the listener runs, so an event still counts
                // as received when the listener fails.
                if (!socketEvent.getEvent().equals("r")) instance.socket.emit("r", socketEvent.getCode());
                listener.accept(socketEvent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * With checkCode false, the arguments are kept whole, the code stays null and no "r" is sent;
     * true hands off to the two-argument on.
     */
    public static void on(String event, Consumer<SocketEvent> listener, boolean checkCode) {
        if (checkCode) {
            on(event, listener);
            return;
        }

        SocketInstance instance = getInstance();

        if (instance.socket != null && !instance.socket.hasListeners(event)) instance.socket.on(event, (args) -> {
            try {
                SocketEvent socketEvent = new SocketEvent(event, args, null);
                listener.accept(socketEvent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Listens on the manager from socket.io(), where reconnect events are emitted, instead of on
     * the socket; socket must already be built.
     */
    public void onIO(String event, Consumer<SocketEvent> listener) {
        if (socket.io() != null && !socket.io().hasListeners(event)) socket.io().on(event, (args) -> {
            try {
                listener.accept(new SocketEvent(event, args, null));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Picks a random 4-character alphanumeric code and retries while it collides with a queued
     * one. It then queues the packet with the current time and sends the data with the code
     * appended, e.g. emit("x", 1) sends [1, "k2Pz"].
     */
    public void emit(String event, Object... data) {
        String code = RandomStringUtils.randomAlphanumeric(4);
        if (queuedPackets.containsKey(code)) {
            emit(event, data);
            return;
        }

        // Queued before sending and kept until a matching "r" arrives; with no socket, the packet
        // is only queued and waits for sendPendingPackets.
        queuedPackets.put(code, new class_3545<>(System.currentTimeMillis(), new SocketEvent(event, data, code)));
        if (socket != null) {
            Object[] withCode = new Object[data.length + 1];
            System.arraycopy(data, 0, withCode, 0, data.length);
            withCode[data.length] = code;
            socket.emit(event, withCode);
        }
    }

    // Status management
    public SocketStatus getStatus() {
        return status;
    }

    public void setStatus(SocketStatus status) {
        PelbeBexClient.LOGGER.info("Update Status: " + status.name());
        this.status = status;
    }
}
