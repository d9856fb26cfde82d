// Stand-in for the game class class_4585 (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_4585 implements net.minecraft.class_4588 {
    public class_4585() {}
}
