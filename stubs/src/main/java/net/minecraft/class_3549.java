// Stand-in for the game class net.minecraft.util.collection.WeightedPicker (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3549 {
    public class_3549() {}
    public static int method_15445(java.util.List p0) { return 0; }
    public static <T extends net.minecraft.class_3549.class_3550> T method_15446(java.util.Random p0, java.util.List<T> p1) { return null; }
    public static class class_3550 {
        public class_3550() {}
    }
}
