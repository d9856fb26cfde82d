// Stand-in for the game class net.minecraft.world.biome.Biome (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1959 {
    public class_1959() {}
    public net.minecraft.class_1959.class_1961 method_8688() { return null; }
    /**
     * Null here, while the game gives a list, which may be empty.
     */
    public java.util.List<net.minecraft.class_1959.class_1964> method_8700(net.minecraft.class_1311 p0) { return null; }
    /**
     * Empty here, so no feature is placed.
     */
    public void method_8702(net.minecraft.class_2893.class_2895 p0, net.minecraft.class_5138 p1, net.minecraft.class_2794 p2, net.minecraft.class_5281 p3, long p4, net.minecraft.class_2919 p5, net.minecraft.class_2338 p6) {}
    public enum class_1961 {
        field_9358, field_9367;
    }
    public static class class_1964 extends net.minecraft.class_3549.class_3550 {
        public int field_9387;
        public int field_9388;
        public net.minecraft.class_1299 field_9389;
        class_1964(net.minecraft.class_1299 type, int weight, int min, int max) { super(weight); this.field_9389 = type; this.field_9388 = min; this.field_9387 = max; }
    }
}
