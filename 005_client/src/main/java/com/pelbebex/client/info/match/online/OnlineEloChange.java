/*
 * Pairs a player UUID, stored as text and parsed by UUIDUtils.fromString on each getUUID call,
 * with an integer change.
 */
package com.pelbebex.client.info.match.online;

import com.pelbebex.client.utils.UUIDUtils;

import java.util.UUID;

public class OnlineEloChange {

    private final String uuid;
    private final int change;

    public OnlineEloChange(String uuid, int change) {
        this.uuid = uuid;
        this.change = change;
    }

    public UUID getUUID() {
        return UUIDUtils.fromString(this.uuid);
    }

    public int getChange() {
        return this.change;
    }

}
