package com.pelbebex.client.anticheat.replay.playback;

import java.util.Objects;

import net.minecraft.class_2561;
import net.minecraft.class_2588;

import org.jetbrains.annotations.Nullable;

/**
 * A point on a player's timeline that can be used as an alignment anchor.
 * Either a recorded split, or one of the tracked advancements.
 */
public final class ReplayAlignPoint {

    @Nullable
    private final ReplaySplit split;
    @Nullable
    private final String advancement;

    /**
     * The two factories each set exactly one field, leaving the other null.
     */
    private ReplayAlignPoint(@Nullable ReplaySplit split, @Nullable String advancement) {
        this.split = split;
        this.advancement = advancement;
    }

    public static ReplayAlignPoint split(ReplaySplit split) {
        return new ReplayAlignPoint(split, null);
    }

    public static ReplayAlignPoint advancement(String advancement) {
        return new ReplayAlignPoint(null, advancement);
    }

    /**
     * @return the split this is, or null if it is an advancement point
     */
    @Nullable
    public ReplaySplit getSplit() {
        return this.split;
    }

    /**
     * @return the advancement this is, or null if it is a split point
     */
    @Nullable
    public String getAdvancement() {
        return this.advancement;
    }

    public class_2561 getText() {
        // This check must stay before the general split branch, or the start of the run would show
        // the split's own text.
        if (this.split == ReplaySplit.STARTED) {
            return new class_2588("projectelo.text.align_start_of_run");
        }
        if (this.split != null) {
            return this.split.getText();
        }
        // The advancement id is spliced into a translation key, so "x" becomes
        // "advancements.x.title".
        return new class_2588("advancements." + this.advancement + ".title");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ReplayAlignPoint)) return false;
        ReplayAlignPoint that = (ReplayAlignPoint) o;
        // Splits are compared by reference. hashCode uses the same two fields, so equal points
        // hash alike.
        return this.split == that.split && Objects.equals(this.advancement, that.advancement);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.split, this.advancement);
    }
}
