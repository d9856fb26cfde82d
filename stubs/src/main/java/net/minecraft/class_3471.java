// Stand-in for the game class net.minecraft.structure.WoodlandMansionGenerator (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3471 {
    public class_3471() {}
    public static class class_3474 {
        public class_3474() {}
    }
}
