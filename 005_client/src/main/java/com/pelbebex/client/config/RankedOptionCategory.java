/*
 * Declares seven fixed categories; their declaration order sets each constant's ordinal.
 */
package com.pelbebex.client.config;

public enum RankedOptionCategory {
    GENERIC,
    GUI,
    LIVE,
    SOUND,
    MATCHMAKING,
    QUEUE,
    REPLAY
}
