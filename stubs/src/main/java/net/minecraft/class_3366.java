// Stand-in for the game class net.minecraft.structure.OceanMonumentGenerator (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3366 {
    public class_3366() {}
    public static class class_3384 extends net.minecraft.class_3443 {
        public class_3384() {}
    }
    public enum class_3388 {
        ;
    }
}
