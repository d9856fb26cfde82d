/*
 * Publishes the player's Discord activity and turns Discord join requests into match queue joins.
 * start builds a Core on a single-thread executor, and every later activity update and close goes
 * through that executor in submission order. Each update builds the base activity in
 * createActivity, lets a consumer edit it on the calling thread, and then sends it on the
 * executor. The core field is assigned on the executor thread, so isIntegrated() can still report
 * false right after start().
 */
package com.pelbebex.client.discord;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.screen.RankedMainScreen;
import com.pelbebex.client.gui.screen.match.MatchRoomScreen;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.info.player.PlayerTier;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import de.jcm.discordgamesdk.Core;
import de.jcm.discordgamesdk.CreateParams;
import de.jcm.discordgamesdk.DiscordEventAdapter;
import de.jcm.discordgamesdk.LogLevel;
import de.jcm.discordgamesdk.activity.Activity;
import de.jcm.discordgamesdk.activity.ActivityType;

import java.time.Instant;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import net.minecraft.class_310;

public class DiscordSDKImpl implements DiscordGameSDK<Activity> {

    /**
     * A single worker runs each Core creation, update and close one at a time, in submission
     * order.
     */
    public static final ExecutorService THREAD_EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Counts tasks submitted by start and the update methods that have not finished yet.
     */
    private static final AtomicInteger QUEUE_COUNT = new AtomicInteger();

    /**
     * Null until the start task has run, and again after close().
     */
    private Core core = null;
    private long latestJoinTime = 0;

    /**
     * Set once at construction and used as each activity's start time, so Discord's elapsed time
     * counts from when this object was created.
     */
    private final Instant startTime = Instant.now();

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public boolean hasDiscord() {
        return this.core != null && this.core.isDiscordRunning();
    }

    @Override
    public boolean isIntegrated() {
        return this.core != null && this.core.isOpen();
    }

    @Override
    public void close() {
        Core closing = this.core;
        // Clearing the field first makes hasDiscord and isIntegrated return false at once, while
        // the old Core is closed after any tasks already queued.
        this.core = null;
        if (closing != null) THREAD_EXECUTOR.submit(closing::close);
    }

    @Override
    public void start() {
        CreateParams params = new CreateParams();
        // Discord application id
        params.setClientID(0L);
        params.setFlags(CreateParams.getDefaultFlags());
        // Discord messages at WARN level are forwarded to the client log at info level, prefixed
        // with their level.
        params.setLogHook(LogLevel.WARN, (level, message) -> PelbeBexClient.LOGGER.info("[{}] {}", level, message));

        params.registerEventHandler(new DiscordEventAdapter() {
            @Override
            public void onActivityJoin(String secret) {
                // Debounce of five seconds: a join at 10000 ms sets the mark, a second one at
                // 13000 ms is ignored and one at 15001 ms is accepted; the initial 0 lets the
                // first join through.
                if (System.currentTimeMillis() > latestJoinTime + 5000) {
                    MatchRoomScreen.makeQueue(class_310.method_1551(), RankedMainScreen.create(), secret);
                    latestJoinTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onCurrentUserUpdate() {
                // An empty consumer republishes the base activity, so the details are rebuilt from
                // the current local player.
                updateRichPresence(activity -> {
                });
            }

            @Override
            public void onRelationshipRefresh() {
                updateRichPresence(activity -> {
                });
            }
        });

        try {
            QUEUE_COUNT.incrementAndGet();
            THREAD_EXECUTOR.submit(() -> {
                PelbeBexClient.LOGGER.info("Initializing Discord RPC");
                this.core = new Core(params);
                // runCallbacks dispatches pending Discord events, including those handled by the
                // adapter above.
                this.core.runCallbacks();
                PelbeBexClient.LOGGER.info("Initialized Discord RPC");
                QUEUE_COUNT.decrementAndGet();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateRichPresence(OnlineMatch match) {
        updateRichPresence(richPresence -> {
            List<OnlinePlayer> players = match.getPlayers();
            // Uses the first player who is not the local one. With more than two players, the
            // state shows the total size, e.g. 4 players give "Match with 4 more players".
            // Otherwise it shows the nickname and adds the rating when it is not null. With no
            // other player, the state stays "Waiting Match...".
            players.stream().filter(player -> !player.isMe()).findFirst().ifPresent(bannerPlayer -> richPresence.setState("Match with " + (match.getPlayers().size() > 2 ? match.getPlayers().size() + " more players" : bannerPlayer.getNickname() + (bannerPlayer.getEloRate() == null ? "" : " (" + bannerPlayer.getEloRate() + ")"))));
        });
    }

    @Override
    public void updateRichPresence(Consumer<Activity> activityConsumer) {
        this.updateRichPresence(activityConsumer, isIntegrated());
    }

    @Override
    public void updateRichPresence(Consumer<Activity> activityConsumer, boolean isIntegrated) {
        // Nothing is sent unless the passed flag and the ENABLE_DISCORD_RPC option are both true.
        if (isIntegrated && SpeedRunOption.getOption(RankedOptions.ENABLE_DISCORD_RPC)) {
            Activity activity = createActivity();
            activityConsumer.accept(activity);
            QUEUE_COUNT.incrementAndGet();
            THREAD_EXECUTOR.submit(() -> {
                this.core.activityManager().updateActivity(activity);
                this.core.runCallbacks();
                QUEUE_COUNT.decrementAndGet();
            });
        }
    }

    @Override
    public void updateRichPresenceByOnlineMatch(OnlineMatch onlineBotMatch) {
        updateRichPresence(activity -> {
            // For a private room with a host, the party ID comes from the host UUID and the join
            // secret is the room code; onActivityJoin receives that secret and passes it to
            // makeQueue.
            if (onlineBotMatch.getType() == MatchType.PRIVATE && onlineBotMatch.getHost() != null) {
                activity.setState("In Private Room");
                activity.party().setID(onlineBotMatch.getHost().getUUIDString());
                activity.party().size().setCurrentSize(onlineBotMatch.getPlayers().size());
                activity.party().size().setMaxSize(onlineBotMatch.getMaxPlayers());
                activity.secrets().setJoinSecret(onlineBotMatch.getCode());
                activity.setInstance(true);
            } else {
                activity.setState("In Private Room");
            }
        });
    }

    @Override
    public void disableRichPresence() {
        if (this.isIntegrated()) this.close();
    }

    @Override
    public void enableRichPresence() {
        if (!this.isIntegrated()) this.start();

        // Rechecked because start() sets core only on the executor, so on a first call this branch
        // is usually skipped.
        if (this.isIntegrated()) {
            QUEUE_COUNT.incrementAndGet();
            THREAD_EXECUTOR.submit(() -> {
                this.core.activityManager().updateActivity(this.createActivity());
                this.core.runCallbacks();
                QUEUE_COUNT.decrementAndGet();
            });
        }
    }

    private Activity createActivity() {
        Activity activity = new Activity();
        activity.setInstance(true);
        activity.setType(ActivityType.PLAYING);
        activity.setState("Waiting Match...");

        if (PelbeBexClient.LOCAL_PLAYER != null) {
            // Details read as nickname, then tier name and rating, then rank: a rating of 1200 and
            // rank 5 give "Name: <tier> - 1200 (#5)". A missing rating shows "???" and a missing
            // rank adds nothing.
            activity.setDetails(PelbeBexClient.LOCAL_PLAYER.getNickname() + ": " + Optional.ofNullable(PelbeBexClient.LOCAL_PLAYER.getEloRate()).map(v -> PlayerTier.fromScore(v).getFullName() + " - " + v).orElse("???") + " " + Optional.ofNullable(PelbeBexClient.LOCAL_PLAYER.getEloRank()).map(v -> "(#" + v + ")").orElse(""));
            activity.assets().setSmallImage(PlayerTier.fromScore(PelbeBexClient.LOCAL_PLAYER.getEloRate()).name().toLowerCase(Locale.ROOT));
            activity.assets().setSmallText(PlayerTier.fromScore(PelbeBexClient.LOCAL_PLAYER.getEloRate()).getFullName());
        }
        activity.timestamps().setStart(this.startTime);

        activity.assets().setLargeImage("icon_x512");
        activity.assets().setLargeText("MCSR Ranked");

        return activity;
    }
}
