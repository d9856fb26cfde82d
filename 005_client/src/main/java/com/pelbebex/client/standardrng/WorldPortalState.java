/*
 * Keeps three block positions for the whole server in the overworld's persistent storage and
 * writes each as a nested tag of x, y and z ints. fromServer is the only way in, so every caller
 * on a server shares one instance. The setters mark it for saving after each change. readPos and
 * writePos treat an absent key and a null position as the same thing in both directions.
 */
package com.pelbebex.client.standardrng;

import net.minecraft.class_18;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

/**
 * Positions the modified portal behaviour works from: where the player first stood in the
 * overworld, where they first left it through a portal, and the nether position. Each is null
 * until set, and a null position is not saved.
 */
public class WorldPortalState extends class_18 {
    private static final String NAME = "portal_state";

    public static WorldPortalState fromServer(MinecraftServer server) {
        class_3218 serverWorld = server.method_30002();
        // Looks the state up under NAME in the overworld's storage and builds an empty one only
        // when nothing is stored yet, so all dimensions see the same positions.
        return serverWorld.method_17983().method_17924(WorldPortalState::new, NAME);
    }

    private class_2338 spawnPos = null;
    private class_2338 actualPos = null;
    private class_2338 netherPos = null;

    public WorldPortalState() {
        super(NAME);
    }

    public class_2338 getSpawnPos() {
        return this.spawnPos;
    }

    public void setSpawnPos(class_2338 spawnPos) {
        this.spawnPos = spawnPos;
        this.method_80();
    }

    public class_2338 getActualPos() {
        return this.actualPos;
    }

    public void setActualPos(class_2338 actualPos) {
        this.actualPos = actualPos;
        this.method_80();
    }

    public class_2338 getNetherPos() {
        return this.netherPos;
    }

    @Override
    public void method_77(class_2487 tag) {
        this.spawnPos = readPos(tag, "spawn_pos");
        this.actualPos = readPos(tag, "actual_pos");
        this.netherPos = readPos(tag, "nether_pos");
    }

    @Override
    public class_2487 method_75(class_2487 tag) {
        writePos(tag, "spawn_pos", this.spawnPos);
        writePos(tag, "actual_pos", this.actualPos);
        writePos(tag, "nether_pos", this.netherPos);
        return tag;
    }

    /**
     * A key that is missing, or that holds another tag type, reads as null, so a position never
     * set before saving is still null after loading.
     */
    private static class_2338 readPos(class_2487 tag, String key) {
        // 10 is the compound tag type id
        if (!tag.method_10573(key, 10)) return null;
        class_2487 posTag = tag.method_10562(key);
        return new class_2338(posTag.method_10550("x"), posTag.method_10550("y"), posTag.method_10550("z"));
    }

    private static void writePos(class_2487 tag, String key, class_2338 pos) {
        // Leaving the key out, rather than writing some value, is what makes readPos return null
        // for it again.
        if (pos == null) return;
        class_2487 posTag = new class_2487();
        posTag.method_10569("x", pos.method_10263());
        posTag.method_10569("y", pos.method_10264());
        posTag.method_10569("z", pos.method_10260());
        tag.method_10566(key, posTag);
    }
}
