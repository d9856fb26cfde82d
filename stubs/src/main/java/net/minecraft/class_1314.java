// Stand-in for the game class class_1314 (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_1314 extends net.minecraft.class_1308 {
    public class_1314() {}
}
