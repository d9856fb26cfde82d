/*
 * Drives Discord rich presence from the client's queue, match, replay and player state through the
 * Discord Game SDK Core. start queues Core creation on a single-thread executor, and later Core
 * work (presence sends, callback pumps, closing) is queued on that same thread, so it runs one
 * task at a time in submission order. Each send rebuilds a full Activity in createActivity, lets a
 * caller's consumer adjust it, then queues it. Join requests are handed to the game client's
 * thread to open a match queue.
 */
package com.pelbebex.client.discord;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.screen.RankedMainScreen;
import com.pelbebex.client.gui.screen.match.MatchRoomScreen;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchStatus;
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
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.minecraft.class_310;

public class DiscordSDKImpl implements DiscordGameSDK<Activity> {

    /**
     * One worker thread serializes all Core work this class queues.
     */
    public static final ExecutorService THREAD_EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Raised before each queued creation or send and lowered at that task's end, so it counts
     * pending tasks.
     */
    private static final AtomicInteger QUEUE_COUNT = new AtomicInteger();

    /**
     * True while a tick pump is queued or running, so fast ticks cannot pile up pumps.
     */
    private final AtomicBoolean pumpingCallbacks = new AtomicBoolean(false);
    /**
     * Null until the queued start task creates it, and null again after close; status checks treat
     * null as not running.
     */
    private Core core = null;
    private long latestJoinTime = 0L;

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
        // Clearing the field first makes isIntegrated return false at once; the close itself runs
        // on the worker after tasks already queued.
        final Core closing = this.core;
        this.core = null;
        if (closing != null) THREAD_EXECUTOR.submit(closing::close);
    }

    @Override
    public void start() {
        CreateParams params = new CreateParams();

        params.setClientID(0L);
        params.setFlags(CreateParams.getDefaultFlags());
        params.setLogHook(LogLevel.WARN,
                (logLevel, string) -> PelbeBexClient.LOGGER.info("[{}] {}", logLevel, string));

        params.registerEventHandler(new DiscordEventAdapter() {
            @Override
            public void onActivityJoin(final String secret) {
                // Ignore join requests arriving within 5 seconds of the previous one
                if (System.currentTimeMillis() > latestJoinTime + 5000) {
                    // Runs through client.execute so the queue screen opens on the game client's
                    // thread. Because latestJoinTime starts at 0, the first request passes; of
                    // requests at t, t+3000 and t+6000 ms, only the first and third open a queue.
                    final class_310 client = class_310.method_1551();
                    client.execute(() -> {
                        MatchRoomScreen.makeQueue(client, RankedMainScreen.create(), secret);
                    });
                    latestJoinTime = System.currentTimeMillis();
                }
            }

            // Both events resend presence with a no-op consumer, rebuilding it from current client
            // state.
            @Override
            public void onCurrentUserUpdate() {
                updateRichPresence(v -> {});
            }

            @Override
            public void onRelationshipRefresh() {
                updateRichPresence(v -> {});
            }
        });

        try {
            QUEUE_COUNT.incrementAndGet();
            // isIntegrated stays false until this task has built and opened the Core.
            THREAD_EXECUTOR.submit(() -> {
                PelbeBexClient.LOGGER.info("Initializing Discord RPC");
                this.core = new Core(params);
                this.core.runCallbacks();
                PelbeBexClient.LOGGER.info("Initialized Discord RPC");
                QUEUE_COUNT.decrementAndGet();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void tick() {
        // Only one callback pump may be queued at a time
        if (isIntegrated() && this.pumpingCallbacks.compareAndSet(false, true)) {
            DiscordSDKImpl.THREAD_EXECUTOR.submit(() -> {
                try {
                    if (core != null) this.core.runCallbacks();
                } catch (Exception e) {
                    PelbeBexClient.LOGGER.error("Failed to run Discord callbacks - {}", e.getMessage());
                    return;
                } finally {
                    // Runs even after the catch returns, so a failed pump does not block later
                    // ticks.
                    this.pumpingCallbacks.set(false);
                }
            });
        }
    }

    @Override
    public void updateRichPresence(OnlineMatch match) {
        this.updateRichPresence(activity -> activity.setState(matchState(match)));
    }

    /**
     * Examples: a preparing match gives "Loading Match..."; no other players gives "Playing Solo";
     * three others give "Match vs. 3 other players"; one opponent with Elo 1200 gives "Match vs.
     * <nickname> (1200)", without the bracket when the Elo is null.
     */
    private static String matchState(final OnlineMatch match) {
        if (match.getStatus().isPreparing()) {
            return "Loading Match...";
        } else {
            final List<OnlinePlayer> others = match.getPlayers().stream()
                    .filter(player -> !player.isMe()).collect(Collectors.toList());
            if (others.isEmpty()) {
                return "Playing Solo";
            } else if (others.size() > 1) {
                return "Match vs. " + others.size() + " other players";
            } else {
                final OnlinePlayer opponent = others.get(0);
                final String elo = opponent.getEloRate() == null ? "" : " (" + opponent.getEloRate() + ")";
                return "Match vs. " + opponent.getNickname() + elo;
            }
        }
    }

    @Override
    public void updateRichPresence(Consumer<Activity> activityConsumer) {
        this.updateRichPresence(activityConsumer, this.isIntegrated());
    }

    @Override
    public void updateRichPresence(Consumer<Activity> activityConsumer, boolean isIntegrated) {
        // Sends only when integrated and the ENABLE_DISCORD_RPC option is on. The consumer runs on
        // the calling thread after createActivity, so its edits override the defaults; only the
        // send and the pump go to the worker.
        if (isIntegrated && SpeedRunOption.getOption(RankedOptions.ENABLE_DISCORD_RPC)) {
            final Activity activity = this.createActivity();
            activityConsumer.accept(activity);
            QUEUE_COUNT.incrementAndGet();
            THREAD_EXECUTOR.submit(() -> {
                core.activityManager().updateActivity(activity);
                core.runCallbacks();
                QUEUE_COUNT.decrementAndGet();
            });
        }
    }

    @Override
    public void updateRichPresenceByOnlineMatch(OnlineMatch onlineMatch) {
        this.updateRichPresence(activity -> {
            // Only a private match with a known host advertises a joinable party. It uses the
            // host's UUID as party ID and the match code as join secret, which a joining user's
            // onActivityJoin passes on to makeQueue.
            if (onlineMatch.getType() == MatchType.PRIVATE && onlineMatch.getHost() != null) {
                activity.setState("In Private Room");
                activity.party().setID(onlineMatch.getHost().getUUIDString());
                activity.party().size().setCurrentSize(onlineMatch.getPlayers().size());
                activity.party().size().setMaxSize(onlineMatch.getMaxPlayers());
                activity.secrets().setJoinSecret(onlineMatch.getCode());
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
        // start only queues creation, so this check passes only if the Core was already open or
        // that queued task has finished.
        if (!this.isIntegrated()) this.start();
        if (this.isIntegrated()) {
            QUEUE_COUNT.incrementAndGet();
            THREAD_EXECUTOR.submit(() -> {
                core.activityManager().updateActivity(createActivity());
                core.runCallbacks();
                QUEUE_COUNT.decrementAndGet();
            });
        }
    }

    /**
     * Priority order: a pending queue, then an online match (IDLE shows a private room, anything
     * else goes through matchState), then an active replay, and otherwise menus.
     */
    private static String idleState() {
        if (PelbeBexClient.getCurrentQueue().isPresent()) {
            return "Awaiting Match...";
        } else {
            final OnlineMatch match = PelbeBexClient.getOnlineMatch().orElse(null);
            if (match != null) {
                return match.getStatus() == MatchStatus.IDLE ? "In Private Room" : matchState(match);
            } else {
                if (PelbeBexClient.CURRENT_REPLAY != null) return "In Replays";
                return "In Menus";
            }
        }
    }

    private Activity createActivity() {
        final Activity activity = new Activity();
        activity.setInstance(true);
        activity.setType(ActivityType.PLAYING);

        activity.setState(idleState());

        if (PelbeBexClient.LOCAL_PLAYER != null) {
            // Example: nickname Alex with Elo 1500 and rank 42 gives "Alex: <tier name> - 1500
            // (#42)". A null Elo gives "Unrated" in place of the tier part, and a null rank leaves
            // the bracket out.
            activity.setDetails(PelbeBexClient.LOCAL_PLAYER.getNickname() + ": " +
                    Optional.ofNullable(PelbeBexClient.LOCAL_PLAYER.getEloRate())
                            .map(v -> PlayerTier.fromScore(v).getFullName() + " - " + v)
                            .orElse("Unrated") + " " +
                    Optional.ofNullable(PelbeBexClient.LOCAL_PLAYER.getEloRank())
                            .map(v -> "(#" + v + ")").orElse("")
            );
            // Locale.ROOT keeps the lowercased tier key independent of the default locale.
            activity.assets()
                    .setSmallImage(PlayerTier.fromScore(PelbeBexClient.LOCAL_PLAYER.getEloRate()).name().toLowerCase(Locale.ROOT));
            activity.assets()
                    .setSmallText(PlayerTier.fromScore(PelbeBexClient.LOCAL_PLAYER.getEloRate()).getFullName());
        }

        activity.timestamps().setStart(startTime);

        activity.assets().setLargeImage("icon_x512");
        activity.assets().setLargeText("MCSR Ranked");
        return activity;
    }

}
