/*
 * Declares the Discord presence operations the client calls, generic over the activity type each
 * implementation fills in.
 */
package com.pelbebex.client.discord;

import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.utils.ClientUtils;

import java.util.function.Consumer;

public interface DiscordGameSDK<T> {

    /**
     * Chosen once when the interface initializes: Java 16 or newer gets DiscordSDKImpl, and
     * anything older gets EmptyDiscordSDKImpl, which does nothing.
     */
    DiscordGameSDK<?> instance = ClientUtils.getJavaVersion() >= 16 ? new DiscordSDKImpl() :
            new EmptyDiscordSDKImpl();

    boolean isSupport();

    boolean hasDiscord();

    boolean isIntegrated();

    void close();

    void start();

    void tick();

    void updateRichPresence(OnlineMatch match);

    void updateRichPresence(Consumer<T> activityConsumer);

    void updateRichPresence(Consumer<T> activityConsumer, boolean isIntegrated);

    void updateRichPresenceByOnlineMatch(OnlineMatch onlineMatch);

    void disableRichPresence();

    void enableRichPresence();

}
