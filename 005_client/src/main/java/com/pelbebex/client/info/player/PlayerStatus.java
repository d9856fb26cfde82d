/*
 * A player's match state with two traits: FORFEIT and LEAVE allow spectating, and LEAVE is the
 * only state not counted as online.
 */
package com.pelbebex.client.info.player;

public enum PlayerStatus {
    ONLINE(false, true),
    COMPLETED(false, true),
    FORFEIT(true, true),
    LEAVE(true, false);

    private final boolean spectate;
    private final boolean online;

    PlayerStatus(boolean spectate, boolean online) {
        this.spectate = spectate;
        this.online = online;
    }

    public boolean isSpectate() {
        return spectate;
    }

    public boolean isOnline() {
        return online;
    }
}
