/*
 * Maps timeline event type keys to the match stages shown for a player, each with an icon cell
 * offset and a display flag; -1, -1 marks stages without an icon. getSplit reduces a player's
 * timeline entries to their latest known stage. Declaration order matters, since MatchSplitTime
 * sorts by ordinal, placing finished or abandoned states before STARTED.
 */
package com.pelbebex.client.info.match;

import com.pelbebex.client.info.player.BasePlayer;

import java.util.Collection;
import java.util.Locale;
import java.util.Objects;

import net.minecraft.class_1074;
import net.minecraft.class_2588;

import org.jetbrains.annotations.Nullable;

public enum MatchSplit {
    COMPLETE_MATCH("projectelo.timeline.complete",48, 48, false),
    FORFEIT_MATCH("projectelo.timeline.forfeit", -1, -1, false),
    LEAVE_MATCH("projectelo.timeline.leave", -1, -1, false),
    ENTER_END("story.enter_the_end", 32, 48, true),
    EYE_SPY("story.follow_ender_eye", 16, 48, true),
    BLINDED("projectelo.timeline.blind_travel", 0, 48, true),
    ENTER_FORTRESS("nether.find_fortress", 48, 32, true),
    ENTER_BASTION("nether.find_bastion", 32, 32, true),
    ENTER_NETHER("story.enter_the_nether", 16, 32, true),
    RESET_WORLD("projectelo.timeline.reset", 0, 32, true),
    SCOUTING("projectelo.timeline.scout", -1, -1, true),
    STARTED("projectelo.timeline.started", 0, 32, true);

    private final String type;
    private final int u, v;
    private final boolean display;

    MatchSplit(String type, int u, int v, boolean display) {
        this.type = type;
        this.u = u;
        this.v = v;
        this.display = display;
    }

    /**
     * Looks up by type key and returns null when no constant has that key, as for
     * projectelo.timeline.eliminate.
     */
    @Nullable
    public static MatchSplit fromTimeline(MatchTimeline timeline) {
        for (MatchSplit value : values()) {
            if (Objects.equals(value.type, timeline.getType())) return value;
        }
        return null;
    }

    @Nullable
    public static MatchSplit fromString(String string) {
        for (MatchSplit value : values()) {
            if (Objects.equals(value.type, string)) return value;
        }
        return null;
    }

    /**
     * Walks the entries in collection order, skipping other players and unknown types; the last
     * match wins and STARTED is the default. Entries enter_the_nether, find_bastion, eliminate
     * yield ENTER_BASTION.
     */
    public static MatchSplit getSplit(Collection<MatchTimeline> timelineList, BasePlayer player) {
        MatchSplit split = STARTED;
        for (MatchTimeline matchTimeline : timelineList) {
            if (!matchTimeline.getUUID().equals(player.getUUID())) continue;
            MatchSplit newSplit = fromTimeline(matchTimeline);
            if (newSplit != null) split = newSplit;
        }
        return split;
    }

    /**
     * ENTER_NETHER gives the key projectelo.player.status.enter_nether.
     */
    public class_2588 getText() {
        return new class_2588("projectelo.player.status."+this.name().toLowerCase(Locale.ROOT));
    }

    /**
     * Returns a String for projectelo.player.teleport.<lowercased name> rather than a text object.
     */
    public String getTeleportText() {
        return class_1074.method_4662("projectelo.player.teleport."+this.name().toLowerCase(Locale.ROOT));
    }

    public String getType() {
        return type;
    }

    public int getU() {
        return u;
    }

    public int getV() {
        return v;
    }

    public boolean shouldDisplay() {
        return display;
    }
}
