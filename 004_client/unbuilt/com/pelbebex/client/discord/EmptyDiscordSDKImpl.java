/*
 * Does nothing for Discord: DiscordGameSDK.instance picks it on Java versions below 16. Every
 * status query returns false and every other method is empty, so callers can use the instance
 * without checking the Java version.
 */
package com.pelbebex.client.discord;

import com.pelbebex.client.info.match.online.OnlineMatch;

import java.util.function.Consumer;

public class EmptyDiscordSDKImpl implements DiscordGameSDK<Object> {
    @Override
    public boolean isSupport() {
        return false;
    }

    @Override
    public boolean hasDiscord() {
        return false;
    }

    @Override
    public boolean isIntegrated() {
        return false;
    }

    @Override
    public void close() {

    }

    @Override
    public void start() {

    }

    @Override
    public void tick() {

    }

    @Override
    public void updateRichPresence(OnlineMatch match) {

    }

    @Override
    public void updateRichPresence(Consumer<Object> activityConsumer) {

    }

    @Override
    public void updateRichPresence(Consumer<Object> activityConsumer, boolean isIntegrated) {

    }

    @Override
    public void updateRichPresenceByOnlineMatch(OnlineMatch onlineMatch) {

    }

    @Override
    public void disableRichPresence() {

    }

    @Override
    public void enableRichPresence() {

    }
}
