// Stand-in for the game class class_4667 (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_4667 extends net.minecraft.class_437 {
    public class_4667() {}
}
