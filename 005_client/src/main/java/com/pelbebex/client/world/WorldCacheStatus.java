/*
 * Lists three cache states, NONE, CACHING and READY, with no added data.
 */
package com.pelbebex.client.world;

public enum WorldCacheStatus {
    NONE, CACHING, READY
}
