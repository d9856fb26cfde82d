// Stand-in for the game class com.mojang.blaze3d.platform.GlStateManager (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_4493 {
    public class_4493() {}
    public static int method_22003(int p0, int p1, int p2) { return 0; }
    public static class class_1018 {
        public class_1018(int p0) {}
        public void method_4469() {}
        public void method_4471() {}
    }
    public enum class_4534 {
        field_22518, field_22523, field_22524, field_22527;
    }
    public enum class_4535 {
        field_22534, field_22538, field_22541;
    }
}
