// Stand-in for the game class class_4584 (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_4584 extends net.minecraft.class_4588 {
}
