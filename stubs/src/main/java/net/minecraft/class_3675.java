// Stand-in for the game class net.minecraft.client.util.InputUtil (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3675 {
    public static net.minecraft.class_3675.class_306 field_16237;
    public class_3675() {}
    public static net.minecraft.class_3675.class_306 method_15985(int p0, int p1) { return null; }
    public static boolean method_15987(long p0, int p1) { return false; }
    public static class class_306 {
        public class_306() {}
        public boolean equals(Object p0) { return false; }
        public net.minecraft.class_3675.class_307 method_1442() { return null; }
        public int method_1444() { return 0; }
        public net.minecraft.class_2561 method_27445() { return null; }
    }
    public enum class_307 {
        field_1668, field_1672;
        public net.minecraft.class_3675.class_306 method_1447(int p0) { return null; }
    }
}
