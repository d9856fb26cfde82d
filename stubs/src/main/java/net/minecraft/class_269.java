// Stand-in for the game class net.minecraft.scoreboard.Scoreboard (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_269 {
    public class_269() {}
    public java.util.Collection method_1151() { return null; }
    public java.util.Collection method_1159() { return null; }
}
