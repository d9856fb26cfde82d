/*
 * Declares the rich-presence operations the client calls. T is the activity type that the consumer
 * overloads edit. The shared instance is chosen once, when the interface is first initialized.
 */
package com.pelbebex.client.discord;

import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.utils.ClientUtils;

import java.util.function.Consumer;

public interface DiscordGameSDK<T> {

    /**
     * Discord implementation on Java 16 or newer, a no-op implementation otherwise.
     */
    DiscordGameSDK<?> instance = ClientUtils.getJavaVersion() >= 16 ? new DiscordSDKImpl() : new EmptyDiscordSDKImpl();

    boolean isSupport();

    boolean hasDiscord();
    boolean isIntegrated();

    void close();
    void start();
    void updateRichPresence(OnlineMatch match);
    void updateRichPresence(Consumer<T> activityConsumer);
    /**
     * The flag decides whether the update is sent, instead of the implementation's own integration
     * check.
     */
    void updateRichPresence(Consumer<T> activityConsumer, boolean isIntegrated);
    void updateRichPresenceByOnlineMatch(OnlineMatch room);
    void disableRichPresence();
    void enableRichPresence();

}
