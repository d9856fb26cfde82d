// Stand-in for the game class net.minecraft.scoreboard.ScoreboardObjective (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_266 {
    public class_266() {}
}
