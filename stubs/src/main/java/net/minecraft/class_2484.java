// Stand-in for the game class net.minecraft.block.SkullBlock (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2484 extends net.minecraft.class_2248 {
    public class_2484() {}
    public static class class_2485 {
        public class_2485() {}
    }
}
