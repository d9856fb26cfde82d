// Stand-in for the game class net.minecraft.structure.OceanRuinGenerator (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3409 {
    public class_3409() {}
    public static class class_3410 extends net.minecraft.class_3470 {
        public class_3410() {}
    }
}
