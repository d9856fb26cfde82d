package com.pelbebex.client.interf;

/**
 * Implemented by the server mixin. The ranked$ prefix keeps this member from clashing with the
 * server's own methods.
 */
public interface AccessorMinecraftServerTick {
    /**
     * The time of the server's last tick, as its mixin records it.
     */
    long ranked$getLastTickTime();
}
