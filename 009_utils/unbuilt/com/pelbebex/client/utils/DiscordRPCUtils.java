/*
 * Manages an optional Discord Rich Presence connection through the discordipc client. start opens
 * the pipe, subscribes to join events and installs a listener. The listener sends the default
 * presence once ready, drops the client on close and routes join secrets into private-room
 * queuing. Every presence is built from defaultBuilder, adjusted by a caller-supplied function,
 * and sent only when the ENABLE_DISCORD_RPC option is on and integration is active.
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

    //Stop using the client if an error occurs once.
    private static boolean HAS_DISCORD_ERROR = false;
    /**
     * Assigned before connect, so it stays non-null if connect throws; this is why isIntegrated
     * also checks the pipe status and the error flag. It is cleared only by onClose.
     */
    private static IPCClient CLIENT = null;
    /**
     * Epoch milliseconds of the last accepted join. It starts at 0, so the first join is accepted.
     */
    private static long LATEST_JOIN_TIME = 0;
    /**
     * Captured when the class loads, so every presence carries the same elapsed-time start.
     */
    private static final long START_TIME = System.currentTimeMillis();

    public static boolean hasDiscordError() {
        return HAS_DISCORD_ERROR;
    }

    public static boolean isIntegrated() {
        return CLIENT != null && CLIENT.getStatus() == PipeStatus.CONNECTED && !HAS_DISCORD_ERROR;
    }

    public static void close() {
        if (CLIENT != null) {
            CLIENT.close();
        }
    }

    public static void start() {
        try {
            CLIENT = new IPCClient(1067614836059545661L, false, "YOUR_DISCORD_APPLICATION_ID");
            CLIENT.setListener(new IPCListener() {

                @Override
                public void onPacketSent(IPCClient client, Packet packet) {}

                @Override
                public void onPacketReceived(IPCClient client, Packet packet) {}

                @Override
                public void onActivityJoin(IPCClient client, String secret) {
                    // Drops joins within 5000 ms of the last accepted one. After a join accepted
                    // at t=10000, a join at 15000 is ignored and one at 15001 is queued.
                    if (System.currentTimeMillis() > LATEST_JOIN_TIME + 5000) {
                        // The secret goes to makeQueue unchanged; updateRichPresenceByOnlineMatch
                        // advertises the match code as the join secret.
                        MatchPrivateRoomScreen.makeQueue(class_310.method_1551(), RankedMainScreen.create(), secret);
                        LATEST_JOIN_TIME = System.currentTimeMillis();
                    }
                }

                @Override
                public void onActivitySpectate(IPCClient client, String secret) {}

                @Override
                public void onActivityJoinRequest(IPCClient client, String secret, User user) {}

                @Override
                public void onReady(IPCClient client) {
                    // Passes true instead of consulting isIntegrated, so the default presence is
                    // sent on ready without the status and error checks; the RPC option still
                    // applies.
                    DiscordRPCUtils.updateRichPresence(builder -> builder, true);
                }

                @Override
                public void onClose(IPCClient client, JsonObject json) {
                    // Dropping the reference makes isIntegrated false until start runs again.
                    CLIENT = null;
                }

                @Override
                public void onDisconnect(IPCClient client, Throwable t) {}
            });
            CLIENT.connect();
            // Subscribing to ACTIVITY_JOIN is what lets join events reach onActivityJoin.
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
        // Each update starts from defaultBuilder, so any field the function leaves alone keeps its
        // default value.
        if (isIntegrated && SpeedRunOption.getOption(RankedOptions.ENABLE_DISCORD_RPC)) {
            CLIENT.sendRichPresence(function.apply(defaultBuilder()).build());
        }
    }

    public static void updateRichPresenceByOnlineMatch(OnlineMatch onlineMatch) {

        updateRichPresence(builder -> {
            // A private match with a known host advertises a party keyed by the host UUID and
            // sized by current and maximum players. It also removes the default buttons and sets
            // the match code as the join secret. Any other match only replaces the state text.
            if (onlineMatch.getType() == MatchType.PRIVATE && onlineMatch.getHost() != null) {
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
            // Sends a null presence instead of closing the client, so enableRichPresence can
            // restore the default later.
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
        buttonObject.addProperty("url", "https://ranked.example/download");
        jsonArray.add(buttonObject);

        // A missing local player shows 0 and an Elo of -1 shows "?"; for example, 1450 renders as
        // "Current Elo: 1450".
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
