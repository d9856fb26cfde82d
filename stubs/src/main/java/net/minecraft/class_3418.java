// Stand-in for the game class class_3418 (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_3418 extends net.minecraft.class_3443 {
    public class_3418() {}
}
