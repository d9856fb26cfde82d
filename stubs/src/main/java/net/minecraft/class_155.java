// Stand-in for the game class net.minecraft.SharedConstants (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_155 {
    public class_155() {}
    /** The game's version: its world (data) version is that of 1.16.1. */
    public static com.mojang.bridge.game.GameVersion method_16673() { return () -> 2567; }
}
