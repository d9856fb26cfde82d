/*
 * Checks the rich presence text built for an online match without reaching Discord. A subclass
 * overrides the consumer-based updateRichPresence to apply the builder to a fresh Activity and
 * keep it. Calling updateRichPresence(match) then leaves an Activity whose state can be asserted.
 */
package com.pelbebex.client.discord;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.player.OnlinePlayer;

import de.jcm.discordgamesdk.activity.Activity;

import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

class DiscordSDKImplTest {

    @Test
    void presenceForAMatchNamesTheOpponentAndRating() {
        // Players are parsed from JSON arrays; the fourth value, 1400 or 1500, is the rating, and
        // Bob's appears in the presence text.
        OnlinePlayer me = OnlinePlayer.of("[\"11111111111111111111111111111111\",\"Me\",0,1400,20,null,0,[],0,0]");
        OnlinePlayer bob = OnlinePlayer.of("[\"22222222222222222222222222222222\",\"Bob\",0,1500,10,null,0,[],0,0]");
        // The local player is set so that the other match member, Bob, is named as the opponent.
        PelbeBexClient.LOCAL_PLAYER = me;
        OnlineMatch match = new OnlineMatch(MatchType.RANKED, null, Lists.newArrayList(me, bob), null, Sets.newHashSet(), "ABCD", 2, null, null);

        // Delivery to Discord is replaced by keeping the activity the presence code built
        Activity[] sent = new Activity[1];
        DiscordSDKImpl sdk = new DiscordSDKImpl() {
            @Override
            public void updateRichPresence(Consumer<Activity> activityConsumer) {
                Activity activity = new Activity();
                // A starting state is set before the builder runs, so the assertion shows that the
                // builder replaced it.
                activity.setState("Waiting Match...");
                activityConsumer.accept(activity);
                sent[0] = activity;
            }
        };

        sdk.updateRichPresence(match);
        assertEquals("Match with Bob (1500)", sent[0].getState());
    }
}
