/*
 * An immutable value holding one player's rating change, with the UUID kept as the received
 * string.
 */
package com.pelbebex.client.info.match.server;

import com.pelbebex.client.utils.UUIDUtils;

import java.util.UUID;

import org.jetbrains.annotations.Nullable;

/**
 * Elo change of one player in a finished match, as received from the match API. eloRate is the
 * rate before the match and is null when the player had none.
 */
public class EloChange {

    private final String uuid;
    private final int change;
    @Nullable private final Integer eloRate;

    public EloChange(String uuid, int change, @Nullable Integer eloRate) {
        this.uuid = uuid;
        this.change = change;
        this.eloRate = eloRate;
    }

    public UUID getUUID() {
        // Parsed again from the stored string on every call, so a malformed string fails only when
        // this is read.
        return UUIDUtils.fromString(this.uuid);
    }

    public int getChange() {
        return this.change;
    }

    @Nullable
    public Integer getEloRate() {
        return this.eloRate;
    }
}
