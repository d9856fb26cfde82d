// Stand-in for the game class class_2566 (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_2566 {
}
