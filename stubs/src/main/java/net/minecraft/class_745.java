// Stand-in for the game class class_745 (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_745 extends net.minecraft.class_742 {
    public class_745() {}
}
