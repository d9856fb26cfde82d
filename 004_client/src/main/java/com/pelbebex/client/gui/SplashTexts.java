/*
 * Holds a fixed pool of splash lines and hands out one at random through a single shared Random.
 * The class serves only static calls and keeps no other state.
 */
package com.pelbebex.client.gui;

import java.util.Random;

public class SplashTexts {

    private static final Random RANDOM = new Random();
    /**
     * This array must stay non-empty: nextInt throws on a zero bound, so an empty array would make
     * random() fail.
     */
    private static final String[] SPLASHES = new String[]{"with MCSR Ranked!", "Guaranteed triple!", "Try Weekly Races!", "filtering your seeds..",
            "Calculated", "One more run?", "now with Curse of Binding!", "I <3 Treasure", "I <3 Housing", "I <3 Bridge", "I <3 Stables",
            "Do you know your O levels?", "Triple to Gap?", "Don't forget arrows", "Prolonging your woodlights..", "Ghosting your buckets..",
            "Breaking your boats..", "Seed change?", "Don't check replays..", "Beatable in just 5:41!", "BlueMint.. we have a problem :(", "What seed type was this?",
            "Bringing home the Elo!", "So, so many portals..", "Have you finished your homework?", "The sky is actually blue, fun fact", "I accidentally fed my parrot a cookie :(",
            "Never. Give. Up", "No strays?", "Standardizing your games..", "AHH! Sorry you scared me :( what was my line?", "ACHOO! Im sick right now, come back later!", "One Cycle or Zero Cycle. You decide.",
            "10/10 Crystals!", "Send the 1 eye", "aga", "Insta nav", "Try search crafting!", "2+2?", "with Replay 3.0!", "I can't, hope that helps", "Meow :3", "Under gravel, you find treasure", "Angy piglins :(",
            "With you I shall barter", "with fast looting!", "Don't look them in the eyes!", "Send the one eye!", "Don't forget your lava bucket!"};

    private SplashTexts() {}

    /**
     * nextInt(length) returns 0 to length-1, so the index is always in range and each entry is
     * equally likely.
     */
    public static String random() {
        return SPLASHES[RANDOM.nextInt(SPLASHES.length)];
    }
}
