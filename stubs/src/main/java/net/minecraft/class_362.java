// Stand-in for the game class class_362 (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_362 extends net.minecraft.class_332 implements net.minecraft.class_4069 {
    public class_362() {}
}
