/*
 * Holds one match as received, with raw ints and strings, and turns them into richer values only
 * when a getter is called. Seed, bastion, category and type are looked up from their stored string
 * or ID on every call, and the date is rebuilt from seconds. Nothing is cached or checked here, so
 * a bad string or ID surfaces only through the lookup method's own handling. The lists are stored
 * and returned as given, so callers share them.
 */
package com.pelbebex.client.info.match.server;

import com.pelbebex.client.info.match.BastionSeedType;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.OverworldSeedType;
import com.pelbebex.client.info.player.BasePlayer;
import com.redlimerl.speedrunigt.timer.category.RunCategory;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public class BaseMatchData {
    private final int id;
    private final int type;
    private final int season;
    private final String category;
    /**
     * Seconds since the epoch, not milliseconds; see getDate.
     */
    private final int date;
    private final List<BasePlayer> players;
    private final List<BasePlayer> spectators;
    private final MatchResult result;
    private final boolean forfeited;
    private final boolean decayed;
    private final List<EloChange> changes;
    private final String seedType;
    private final String bastionType;

    public BaseMatchData(int id, int type, int season, String category, int date, List<BasePlayer> players, List<BasePlayer> spectators, MatchResult result, boolean forfeited, boolean decayed, List<EloChange> changes, String seedType, String bastionType) {
        this.id = id;
        this.type = type;
        this.season = season;
        this.category = category;
        this.date = date;
        this.players = players;
        this.spectators = spectators;
        this.result = result;
        this.forfeited = forfeited;
        this.decayed = decayed;
        this.changes = changes;
        this.seedType = seedType;
        this.bastionType = bastionType;
    }

    public int getID() {
        return id;
    }

    public OverworldSeedType getSeedType() {
        return OverworldSeedType.fromString(this.seedType);
    }

    public BastionSeedType getBastionType() {
        return BastionSeedType.fromString(this.bastionType);
    }

    public List<EloChange> getEloChanges() {
        return changes;
    }

    /**
     * Scans the changes in order and returns the first whose UUID equals the argument, or null
     * when none matches, as with an empty list.
     */
    public EloChange getEloChangeByUUID(UUID uuid) {
        for (EloChange eloChange : getEloChanges()) {
            if (eloChange.getUUID().equals(uuid)) return eloChange;
        }
        return null;
    }

    public boolean isDecayed() {
        return decayed;
    }

    public boolean isForfeited() {
        return forfeited;
    }

    public MatchResult getResult() {
        return result;
    }

    public List<BasePlayer> getSpectators() {
        return spectators;
    }

    public List<BasePlayer> getPlayers() {
        return players;
    }

    public Date getDate() {
        // The 1000L literal makes the product a long; in int arithmetic any value above 2,147,483
        // seconds would overflow.
        return new Date(date * 1000L);
    }

    public RunCategory getCategory() {
        return RunCategory.getCategory(category);
    }

    public int getSeason() {
        return season;
    }

    public MatchType getType() {
        return MatchType.byID(type);
    }
}
