/*
 * Wraps one lazily created Socket.IO client connection to the mod's server. connect() builds the
 * socket once with an auth map, registers listeners on the socket and on its manager
 * (socket.io()), and then connects. The server's "hello" event either marks the client OUTDATED or
 * fills the local player data and sets CONNECTED. emit records every event other than "r" in
 * sendPackets until the server answers "r" with that event name, and a reconnect resends whatever
 * is still recorded. Status is a plain field written from socket callbacks and from tasks handed
 * to the game client with execute().
 */
package com.pelbebex.client.socket;

import com.google.common.collect.Maps;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.auth.ClientAuth;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.AchievementHud;
import com.pelbebex.client.gui.MessageToast;
import com.pelbebex.client.gui.screen.ModUpdateScreen;
import com.pelbebex.client.info.BannerInfo;
import com.pelbebex.client.info.match.EventMode;
import com.pelbebex.client.info.match.online.MatchArgument;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.info.player.PlayerConnections;
import com.pelbebex.client.info.player.PlayerPermission;
import com.pelbebex.client.info.player.achievement.PlayerAchievement;
import com.pelbebex.client.utils.ClientUtils;
import com.pelbebex.client.utils.DiscordRPCUtils;
import com.pelbebex.client.utils.SSLFixer;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.EngineIOException;

import java.net.URI;
import java.util.Map;
import java.util.function.Consumer;

import net.fabricmc.loader.api.Version;
import net.minecraft.class_1074;
import net.minecraft.class_124;
import net.minecraft.class_155;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_442;

import org.json.JSONObject;

public class SocketInstance {
    /**
     * Created on the first getInstance() call and kept from then on.
     */
    private static SocketInstance instance = null;

    /**
     * Built on the first connect and reused for later sockets; "hello" adds the elo-socket-id
     * entry to this same map.
     */
    private static Map<String, String> authMap = null;
    /**
     * Set by "p$afk" and cleared on each connect; it picks the "afk" or "normal" message key in
     * onDisconnect.
     */
    private static boolean afkStatus = false;
    /**
     * The ban message split on ':', so "ban:a:b" gives {"ban", "a", "b"}.
     */
    public static String[] BAN_INFO = null;

    public static SocketInstance getInstance() {
        if (instance == null) {
            instance = new SocketInstance();
        }
        return instance;
    }

    /**
     * Online state is reset at once on the calling thread, while the chat message, sound and toast
     * run later on the client thread. The toast is shown only when client.field_1724 is null.
     */
    private static void onDisconnect() {
        PelbeBexClient.resetOnlinePlay();
        PelbeBexClient.setCurrentQueue(null);

        class_310 client = class_310.method_1551();
        client.execute(() -> {
            ClientUtils.addMessage(new class_2588("projectelo.text.disconnected_server." + (afkStatus ? "afk" : "normal")).method_27695(class_124.field_1061, class_124.field_1067));
            ClientUtils.playSound(class_3417.field_14665, 0.7f, (float) SpeedRunOption.getOption(RankedOptions.DISCONNECT_SOUND_VOLUME));
            if (client.field_1724 == null) client.method_1566().method_1999(new MessageToast(class_1074.method_4662("projectelo.text.disconnected_server." + (afkStatus ? "afk" : "normal"))));
        });
    }



    private Socket socket;
    private SocketStatus status = SocketStatus.NONE;

    /**
     * Keyed by event name, so a second emit of the same event before its "r" replaces the earlier
     * data and only the latest is resent.
     */
    private final Map<String, Object[]> sendPackets = Maps.newConcurrentMap();

    private SocketInstance() {
        this.socket = null;
    }

    public void connect() {
        // An existing socket that isn't connected is reused. Listeners are registered again, but
        // on and onIO skip events that already have one, so each handler is attached only once.
        if (this.socket != null && this.socket.connected()) return;
        this.setStatus(SocketStatus.AUTHENTICATING);

        ClientAuth auth = ClientAuth.getInstance();
        // Without auth no socket is built and status stays FAILED_AUTH.
        if (auth == null) {
            this.setStatus(SocketStatus.FAILED_AUTH);
            return;
        }

        if (SocketInstance.authMap == null)
            SocketInstance.authMap = auth.createMessageJson(class_310.method_1551().method_1548().method_1676(), String.valueOf(class_155.method_16673().getWorldVersion()));

        if (this.socket == null) {
            // Websocket transport only, with up to 5 reconnection attempts 1500 ms apart.
            IO.Options options = IO.Options.builder()
                    .setTransports(new String[]{ "websocket" })
                    .setAuth(SocketInstance.authMap)
                    .setReconnectionAttempts(5)
                    .setReconnectionDelay(1500)
                    .build();
            options.callFactory = SSLFixer.OK_HTTP_CLIENT;
            options.webSocketFactory = SSLFixer.OK_HTTP_CLIENT;
            this.socket = IO.socket(URI.create(PelbeBexClient.getServerUrl("ws")), options);
        }

        // Reconnection
        this.onIO("reconnect", p -> {
            PelbeBexClient.LOGGER.info("reconnected: " + p.toString());
            this.setStatus(SocketStatus.CONNECTED);

            for (Map.Entry<String, Object[]> entry : sendPackets.entrySet()) {
                this.emit(entry.getKey(), entry.getValue());
            }
        });

        // Disconnection
        this.on("disconnect", p -> {
            PelbeBexClient.LOGGER.info("disconnected: " + p.toString());
            this.setStatus(SocketStatus.DISCONNECTED);

            // Only a disconnect reported as "io server disconnect" resets online play here; other
            // causes are left to reconnection, and "reconnect_failed" resets online play if those
            // attempts fail.
            if (p.getNextString().equals("io server disconnect")) {
                onDisconnect();
            }
        });

        // Connection errors, including bans
        this.on("connect_error", p -> {
            PelbeBexClient.LOGGER.info("Connection Error: " + p.toString());
            Object next = p.next();

            // Any error other than an EngineIOException counts as an auth refusal. A JSON error
            // whose message starts with "ban:" raises it to BANNED.
            if (!(next instanceof EngineIOException)) {
                this.setStatus(SocketStatus.FAILED_AUTH);

                if (next instanceof JSONObject) {
                    JsonObject jsonObject = new JsonParser().parse(next.toString()).getAsJsonObject();
                    if (jsonObject.has("message")) {
                        String errorMessage = jsonObject.get("message").getAsString();
                        if (errorMessage.startsWith("ban:")) {
                            BAN_INFO = errorMessage.split(":");
                            this.setStatus(SocketStatus.BANNED);
                        }
                    }
                }
            }

            if (next instanceof Throwable) {
                ((Throwable)next).printStackTrace();
            }
        });

        this.onIO("error", p -> PelbeBexClient.LOGGER.info("Socket Error: " + p.toString()));

        this.onIO("reconnect_error", p -> PelbeBexClient.LOGGER.info("Socket Reconnect Error: " + p.toString()));

        this.onIO("reconnect_failed", p -> {
            PelbeBexClient.LOGGER.info("Socket Failed: " + p.toString());
            // Becomes ERROR if getStatus().isLoading() is true, otherwise DISCONNECTED.
            this.setStatus(this.getStatus().isLoading() ? SocketStatus.ERROR : SocketStatus.DISCONNECTED);
            onDisconnect();
        });

        // "hello" carries JSON with v and b (server version and a string passed to the update
        // screen) and p, c, d, pe and rc (player data and the socket id). Any exception while
        // reading it sets ERROR and closes the socket.
        this.on("hello", p -> {
            try {
                JsonObject init = new JsonParser().parse(p.getNextString()).getAsJsonObject();
                // compareTo > 0 means the server's version is newer than the mod's, e.g. "1.3"
                // against "1.2", which switches to the update screen on the client thread.
                if (Version.parse(init.get("v").getAsString()).compareTo(PelbeBexClient.MOD_CONTAINER.getMetadata().getVersion()) > 0) {
                    class_310.method_1551().execute(() -> {
                        getInstance().setStatus(SocketStatus.OUTDATED);
                        class_310.method_1551().method_1507(new ModUpdateScreen(init.get("b").getAsString(), init.get("v").getAsString(), new class_442()));
                    });
                } else {
                    getInstance().setStatus(SocketStatus.CONNECTED);

                    PelbeBexClient.LOCAL_PLAYER = OnlinePlayer.of(init.get("p").toString());
                    PelbeBexClient.PLAYER_CONNECTIONS = PlayerConnections.of(init.get("c").toString());
                    PelbeBexClient.MATCH_ARGUMENT = MatchArgument.of(init.get("d").toString());
                    PelbeBexClient.PLAYER_PERMISSION = PlayerPermission.of(init.get("pe").toString());

                    SocketInstance.authMap.put("elo-socket-id", init.get("rc").getAsString());
                    DiscordRPCUtils.start();
                }

                // A match still tracked when "hello" arrives is announced as ended before
                // resetOnlinePlay clears it.
                if (PelbeBexClient.getOnlineMatch().isPresent()) {
                    ClientUtils.playSound(class_3417.field_15008, 1f,  0.7f);
                    ClientUtils.addMessage(new class_2588("projectelo.text.disconnected_server.success_match_end").method_27695(class_124.field_1061, class_124.field_1067));
                }

                PelbeBexClient.resetOnlinePlay();
                PelbeBexClient.setCurrentQueue(null);
            } catch (Exception e) {
                e.printStackTrace();
                getInstance().setStatus(SocketStatus.ERROR);
                getInstance().close();
            }
        });

        this.on("p$refresh", p -> {
            // The event carries two strings in order: the banner JSON first, then the event-mode
            // JSON.
            PelbeBexClient.BANNER_INFO = PelbeBexClient.GSON.fromJson(p.getNextString(), BannerInfo.class);
            PelbeBexClient.CURRENT_EVENT = PelbeBexClient.GSON.fromJson(p.getNextString(), EventMode.class);
        });

        this.on("p$achieve", p -> {
            String achievementID = p.getNextString();
            int level = p.getNextInteger();

            AchievementHud.addQueue(new PlayerAchievement(achievementID, ClientUtils.getUnixTime(), new String[0], level, null));
        });

        this.on("p$afk", p -> SocketInstance.afkStatus = true);

        // Acknowledge every incoming event; acknowledged packets are dropped from the resend map
        this.socket.onAnyIncoming(args -> {
            // Every incoming event other than "r" is answered with "r" and its event name;
            // skipping "r" keeps acknowledgements from being acknowledged back.
            if (args[0].toString().equals("r")) return;
            this.emit("r", args[0].toString());
        });
        // The server's "r" names the event it received, and removing it stops that packet from
        // being resent on reconnect.
        this.on("r", p -> {
            String evt = p.getNextString();
            this.sendPackets.remove(evt);
        });

        // afkStatus is cleared before connecting so a new session starts with the "normal"
        // disconnect message.
        this.status = SocketStatus.CONNECTING;
        SocketInstance.afkStatus = false;
        this.socket.connect();
    }

    public void close() {
        if (this.socket != null)
            this.socket.close();
    }

    public boolean isConnected() {
        return getStatus() == SocketStatus.CONNECTED;
    }

    /**
     * Attaches to the singleton's socket, and does nothing when the socket is null or the event
     * already has a listener, so a second listener for the same event is ignored. Exceptions from
     * the listener are printed and swallowed instead of reaching the socket library.
     */
    public static void on(String event, Consumer<SocketEvent> listener) {
        final SocketInstance i = getInstance();
        if (i.socket == null || i.socket.hasListeners(event)) return;
        i.socket.on(event, args -> {
            try {
                listener.accept(new SocketEvent(args));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Same as on but for the manager's events. It reads socket directly, so the socket must
     * already exist, which connect ensures before calling it.
     */
    public void onIO(String event, Consumer<SocketEvent> listener) {
        if (socket.io() == null || socket.io().hasListeners(event)) return;
        this.socket.io().on(event, args -> {
            try {
                listener.accept(new SocketEvent(args));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * A packet is recorded even when the socket is null; "r" acknowledgements are never recorded.
     */
    public void emit(String event, Object... data) {
        if (!event.equals("r")) this.sendPackets.put(event, data);
        if (this.socket != null)
            this.socket.emit(event, data);
    }

    public SocketStatus getStatus() {
        return status;
    }

    public void setStatus(SocketStatus status) {
        this.status = status;
    }
}
