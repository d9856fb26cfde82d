// Stand-in for the game class net.minecraft.structure.StrongholdGenerator (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3421 {
    public class_3421() {}
    public static class class_3428 extends net.minecraft.class_3443 {
        public class_3428() {}
    }
}
