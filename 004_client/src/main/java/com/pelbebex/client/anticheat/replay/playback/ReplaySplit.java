package com.pelbebex.client.anticheat.replay.playback;

import java.util.Locale;

import net.minecraft.class_2588;

import org.jetbrains.annotations.Nullable;

/**
 * The named timeline events of a replay, each mapped from a backend timeline type, with their
 * display names as translatable text.
 */
public enum ReplaySplit {
    STARTED("projectelo.timeline.started"),
    SCOUTING("projectelo.timeline.scout"),
    RESET_WORLD("projectelo.timeline.reset"),
    ENTER_NETHER("story.enter_the_nether"),
    ENTER_BASTION("nether.find_bastion"),
    ENTER_FORTRESS("nether.find_fortress"),
    BLINDED("projectelo.timeline.blind_travel"),
    EYE_SPY("story.follow_ender_eye"),
    ENTER_END("story.enter_the_end"),
    DRAGON_DEATH("projectelo.timeline.dragon_death"),
    COMPLETE("projectelo.timeline.complete"),
    FORFEIT("projectelo.timeline.forfeit"),
    LEAVE("projectelo.timeline.leave");

    /**
     * Used only for lookup in fromTimelineType; display text never reads it.
     */
    private final String timelineType;

    ReplaySplit(String timelineType) {
        this.timelineType = timelineType;
    }

    /** Every split shares the key shape {@code projectelo.split.<name>}. */
    public class_2588 getText() {
        // The key comes from the constant name, not timelineType, so renaming a constant changes
        // its text. ENTER_NETHER reads projectelo.split.enter_nether.
        return new class_2588("projectelo.split." + name().toLowerCase(Locale.ROOT));
    }

    /**
     * Resolves a split from a {@code timelineType} string, or null if unrecognised.
     */
    @Nullable
    public static ReplaySplit fromTimelineType(String type) {
        for (ReplaySplit s : values()) {
            // Declaration order decides among equal types. A null type matches nothing and yields
            // null.
            if (s.timelineType.equals(type)) return s;
        }
        return null;
    }
}
