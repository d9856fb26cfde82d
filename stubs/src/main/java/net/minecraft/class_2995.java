// Stand-in for the game class net.minecraft.scoreboard.ServerScoreboard (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2995 extends net.minecraft.class_269 {
    public class_2995() {}
}
