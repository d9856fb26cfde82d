// Stand-in for the game class net.minecraft.client.util.InputUtil (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3675 {
    public static net.minecraft.class_3675.class_306 field_16237 = net.minecraft.class_3675.class_307.field_1668.method_1447(-1);
    public class_3675() {}
    public static net.minecraft.class_3675.class_306 method_15985(int p0, int p1) { return null; }
    public static boolean method_15987(long p0, int p1) { return false; }
    public static class class_306 {
        private final net.minecraft.class_3675.class_307 type;
        private final int code;
        public class_306(net.minecraft.class_3675.class_307 type, int code) { this.type = type; this.code = code; }
        public boolean equals(Object p0) { return false; }
        public net.minecraft.class_3675.class_307 method_1442() { return this.type; }
        public int method_1444() { return this.code; }
        public net.minecraft.class_2561 method_27445() { return null; }
    }
    public enum class_307 {
        field_1668, field_1672;
        // one key object per code, as callers compare keys with ==
        private final java.util.Map<Integer, net.minecraft.class_3675.class_306> keys = new java.util.HashMap<>();
        public net.minecraft.class_3675.class_306 method_1447(int p0) { return this.keys.computeIfAbsent(p0, code -> new net.minecraft.class_3675.class_306(this, code)); }
    }
}
