// Stand-in for the game class net.minecraft.world.level.storage.LevelSummary (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_34 {
    public class_34() {}
    public String method_248() { return null; }
    public String method_252() { return null; }
}
