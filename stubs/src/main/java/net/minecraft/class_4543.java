// Stand-in for the game class class_4543 (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_4543 {
    public interface class_4544 {
    }
}
