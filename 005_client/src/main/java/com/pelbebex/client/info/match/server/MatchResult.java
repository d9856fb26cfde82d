/*
 * Keeps the winner's UUID string, which may be null, plus a time. getWinner() parses that string
 * again on every call, and the overload matches it against a match's players.
 */
package com.pelbebex.client.info.match.server;

import com.pelbebex.client.info.player.BasePlayer;
import com.pelbebex.client.utils.UUIDUtils;

import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public class MatchResult {
    @Nullable
    private final String uuid;
    private final long time;

    public MatchResult(@Nullable String uuid, long time) {
        this.uuid = uuid;
        this.time = time;
    }

    @Nullable
    public UUID getWinner() {
        return uuid == null ? null : UUIDUtils.fromString(uuid);
    }

    @Nullable
    public BasePlayer getWinner(BaseMatchData matchData) {
        for (BasePlayer player : matchData.getPlayers()) {
            if (player.getUUID().equals(getWinner())) return player;
        }
        return null;
    }

    public long getTime() {
        return time;
    }
}
