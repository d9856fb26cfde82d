/*
 * Base for match game modes, identified by a type string that also serves as the Gson subtype tag
 * and is the only thing base equality compares. A mode is built from a socket payload whose first
 * string picks the subclass, from a selection cycle, or by Gson. Subclasses then hook into timer
 * setup, timeline updates and world creation.
 */
package com.pelbebex.client.info.match.online.gamemode;

import com.pelbebex.client.info.match.online.MatchFlag;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.socket.SocketEvent;
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory;
import com.pelbebex.client.world.WorldCreator;
import com.redlimerl.speedrunigt.timer.InGameTimer;

import java.util.Objects;

public abstract class GameMode {
    /**
     * The JSON "type" field picks the subclass; these tags match the strings each subclass passes
     * to this constructor.
     */
    public static final RuntimeTypeAdapterFactory<GameMode> GSON_ADAPTER =
            RuntimeTypeAdapterFactory.of(GameMode.class, "type", true)
                    .registerSubtype(ScoutRouteGameMode.class, "scout")
                    .registerSubtype(MostPercentGameMode.class, "most")
                    .registerSubtype(DefaultGameMode.class, "default");

    public static GameMode getFromPayload(SocketEvent payload) {
        // Consumes the next payload string. "most" and "scout" go on to read their own settings
        // from the payload, while any other tag falls back to DefaultGameMode without reading
        // further.
        switch (payload.getNextString()) {
            case "most":
                return new MostPercentGameMode(payload);
            case "scout":
                return new ScoutRouteGameMode(payload);
            default:
                return new DefaultGameMode();
        }
    }

    /**
     * Cycles default, scout, most, then back to default, and any other subclass also maps to
     * default. Each result is a new instance with default settings.
     */
    public static GameMode nextGameMode(GameMode gameMode) {
        if (gameMode instanceof DefaultGameMode) {
            return new ScoutRouteGameMode();
        } else if (gameMode instanceof ScoutRouteGameMode) {
            return new MostPercentGameMode();
        } else {
            return new DefaultGameMode();
        }
    }

    private final String type;
    public GameMode(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
    public abstract String toDataString();
    public boolean enableSeedChange() {
        return true;
    }
    /**
     * Sets the category and RTA mode and pauses the timer. It then aligns the InGameTimer and the
     * match RunTimer to the match start time and applies the session limit. Free pause is enabled
     * only when the IGT_MODE flag is set.
     */
    public void onTimerInitialize(InGameTimer timer, OnlineMatch match) {
        timer.setCategory(match.getOption().getCategory(), false);
        timer.setRTAMode(true);

        timer.setPause(true, "start the timer for elo");
        timer.setStartTime(match.getStartTime());
        match.getRunTimer().setStartTime(match.getStartTime());
        match.getRunTimer().setSessionTimeLimit(match.getTimeLimit());
        if (match.getOption().getFlag().isEnableFlag(MatchFlag.Type.IGT_MODE)) {
            match.getRunTimer().setAvailableFreePause(true);
        }
    }
    public void onAddTimeline(OnlineMatch onlineMatch, OnlinePlayer player) {}
    public void onBeforeJoinWorld(WorldCreator creator) {}

    @Override
    public boolean equals(Object o) {
        // Compares only the type string, so subclasses add their own checks on top.
        if (!(o instanceof GameMode)) return false;
        GameMode gameMode = (GameMode) o;
        return Objects.equals(type, gameMode.type);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(type);
    }
}
