/*
 * Immutable holder tying a world name to its class_1132 and class_3953; all three final fields are
 * set once in the constructor and only getters expose them.
 */
package com.pelbebex.client.world;

import net.minecraft.class_1132;
import net.minecraft.class_3953;

public class WorldServerInfo {
    private final String worldName;
    private final class_1132 server;
    private final class_3953 tracker;

    public WorldServerInfo(String worldName, class_1132 server, class_3953 tracker) {
        this.worldName = worldName;
        this.server = server;
        this.tracker = tracker;
    }

    public String getWorldName() {
        return this.worldName;
    }

    public class_1132 getServer() {
        return this.server;
    }

    public class_3953 getTracker() {
        return this.tracker;
    }
}
