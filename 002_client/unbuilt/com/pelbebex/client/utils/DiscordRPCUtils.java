/*
 * Wraps one Discord IPC client held in static state. start() connects it, subscribes to join
 * events and routes a join secret to the private-room queue. The update methods send a presence
 * built from defaultBuilder() and adjusted by the caller, but only while isIntegrated() holds and
 * the user option allows it. A failed start sets a flag that keeps every later send off, and
 * Discord closing the link drops the client.
 */
package com.pelbebex.client.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jagrosh.discordipc.IPCClient;
import com.jagrosh.discordipc.IPCListener;
import com.jagrosh.discordipc.entities.Packet;
import com.jagrosh.discordipc.entities.RichPresence;
import com.jagrosh.discordipc.entities.User;
import com.jagrosh.discordipc.entities.pipe.PipeStatus;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.screen.RankedMainScreen;
import com.pelbebex.client.gui.screen.match.MatchPrivateRoomScreen;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.util.Optional;
import java.util.function.Function;

import net.minecraft.class_310;

public class DiscordRPCUtils {
    /**
     * Set only by a failing start(); nothing here clears it, so one failure disables the presence
     * for the rest of the session.
     */
    private static boolean HAS_DISCORD_ERROR = false;
    private static IPCClient CLIENT = null;
    /**
     * Starts at 0, so the first join is always accepted.
     */
    private static long LATEST_JOIN_TIME = 0L;
    /**
     * Fixed when the class loads, so the shown elapsed time counts from then rather than from each
     * update.
     */
    private static final long START_TIME = System.currentTimeMillis();

    public static boolean hasDiscordError() {
        return HAS_DISCORD_ERROR;
    }

    public static boolean isIntegrated() {
        // All three must hold; a client that exists but has not reached CONNECTED counts as not
        // integrated.
        return CLIENT != null && CLIENT.getStatus() == PipeStatus.CONNECTED && !HAS_DISCORD_ERROR;
    }

    public static void close() {
        if (CLIENT != null) {
            // CLIENT is not nulled here; onClose does that when the library reports the close.
            CLIENT.close();
        }
    }

    public static void start() {
        try {
            // Discord application id
            CLIENT = new IPCClient(0L, false, "0");
            CLIENT.setListener(new IPCListener() {
                @Override
                public void onPacketSent(IPCClient ipcClient, Packet packet) {}
                @Override
                public void onPacketReceived(IPCClient ipcClient, Packet packet) {}

                @Override
                public void onActivityJoin(IPCClient ipcClient, String secret) {
                    // Ignores joins within 5000 ms of the last accepted one: accepted at t=10000,
                    // a join at t=13000 is dropped and one at t=15001 goes through.
                    if (System.currentTimeMillis() > LATEST_JOIN_TIME + 5000L) {
                        MatchPrivateRoomScreen.makeQueue(class_310.method_1551(), RankedMainScreen.create(), secret);
                        LATEST_JOIN_TIME = System.currentTimeMillis();
                    }
                }
                @Override
                public void onActivitySpectate(IPCClient ipcClient, String secret) {}
                @Override
                public void onActivityJoinRequest(IPCClient ipcClient, String secret, User user) {}

                @Override
                public void onReady(IPCClient ipcClient) {
                    // Passes true instead of asking isIntegrated(), so only the ENABLE_DISCORD_RPC
                    // option gates this first presence.
                    updateRichPresence(builder -> builder, true);
                }

                @Override
                public void onClose(IPCClient ipcClient, JsonObject jsonObject) {
                    CLIENT = null;
                }

                @Override
                public void onDisconnect(IPCClient ipcClient, Throwable throwable) {}
            });

            // Any Throwable from building or connecting is caught below and turns the integration
            // off for good.
            CLIENT.connect();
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

    public static void updateRichPresence(Function<RichPresence.Builder, RichPresence.Builder> function, boolean isIntegrated) {
        if (isIntegrated && SpeedRunOption.getOption(RankedOptions.ENABLE_DISCORD_RPC)) {
            // The caller's function gets a fresh default builder and may override any of its
            // fields before it is built.
            CLIENT.sendRichPresence(function.apply(defaultBuilder()).build());
        }
    }

    public static void updateRichPresenceByOnlineMatch(OnlineMatch onlineMatch) {
        updateRichPresence(builder -> {
            if (onlineMatch.getType() == MatchType.PRIVATE && onlineMatch.getHost() != null) {
                // Only a private match with a known host advertises a party: its id is the host's
                // UUID, its size counts the current players against the match maximum, and the
                // room code is the join secret that onActivityJoin later receives; the download
                // button is dropped.
                builder.setState("Waiting Players...")
                        .setParty(onlineMatch.getHost().getUUIDString(), onlineMatch.getPlayers().size(), onlineMatch.getMaxPlayers(), 0)
                        .setButtons(null)
                        .setJoinSecret(onlineMatch.getCode());
            } else {
                builder.setState("Queuing Match...");
            }
            return builder;
        });
    }

    public static void disableRichPresence() {
        if (isIntegrated()) {
            // A null presence clears what Discord shows.
            CLIENT.sendRichPresence(null);
        }
    }

    public static void enableRichPresence() {
        if (isIntegrated()) {
            CLIENT.sendRichPresence(defaultBuilder().build());
        }
    }

    private static RichPresence.Builder defaultBuilder() {
        JsonArray jsonArray = new JsonArray();
        JsonObject buttonObject = new JsonObject();
        buttonObject.addProperty("label", "Download");
        buttonObject.addProperty("url", "https://game-client.example/download");
        jsonArray.add(buttonObject);

        // With no local player the score is 0; a rate of -1 is shown as "?".
        int score = Optional.ofNullable(PelbeBexClient.LOCAL_PLAYER).map(OnlinePlayer::getEloRate).orElse(0);
        RichPresence.Builder builder = new RichPresence.Builder();
        builder.setDetails("Current Elo: " + (score == -1 ? "?" : score))
                .setState("Waiting Match...")
                .setStartTimestamp(START_TIME)
                .setLargeImage("icon_x512", "MCSR Ranked")
                .setButtons(jsonArray);
        return builder;
    }
}
