/*
 * Manages a single Discord IPC connection that shows the player's rank status as rich presence and
 * turns accepted party join invites into match queue requests. start() builds the client and
 * registers a listener, then connects and subscribes to join events; any failure sets a sticky
 * error flag instead of throwing. The update methods apply a caller's edits to a fresh default
 * builder and send the result, but only while the client is connected and the option that enables
 * it is on. The static CLIENT is shared with the listener, which clears it when the connection
 * closes.
 */
package com.pelbebex.client.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jagrosh.discordipc.IPCClient;
import com.jagrosh.discordipc.IPCListener;
import com.jagrosh.discordipc.entities.ActivityType;
import com.jagrosh.discordipc.entities.Packet;
import com.jagrosh.discordipc.entities.PartyPrivacy;
import com.jagrosh.discordipc.entities.RichPresence;
import com.jagrosh.discordipc.entities.User;
import com.jagrosh.discordipc.entities.pipe.PipeStatus;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.screen.RankedMainScreen;
import com.pelbebex.client.gui.screen.match.MatchRoomScreen;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.util.Optional;
import java.util.function.Function;

import net.minecraft.class_310;

public class DiscordRPCUtils {

    /**
     * Set only in start()'s catch block and never cleared here, so after one failure
     * isIntegrated() reports false for the rest of the run.
     */
    private static boolean HAS_DISCORD_ERROR = false;
    private static IPCClient CLIENT = null;
    /**
     * Starts at 0, so the first join event is always handled.
     */
    private static long LATEST_JOIN_TIME = 0L;
    /**
     * Captured once when the class loads, so the elapsed time shown keeps running across
     * reconnects and presence updates.
     */
    private static final long START_TIME = System.currentTimeMillis();



    public static boolean hasDiscordError() {
        return HAS_DISCORD_ERROR;
    }

    public static boolean isIntegrated() {
        // All three checks must pass; a client that exists but has not finished connecting counts
        // as not integrated.
        return CLIENT != null && CLIENT.getStatus() == PipeStatus.CONNECTED && !HAS_DISCORD_ERROR;
    }

    public static void close() {
        if (CLIENT != null)
            CLIENT.close();
    }

    public static void start() {
        try {
            CLIENT = new IPCClient(0L, false, "DISCORD_APPLICATION_ID");
            CLIENT.setListener(new IPCListener() {
                @Override
                public void onPacketSent(IPCClient ipcClient, Packet packet) {}

                @Override
                public void onPacketReceived(IPCClient ipcClient, Packet packet) {}

                @Override
                public void onActivityJoin(IPCClient ipcClient, String clientSecret) {
                    // Ignore repeated join requests within 5 seconds
                    if (System.currentTimeMillis() > LATEST_JOIN_TIME + 5000) {
                        // Handles a join only when more than 5000 ms have passed since the last
                        // accepted one; for example, after a join accepted at 10000, one at 14000
                        // is dropped and one at 15001 goes through.
                        MatchRoomScreen.makeQueue(class_310.method_1551(), RankedMainScreen.create(), clientSecret);
                        LATEST_JOIN_TIME = System.currentTimeMillis();
                    }
                }

                @Override
                public void onActivitySpectate(IPCClient ipcClient, String s) {}

                @Override
                public void onActivityJoinRequest(IPCClient ipcClient, String s, User user) {}

                @Override
                public void onReady(IPCClient ipcClient) {
                    // Passes true directly rather than asking isIntegrated(), so the default
                    // presence is sent as soon as the pipe reports ready; the identity function
                    // leaves the builder unchanged.
                    DiscordRPCUtils.updateRichPresence(p -> p, true);
                }

                @Override
                public void onClose(IPCClient ipcClient, JsonObject jsonObject) {
                    // Clearing the field makes isIntegrated() false, so enableRichPresence() will
                    // build a new client.
                    DiscordRPCUtils.CLIENT = null;
                }

                @Override
                public void onDisconnect(IPCClient ipcClient, Throwable throwable) {}
            });
            CLIENT.connect();
            // Subscribes only to join events, so spectate and join-request callbacks stay empty.
            CLIENT.subscribe(IPCClient.Event.ACTIVITY_JOIN);
            PelbeBexClient.LOGGER.info("Initialized Discord RPC");
        } catch (Throwable e) {
            e.printStackTrace();
            HAS_DISCORD_ERROR = true;
        }
    }

    public static void updateRichPresence(Function<RichPresence.Builder, RichPresence.Builder> function) {
        updateRichPresence(function, isIntegrated());
    }

    public static void updateRichPresence(Function<RichPresence.Builder, RichPresence.Builder> function, boolean integrated) {
        // The cast unboxes the option's value; with either condition false the update is silently
        // dropped.
        if (integrated && (boolean) SpeedRunOption.getOption(RankedOptions.ENABLE_DISCORD_RPC)) {
            CLIENT.sendRichPresence(function.apply(defaultBuilder()).build());
        }
    }

    public static void updateRichPresenceByOnlineMatch(OnlineMatch onlineMatch) {
        updateRichPresence(builder -> {
            // Private rooms with a host show a party of current over maximum players, and the room
            // code becomes the join secret that onActivityJoin later receives; every other case
            // only changes the state text.
            if (onlineMatch.getType() == MatchType.PRIVATE && onlineMatch.getHost() != null) {
                builder.setState("Waiting Players...")
                        .setParty(onlineMatch.getHost().getUUIDString(), onlineMatch.getPlayers().size(), onlineMatch.getMaxPlayers(), PartyPrivacy.Private)
                        .setButtons(null)
                        .setJoinSecret(onlineMatch.getCode());
            } else {
                builder.setState("Queuing Match...");
            }
            return builder;
        });
    }

    public static void disableRichPresence() {
        if (isIntegrated()) close();
    }

    public static void enableRichPresence() {
        if (!isIntegrated()) start();
        // Checked again because start() may fail or connect only partly, leaving no usable client.
        if (isIntegrated()) CLIENT.sendRichPresence(defaultBuilder().build());
    }

    private static RichPresence.Builder defaultBuilder() {
        JsonArray actions = new JsonArray();
        JsonObject download = new JsonObject();
        download.addProperty("label", "Download");
        download.addProperty("url", "https://game-site.example/download");
        actions.add(download);

        // Uses -1 as a marker for no local player, so a missing player shows as "?" (and so would
        // a real rating of -1).
        int eloRate = Optional.ofNullable(PelbeBexClient.LOCAL_PLAYER).map(OnlinePlayer::getEloRate).orElse(-1);

        RichPresence.Builder builder = new RichPresence.Builder();
        builder.setDetails("Current Elo: " + (eloRate == -1 ? "?" : eloRate))
                .setState("Waiting Match...")
                .setStartTimestamp(START_TIME)
                .setLargeImage("icon_x512", "MCSR Ranked")
                .setActivityType(ActivityType.Competing)
                .setButtons(actions);

        return builder;
    }

}
