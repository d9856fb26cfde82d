package com.pelbebex.client.anticheat.replay.playback;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

/**
 * A subset of players aligned to a shared sync point, and the offsets between them.
 */
public final class ReplayAlignment {

    /**
     * The point the players are aligned on.
     */
    private final ReplayAlignPoint point;

    /**
     * An optional end point of the alignment.
     */
    @Nullable
    private final ReplayAlignPoint endPoint;

    /**
     * The player everyone else was aligned to.
     */
    private final UUID reference;

    /**
     * Each aligned player's tick offset from the reference player.
     */
    private final Map<UUID, Integer> offsets;

    private final int leadTicks;

    private final int origin;

    private final int start;

    private final int end;

    /**
     * The offsets map is stored as given, not copied, so later changes by the caller show through
     * getPlayers, includes and getOffset.
     */
    public ReplayAlignment(
        ReplayAlignPoint point,
        @Nullable ReplayAlignPoint endPoint,
        UUID reference,
        Map<UUID, Integer> offsets,
        int leadTicks,
        int origin,
        int start,
        int end
    ) {
        this.point = point;
        this.endPoint = endPoint;
        this.reference = reference;
        this.offsets = offsets;
        this.leadTicks = leadTicks;
        this.origin = origin;
        this.start = start;
        this.end = end;
    }

    public ReplayAlignPoint getPoint() {
        return this.point;
    }

    @Nullable
    public ReplayAlignPoint getEndPoint() {
        return this.endPoint;
    }

    public UUID getReference() {
        return this.reference;
    }

    public int getLeadTicks() {
        return this.leadTicks;
    }

    public Set<UUID> getPlayers() {
        // This is a read-only view, not a snapshot, so it follows the underlying map.
        return Collections.unmodifiableSet(this.offsets.keySet());
    }

    public int getOrigin() {
        return this.origin;
    }

    public int getStart() {
        return this.start;
    }

    public int getEnd() {
        return this.end;
    }

    /**
     * @param player A player
     * @return True if the player is aligned with the other players.
     */
    public boolean includes(@Nullable UUID player) {
        // A null player is handed straight to the map, and whether that is accepted depends on the
        // map supplied.
        return this.offsets.containsKey(player);
    }

    /**
     * @param player A player
     * @return The offset between this player and the reference player, or 0 if not aligned.
     */
    public int getOffset(@Nullable UUID player) {
        Integer offset = this.offsets.get(player);
        // A return of 0 cannot tell an unaligned player from one with no offset, so use includes
        // to check membership.
        return offset == null ? 0 : offset;
    }
}
