/*
 * Connection states of SocketInstance: isError groups six failure or ended states, and isLoading
 * groups the two states set while connect is in progress.
 */
package com.pelbebex.client.socket;

public enum SocketStatus {

    NONE,
    AUTHENTICATING,
    CONNECTING,
    FAILED_AUTH,
    DISCONNECTED,
    ERROR,
    CONNECTED,
    OUTDATED,
    BANNED,
    MAX_CONNECTIONS;

    public boolean isError() {
        return this == FAILED_AUTH || this == DISCONNECTED || this == ERROR || this == OUTDATED || this == BANNED || this == MAX_CONNECTIONS;
    }

    public boolean isLoading() {
        return this == AUTHENTICATING || this == CONNECTING;
    }
}
