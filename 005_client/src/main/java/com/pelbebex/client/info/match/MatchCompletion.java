/*
 * Records that a player finished at a given time, keeping the id as text and parsing it with
 * UUIDUtils on each getUUID call.
 */
package com.pelbebex.client.info.match;

import com.pelbebex.client.utils.UUIDUtils;

import java.util.UUID;

public class MatchCompletion {

    private final String uuid;
    private final long time;

    public MatchCompletion(String uuid, long time) {
        this.uuid = uuid;
        this.time = time;
    }

    public UUID getUUID() {
        return UUIDUtils.fromString(uuid);
    }

    public long getTime() {
        return time;
    }
}
