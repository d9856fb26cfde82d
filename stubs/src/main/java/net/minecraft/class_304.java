// Stand-in for the game class net.minecraft.client.options.KeyBinding (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

// A binding of one key: the keyboard (class_309.method_1466) counts the presses of its key, which method_1436 takes one at a time.
public class class_304 {
    private static final java.util.Map<net.minecraft.class_3675.class_306, class_304> BY_KEY = new java.util.HashMap<>();
    private int timesPressed;
    /**
     * The name and category are ignored here; the game also registers the binding by name for its
     * options.
     */
    public class_304(String p0, net.minecraft.class_3675.class_307 p1, int p2, String p3) { BY_KEY.put(p1.method_1447(p2), this); }
    public class_304(String p0, int p1, String p2) { this(p0, net.minecraft.class_3675.class_307.field_1668, p1, p2); }
    public static void method_1420(net.minecraft.class_3675.class_306 p0) {
        class_304 binding = BY_KEY.get(p0);
        if (binding != null) binding.timesPressed++;
    }
    public boolean method_1436() {
        if (this.timesPressed == 0) return false;
        this.timesPressed--;
        return true;
    }
}
