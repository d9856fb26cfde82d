// Stand-in for the game class net.minecraft.util.collection.WeightedPicker (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3549 {
    public class_3549() {}
    public static int method_15445(java.util.List p0) {
        int sum = 0;
        for (Object entry : p0) sum += ((class_3550) entry).weight;
        return sum;
    }
    /** An entry drawn with chances in proportion to the weights; null when the weights add up to nothing. */
    public static <T extends net.minecraft.class_3549.class_3550> T method_15446(java.util.Random p0, java.util.List<T> p1) {
        int sum = method_15445(p1);
        if (sum <= 0) return null;
        int pick = p0.nextInt(sum);
        for (T entry : p1) {
            pick -= entry.weight;
            if (pick < 0) return entry;
        }
        return null;
    }
    public static class class_3550 {
        class_3550(int weight) { this.weight = weight; }
        final int weight;
    }
}
