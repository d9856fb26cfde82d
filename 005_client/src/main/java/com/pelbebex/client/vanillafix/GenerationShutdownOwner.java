/*
 * A one-method contract a server can be cast to, so that other code can call ranked$shutdown on
 * it.
 */
package com.pelbebex.client.vanillafix;

/**
 * Implemented by a server that can be shut down while its world is still being generated. The
 * ranked$ prefix keeps this member from clashing with the server's own methods.
 */
public interface GenerationShutdownOwner {
    void ranked$shutdown();
}
