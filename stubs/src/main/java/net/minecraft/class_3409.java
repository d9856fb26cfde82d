// Stand-in for the game class net.minecraft.structure.OceanRuinGenerator (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3409 {
    public class_3409() {}
    public static class class_3410 extends net.minecraft.class_3470 {
        public class_3410() {}
        public void method_15026(String p0, net.minecraft.class_2338 p1, net.minecraft.class_1936 p2, java.util.Random p3, net.minecraft.class_3341 p4) { super.method_15026(p0, p1, p2, p3, p4); }
    }
}
