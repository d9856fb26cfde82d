package com.pelbebex.client.world;

/**
 * Two hooks for implementers: stop all tasks, and query the stop status.
 */
public interface ServerTaskClearer {
    void ranked$stopAllTasks();
    boolean ranked$hasStop();
}
